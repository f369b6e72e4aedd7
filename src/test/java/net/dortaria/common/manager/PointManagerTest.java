/*
 * Exercises the manager package: events and lookup in GenericManager and PointManager,
 * Point3DManager parsing a long string, PointManager measures and exports, and the k-nearest
 * search of AbstractSpatialManager. The exports cover XYZ text, VRML, X3D, POV-Ray, file
 * reformatting and rereading. Point strings hold one point per line, as name, number, x, y and z.
 * The helper item builds a bare Item with only a name and a number.
 */
package net.dortaria.common.manager;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.dortaria.common.Item;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.polyedre.BoundingBox;
import net.dortaria.common.manager.event.GenericManagerEvent;
import net.dortaria.common.manager.event.GenericManagerListener;
import net.dortaria.common.manager.event.ManagerEvent;
import net.dortaria.common.manager.event.ManagerListener;
import net.dortaria.common.manager.ranking.SpatialItem;
import net.dortaria.common.util.logging.Logging;

import org.junit.Test;

public class PointManagerTest {

	static Item item(String name, int idn) {
		Item i = new Item();
		i.setName(name);
		i.setIdn(idn);
		return i;
	}

	/** Managers fire one event per add, removal and emptying, and number objects by name */
	@Test
	public void managersFireOneEventPerChange() {
		final List<Integer> ids = new ArrayList<Integer>();
		GenericManager m = new GenericManager();
		m.addManagerListener(new GenericManagerListener() {
			public void managerChanged(GenericManagerEvent e) { ids.add(e.getID()); }
		});
		Item a = item("P", 2), b = item("P", 5);
		m.addElement(a); m.addElement(b); m.addElement(item("Q", 9));
		// The next number for P is one above the largest existing one, 5, giving 6.
		assertEquals(6, m.getNextIdN("P"));
		assertSame(b, m.getObject("P", 5));
		assertEquals(2, m.subManagerFromId("P").size());
		m.removeElement(a); m.remove(b); m.removeElementAt(0);
		m.addElement(a); m.removeAllElements();
		// There is one event per call: three adds give 2000, three removals by three different
		// methods give 2001, the re-add gives 2000, and clearing gives 2003.
		assertEquals(Arrays.asList(2000, 2000, 2000, 2001, 2001, 2001, 2000, 2003), ids);

		final List<Integer> pids = new ArrayList<Integer>();
		PointManager pm = new PointManager("a 1 1 2 3\nb 2 4 5 6");
		// The listener is added after parsing, so only the two removals are recorded.
		pm.addManagerListener(new ManagerListener() {
			public void managerChanged(ManagerEvent e) { pids.add(e.getID()); }
		});
		pm.removeElement(pm.getPointAt(0)); pm.remove(0);
		assertEquals(Arrays.asList(2001, 2001), pids);
	}

	/** The single-pass string constructor keeps every point of a buffer longer than its first 352 slots */
	@Test
	public void singlePassReadGrowsPastInitialCapacity() {
		StringBuilder b = new StringBuilder();
		// 400 lines are more than the 352 slots, so the buffer has to grow while reading.
		for (int i = 1; i <= 400; i++)
			b.append("p ").append(i).append(' ').append(i).append(" 0 0\n");
		Point3DManager pm = new Point3DManager(b.toString(), 1000, true);
		assertEquals(400, pm.size());
		assertEquals(400, pm.getPointAt(399).getIdn());
	}

	/** A point file is read, measured, exported and written back */
	@Test
	public void pointFileJobs() throws Exception {
		Logging.init();
		PointManager pm = new PointManager("pt 1 0 0 0\npt 2 2 0 0\npt 3 4 6 0\n");
		assertEquals(3, pm.size());
		IPoint3D g = pm.getBarycentre(true);
		// The barycentre of (0,0), (2,0) and (4,6) is (2,2).
		assertEquals(2, g.x(), 1e-6); assertEquals(2, g.y(), 1e-6);
		PointManager box = pm.get8PtBoundingBox();
		assertEquals(8, box.size());
		assertEquals(4, box.getPointAt(2).x(), 0); assertEquals(6, box.getPointAt(2).y(), 0);
		// Lines are separated by CRLF, and the third line holds the coordinates of the third point
		// with three decimals.
		assertEquals("4.000 6.000 0.000", pm.toStringXYZ().split("\r\n")[2].trim().replaceAll(" +", " "));

		String vrml = pm.getVRMLRepresentation(false, true, true);
		assertTrue(vrml.startsWith("#VRML V2.0 utf8") && vrml.contains("Sphere") && vrml.contains("Transform"));
		StringBuffer x3d = new StringBuffer();
		pm.ecriturePtX3D(x3d);
		assertTrue(x3d.toString().contains("Sphere"));
		assertTrue(x3d.toString().contains("<Shape USE=\"pt\"/>"));
		assertTrue(pm.getPOVRepresentation("Red", 0.1).startsWith("sphere{ <0.0, 0.0, 0.0>, 0.1"));

		File f = Files.createTempFile("pts", ".txt").toFile();
		FileWriter w = new FileWriter(f);
		w.write("a 7 1.5 2 3\nb 8 4 5 6\n");
		w.close();
		pm.formatFile(f.getPath(), 0, 2);
		assertEquals("1.50 2.00 3.00|4.00 5.00 6.00",
				new String(Files.readAllBytes(f.toPath())).trim().replaceAll(" +", " ").replace("\r\n ", "|"));
		PointManager back = new PointManager();
		// The file is reread under the name r with numbering from 1, so the second point gets
		// number 2 and z = 6.
		back.readFromString(new String(Files.readAllBytes(f.toPath())), "r", 1);
		assertEquals(2, back.getPointAt(1).getIdn());
		assertEquals(6, back.getPointAt(1).z(), 0);

		// with no active point there is no centre: the points are written without the reference frame
		for (int i = 0; i < pm.size(); i++) pm.getPointAt(i).actif(false);
		assertTrue(pm.getVRMLRepresentation(false, true, true).contains("Sphere"));
	}

