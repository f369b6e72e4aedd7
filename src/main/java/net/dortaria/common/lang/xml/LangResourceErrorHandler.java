/*
 * SAX error handler that prints every warning, recoverable error and fatal error to standard error
 * with the same "ERROR: " prefix, and never rethrows.
 */
package net.dortaria.common.lang.xml;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class LangResourceErrorHandler implements ErrorHandler {


	public void error(SAXParseException exception) 
	throws SAXException {
	  System.err.println("ERROR: " + exception);
	}


	public void fatalError(SAXParseException exception)
	throws SAXException {
	  System.err.println("ERROR: " + exception);
	}


	public void warning(SAXParseException exception)
	throws SAXException {
	  System.err.println("ERROR: " + exception);
	}
}
