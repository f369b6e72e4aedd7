package net.dortaria.common.xml;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Class to instantiate a SaxParser from the LocalXmlAnalyser
 * 
 */
public class LocalSAXParser {

	/**
	 * Gets the configured SAX parser
	 * 
	 * @param doNameSpace if true the parser is namespace aware
	 * @param doValidate if true the parser validates the XML
	 * 
	 * @return XMLReader the SAX parser, or null if it could not be created
	 */
	static public XMLReader getSaxParser(boolean doNameSpace, boolean doValidate) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(doNameSpace);
			factory.setValidating(doValidate);
			// external general entities are not resolved; unsupported parsers keep their default
			try {
				// Parsers that do not recognise or support this feature throw here. The exception
				// is ignored, and creation goes on with the parser's default.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			}
			catch (Exception e) {}
			SAXParser jaxpParser = factory.newSAXParser();
			return jaxpParser.getXMLReader();
		}
		catch (SAXException e) {
			System.out.println("Error in parsing: " + e.getMessage());
		}
		catch (ParserConfigurationException e) {
			System.out.println("Error in parsing: " + e.getMessage());
		}
		catch (Exception e) {
			System.out.println("Error in parsing: " + e.getMessage());
		}
		// Every failure ends here after its message is printed, so callers get null instead of an
		// exception.
		return null;
	}

}