	/** C2/C3: one clear gives one emptied event; the first point is a candidate for the lowest;
	 *  face viewpoints are centred on the cloud */
	@Test
	public void clearLowestPointAndFaceViewpoints() {
		Logging.init();
		final List<Integer> ids = new ArrayList<Integer>();
		PointManager pm = new PointManager("A 1 0 0 0\nA 2 4 0 0\nB 3 4 2 0\nB 4 0 2 6");
		// Points 1, 2 and 3 all lie at z = 0, and the first of them is returned.
		assertEquals(1, pm.getPointACoordInf(true).getIdn());
		IPoint3D[] seg = pm.getSmallestSegment();
		assertEquals(1, seg[0].getIdn());
		assertEquals(2, seg[1].getIdn());
		pm.addManagerListener(new ManagerListener() {
			public void managerChanged(ManagerEvent e) { ids.add(e.getID()); }
		});
		pm.removeAllElements();
		// Clearing several points gives a single 2003 event, not one per point.
		assertEquals(Arrays.asList(2003), ids);

		StringBuffer f = new StringBuffer();
		new PointManager("a 1 10 20 30\na 2 12 24 36").ecritureVuesWrlOrX3D(f, true);
		String front = f.substring(f.indexOf("\"Front\""), f.indexOf("#fin Viewpoint Front"));
		// The centre of (10,20,30) and (12,24,36) has x = 11 and z = 33. The Front viewpoint is
		// expected at that x and z, with any y.
		assertTrue(front, front.matches("(?s).*position 11\\.0 \\S+ 33\\.0\\s.*"));
	}

	/** C2 ranking: findKNearest hands the k nearest boxes to the manager, nearest first, by sort and by quadtree */
	@Test
	public void findKNearestBySortAndByQuad() {
		Logging.init();
		final List<SpatialItem> found = new ArrayList<SpatialItem>();
		final SpatialItem[] boxes = new SpatialItem[100];
		for (int i = 0; i < 100; i++)
			boxes[i] = new BoundingBox(i % 10 * 10, i / 10 * 10, 0, i % 10 * 10 + 1, i / 10 * 10 + 1, 1);
		final BoundingBox all = new BoundingBox(0, 0, 0, 91, 91, 1);
		AbstractSpatialManager m = new AbstractSpatialManager() {
			public void addInNearestOf(SpatialItem obj, SpatialItem nearest) { found.add(nearest); }
			// The search stops once three boxes have been handed over.
			public boolean needMoreNearest(SpatialItem p) { return found.size() < 3; }
			public SpatialItem[] getElements() { return boxes; }
			public BoundingBox getBoundingBox() { return all; }
			public double getXMin() { return 0; }
			public double getYMin() { return 0; }
			public double getZMin() { return 0; }
			public double getXMax() { return 91; }
			public double getYMax() { return 91; }
			public double getZMax() { return 1; }
		};
		BoundingBox q = new BoundingBox(33, 42, 0, 34, 43, 1), q2 = new BoundingBox(78, 7, 0, 79, 8, 1);
		// the quadtree is kept for a new query object, a sorted index is rebuilt
		int[] methods = { AbstractSpatialManager.BYSORT, AbstractSpatialManager.BYQUAD,
				AbstractSpatialManager.BYQUAD, AbstractSpatialManager.BYSORT };
		BoundingBox[] queries = { q, q, q2, q2 };
		// For q at 33,42, box 43 is at distance √5 (dx 2, dy 1), box 44 at √37 and box 53 at √53.
		// For q2 at 78,7, box 18 is at √5, box 8 at √37 and box 17 at √53.
		int[][] nearest = { { 43, 44, 53 }, { 43, 44, 53 }, { 18, 8, 17 }, { 18, 8, 17 } };
		for (int r = 0; r < 4; r++) {
			found.clear();
			m.findKNearest(methods[r], queries[r]);
			assertEquals(Arrays.asList(boxes[nearest[r][0]], boxes[nearest[r][1]], boxes[nearest[r][2]]), found);
			// The distances must be strictly increasing, which checks that boxes are handed over
			// nearest first.
			assertTrue(queries[r].distanceTo(found.get(0)) < queries[r].distanceTo(found.get(1)));
			assertTrue(queries[r].distanceTo(found.get(1)) < queries[r].distanceTo(found.get(2)));
		}
	}
}
