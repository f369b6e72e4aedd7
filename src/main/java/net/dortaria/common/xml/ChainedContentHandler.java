package net.dortaria.common.xml;

import org.xml.sax.ContentHandler;

/**
 * The ChainedContentHandler is a <tt>SAX 2.0</tt> <a
 * href="http://www.saxproject.org/apidoc/org/xml/sax/ContentHandler.html">ContentHandler</a>
 * that has two specific characteristics: <ul> <li> It can own or reference(via the <b>nextHandler</b>)
 * another <tt>ChainedContentHandler</tt> to process the embedded part of the XML data. </li>
 * <li> Its method <a
 * href="ChainedContentHandler.html#hasFinished()">hasFinished</a> will indicate the XML reader
 * that it has completed the processing of the piece of XML it was designed for, thus allowing to
 * instantiate the next <tt>ChainedContentHandler</tt> if there is one.</li> </ul>
 * 
 */
public interface ChainedContentHandler
	extends ContentHandler {
	/**
	 * Indicates whether the work of this <tt>ChainedContentHandler</tt> has finished or not. This
	 * allows the <tt>SAX 2.0</tt> <a
	 * href="http://www.saxproject.org/apidoc/org/xml/sax/XMLReader.html">XMLReader</a> to know if
	 * it has to switch to one of this <tt>ChainedContentHandler</tt> <b>nextHandler</b> if not
	 * <tt>null</tt>.
	 * 
	 * @return true if this <tt>ChainedContentHandler</tt> has finished processing the piece of XML
	 *    it was designed for, false otherwise.
	 */
	boolean hasFinished();

	/**
	 * Retrieves the next <tt>ChainedContentHandler</tt> that will handle the <tt>SAX 2.0</tt>
	 * events when the XML embedded block handled by this one has finished.
	 * 
	 * @return the next <tt>ChainedContentHandler</tt> or <tt>null</tt> if there are none.
	 */
	ChainedContentHandler getNextHandler();

	/**
	 * Method to call when the parsing is finished.
	 */

	void onParseEnd();

}
