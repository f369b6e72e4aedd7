/*
 * Runs the XML tree view inside Frame end to end: it loads a file or a string, selects rows,
 * exports the selection to standard output, edits an attribute, saves, filters and shows the
 * structure tab. The select helper walks the view's Swing tree to find a row by DOM node name and
 * selects it, which updates the XPath label and sets the node the buttons act on. The view's file
 * field is set to the temporary file so that saving writes back to it.
 */
package net.dortaria.common.xml.edit;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FrameTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Selects the row whose DOM node has the given name */
	private static void select(XML_view v, String name) {
		// The walk is depth first, so when several nodes share a name the first one reached is
		// selected. If no row matches, the test fails with the name as its message.
		Enumeration e = v.getRoot().depthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode row = (DefaultMutableTreeNode) e.nextElement();
			if (row.getUserObject() instanceof xnode && ((xnode) row.getUserObject()).node.getNodeName().equals(name)) {
				v.getTreeView().setSelectionPath(new TreePath(row.getPath()));
				return;
			}
		}
		fail(name);
	}

	/** Open a file, select, export, filter, modify an attribute and save it back; structure tab with '<' */
	@Test
	public void openSelectExportModifySave() throws Exception {
		File f = tmp.newFile("a.xml");
		Files.write(f.toPath(), ("<?xml version=\"1.0\"?>\n<!DOCTYPE library SYSTEM \"library.dtd\">\n"
			+ "<library><book id=\"b1\" lang=\"a&lt;b\"><title>Dune</title></book></library>").getBytes("UTF-8"));
		Frame frame = new Frame();
		assertEquals(1, frame.jToolBar.getComponentCount());
		XML_view v = frame.xmlView;
		v.file = f;
		v.showStream(new FileInputStream(f));

		select(v, "book");
		assertEquals("XPath: /library/book", v.jXPathLabel.getText());
		// Export writes to System.out, so the output goes to a buffer. The stream is restored in
		// finally even if the click throws.
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			v.jBtExport.doClick();
		} finally {
			System.setOut(out);
		}
		// The exported text begins at the selected book element and ends with its closing tag,
		// without the library element around it.
		assertTrue(buf.toString(), buf.toString().startsWith("<book id=\"b1\"") && buf.toString().endsWith("<title>Dune</title></book>"));

		// Attributes are rows too, and their XPath shows as a child step, /id.
		select(v, "id");
		assertEquals("XPath: /library/book/id", v.jXPathLabel.getText());
		v.jPath.setText("b9");
		v.jBtModif.doClick();
		v.jBtSave.doClick();
		String saved = new String(Files.readAllBytes(f.toPath()), "UTF-8");
		// The saved file keeps the DOCTYPE directly before the root element, and the new value b9
		// replaces b1.
		assertTrue(saved, saved.contains("<!DOCTYPE library SYSTEM \"library.dtd\"><library><book id=\"b9\""));

		// Filtering on title leaves the root with a single child row.
		v.setFilter("title");
		assertEquals(1, v.getRoot().getChildCount());
		v.setStructureVisible(true);
		assertNotNull(v.structure.getTree());
	}

	/** Text outside ASCII is shown as written */
	@Test
	public void openNonAsciiText() throws Exception {
		XML_view v = new Frame().xmlView;
		v.showString("<?xml version=\"1.0\" encoding=\"UTF-8\"?><menu><item>Café crème</item></menu>");
		assertNotNull(v.getTree());
		assertEquals("Café crème", v.getTree().getFirstChild().getTextContent());
	}
}
