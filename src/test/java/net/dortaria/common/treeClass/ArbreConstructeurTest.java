package net.dortaria.common.treeClass;

import static org.junit.Assert.*;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

import net.dortaria.common.util.logging.Logging;

import org.junit.Test;

public class ArbreConstructeurTest {

	/** The classes of a folder, scanned recursively, form the inheritance tree */
	@Test
	public void buildsHierarchyFromClassFolder() throws Exception {
		Logging.init();
		File classes = new File(ArbreConstructeur.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		String pack = "net" + File.separator + "dortaria" + File.separator + "common" + File.separator + "lang";
		ArbreConstructeur ac = new ArbreConstructeur(classes.getPath() + File.separator, pack);
		DefaultMutableTreeNode tree = ac.getTree();
		assertNotNull(ac.chercheNoeud(tree, "LangResourceBundle"));
		assertNotNull(ac.chercheNoeud(tree, "LangResourceErrorHandler"));
		// the filter lets the scan enter sub-folders and keeps only .class names
		assertTrue(new EndsWithFilter(".class").accept(classes, "net"));
		assertFalse(new EndsWithFilter(".class").accept(classes, "x.java"));
		assertEquals("LangResource", ac.getBranche("LangResource").getUserObject());
	}
}
