/*
 * Checks static services of Geometry with hand-worked cases: a line-plane intersection, the centre
 * of a sphere through four points, and degree/radian-to-grad conversions. It also checks the
 * angular unit lookup and round trips through cylindrical and spherical coordinates. same()
 * compares points component by component to 1e-9.
 */
package net.dortaria.common.geometry;

import static org.junit.Assert.*;

import org.junit.Test;

public class GeometryTest {

	static void same(IPoint3D e, IPoint3D p) {
		assertEquals(e.x(), p.x(), 1e-9);
		assertEquals(e.y(), p.y(), 1e-9);
		assertEquals(e.z(), p.z(), 1e-9);
	}

	/** Intersections, sphere centre, units */
	@Test
	public void servicesAndUnits() throws Exception {
		IPoint3D o = Geometry.newPoint3D(0, 0, 0);
		// A line from the origin along z meets the plane with normal (0,0,1) and constant -2 at
		// (0,0,2).
		same(Geometry.newPoint3D(0, 0, 2), Geometry.intersectionDroitePlan(o, Geometry.newPoint3D(0, 0, 1),
				Geometry.newPoint3D(0, 0, 1), -2));
		// (1,1,1) is sqrt(3) from the origin and from each of the three axis points at distance 2.
		same(Geometry.newPoint3D(1, 1, 1), Geometry.centreSphere(o, Geometry.newPoint3D(2, 0, 0),
				Geometry.newPoint3D(0, 2, 0), Geometry.newPoint3D(0, 0, 2)));
		// A quarter turn is 90 degrees or 100 grads, because a full turn is 400 grads.
		assertEquals(100, Geometry.degToGrad(90), 1e-12);
		assertEquals(100, Geometry.radToGrad(Math.PI / 2), 1e-12);
		assertSame(Angular.GON, Angular.toAngular("gon"));
	}

	/** cylindrical and spherical coordinates give the point back, also below the horizontal plane */
	@Test
	public void coordinateRoundTrips() {
		// The second point lies below the horizontal plane, and the third lies on it.
		for (double[] c : new double[][] { { 3, 4, 5 }, { -3, 4, -5 }, { 1, -2, 0 } }) {
			IPoint3D p = Geometry.newPoint3D(c[0], c[1], c[2]);
			same(p, Geometry.ref_cylToRect(Geometry.ref_rectToCyl(p)));
			IPoint3D s = Geometry.ref_rectToSph(p);
			// The first spherical component is the radius, e.g. sqrt(9 + 16 + 25) for (3,4,5).
			assertEquals(p.getNorme(), s.x(), 1e-12);
			same(p, Geometry.ref_sphToRect(s));
		}
	}
}
