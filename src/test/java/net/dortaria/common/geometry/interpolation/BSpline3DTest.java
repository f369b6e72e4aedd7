/*
 * Exercises several point-based tools through known values. It samples a B-spline and writes it as
 * POV-Ray text. It rotates, translates and projects oppi point lists. It also computes the angular
 * description that SophyManager derives from a point list.
 */
package net.dortaria.common.geometry.interpolation;

import static org.junit.Assert.*;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.matchSurface.Sophy;
import net.dortaria.common.geometry.matchSurface.SophyManager;
import net.dortaria.common.geometry.oppi.Bipoint;
import net.dortaria.common.geometry.oppi.LigneBrisee;
import net.dortaria.common.geometry.referentiel.MatriceRotation;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.logging.Logging;

import org.junit.Test;

public class BSpline3DTest {

	static IPoint3D p(double x, double y, double z) { return Geometry.newPoint3D(x, y, z); }

	/** B-spline sampling and its POV-Ray text; oppi point lists; angular description (Sophy) */
	@Test
	public void curvesPointListsAndSophy() throws Throwable {
		Logging.init();
		BSpline3D b = new BSpline3D();
		// The first control point is given three times, and it is also the first sampled point, as
		// checked below.
		for (int i = 0; i < 3; i++) b.addControlPoint(0, 0, 1);
		b.addControlPoint(2, 1.5, 0.25);
		b.addControlPoint(8.4, 2, 0);
		b.addControlPoint(8.4, 2, 0);
		PointManager c = b.computeBSpline(0.25);
		assertEquals(12, c.size());
		assertEquals(p(0, 0, 1), c.getPointAt(0));
		assertTrue(c.getPOVRepresentation("Red", 0.01).startsWith("sphere{ <0.0, 0.0, 1.0>, 0.01"));
		assertTrue(b.getPOVRepresentation("Green", 0.01).contains("Green"));

		LigneBrisee l = new LigneBrisee(3, new IPoint3D[] { p(1, 0, 0), p(2, 0, 0), p(2, 3, 0) });
		l.rotation(new MatriceRotation(1, 0, 0, Math.PI / 2));
		// The expected value shows the rotation maps (2, 3, 0) to (-3, 2, 0), a quarter turn in
		// the xy plane; getPoint(3) returns the third point, so indexing starts at 1.
		assertEquals(p(-3, 2, 0), l.getPoint(3));
		// The minimum is taken per component over (0,1,0), (0,2,0) and (-3,2,0), giving x = -3, y
		// = 1 and z = 0.
		assertEquals(p(-3, 1, 0), l.getMin());
		l.translation(p(3, 0, 1));
		// Translating by (3, 0, 1) moves that minimum from (-3, 1, 0) to (0, 1, 1).
		assertEquals(p(0, 1, 1), l.getMin());
		// (4, 5, 6) drops onto the segment along x at (4, 0, 0).
		assertEquals(p(4, 0, 0), new Bipoint(p(0, 0, 0), p(10, 0, 0)).projetteSur(p(4, 5, 6)));

		PointManager m = new PointManager();
		m.addElement(p(1, 0, 1));
		Sophy s = new SophyManager().getSophy(m)[0];
		// For the point (1, 0, 1), pi/4 is the angle whose tangent is z = 1 over horizontal
		// distance 1, and sqrt 2 is its distance to the origin.
		assertEquals(Math.PI / 4, s.getAngleVerticale(), 1e-12);
		assertEquals(Math.sqrt(2), s.getDistanceCentre(), 1e-12);
	}
}
