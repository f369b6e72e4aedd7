/*
 * Displays HTML in a read-only, transparent editor pane, taking it either from a string or from an
 * XML document transformed by an XSL stylesheet. For URL input, setXmlText can first validate the
 * XML with a SAX parser, with the result only logged, then runs a JAXP transformation into a
 * string and reads that string into a fresh document from the editor kit. Each constructor then
 * applies a fixed CSS stylesheet through htmlize. processTransformation and htmlize are static and
 * can be used on other components, and the static DEBUG flag controls whether progress messages
 * are logged.
 */
package net.dortaria.common.util.ihm;

import com.memoire.slaf.SlafLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.View;
import javax.swing.text.html.HTMLDocument;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;
import net.dortaria.common.xml.GenericContentHandler;
import net.dortaria.common.xml.GenericErrorHandler;
import net.dortaria.common.xml.LocalSAXParser;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class XmlEditorPane extends JEditorPane {

    // FEUILLE DE STYLE
    public static final String HTML_STYLESHEET = "body { margin-top: 0; margin-bottom: 0; margin-left: 0; margin-right: 0;"
                                          + " font-family: Tahoma; font-size: 11pt;" + "\t}"
                                          + "a, p { margin-top: 0; margin-bottom: 0; margin-left: 0; margin-right: 0;"
                                          + " font-family: Tahoma; font-size: 11pt;" + "\t}";

    public XmlEditorPane(String p_Text) {
        // The check is case-sensitive, so text without a lowercase "<html>" tag gets the prefix;
        // for example, "Hello" becomes "<html>Hello".
        super("text/html", p_Text.indexOf("<html>") >= 0 ? p_Text : ("<html>" + p_Text));
        setEditable(false);
        try {
            htmlize(this);
        } catch (NullPointerException e) {}
        setOpaque(false);
    }

    public XmlEditorPane(StringBuffer p_Text) {
        this(p_Text.toString());
    }

    public XmlEditorPane(URL p_DocURL, URL p_StyleURL) {
        setXmlText(p_DocURL, p_StyleURL);
    }

    /**
     * Only main uses this constructor, to turn on validation before the transformation.
     */
    private XmlEditorPane(URL p_DocURL, URL p_StyleURL, boolean p_ToValidate) {
        setXmlText(p_DocURL, p_StyleURL, p_ToValidate);
    }

    protected void setXmlText(URL p_DocURL, URL p_StyleURL) {
        setXmlText(p_DocURL, p_StyleURL, false);
    }

    protected void setXmlText(URL p_DocURL, URL p_StyleURL, boolean p_Validate) {
        String htmlText = null;
        try {
            if (p_Validate) {
                // An invalid document is only logged, and the transformation still runs on it.
                if (!validateXml(p_DocURL)) {
                    Logging.log.println("XmlEditorPane : Invalid document !");
                }
            }
            htmlText = processTransformation(p_DocURL, p_StyleURL);

        } catch (TransformerException e) {
            Logging.log.println(e.getMessage());
            e.printStackTrace();
        }
        // Setting the content type first makes getEditorKit return the HTML kit, whose default
        // document is an HTMLDocument, which htmlize needs.
        setContentType("text/html");
        try {
            EditorKit kit = getUI().getEditorKit(this);
            Document doc = kit.createDefaultDocument();
            // The text is already a Java string, so this property tells the HTML kit to ignore any
            // charset given in a META tag rather than reacting to it during the read.
            doc.putProperty("IgnoreCharsetDirective", new Boolean(true));
            // If the transformation failed, htmlText is null, so building the reader throws; the
            // catch below logs this and the previous document stays in place.
            kit.read(new StringReader(htmlText), doc, 0);
            setDocument(doc);
        } catch (Exception e) {
            Logging.log.println(e.getMessage());
            e.printStackTrace();
        }
        setEditable(false);
        try {
            htmlize(this);
        } catch (NullPointerException e) {}
        setOpaque(false);
    }

    /**
     * Looks for an HTMLDocument either as the document of an editor pane or through the "html"
     * client property that Swing sets on components showing HTML text; with neither, nothing
     * changes.
     */
    public static void htmlize(JComponent component) {

        try {
            HTMLDocument doc = null;

            if (component instanceof JEditorPane) {
                // A JEditorPane holding a non-HTML document fails this cast, and the catch below
                // prints the error.
                doc = (HTMLDocument)((JEditorPane)component).getDocument();
            } else {
                View v = (View)component.getClientProperty("html");

                if (v != null) {
                    doc = (HTMLDocument)v.getDocument();
                }
            }

            if (doc != null) {
                // The fixed body, link and paragraph rules are added to the document's own
                // stylesheet, with no base URL.
                doc.getStyleSheet().loadRules(new StringReader(HTML_STYLESHEET), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // TRANSFORMATION XSL
    public static String processTransformation(URL p_XmlDocumentURL, URL p_StyleURL) throws TransformerException {
        return processTransformation(p_XmlDocumentURL, p_StyleURL, null, null);
    }

    /**
     * When p_Key is non-null, p_Expression is passed to the stylesheet as the parameter of that
     * name; the two-argument overload passes none.
     */
    public static String processTransformation(URL p_XmlDocumentURL, URL p_StyleURL, String p_Key, Object p_Expression) throws
        TransformerException {
        String htmlData = null;

        println("Waiting for Transformer and Parser to finish loading ...");
        TransformerFactory tfactory = TransformerFactory.newInstance();

        if (tfactory != null) {
            StringWriter osw = new StringWriter();
            PrintWriter pw = new PrintWriter(osw, false);
            StreamResult result = new StreamResult(pw);

            println("Begin Transformation...");
            try {
                // The URLs are passed as system identifiers, so the transformer reads the XML and
                // XSL itself and resolves relative references against them.
                StreamSource xmlSource = new StreamSource(p_XmlDocumentURL.toString());
                StreamSource xslSource = new StreamSource(p_StyleURL.toString());
                Transformer transformer = tfactory.newTransformer(xslSource);
                if (p_Key != null) {
                    transformer.setParameter(p_Key, p_Expression);
                }
                // Apply transformation
                transformer.transform(xmlSource, result);
            } catch (TransformerConfigurationException tfe) {
                tfe.printStackTrace();
            }
            println("Transformation Done!");
            htmlData = osw.toString();
            println(htmlData);
        }
        return htmlData;
    }

    private static boolean DEBUG = false;

    static void println(String s) {
        if (DEBUG) {
            Logging.log.println(s);
        }
    }

    // VALIDATION XML
    /** Returns true if valid
     * Returns false if invalid.
     */
    public boolean validateXml(URL p_DocumentURL) {
        // Saves the handler's global verbosity so that the finally block can restore it after
        // parsing forces it on.
        boolean isVerbose = GenericContentHandler.isVerbose();
        try {
            GenericContentHandler.setVerbose(true);

            GenericContentHandler contentHandler = new GenericContentHandler();
            GenericErrorHandler errorHandler = new GenericErrorHandler();
            XMLReader parser = LocalSAXParser.getSaxParser(true, true);

            parser.setContentHandler(contentHandler);
            parser.setErrorHandler(errorHandler);
            parser.parse(p_DocumentURL.toString());

            // True means the parse finished without any IOException or SAXException reaching this
            // method.
            return true;
        } catch (IOException e) {
            println(e.getMessage());
            e.printStackTrace();
        } catch (SAXException e) {
            println(e.getMessage());
            e.printStackTrace();
        } finally {
            GenericContentHandler.setVerbose(isVerbose);
        }
        return false;
    }

    /**
     * Usage : XmlEditorPane xmlFile xslFile
     * Usage : XmlEditorPane xmlFile xslFile [true]
     */
    public static void main(String[] args) {
        SystemConfig.init();
        Logging.init();
        // Parsing Arguments
        if ((args == null) || (args.length < 2)) {
            Logging.log.println("Usage : XmlEditorPane xmlFile xslFile");
            // With fewer than two arguments the program prints its usage and exits with status 0.
            System.exit(0);
        }
        try {
            try {
                UIManager.setLookAndFeel(new SlafLookAndFeel("redmondxp"));
            } catch (UnsupportedLookAndFeelException ex) {
                System.err.println("ERROR LOOKANDFEEL" + ex);
            }
            // A third argument equal to "true" in any case, such as "True", turns on validation;
            // any other value or none leaves it off.
            boolean toValidate = args.length >= 3 ? ("TRUE".equals(args[2].toUpperCase())) : false;

            // Creating and adding a Panel & Setting layout
            JFrame frame = new JFrame("TEST XML");
            frame.getContentPane().setLayout(new BorderLayout());
            // File paths become URLs through their URIs, which is the form setXmlText and the
            // transformer expect.
            frame.getContentPane().add("Center",
                                       new JScrollPane(new XmlEditorPane(
                    new java.io.File(args[0]).toURI().toURL(), new java.io.File(args[1]).toURI().toURL(), toValidate)));
            XmlEditorPane.println("showing..");
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    System.exit(0);
                }
            });
            frame.setSize(new Dimension(600, 600));
            frame.setVisible(true);
        } catch (MalformedURLException e) {
            Logging.log.println(e.getMessage());
            e.printStackTrace();
        }
    }
}
