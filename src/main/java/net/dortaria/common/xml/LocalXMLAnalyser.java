package net.dortaria.common.xml;

import java.io.IOException;

import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * The LocalXMLAnalyser is the simplistic version 
 * of the USMXMLAnalyser.<br> It is a SAXParser based class that process the content of an XML file. <ul> <li> It is validated against its DTD.
 * </li> <li> It uses a <tt>LocalSAXParser</tt> defined as a <tt>XMLReader</tt>
 * into <tt>SAXParser</tt> API to process <tt>SAX 2.0 </tt> events. </li> <li> It
 * calls the <tt>GenericContentHandler</tt> for <tt>SAX 2.0</tt> notifications.
 * </li> </ul>
 *
 */
public class LocalXMLAnalyser {

	/**
	 * Nothing is returned, and GenericContentHandler only logs. The call therefore acts as a
	 * namespace-aware, validating parse that any warning or error aborts through
	 * GenericErrorHandler.
	 */
	public static void getAnalysedModel(String uri) throws SAXException {
			
		if (GenericContentHandler.debug) {
			System.out.println("BundleModel Parsing BundleModel XML File: " + uri + "\n\n");
		}


		XMLReader parser;
		GenericContentHandler contentHandler = new GenericContentHandler();
		ErrorHandler errorHandler = new GenericErrorHandler();
		try {
			// create a local parser 
			parser = LocalSAXParser.getSaxParser(true, true);
			// getSaxParser returns null on failure, and that case surfaces here as a
			// NullPointerException rather than a SAXException.
			parser.setContentHandler(contentHandler);
			parser.setErrorHandler(errorHandler);
			// finally parse the file
			parser.parse(uri);
		}
		catch (IOException e1) {
			// Every I/O failure is reported as a missing file, whatever its cause.
			throw new SAXException("No such file " + uri);
		}
		catch (org.xml.sax.SAXException e2) {
			// The new exception keeps the original text plus the URI, but not the original
			// exception itself.
			throw new SAXException(e2.toString() + "\nParsing " + uri);
		}
	}

	public static void main(String[] args) {

		// main only initialises configuration and logging; no file is analysed.
		SystemConfig.init();
		Logging.init();
	}

}
