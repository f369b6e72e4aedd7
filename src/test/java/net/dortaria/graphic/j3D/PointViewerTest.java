/*
 * Drives the 3D point viewer windows without a user. It loads a point list, lists the preset
 * views, picks a view, fits, turns and selects points, tries a failed VRML load, checks the X3D
 * read menu and fits a plane in the Archis window. The points helper builds the same five-point
 * set from text for each test. Each window is disposed in finally or at the end of its test.
 */
package net.dortaria.graphic.j3D;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.Test;

import net.dortaria.common.manager.PointManager;

public class PointViewerTest {

	private static PointManager points() {
		PointManager pm = new PointManager();
		// The four P lines are the corners of a square of side 10, each within 0.02 of z = 0. The
		// Q line adds a fifth point, so the manager holds five points.
		pm.readFromString("P 1 0.0 0.0 0.01\nP 2 10.0 0.0 -0.01\nP 3 10.0 10.0 0.02\nP 4 0.0 10.0 -0.02\nQ 5 5.0 5.0 8.0\n");
		return pm;
	}

	@Test
	public void viewerShowsPointsViewsAndSelection() {
		ThreeDPointViewer v = new ThreeDPointViewer();
		try {
			v.visuPointManager(points());
			// Loading the same points twice must not duplicate the view list, which still holds 14
			// entries.
			v.visuPointManager(points());
			assertEquals(14, v.jListVue.getModel().getSize());
			assertEquals("Top", v.jListVue.getModel().getElementAt(4).toString());
			v.jListVue.setSelectedIndex(2);
			v.jListVue_mouseClickedOnce(null);
			v.jBtFit_actionPerformed(null);
			v.jBtTurnRight_actionPerformed(null);
			// Choosing a view, fitting and turning must leave nothing selected in the canvas.
			assertFalse(v.canvas3D.isSelectedItem());
			assertNull(v.canvas3D.getSelectedItem());
			// Selecting rows 0 and 2 of the point list selects two items in the canvas.
			v.jList1.setSelectedIndices(new int[] { 0, 2 });
			v.jList1_mouseClickedOnce(null);
			assertTrue(v.canvas3D.isSelectedItem());
			assertEquals(2, v.canvas3D.universMesure.getAllSelectedItem().size());
		} finally {
			v.dispose();
		}
	}

	@Test
	public void failedVrmlLoadKeepsTheViewerAndItsPoints() throws Exception {
		File notVrml = File.createTempFile("notVrml", ".wrl");
		notVrml.deleteOnExit();
		Files.write(notVrml.toPath(), "P 1 0.0 0.0 0.0\n".getBytes());
		ThreeDPointViewer v = new ThreeDPointViewer();
		try {
			v.visuPointManager(points());
			// loadVRMLFile is private, so it is reached by reflection. The file holds point text,
			// not VRML, and after the load the viewer must stay displayable and keep its five
			// points.
			Method load = ThreeDPointViewer.class.getDeclaredMethod("loadVRMLFile", String.class);
			load.setAccessible(true);
			load.invoke(v, notVrml.getPath());
			assertTrue(v.isDisplayable());
			assertEquals(5, v.jList1.getModel().getSize());
		} finally {
			v.dispose();
		}
	}

	@Test
	public void x3dReadHasOneListenerInEachCopy() {
		IMMViewer imm = new IMMViewer();
		ItemMesurable3DViewer im3d = new ItemMesurable3DViewer();
		assertEquals(1, imm.jMIX3DRead.getActionListeners().length);
		assertEquals(1, im3d.jMIX3DRead.getActionListeners().length);
		imm.dispose();
		im3d.dispose();
	}

	@Test
	public void archisFitsAPlaneThroughTheSelectedPoints() {
		PointManager pm = points();
		// Removing index 4 drops the Q point, so the plane is fitted to the four square corners
		// only.
		pm.removeElementAt(4);
		ArchisControlWindows acw = new ArchisControlWindows(pm);
		acw.jBtCompute_actionPerformed(null);
		assertTrue(acw.jBtAccept.isEnabled());
		assertEquals("Optimisation effectuee avec succes Aucune erreur", acw.lbValPlaneComputation.getText());
		// The corners lie within 0.02 of z = 0, so the fit error stays under 0.03. The plane
		// normal is the z axis up to its sign, which is why the absolute value is compared.
		assertTrue(acw.egop.emq() < 0.03);
		assertEquals(1, Math.abs(acw.plan.getAxe().z()), 1e-3);
		assertEquals(0, acw.pResult.getPointAt(0).getX(), 1e-6);
		assertEquals(10, acw.pResult.getPointAt(1).getX(), 1e-3);
		acw.dispose();
	}
}
