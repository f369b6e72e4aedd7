/*
 * Tests for the XML reading helpers: DTD validation through LocalXMLAnalyser.getAnalysedModel, SAX
 * handlers fed by the reader from LocalSAXParser.getSaxParser, and one handler handing nested
 * elements to another. The file helper writes text to a temporary file and returns its path for
 * the analyser. The parse helper attaches a ContentHandler to a new reader and parses a string.
 */
package net.dortaria.common.xml;

import static org.junit.Assert.*;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class LocalXMLAnalyserTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes the text as UTF-8 into a new file in the per-test temporary folder.
	 * TemporaryFolder.newFile throws on an existing name, so each name can be used only once per
	 * test.
	 */
	private String file(String name, String text) throws Exception {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f.getPath();
	}

	/**
	 * The handler is set on the reader before parse so that it receives every event of the
	 * document. The string is wrapped in a StringReader, so no file is needed.
	 */
	private static void parse(org.xml.sax.ContentHandler h, String xml) throws Exception {
		XMLReader r = LocalSAXParser.getSaxParser(true, false);
		r.setContentHandler(h);
		r.parse(new InputSource(new StringReader(xml)));
	}

	/** A document is checked against its DTD; an invalid or missing one throws SAXException */
	@Test
	public void validatesAgainstDtd() throws Exception {
		String dtd = "<!DOCTYPE note [<!ELEMENT note (to,body)><!ELEMENT to (#PCDATA)><!ELEMENT body (#PCDATA)>]>";
		LocalXMLAnalyser.getAnalysedModel(file("v.xml", dtd + "<note><to>A</to><body>b</body></note>"));
		// The second document lacks the to element its DTD requires, and the third path names a
		// file that was never created. Both must fail with a SAXException whose message contains
		// the URI.
		for (String uri : new String[] {file("i.xml", dtd + "<note><body>b</body></note>"), tmp.getRoot() + "/missing.xml"}) {
			try {
				LocalXMLAnalyser.getAnalysedModel(uri);
				// fail is reached only if no exception was thrown. Its AssertionError is not a
				// SAXException, so it passes through the catch and fails the test.
				fail(uri);
			} catch (SAXException e) {
				assertTrue(e.getMessage().contains(uri));
			}
		}
		// The start piece and the end piece placed around an attribute text must join into a
		// self-closing tag.
		assertEquals("<pt X=\"1\"/>", GenericXmlConstant.getStartElementWithAtt("pt") + " X=\"1\"" + GenericXmlConstant.getEndElementWithAtt());
	}

	/** point3D elements of a point3DList fill a matrix, one row of X, Y, Z per point */
	@Test
	public void readsPointsIntoMatrix() throws Exception {
		MatrixContentHandler h = new MatrixContentHandler();
		parse(h, "<point3DList><point3D pt=\"1\" X=\"1\" Y=\"2\" Z=\"3\"/><point3D pt=\"2\" X=\"4.5\" Y=\"5\" Z=\"6\"/></point3DList>");
		// Row 1 is the second point, so the decimal X value 4.5 must be kept as read. The pt
		// attribute does not appear in the row.
		assertArrayEquals(new double[] {4.5, 5, 6}, h.getAnalysedPointFile().getMatrix()[1], 0);
		assertEquals(2, h.getAnalysedPointFile().getMatrix().length);
	}

	/** A handler registered for a tag receives every occurrence of it whole, the second one too */
	@Test
	public void chainedHandlerTakesEachOccurrence() throws Exception {
		final List<String> sub = new ArrayList<String>(), top = new ArrayList<String>();
		// The inner handler records each element it sees and calls finish when the point element
		// closes, which returns control to the outer handler.
		final CompoundContentHandler point = new CompoundContentHandler() {
			protected void startAttributes(String ns, String name, Attributes a) { sub.add(name); }
			protected void endAttributes(String ns, String name) { if (name.equals("point")) finish(); }
		};
		CompoundContentHandler list = new CompoundContentHandler() {
			{ registerHandler("point", point); }
			protected void startAttributes(String ns, String name, Attributes a) { top.add(name); }
			protected void endAttributes(String ns, String name) { }
		};
		// The outer handler sees only list, so each point subtree goes wholly to the registered
		// handler. If the second point were not routed again, top would also contain point, x and
		// y.
		parse(list, "<list><point><x/><y/></point><point><x/><y/></point></list>");
		assertEquals("[list]", top.toString());
		assertEquals("[point, x, y, point, x, y]", sub.toString());
	}
}
