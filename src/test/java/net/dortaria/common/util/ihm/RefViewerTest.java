/*
 * Builds a referential collection with two stations, turns it into text and reads it back. It then
 * checks that a RefViewer tree over the reloaded root shows the root and both blocs.
 */
package net.dortaria.common.util.ihm;

import static org.junit.Assert.*;

import net.dortaria.common.geometry.referentiel.RefCollection;
import net.dortaria.common.util.logging.Logging;

import org.junit.Test;

public class RefViewerTest {

	/** The referential window's tree shows the blocs of a collection read back from its text */
	@Test
	public void treeShowsReloadedBlocs() {
		Logging.init();
		RefCollection refs = new RefCollection(null);
		refs.newStation(1, false, "ST1");
		refs.newStation(2, true, "CAM2");
		refs.setBlocActif("ST1");
		RefCollection back = new RefCollection(null, refs.toString());
		RefViewer tree = new RefViewer(new RefViewerModel(back.getRoot()));
		// The three rows are the root and the two stations, ST1 and CAM2.
		assertEquals(3, tree.getRowCount());
		// The root is rendered as ".". CAM2 was added second and appears at row 2.
		assertEquals(".", tree.convertValueToText(back.getRoot(), false, true, false, 0, false));
		assertEquals("CAM2", tree.convertValueToText(tree.getPathForRow(2).getLastPathComponent(), false, false, true, 2, false));
	}
}
