package net.dortaria.common.xml.schema;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.Rule;
import org.apache.commons.digester.RuleSet;
import org.apache.commons.digester.RuleSetBase;
import org.apache.commons.digester.xmlrules.DigesterRuleParser;
import org.apache.commons.digester.xmlrules.XmlLoadException;
import org.apache.commons.logging.Log;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class is used to build digester rules.<br>
 * It will read an xml rules file which is well formed based on the dtd by default "digester-rules.dtd".<br>
 * The file name should be in the form :<br><br>
 * Class instance name + "-DIGESTER" + ".xml"<br><br>
 * However, an URL is also usable...<p>
 *
 * @see ExtendedRuleParser
 */

public class SchemaRuleSet extends RuleSetBase {

    /** The default path to the dtd (digester-rules.dtd) */
    public static final String DIGESTER_DTD_PATH = "org/apache/commons/digester/xmlrules/digester-rules.dtd";
    /** The default suffix for the xml rules file (-DIGESTER.xml) */
    public static final String DIGESTER_SUFFIX = "-DIGESTER.xml";

    /** Path to the dtd file */
    private String m_DtdPath;

    /** The xml rules file (or any resource to access using an URL). */
    private URL m_XmlRules;

    /** The current DigesterRuleParser, ExtendedRuleParser will be the one. */
    private DigesterRuleParser m_Parser;

    /** Logger */
    protected Log m_Log = Logging.getLog("net.dortaria.common.xml.schema.SchemaRuleSet");

    /**
     * Main Constructor.<br>
     * Build a new SchemaRuleSet using the given rules xml.<br>
     * This constructor calls newDigesterRuleParser(),
     * wich returns a new ExtendedRuleParser.
     * @param p_RulesXml The xml rules file (or any resource to access using an URL)
     */
    public SchemaRuleSet(URL p_RulesXml) {
        this(p_RulesXml, null);
        // The delegated constructor leaves the parser null, so it is replaced here; an override of
        // newDigesterRuleParser() runs before the subclass's own fields are set.
        m_Parser = newDigesterRuleParser();
    }

    /**
     * Build a new SchemaRuleSet using the given rules xml.
     * @param p_RulesXml The xml rules file
     * @param p_Parser A DigesterRuleParser.
     */
    public SchemaRuleSet(URL p_RulesXml, DigesterRuleParser p_Parser) {
        m_XmlRules = p_RulesXml;
        m_Parser = p_Parser;
    }
    /** Return a new ExtendedRuleParser. See <b>ExtendedRuleParser</b> notes. */
    protected DigesterRuleParser newDigesterRuleParser() {
        return new ExtendedRuleParser();
    }

    /** Return the Dtd path (if not null) */
    public String getDtdPath() {
        return m_DtdPath;
    }

