package net.dortaria.common.xml;

import net.dortaria.common.util.logging.Logging;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * The GenericContentHandler is a <tt>SAXParser</tt>
 * <a href="http://www.saxproject.org/apidoc/org/xml/sax/ContentHandler.html">ContentHandler</a>
 * providing information about the XML schema being parsed.
 * 
 */
public class GenericContentHandler
	implements ContentHandler {

	/**
	 * Make the debugging information optional.This should be done using a logger to ensure that no
	 * overhead concerning the creation of the string is created if the debug flag is set to false.
	 */
	protected static boolean debug = false;

	/**
	 * Sets the verbose mode for debug information
	 * 
	 * @param value the verbose mode to set
	 */
	public static void setVerbose(boolean value) {
		// debug is static, so this switches logging for every handler in the JVM at once.
		debug = value;
	}

	/**
	 * Gets the verbose mode of this XmlFileHandler
	 * 
	 * @return the verbose mode
	 */
	public static boolean isVerbose() {
		return debug;
	}



	/**
	 * Prints the specified string to the log output if the debug mode is activated.
	 * 
	 * @param s the string to print out
	 */
	protected static void println(String s) {
		if (debug) {
			try {
				// Logger failures are swallowed so that debug output can never abort a parse.
				Logging.log.println(s);
			}
			catch (Exception ex) {}
		}
	}

	// Locator
	protected Locator locator;


	/**
	 * Receive a Locator object for document events.
	 * 
	 * @param locator A locator for all SAX document events.
	 */
	public void setDocumentLocator(Locator locator) {
		println(" * setDocumentLocator() called");
		// Kept for subclasses that need the current line and column when reporting.
		this.locator = locator; // save for later use
	}

	/**
	 * Receive notification of the beginning of a document. It is called only once at the beginning
	 * of a parsing.
	 * 
	 * @see org.xml.sax.ContentHandler#startDocument/()
	 */
	public void startDocument()
		throws SAXException {
		println("\n*\n*\n*Debut d'analyse du fichier XML par " + this.getClass().getName() + "\n*\n*\n*");
	}

	/**
	 * Receive notification of the end of a document.
	 * 
	 * @see org.xml.sax.ContentHandler#endDocument/()
	 */

	public void endDocument()
		throws SAXException {
		println("\n*\n*\n*Fin d'analyse du fichier XML par " + this.getClass().getName() + "\n*\n*\n*");
	}

	/**
	 * Receive notification of a processing instruction.
	 * 
	 * @see org.xml.sax.ContentHandler#processingInstruction/(String,String)
	 */
	public void processingInstruction(String target, String data)
		throws SAXException {
		println("PI: Target:" + target + " and Data:" + data);
	}

	/**
	 * Begin the scope of a prefix-URI Namespace mapping.
	 * 
	 * @see org.xml.sax.ContentHandler#startPrefixMapping/(String, String)
	 */
	public void startPrefixMapping(String prefix, String uri)
		throws SAXException {
		println("Mapping starts for prefix " + prefix + " mapped to URI " + uri);
	}

	/**
	 * End the scope of a prefix-URI Namespace mapping.
	 * 
	 * @see org.xml.sax.ContentHandler#endPrefixMapping/(String)
	 */
	public void endPrefixMapping(String prefix)
		throws SAXException {
		println("Mapping ends for prefix " + prefix);
	}

	/**
	 * Receive notification of the beginning of an element.
	 * 
	 * @param namespaceURI The Namespace URI, or the empty string if the element has no Namespace URI
	 *    or if Namespace processing is not being performed.
	 * @param localName The local name (without prefix), or empty string if Namespace processing is
	 *    not being performed.
	 * @param rawName The raw XML 1.0 name (with prefix), or empty string if raw names are not
	 *    available.
	 * @param atts The attributes attached to the element. If there are no attributes, it shall be
	 *    an empty Attributes object.
	 * 
	 * @throws SAX 2.0 Exception
	 * @see org.xml.sax.ContentHandler#startElement(String,String,String,Attributes)
	 */

	public void startElement(String namespaceURI, String localName, String rawName, Attributes atts)
		throws SAXException {
		println(this.getClass().getName() + " [startElement ]<" + localName + ">");
		// The attribute list is built for every element, even with debug off, because the string
		// is formed before println checks the flag.
		println(" [Attributes ]<" + getAttributeList(atts) + ">");
	}



	/**
	 * Return a list of the attribute that make a tag
	 * @param atts the parsed attributes set.
	 * @return a string representation of the attributes.
	 */
	private String getAttributeList(Attributes atts) {
		StringBuffer result = new StringBuffer("[ ");
		String t;
		String tab = "                 ";
		// Entries are separated by " , " plus CRLF, and every entry after the first is indented by
		// 17 spaces. Attributes a=1 and b=2 give "[ a=1 , " and CRLF, then 17 spaces and "b=2 ]".
		// No attributes give "[  ]".
		for (int i = 0; i < atts.getLength(); i++) {
			t = (i == 0) ? "" : tab;
			result.append(t + atts.getLocalName(i) + "=" + atts.getValue(i));
			if (i < atts.getLength() - 1)
				result.append(" , \r\n");
		}
		result.append(" ]");
		return result.toString();
	}

	/**
	 * Receive notification of the end of an element.
	 * 
	 * @param namespaceURI The Namespace URI, or the empty string if the element has no Namespace URI
	 *    or if Namespace processing is not being performed.
	 * @param localName The local name (without prefix), or empty string if Namespace processing is
	 *    not being performed.
	 * @param rawName The raw XML 1.0 name (with prefix), or empty string if raw names are not
	 *    available.
	 * 
	 * @throws SAX 2.0 Exception
	 * @see org.xml.sax.ContentHandler#endElement(String,String,String)
	 */

	public void endElement(String namespaceURI, String localName, String rawName)
		throws SAXException {
		println(this.getClass().getName() + " [endElement ]<" + localName + ">");
	}

	/**
	 * Receive notification of character data inside an element.
	 * 
	 * @param ch the characters to process
	 * @param start the start position in the char[] array
	 * @param end the number of characters to use from the char[] array
	 * 
	 * @throws SAX 2.0 Exception
	 * @see org.xml.sax.ContentHandler#characters(char[],int,int)
	 */
	public void characters(char[] ch, int start, int end)
		throws SAXException {
		// The third argument counts characters from start; it is not an end index.
		println("characters: " + new String(ch, start, end));
	}

	/**
	 * Receive notification of ignorable whitespace in element content. It is ignored here.
	 * 
	 * @param ch the characters to process
	 * @param start the start position in the char[] array
	 * @param end the number of characters to use from the char[] array
	 * 
	 * @throws SAX 2.0 Exception
	 * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[],int,int)
	 */

	public void ignorableWhitespace(char[] ch, int start, int end)
		throws SAXException {
	}

	/**
	 * Receive notification of a skipped entity.
	 * 
	 * @param name the name of the skipped entity.
	 * 
	 * @throws SAX 2.0 Exception
	 * @see org.xml.sax.ContentHandler#skippedEntity(String)
	 */
	public void skippedEntity(String name)
		throws SAXException {
		println("Skipping entity " + name);
	}

	/**
	 * Decoupe Attribut.
	 *
	 * @param att the att
	 * @return the string
	 */
	protected static String decoupeAttribut(String att) {
		// Returns the text after the first '=', so "pt=12" gives "12". Without '=', indexOf is -1
		// and the whole string is returned.
		return att.substring(att.indexOf("=") + 1, att.length());
	}

	/**
	 * Decoupe Balise.
	 *
	 * @param ba the ba
	 * @return the string
	 */
	protected static String decoupeBalise(String ba) {
		// Drops the first and last characters, so "<svg>" gives "svg". Strings shorter than two
		// characters throw StringIndexOutOfBoundsException.
		return ba.substring(1, ba.length() - 1);
	}

}
