/*
 * Checks the geometric primitives of this package against hand-computed values. The primitives are
 * a plane through three points, a line built from two points or from a point and a direction, a
 * cylinder, a sphere, a circle through three points and a 2D circle-segment intersection. Points
 * are built through the static helper p, which goes through Geometry.newPoint3D, so assertEquals
 * compares them with the point type's own equals.
 */
package net.dortaria.common.geometry.primitive;

import static org.junit.Assert.*;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.geom2D.Pt2D;

import org.junit.Test;

public class PrimitiveTest {

	static IPoint3D p(double x, double y, double z) { return Geometry.newPoint3D(x, y, z); }

	/** Plane, line, circle, sphere, cylinder: projections, distances, intersections */
	@Test
	public void primitives() {
		Plan pl = new Plan(p(0, 0, 0), p(1, 0, 0), p(0, 1, 0));
		// The plane z = 0 projects (2, 3, 5) by dropping its z, and its distance to that point is
		// the height 5.
		assertEquals(p(2, 3, 0), pl.projetteSur(p(2, 3, 5)));
		assertEquals(5, pl.distance(p(2, 3, 5)), 1e-9);

		// With false the second point is the other end, so the axis comes out as the unit
		// direction (0, 0, 1) although the ends are 2 apart. The projection of (4, 0, 7) keeps z =
		// 7, and the gap is the radial distance 4.
		Droite d = new Droite(p(0, 0, 1), p(0, 0, 3), false);
		assertEquals(p(0, 0, 1), d.getExt1());
		assertEquals(p(0, 0, 3), d.getExt2());
		assertEquals(p(0, 0, 1), d.getAxe());
		assertEquals(p(0, 0, 7), d.projetteSur(p(4, 0, 7)));
		assertEquals(4, d.ecart(p(4, 0, 7)), 1e-9);
		// The line along z meets the plane z = 0 at the origin; the cast passes the line as a
		// Primitive.
		assertEquals(p(0, 0, 0), pl.intersectionAvec((Primitive) d));
		// the local frame has its origin on the line and its Z axis along it
		assertEquals(p(0, 0, 4), d.transforme(p(0, 0, 5)));
		// With true the second point is a direction: the second end is the first point plus the
		// unit direction, (1, 1, 1) + (0, 1, 0).
		Droite v = new Droite(p(1, 1, 1), p(0, 2, 0), true);
		assertEquals(p(1, 2, 1), v.getExt2());
		// Two equal points give no direction, so the constructor throws PrimitiveException.
		try { new Droite(p(1, 1, 1), p(1, 1, 1), false); fail(); } catch (PrimitiveException e) { }

		Cylindre cy = new Cylindre(new Droite(p(0, 0, 0), p(0, 0, 1), true), 2);
		// The cylinder has radius 2 around the z axis; (3, 0, 5) lies 3 from the axis, so its gap
		// is 3 - 2 = 1.
		assertEquals(1, cy.ecart(p(3, 0, 5)), 1e-9);
		// The line y = 0, z = 1 enters and leaves at x = -2 and x = 2, so the resulting segment is
		// 4 long.
		Droite x = cy.intersectionAvec(new Droite(p(-5, 0, 1), p(5, 0, 1), false));
		assertEquals(2, Math.abs(x.getExt1().x()), 1e-9);
		assertEquals(4, x.getExt1().dist(x.getExt2()), 1e-9);

		Sphere s = new Sphere(p(1, 1, 1), 2);
		// (1, 1, 4) is 3 from the centre, and the gap comes out as the radius minus that distance,
		// 2 - 3 = -1.
		assertEquals(-1, s.ecart(p(1, 1, 4)), 1e-9);
		assertEquals(2, s.intersectionAvec(new Droite(p(1, 1, -5), p(0, 0, 1), true)).length);
		// Three points of the unit circle give radius 1.
		assertEquals(1, new Cercle(p(1, 0, 0), p(0, 1, 0), p(-1, 0, 0)).rayon(), 1e-9);

		assertEquals(1.0067759, new Intersections().CircleSegmentInt(new Pt2D(1, 0), new Pt2D(1.05, 0), 1.0067759)
				.getPointAt(0).x(), 1e-9);
	}

	/** A plane from a line and a point off it holds both */
	@Test
	public void planFromLineAndPoint() {
		// The z axis and (1, 0, 0) span the plane y = 0, so (3, 0, 7) lies in it and (0, 5, 0) is
		// 5 away.
		Plan pl = new Plan(new Droite(p(0, 0, 0), p(0, 0, 1), true), p(1, 0, 0));
		assertEquals(0, pl.distance(p(3, 0, 7)), 1e-9);
		assertEquals(5, pl.distance(p(0, 5, 0)), 1e-9);
	}
}