    /** The setter for the Dtd path. */
    protected void setDtdPath(String p_DtdPath) {
        m_DtdPath = p_DtdPath;
    }
    /**
     * Pass the specified xml rules file to our parser.
     * @param p_Digester The Digester I'm working for.
     */
    public void addRuleInstances(Digester p_Digester) {
        // load DTD from inside jar file
        // in order to be able to validate the xml
        // (file can be distributed inside jar)

        // default dtd on default location
        String dtd = getDtdPath()
            != null ? getDtdPath() : SchemaRuleSet.DIGESTER_DTD_PATH;

        // get class loader
        URL dtdURL = getClass().getClassLoader().getResource(dtd);

        // Fails before any parsing when the DTD is not on the class path.
        if (dtdURL == null) {
            throw new XmlLoadException(
                "Cannot find resource \"" + dtd + "\"");
        }

        // The parser must know the DTD before parsing, or the rules file cannot be validated.
        m_Parser.setDigesterRulesDTD(dtdURL.toString());

        // Rules read from the file are added to this digester, not to rulesDigester.
        m_Parser.setTarget(p_Digester);

       // register entityResolver for dtd
       String url = m_XmlRules.toString();

       // Keeps everything up to and including the last '/', e.g. "file:/a/b/Foo-DIGESTER.xml"
       // gives "file:/a/b/"; with no '/' the base is empty.
       final String baseName = url.substring(0,url.lastIndexOf("/")+1);

        Digester rulesDigester = new Digester() {
              public void addRule(String pattern, Rule rule) {
                super.addRule(pattern, rule);
                if (this.log.isDebugEnabled()) {
                    this.log.debug("Adding rule " + rule + " with pattern " + pattern);
                }
            }
            public InputSource resolveEntity (String publicId,String systemId) throws SAXException {
                if (publicId == null && systemId != null) {
                    // With only a system id, its last path segment becomes the public id, e.g.
                    // "dtd/digester-rules.dtd" gives "digester-rules.dtd".
                    publicId = systemId.substring(systemId.lastIndexOf("/")+1, systemId.length());
                    // Maps it to a file beside the rules file, registered before the lookup below
                    // so that lookup can find it. A real public id keeps its registration.
                    register(publicId, baseName + publicId);
                }
                return super.resolveEntity(publicId,systemId);
            }
      };
      // The parser's rules drive rulesDigester, and the parser is also the root object they act
      // on.
      rulesDigester.addRuleSet(m_Parser);

        rulesDigester.push(m_Parser);
        InputStream in = null;
        try {
            if (m_Log.isDebugEnabled()) {
                m_Log.debug("SchemaRuleSet.addRuleInstances : m_XmlRules="+m_XmlRules);
            }
            in = m_XmlRules.openStream();
            rulesDigester.parse(in);
        } catch (Exception ex) {
            if (m_Log.isDebugEnabled()) {
                m_Log.debug("SchemaRuleSet.addRuleInstances : exception", ex);
            }
            // Any parse or I/O failure is rethrown as an XmlLoadException.
            throw new XmlLoadException(ex);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore close failure
                }
            }
        }
   }
    /**
     * @param p_Class The Class which we must build a schema digester for (should be the same as the object
     * we want to fill of course).
     * @return a new created digester (thanks to the corresponding xml rules file), which calls my addRuleInstances.
     */
    public static Digester createDigester(Class p_Class) {
        return createDigester(p_Class, null);
    }
    /**
     * Create a Digester which will parse an xml file.
     *
     * Creates a new digester without need to explicitely create a SchemaRuleSet.<br>
     * xml rules file will be searched for in the package of p_Class
     * @param p_Class Class which we must build a schema digester for.
     * @param p_DtdRules Alternative dtd for rules.
     * @return a new created digester (thanks to the corresponding xml rules file), which calls my addRuleInstances.
     */
    public static Digester createDigester(Class p_Class, String p_DtdRules) {
        if (p_Class == null)
            throw new IllegalArgumentException("SchemaRuleSet.createDigester needs a non null Class parameter !");
        String className = p_Class.getName();
        int lastDot = className.lastIndexOf(".");
        // Keeps the short name, e.g. "a.b.Foo" gives "Foo", so "Foo-DIGESTER.xml" is looked up
        // relative to the package of a.b.Foo; a nested class keeps its '$' part.
        className = className.substring(lastDot + 1, className.length());
        // search for resource with name class+(digester suffix).
        URL url = p_Class.getResource(className + DIGESTER_SUFFIX);
        if (url == null)
            throw new IllegalArgumentException("SchemaRuleSet.createDigester : resource not found for " + p_Class.getName());
        return createDigester(url, p_DtdRules);
    }
    /**
     * Create a Digester which will parse an xml file.<br>
     * Creates a new digester without need to explicitely create a SchemaRuleSet.
     * @param p_RulesXml The xml file containing the rules to read
     * for the new created Digester.
     * @return a new created digester (thanks to the corresponding xml rules file), which calls my addRuleInstances.
     */
    public static Digester createDigester(URL p_RulesXml) {
        return createDigester(p_RulesXml, null);
    }
    /**
     * Create a Digester which will parse an xml file.
     *
     * Creates a new digester without need to explicitely create a SchemaRuleSet.
     * @param p_RulesXml xml rules file
     * @param p_DtdRules Alternative dtd for rules.
     * @return a new created digester (thanks to the corresponding xml rules file), which calls my addRuleInstances.
     */
    public static Digester createDigester(URL p_RulesXml, String p_DtdRules) {
        RuleSet ruleSet = new SchemaRuleSet(p_RulesXml);
        ((SchemaRuleSet)ruleSet).setDtdPath(p_DtdRules);
        Digester digester = new ExtendedDigester();
        // Digester.addRuleSet calls addRuleInstances at once, so the rules file is read and any
        // XmlLoadException is thrown here.
        digester.addRuleSet(ruleSet);
        return digester;
    }

    private static void usage() {
        System.out.println("Usage : SchemaRuleSet (short name of xml schema)");
        System.out.println("=====");
        System.out.println("        rem : The application will look for a resource in the path of the SchemaRuleSet class");
    }
    /**
     * A test/debug/run of the SchemaRuleSet class.<br>
     * <br>Usage : SchemaRuleSet (short name of xml schema)<br>
     * <br>The application will look for a resource in the path of the SchemaRuleSet class
     */
    public static void main(String argv[]) {

        SystemConfig.init();
        Logging.init();

        if (argv == null || argv.length < 1) {
            usage();
            // A missing argument prints usage and exits with status 0.
            System.exit(0);
        }

        try {
            // The name is resolved relative to the package of SchemaRuleSet.
            URL url = SchemaRuleSet.class.getResource(argv[0]);
            if (url == null)
                throw new NullPointerException();
            Digester digester = SchemaRuleSet.createDigester(url);
            digester.push(new ArrayList());
            List l = digester.getRules().rules();
            System.out.println("\nLIST OF RULES READ FROM XML");
            System.out.println("===========================\n");
            System.out.println(l);
        } catch (Exception ex) {
            ex.printStackTrace(System.err);
        }
        System.out.println("\n\nEnd of SchemaRuleSet.main...");
    }
}
