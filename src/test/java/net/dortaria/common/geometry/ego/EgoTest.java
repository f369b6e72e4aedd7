/*
 * Fits surfaces and solids to generated point clouds with the Ego classes (sphere, plane, circle,
 * cylinder, line, adjusted box). Each test fills a PointManager, builds the fitter on it, runs
 * calculerEgo(false, false), and then reads the fitted geometry and emq. Most clouds lie exactly
 * on the shape; the line and box clouds carry small offsets, so their checks use looser
 * tolerances.
 */
package net.dortaria.common.geometry.ego;

import static org.junit.Assert.*;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.polyedre.PolyedreM;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.logging.Logging;

import org.junit.BeforeClass;
import org.junit.Test;

public class EgoTest {

	@BeforeClass
	public static void log() { Logging.init(); }

	static IPoint3D p(double x, double y, double z) { return Geometry.newPoint3D(x, y, z); }

	/** 12 points on the sphere (1,2,3) R 5, a plane, a circle and a cylinder are recovered */
	@Test
	public void surfaceFits() {
		PointManager sph = new PointManager(), cer = new PointManager(), cyl = new PointManager(), pla = new PointManager();
		for (int i = 0; i < 12; i++) {
			// t steps by 0.9 rad around the axis, and f runs from -1.2 to 1.0 rad in latitude, so
			// the sphere points are spread over both hemispheres.
			double t = i * 0.9, f = -1.2 + i * 0.2;
			sph.addElement(p(1 + 5 * Math.cos(f) * Math.cos(t), 2 + 5 * Math.cos(f) * Math.sin(t), 3 + 5 * Math.sin(f)));
			cer.addElement(p(4 * Math.cos(t), 4 * Math.sin(t), 7));
			cyl.addElement(p(3 * Math.cos(t), 3 * Math.sin(t), i - 5));
			// The plane z = 2 + 0.5x is sampled on a 4 x 3 grid; its normal is parallel to (-0.5,
			// 0, 1).
			pla.addElement(p(i % 4, i / 4, 2 + 0.5 * (i % 4)));
		}
		EgoSphere s = new EgoSphere(sph);
		assertTrue(s.calculerEgo(false, false));
		assertEquals(p(1, 2, 3), s.getOri());
		assertEquals(5, s.getRayon(), 1e-7);
		EgoPlan pl = new EgoPlan(pla);
		assertTrue(pl.calculerEgo(false, false));
		// A zero cross product accepts the normal in either direction.
		assertEquals(0, pl.getAxe().vectoriel(p(-0.5, 0, 1).normer()).getNorme(), 1e-7);
		EgoCercle c = new EgoCercle(cer);
		assertTrue(c.calculerEgo(false, false));
		assertEquals(4, c.getRayon(), 1e-7);
		EgoCylindre cy = new EgoCylindre(cyl);
		assertTrue(cy.calculerEgo(false, false));
		assertEquals(3, cy.getRayon(), 1e-7);
		// The cylinder points are exact, so the residual is zero.
		assertEquals(0, cy.emq(), 1e-7);
	}

	/** a line fit writes two equations per point and converges */
	@Test
	public void lineFit() {
		PointManager pm = new PointManager();
		// (1,2,2) has norm 3, so u is a unit direction.
		IPoint3D u = p(1, 2, 2).multiplie(1 / 3.0);
		for (int i = 0; i < 8; i++)
			pm.addElement(p(1, 1, 0).plus(u.multiplie(i)).plus(p(0.01 * (i % 2), 0, -0.01 * (i % 3 == 0 ? 1 : 0))));
		EgoDroite d = new EgoDroite(pm);
		// 8 points times 2 equations each give 16.
		assertEquals(16, d.nequ());
		assertTrue(d.calculerEgo(false, false));
		assertEquals(0, d.getAxe().vectoriel(u).getNorme(), 2e-3);
		assertTrue(d.emq() < 0.02);
	}

	/** the adjusted box of points spread along (1,1,0) stays around them */
	@Test
	public void adjustedBoxAlignedOnCloud() {
		PointManager pm = new PointManager();
		for (int i = -5; i <= 5; i++)
			pm.addElement(p(i, i + 0.1 * (i % 2), 0.05 * (i % 3)));
		EgoBoiteEAjustee b = new EgoBoiteEAjustee();
		b.setMesures(pm);
		b.calculerEgo(false, false);
		PolyedreM box = b.getPolyedreM();
		assertEquals(8, box.nbSommet());
		for (int i = 0; i < 8; i++) {
			IPoint3D s = box.sommet(i);
			assertTrue(Math.abs(s.z()) < 0.2);
			assertTrue(Math.abs(s.x() - s.y()) < 0.3);
		}
		// The three edges from one vertex add up to roughly the cloud's length along (1,1,0),
		// sqrt(200) = 10 sqrt(2) = 14.14, within 0.5.
		assertEquals(10 * Math.sqrt(2), box.sommet(0).dist(box.sommet(1)) + box.sommet(0).dist(box.sommet(3))
				+ box.sommet(0).dist(box.sommet(4)), 0.5);
	}

	/** the fitted plane keeps its adjusted offset: residuals of +-0.015 */
	@Test
	public void planeKeepsAdjustedOffset() {
		PointManager pm = new PointManager();
		// The corners sit at +0.01, -0.01, +0.02 and -0.02 from z = 0, so no plane passes through
		// all four.
		IPoint3D[] pts = { p(0, 0, 0.01), p(10, 0, -0.01), p(10, 10, 0.02), p(0, 10, -0.02) };
		for (IPoint3D q : pts)
			pm.addElement(q);
		EgoPlan pl = new EgoPlan(pm);
		assertTrue(pl.calculerEgo(false, false));
		for (IPoint3D q : pts)
			assertEquals(0.015, Math.abs(pl.getPlan().ecart(q)), 1e-4);
	}

	/** a built adjusted box reports success */
	@Test
	public void adjustedBoxReportsSuccess() {
		PointManager pm = new PointManager();
		// The four points are (0,0,0), (1,1,1), (2,0,2) and (3,1,0).
		for (int i = 0; i < 4; i++)
			pm.addElement(p(i, i % 2, i % 3));
		EgoBoiteEAjustee b = new EgoBoiteEAjustee();
		b.setMesures(pm);
		assertTrue(b.calculerEgo(false, false));
		assertTrue(b.isCalculOK());
	}
}
