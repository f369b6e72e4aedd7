package net.dortaria.common.geometry.geom2D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom2D.curve.ControlPolygon;
import net.dortaria.common.geometry.geom2D.curve.NatCubic;

import org.junit.Test;

public class Polygon2DTest {

	static IPoint2D p(double x, double y) {
		return Geometry.newPoint2D(x, y);
	}

	/** Hull of a square with an inner vertex, contains, nearest side, natural cubic through its points. */
	@Test
	public void enveloppeEtCourbe() {
		Polygon2D poly = new Polygon2D(new IPoint2D[] {p(0, 0), p(10, 0), p(5, 5), p(10, 10), p(0, 10)}, true);
		Polygon2D env = poly.getConvexHull(); // the 4 corners, the first repeated to close it
		assertEquals(5, env.size());
		for (int i = 0; i < 5; i++)
			assertFalse(env.getPoint(i).x() == 5 && env.getPoint(i).y() == 5);
		assertTrue(poly.contains(2.0, 5.0));
		assertFalse(poly.contains(9.0, 5.0));
		IPoint2D[] seg = new IPoint2D[2];
		assertEquals(3 / Math.sqrt(2), poly.getNearestSegment(p(9, 4), seg), 1e-9);
		assertEquals(10.0, seg[0].x(), 0);
		NatCubic c = new NatCubic(new ControlPolygon(new IPoint2D[] {p(0, 0), p(1, 1), p(2, 0)}));
		for (int s = 0; s <= 2; s++) {
			assertEquals(s, c.getPointAt(s).x(), 1e-12);
			assertEquals(s % 2, c.getPointAt(s).y(), 1e-12);
		}
	}

	/** The minimum rectangle of a 5x5 square turned by atan(3/4) is that square. */
	@Test
	public void rectangleMinimum() {
		Polygon2D r = new Polygon2D(new IPoint2D[] {p(0, 0), p(4, 3), p(1, 7), p(-3, 4)}, true).getMinRect();
		assertEquals(5.0, r.getPoint(0).distance(r.getPoint(1)), 1e-9);
		assertEquals(5.0, r.getPoint(1).distance(r.getPoint(2)), 1e-9);
	}

	/** The nearest side of a point beyond a corner is a side of that corner, at the corner's distance. */
	@Test
	public void segmentLePlusProche() {
		Polygon2D poly = new Polygon2D(new IPoint2D[] {p(0, 0), p(10, 0), p(5, 5), p(10, 10), p(0, 10)}, true);
		IPoint2D[] seg = new IPoint2D[2];
		assertEquals(Math.sqrt(10), poly.getNearestSegment(p(-3, 9), seg), 1e-9);
		assertEquals(10.0, seg[0].y(), 0);
	}

	/** A corner of one polygon on an oblique side of the other counts as on that side. */
	@Test
	public void intersectionCoinSurCoteOblique() {
		IPoint2D[] r = Polygon2D.polygonsIntersection(new IPoint2D[] {p(2, 8), p(0, 8), p(0, 11), p(2, 11)},
				new IPoint2D[] {p(10, 10), p(0, 10), p(10, 0)});
		double aire = 0;
		for (int i = 0; i < r.length; i++)
			aire += r[i].x() * r[(i + 1) % r.length].y() - r[(i + 1) % r.length].x() * r[i].y();
		assertEquals(2.0, Math.abs(aire) / 2, 1e-9);
	}
}
