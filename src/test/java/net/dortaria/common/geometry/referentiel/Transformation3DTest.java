/*
 * Checks Transformation3D and MatriceRotation numerically: similarity transforms in three angle
 * conventions, their inverses, angle read-back, rotation matrix properties, and a frame defined by
 * a plane, an axis and an origin. A second test checks the inverse of a transform built with an
 * old-base offset. The helper same compares points coordinate by coordinate within a tolerance.
 */
package net.dortaria.common.geometry.referentiel;

import static org.junit.Assert.*;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;

import org.junit.Test;

public class Transformation3DTest {

	/**
	 * Each of the three coordinates must agree within eps.
	 */
	static void same(IPoint3D e, IPoint3D p, double eps) {
		assertEquals(e.x(), p.x(), eps);
		assertEquals(e.y(), p.y(), eps);
		assertEquals(e.z(), p.z(), eps);
	}

	/** Similarity transforms in the angle conventions, their inverse, rotation matrices and frames */
	@Test
	public void framesAndTransforms() throws Exception {
		IPoint3D t = Geometry.newPoint3D(10, -20, 5);
		IPoint3D p = Geometry.newPoint3D(1.5, 2.5, -3.5);
		// In each convention the scale 2 doubles distances, so |q - image of origin| = 2|p|. The
		// inverse returns p, and the angles read back in the same convention rebuild the matrix
		// entry by entry.
		for (int conv : new int[] { 1, 2, 4 }) {
			Transformation3D tr = new Transformation3D(conv, t, null, 2, .3, .2, .1);
			IPoint3D q = tr.transforme(p);
			assertEquals(2 * p.getNorme(), q.moins(tr.transforme(Geometry.newPoint3D())).getNorme(), 1e-9);
			same(p, tr.transformeInverse(q), 1e-9);
			// the angles read back rebuild the same rotation
			double[] a = tr.getAnglesRotation(conv);
			MatriceRotation r = new MatriceRotation(conv, a[0], a[1], a[2]);
			for (int i = 1; i <= 3; i++)
				for (int j = 1; j <= 3; j++)
					assertEquals(tr.getMatriceRotation().outmat(i, j), r.outmat(i, j), 1e-9);
		}
		// A rotation matrix has determinant 1, and its transpose times itself is the identity,
		// whose first column is (1, 0, 0).
		MatriceRotation r = new MatriceRotation(1, .3, .2, .1);
		assertEquals(1, r.determinant(), 1e-12);
		same(Geometry.newPoint3D(1, 0, 0), ((MatriceRotation) r.transposee().mul(r)).ptcol(1), 1e-12);

		// frame: plane z = 100, X axis towards -x, origin at (-100, 100, 100)
		IPoint3D p1 = Geometry.newPoint3D(100, 100, 100), p2 = Geometry.newPoint3D(-100, 100, 100),
				p3 = Geometry.newPoint3D(100, -100, 100);
		// p2 maps to the origin, and p1, 200 away from p2 along x, maps to (200, 0, 0). p3 lies in
		// the defining plane, so its z comes out 0.
		Transformation3D f = new Transformation3D(new DefinitionReferentiel(
				DefinitionReferentiel.definitionPlan(DefinitionReferentiel.ppXOY, p1, p2, p3),
				DefinitionReferentiel.definitionAxe(0, p2, p1), DefinitionReferentiel.definitionOrigine(p2, 0, 0, 0)));
		same(Geometry.newPoint3D(0, 0, 0), f.transforme(p2), 1e-9);
		same(Geometry.newPoint3D(200, 0, 0), f.transforme(p1), 1e-9);
		assertEquals(0, f.transforme(p3).z(), 1e-9);
	}

	/** The inverse of a transform with an old-base offset gives the point back */
	@Test
	public void inverseWithOldBaseOffset() throws Exception {
		// The transform has an old-base offset (1, 2, 3), a rotation, a translation and scale 2;
		// its inverse applied after it gives p back within 1e-9.
		Transformation3D tr = new Transformation3D(Geometry.newPoint3D(1, 2, 3), new MatriceRotation(1, .3, .2, .1),
				Geometry.newPoint3D(10, -20, 5), 2);
		IPoint3D p = Geometry.newPoint3D(1.5, 2.5, -3.5);
		same(p, tr.getInverse().transforme(tr.transforme(p)), 1e-9);
	}
}
