package net.dortaria.common.xml;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The CompoundContentHandler is a <tt>SAXParser</tt> <a
 * href="http://www.saxproject.org/apidoc/org/xml/sax/ContentHandler.html">ContentHandler</a>
 * handling other remote <tt>ContentHandler</tt>s to facilitating the implementation of a parser
 * over a complex XML struructure.
 * 
 */
public abstract class CompoundContentHandler
    extends GenericContentHandler
	implements ChainedContentHandler {

	/**
	 * Delegate that receives every SAX event while it is set. Null means this handler deals with
	 * events itself through startAttributes and endAttributes.
	 */
	private ChainedContentHandler currentHandler = null;
	/**
	 * Handler that takes over once this one reports hasFinished. When it is null, the enclosing
	 * handler resumes its own processing.
	 */
	private ChainedContentHandler nextHandler = null;
	private boolean finished = false;
	/**
	 * Maps a tag local name to the handler registered for it. Hashtable rejects null keys and
	 * values, so a null tag name or handler throws NullPointerException on registration.
	 */
	private Hashtable handlerTable;

	/**
	 * Default constructor.
	 */
	protected CompoundContentHandler() {
		this(null);
	}

	/**
	 * Constructs a CompoundContentHandler with a <tt>ChainedContentHandler</tt> that will handle
	 * the embedded part of the XML file being analysed after this one is finished.The returned
	 * <tt>ChainedContentHandler</tt> of any of the <b>getXXXHandler()</b> methods will be
	 * automatically set as the next <tt>ChainedContentHandler</tt> to process the <tt>SAX
	 * 2.0</tt> events when the <tt>ChainedContentHandler</tt> has finished its work(the <a
	 * href="CompoundContentHandler.html#hasFinished()">hasFinished()</a> method returns true), the
	 * next <tt>ChainedContentHandler</tt> will be the <b>handler</b> passed in parameter).
	 *
	 * @param handler the next <tt>ChainedContentHandler</tt> in the chain.
	 */
	protected CompoundContentHandler(GenericContentHandler handler) {
		// A handler that does not implement ChainedContentHandler is dropped here, and this
		// handler then has no next handler.
		nextHandler = (handler instanceof ChainedContentHandler) ? (ChainedContentHandler) handler : null;
		handlerTable = new Hashtable();
	}

	/**
	 * Retrieves the next <tt>ChainedContentHandler</tt> that will handle the <tt>SAX 2.0</tt>
	 * events when the XML embedded block handled by this one has finished.
	 * 
	 * @return the next <tt>ChainedContentHandler</tt> or <tt>null</tt> if there are none.
	 */
	public ChainedContentHandler getNextHandler() {
		return nextHandler;
	}

	/**
	 * Sets the next Handler.
	 * 
	 * @param handler the handler
	 */
	protected void setNextHandler(ChainedContentHandler handler) {
		this.nextHandler = handler;
	}

	/**
	 * Indicates that this <tt>CHandler</tt> has finished its work and that the next
	 * <tt>ContentHandler</tt> is going to take over the processing of <tt>SAX 2.0</tt> events from
	 * the XML source.
	 */
	protected void finish() {
		if (debug) {
			System.out.println(this.getClass().getName() + " [finished]");
		}
		// startElement clears the flag, so a handler entered again for a later tag works anew.
		finished = true;
	}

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
	public boolean hasFinished() {
		return finished;
	}

	/**
	 * Method to call when the parsing is finished.
	 */
	public void onParseEnd() {
	}

	/**
	 * Registers the passed <tt>ChainedContentHandler</tt> for event processing when the associated
	 * tag is found.During the parsing of the XML file, when the<tt>SAX 2.0</tt> <a
	 * href="http://www.saxproject.org/apidoc/org/xml/sax/XMLReader.html">XMLReader</a> finds the tag
	 * registered with this method, it calls the <b>handler</b>
	 * <tt>ChainedContentHandler</tt>.startElement()method, all the <tt>ContentHandler</tt>
	 * interface calls made after this call will be delegated to the <tt>ChainedContentHandler<tt>
	 * until <a href="CompoundContentHandler.html#hasFinished()">hasFinished()</a>return true; then
	 * the<b>next handler</b>will be put into play. <p> It is not possible to register the same
	 * handler twice. If a handler wiith the same tagName is already registered an  exception will be thrown.
	 * @param tagName the XML tag in witch the next <tt>ChainableContentHandler</tt> is going to
	 *      find the embedded data.
	 * @param handler the remote <tt>ChainableHandler</tt> that is going to get SAX 2.0 events.
	 * 
	 * @throws SAXException if a handler is already stored under the same tagName
	 */
	protected void registerHandler(String tagName,
									ChainedContentHandler handler)
		throws SAXException {
		// put runs before the duplicate check. When the exception is thrown, the previous handler
		// has been put back in the table.
		ChainedContentHandler o = (ChainedContentHandler) handlerTable.put(tagName, handler);
		if (o != null) { // already have a handler for this Tag name
			handlerTable.put(tagName, o);
			throw new SAXException("Error when registering : " + handler + "(Handler : " + o
				+ " already registered for tag : " + tagName + ")");
		}
	}

	/**
	 * Returns the <tt>ChainedContentHandler</tt> currently registered for this tagName
	 * 
	 * @param tagName
	 * @return
	 */
	protected ChainedContentHandler getHandler(String tagName) {
		return (ChainedContentHandler) handlerTable.get(tagName);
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
	public final void startElement(String namespaceURI,
									String localName,
									String rawName,
									Attributes atts)
		throws SAXException {
		// A handler that gets a start tag again is working on a new piece of XML.
		finished = false;
		// The base call only logs, and it runs for every element whether or not the element is
		// delegated.
		super.startElement(namespaceURI, localName, rawName, atts);
		// While a delegate is active, every start tag goes to it, even tags registered here. The
		// table is consulted only when no delegate is active.
		if (currentHandler != null) {
			currentHandler.startElement(namespaceURI, localName, rawName, atts);
		} else {
			// no handler currently active: look for one registered for this tag
			ChainedContentHandler handler = this.getHandler(localName);
			if (handler != null) {
				// The delegate also receives its own opening tag, so it sees the element it was
				// registered for.
				currentHandler = handler;
				currentHandler.startElement(namespaceURI, localName, rawName, atts);
			} else {
				// Tags with no registered handler go to the subclass hook.
				startAttributes(namespaceURI, localName, atts);
			}
		}
	}

	/**
	 * Receive notification of the beginning of an element.
	 * 
	 * @param namespaceURI The Namespace URI, or the empty string if the element has no Namespace URI
	 *    or if Namespace processing is not being performed.
	 * @param localName The local name (without prefix), or empty string if Namespace processing is
	 *    not being performed.
	 * @param atts The attributes attached to the element. If there are no attributes, it shall be
	 *    an empty Attributes object.
	 * 
	 * @throws SAX 2.0 Exception
	 */
	protected abstract void startAttributes(String namespaceURI, String localName, Attributes atts)
		throws SAXException;


	/**
	 * Receive notification of the end of an element. If the current tag matches the one found in
	 * registered <tt>ChainedContentHandler</tt>'s Hashtable, these events are relayed to the
	 * <tt>ChainedContentHandler</tt> registered for this TagName.
	 * <ul>
	 * <li>The <tt>ChainedContentHandler</tt> will stop receiving the event when the method
	 * <tt>hasFinished()</tt> returns true, at which point it can be asked for its
	 * <tt>getNextHandler()</tt> to take over the SAX events flow.</li>
	 * <li>If no handler is associated with this tagName, the tagName is assumed to be one of the
	 * XML schema and processed by the method <a
	 * href="CompoundContentHandler.html#endAttributes">endAttributes</a>
	 * </ul>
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

	public final void endElement(String namespaceURI, String localName, String rawName)
		throws SAXException {
		super.endElement(namespaceURI, localName, rawName);
		if (currentHandler != null) {
			// The delegate sees the end tag before the finish check. It can call finish() on its
			// own closing tag and be switched out at once.
			currentHandler.endElement(namespaceURI, localName, rawName);
			if (currentHandler.hasFinished()) {
				// onParseEnd runs on the finishing handler before control moves on.
				currentHandler.onParseEnd(); // notify about it
				// The next handler gets no startElement of its own and picks up the stream from
				// the next event. When it is null, events return to this handler.
				currentHandler = currentHandler.getNextHandler(); // when finished
			}
		} else {
			// a tag is ending but not handled by a specialised ChainableHandler
			this.endAttributes(namespaceURI, localName);
		}
	}

	/**
	 * Receive notification of the end of an element.
	 * 
	 * @param namespaceURI The Namespace URI, or the empty string if the element has no Namespace URI
	 *    or if Namespace processing is not being performed.
	 * @param localName The local name (without prefix), or empty string if Namespace processing is
	 *    not being performed.
	 * 
	 * @throws SAX 2.0 Exception
	 */
	protected abstract void endAttributes(String namespaceURI, String localName)
		throws SAXException;


	/**
	 * Receive notification of character data inside an element.  It is relayed to the
	 * <tt>ChainedContentHandler</tt> currently registered for the tag being handled(see
	 * <tt>startElement()</tt> method)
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
		// With no delegate, character data is only logged, and the subclass hooks receive no text.
		super.characters(ch, start, end);
		if (currentHandler != null) {
			// Despite its name, the third argument is a length, as in ContentHandler.characters.
			// It is passed on unchanged.
			currentHandler.characters(ch, start, end);
		}
	}

	/**
	 * Receive notification of ignorable whitespace in element content. It is relayed to the
	 * <tt>ChainedContentHandler</tt> currently registered for the tag being handled(see
	 * <tt>startElement()</tt> method)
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
		super.ignorableWhitespace(ch, start, end);
		if (currentHandler != null) {
			currentHandler.ignorableWhitespace(ch, start, end);
		}
	}

	/**
	 * Receive notification of a processing instruction. It is relayed to the
	 * <tt>ChainedContentHandler</tt> currently registered for the tag being handled(see
	 * <tt>startElement()</tt> method)
	 * 
	 * @param target the target
	 * @param data the data
	 * 
	 * @throws SAX 2.0 Exception
	 * @see org.xml.sax.ContentHandler#processingInstruction(String,String)
	 */
	public void processingInstruction(String target, String data)
		throws SAXException {
		super.processingInstruction(target, data);
		if (currentHandler != null) {
			// As in the other relays, the base logging runs first and the delegate, if any, gets
			// the event afterwards.
			currentHandler.processingInstruction(target, data);
		}
	}

	/**
	 * Begin the scope of a prefix-URI Namespace mapping. It is relayed to the
	 * <tt>ChainedContentHandler</tt> currently registered for the tag being handled(see
	 * <tt>startElement()</tt> method)
	 * 
	 * @param prefix the Namespace prefix being declared.
	 * @param uri the Namespace URI the prefix is mapped to
	 * 
	 * @throws SAX 2.0 Exception
	 * @see org.xml.sax.ContentHandler#startPrefixMapping(String,String)
	 */
	public void startPrefixMapping(String prefix, String uri)
		throws SAXException {
		super.startPrefixMapping(prefix, uri);
		if (currentHandler != null) {
			currentHandler.startPrefixMapping(prefix, uri);
		}
	}

	/**
	 * End the scope of a prefix-URI Namespace mapping. It is relayed to the
	 * <tt>ChainedContentHandler</tt> currently registered for the tag being handled(see
	 * <tt>startElement()</tt> method)
	 * 
	 * @param prefix the prefix that was being mapping
	 * 
	 * @throws SAX 2.0 Exception
	 * @see org.xml.sax.ContentHandler#endPrefixMapping(String)
	 */
	public void endPrefixMapping(String prefix)
		throws SAXException {
		super.endPrefixMapping(prefix);
		if (currentHandler != null) {
			currentHandler.endPrefixMapping(prefix);
		}
	}

	/**
	 * Receive notification of a skipped entity. It is relayed to the <tt>ChainedContentHandler</tt>
	 * currently registered for the tag being handled(see <tt>startElement()</tt> method)
	 * 
	 * @param name the name of the skipped entity.
	 * 
	 * @throws SAX 2.0 Exception
	 * @see org.xml.sax.ContentHandler#skippedEntity(String)
	 */
	public void skippedEntity(String name)
		throws SAXException {
		super.skippedEntity(name);
		if (currentHandler != null) {
			currentHandler.skippedEntity(name);
		}
	}
}
