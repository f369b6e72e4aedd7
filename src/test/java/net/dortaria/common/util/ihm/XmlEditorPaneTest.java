/*
 * Runs the XmlEditorPane main on an XML file and an XSL stylesheet, both given by absolute paths.
 * It then finds the window that main opened and checks that the pane shows the transformed page.
 * dortaria.home points at a temporary folder while main runs and is cleared afterwards.
 */
package net.dortaria.common.util.ihm;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlEditorPaneTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The main shows the XSL output of an XML file, both given by absolute paths */
	@Test
	public void mainShowsTransformedPage() throws Exception {
		File xml = tmp.newFile("a.xml"), xsl = tmp.newFile("a.xsl");
		Files.write(xml.toPath(), "<library><book>Dune</book></library>".getBytes("UTF-8"));
		// The stylesheet puts library/book into an h1 heading, so the output must contain "Book:
		// Dune".
		Files.write(xsl.toPath(), ("<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
			+ "<xsl:template match=\"/\"><html><body><h1>Book: <xsl:value-of select=\"library/book\"/></h1></body></html>"
			+ "</xsl:template></xsl:stylesheet>").getBytes("UTF-8"));
		System.setProperty("dortaria.home", tmp.newFolder("home").getPath());
		try {
			XmlEditorPane.main(new String[] {xml.getPath(), xsl.getPath()});
		} finally {
			System.clearProperty("dortaria.home");
		}
		// The window is found among all frames by its title, TEST XML, and by being shown. It is
		// disposed before the assertion so that a failing check does not leave it open.
		for (Frame f : Frame.getFrames()) {
			if ("TEST XML".equals(f.getTitle()) && f.isShowing()) {
				XmlEditorPane pane = (XmlEditorPane) ((JScrollPane) ((JFrame) f).getContentPane().getComponent(0)).getViewport().getView();
				f.dispose();
				assertTrue(pane.getText(), pane.getText().contains("Book: Dune"));
				return;
			}
		}
		// This line is reached only when no matching frame was shown.
		fail("no window");
	}
}
