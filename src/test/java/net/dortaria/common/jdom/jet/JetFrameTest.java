/*
 * Drives the JET XML viewer, in which a JetFrame holds a JDOMView showing a JDOM document as a
 * JTree. The tests load documents from a file or a string, select rows through the tree model and
 * press the view's buttons. They then check the saved file, the text printed to standard output,
 * filtering, simplified rows, auto-expand and CDATA handling. The helper select picks a row by
 * element or attribute name, and stdout captures System.out while an action runs.
 */
package net.dortaria.common.jdom.jet;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import net.dortaria.common.jdom.JDOMUtil;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JetFrameTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Selects the row of the element or attribute with the given name */
	private static void select(JDOMView v, String name) {
		// depthFirstEnumeration visits children before their parent. With two book elements, the
		// first book is therefore reached and selected before the second.
		Enumeration e = ((DefaultMutableTreeNode) v.getTreeView().getModel().getRoot()).depthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode row = (DefaultMutableTreeNode) e.nextElement();
			Object o = ((JDOMNode) row.getUserObject()).getJDOMObject();
			// && binds tighter than ||, so this reads as "an attribute with this name, or an
			// element with this name".
			if (o instanceof Attribute && ((Attribute) o).getName().equals(name) || o instanceof Element && ((Element) o).getName().equals(name)) {
				v.getTreeView().setSelectionPath(new TreePath(row.getPath()));
				return;
			}
		}
		// The missing name becomes the failure message.
		fail(name);
	}

	private static String stdout(Runnable r) {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			r.run();
		} finally {
			// System.out is restored in finally, so a failing action does not leave output
			// redirected.
			System.setOut(out);
		}
		return buf.toString();
	}

	/** Open, select an attribute (its card and the information table show, listeners hear it), modify, save, export */
	@Test
	public void openSelectModifySaveExport() throws Exception {
		File f = tmp.newFile("a.xml");
		// The text node, the CDATA section and the comment are there to check that saving and
		// exporting keep each node kind.
		Files.write(f.toPath(), "<library><book id=\"b1\">t<![CDATA[raw]]></book><!--c--></library>".getBytes("UTF-8"));
		JetFrame frame = new JetFrame();
		final JDOMView v = frame.jdomView;
		// Simplification is turned off here. The second test keeps the default and sees the Date
		// subtree collapsed into one row.
		v.setSimplify(false);
		final List<JDOMNode> heard = new ArrayList<JDOMNode>();
		v.addXMLTreeListener(e -> heard.add(e.getSelected()));
		// The file is set directly so that Save writes back to f.
		v.file = f;
		v.showStream(new FileInputStream(f));

		select(v, "id");
		assertTrue(v.attributeModificationPanel.isVisible() && !v.defaultModificationPanel.isVisible());
		assertTrue(v.jBtExport.isEnabled() && v.jBtModif.isEnabled());
		assertEquals(1, heard.size());
		frame.pack();
		// Packing and painting into an offscreen image runs layout and rendering without showing
		// the window. The view stays usable after the frame is disposed.
		frame.getContentPane().paint(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).getGraphics());
		frame.dispose();

		// The text of jPath is taken by Modify as the new value of the selected id attribute.
		v.jPath.setText("b9");
		v.jBtModif.doClick();
		v.jBtSave.doClick();
		assertTrue(new String(Files.readAllBytes(f.toPath()), "UTF-8").contains("<library><book id=\"b9\">t<![CDATA[raw]]></book>"));

		select(v, "book");
		// Export prints the XML of the selected element, including its CDATA, to standard output.
		assertEquals("<book id=\"b9\">t<![CDATA[raw]]></book>", stdout(() -> v.jBtExport.doClick()).trim());
	}

	/** As the DOM viewer: Date is one simplified row; choosing "book" in the filter shows the two books; selecting one expands it; the menu turns auto-expand off */
	@Test
	public void filterSimplifyAutoExpand() throws Exception {
		JetFrame frame = new JetFrame();
		JDOMView v = frame.jdomView;
		v.showString("<!DOCTYPE library SYSTEM \"l.dtd\">\n<library><!--c--><book id=\"b1\"><title>Dune</title></book><book id=\"b2\"/><Date><Date_std><Date-std>"
			+ "<Date-std_year>1998</Date-std_year><Date-std_month>01</Date-std_month><Date-std_day>12</Date-std_day></Date-std></Date_std></Date></library>");
		DefaultMutableTreeNode library = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) v.getTreeView().getModel().getRoot()).getLastChild();
		// The last row under library is the Date subtree, shown as one label built from its year,
		// month and day.
		assertEquals("1998.01.12", ((JLabel) ((JDOMNode) ((DefaultMutableTreeNode) library.getLastChild()).getUserObject()).component).getText());
		// Choosing book in the filter rebuilds the tree with one root row per matching element.
		v.jFilterField.setSelectedItem("book");
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) v.getTreeView().getModel().getRoot();
		assertEquals(2, root.getChildCount());
		assertEquals("b2", ((Element) ((JDOMNode) ((DefaultMutableTreeNode) root.getChildAt(1)).getUserObject()).getJDOMObject()).getAttributeValue("id"));
		select(v, "book");
		// Selecting the first book expands it, and its second child row is then visible as
		// expanded.
		assertTrue(v.getTreeView().isExpanded(new TreePath(((DefaultMutableTreeNode) root.getChildAt(0).getChildAt(1)).getPath())));
		frame.mncAutoExpand.doClick();
		assertFalse(v.isAutoExpand());
		frame.dispose();
	}

	/** JDOM's CDATA is a Text: the node type, the tree row and JDOMUtil's listing still tell it apart */
	@Test
	public void cdataIsNotText() throws Exception {
		final Element book = new SAXBuilder().build(new StringReader("<book>t<![CDATA[raw]]></book>")).getRootElement();
		// Child 0 of the book row is the text t, and child 1 is the CDATA section.
		DefaultMutableTreeNode row = (DefaultMutableTreeNode) new JDOMView().jTreeFromElement(book).getChildAt(1);
		// JDOM's CDATA is a subclass of Text, yet the node reports CDATA_T rather than the text
		// type.
		assertEquals(JDOMUtil.CDATA_T, ((JDOMNode) row.getUserObject()).getDOMType());
		JDOMTreeCell cell = (JDOMTreeCell) new JDOMTreeRenderer().getTreeCellRendererComponent(new JTree(), row, false, false, true, 0, false);
		assertEquals("CDATA", cell.L1.getText());
		// processElement prints the element name and then each child with its kind.
		assertEquals("book\nText: t\nCDATA: raw\n", stdout(() -> JDOMUtil.processElement(book)));
	}

	/** A document with accented text opens; its text is kept */
	@Test
	public void accentedTextOpens() {
		JDOMView v = new JDOMView();
		v.showString("<note>\u00e9t\u00e9</note>");
		// The accented word is é t é written with Unicode escapes, so it does not depend on the
		// source file encoding.
		assertEquals("\u00e9t\u00e9", v.getTree().getRootElement().getText());
	}
}
