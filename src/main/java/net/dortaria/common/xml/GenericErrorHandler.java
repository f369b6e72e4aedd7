package net.dortaria.common.xml;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * The GenericErrorHandler prints the information about <tt>SAXParse</tt>
 * Exceptions for an XML schema analysis and stops the parsing by throwing a
 * <tt>SAXException</tt>.
 */
public class GenericErrorHandler
	implements ErrorHandler {

	/**
	 * Receive notification of a warning.
	 *
	 * @param exception the exception
	 * @see org.xml.sax.ErrorHandler#warning/(SAXParseException)
	 */
	public void warning(SAXParseException exception)
		throws SAXException {
		System.out.println("**Parsing Warning**\n" + " Line: " + exception.getLineNumber() + "\n" + " URI: "
				+ exception.getSystemId() + "\n" + " Message: " + exception.getMessage());
		// Even a warning aborts parsing, because an exception thrown from an ErrorHandler callback
		// stops the parser.
		throw new SAXException("Warning encountered");
	}

	/**
	 * Receive notification of a recoverable error.
	 *
	 * @param exception the exception
	 * @see org.xml.sax.ErrorHandler#error/(SAXParseException)
	 */
	public void error(SAXParseException exception)
		throws SAXException {
		System.out.println("**Parsing Error**\n" + " Line: " + exception.getLineNumber() + "\n" + " URI: "
				+ exception.getSystemId() + "\n" + " Message: " + exception.getMessage());
		// The thrown exception carries only a fixed message. The line and URI survive only in the
		// console output above.
		throw new SAXException("Error encountered");
	}

	/**
	 * Receive notification of a non-recoverable error.
	 *
	 * @param exception the exception
	 * @see org.xml.sax.ErrorHandler#fatalError/(SAXParseException)
	 */
	public void fatalError(SAXParseException exception)
		throws SAXException {
		System.out.println("**Parsing Fatal Error**\n" + " Line: " + exception.getLineNumber() + "\n" + " URI: "
				+ exception.getSystemId() + "\n" + " Message: " + exception.getMessage());
		throw new SAXException("Fatal Error encountered");
	}
}
