/*
 * Checks a 2D affine least-squares fit on five exact point pairs from a known transform. It checks
 * the parameters, a zero emq, forward and inverse transforms, and the conversion to an AWT-based
 * transformation. It also checks two imports: one from a TCollection of values, and one from
 * another instance's export. Finally it checks the scale and rotation read back from a java.awt
 * AffineTransform.
 */
package net.dortaria.common.geometry.calculTransform;

import static org.junit.Assert.*;

import java.awt.geom.AffineTransform;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.util.logging.Logging;

import org.junit.Test;

public class CalculAffineTransformTest {

	/** Five pairs from X = 2x + 0.5y + 100, Y = -0.3x + 1.5y + 50 give those parameters */
	@Test
	public void affineBestFit() {
		Logging.init();
		double[][] xy = { { 0, 0 }, { 10, 0 }, { 0, 10 }, { 7, 3 }, { -4, 8 } };
		IPoint2D[] mes = new IPoint2D[5], ref = new IPoint2D[5];
		for (int i = 0; i < 5; i++) {
			double x = xy[i][0], y = xy[i][1];
			mes[i] = Geometry.newPoint2D(x, y);
			// The true transform is X = 2x + 0.5y + 100, Y = -0.3x + 1.5y + 50.
			ref[i] = Geometry.newPoint2D(2 * x + 0.5 * y + 100, -0.3 * x + 1.5 * y + 50);
		}
		CalculAffineTransform c = new CalculAffineTransform(ref, mes);
		assertTrue(c.calculer(false, false));
		// Parameters come back column-wise, in AffineTransform's flat-matrix order: m00, m10, m01,
		// m11, m02, m12.
		assertArrayEquals(new double[] { 2, -0.3, 0.5, 1.5, 100, 50 }, c.getParameters(), 1e-9);
		// The pairs are exact, so the mean quadratic error is zero.
		assertEquals(0, c.emq(), 1e-9);
		IPoint2D q = c.transforme(mes[3]);
		assertEquals(ref[3].x(), q.x(), 1e-9);
		// The inverse of the forward image gives the measure back.
		assertEquals(mes[3].y(), c.transformeInverse(q).y(), 1e-9);
		AffineTransformation at = c.getAffineTransformation();
		assertEquals(ref[4].y(), at.transform(new java.awt.geom.Point2D.Double(-4, 8), null).getY(), 1e-9);

		CalculAffineTransform d = new CalculAffineTransform();
		// The imported values are listed row by row (2, 0.5, 100, -0.3, 1.5, 50), yet they must
		// produce the same column-ordered parameters.
		assertTrue(d.importData(new net.dortaria.common.util.collections.TCollection(0,
				net.dortaria.common.util.collections.TCollection.newVector(new Object[] { 2.0, 0.5, 100.0, -0.3, 1.5, 50.0 }))));
		assertArrayEquals(c.getParameters(), d.getParameters(), 1e-9);
		// what one instance exports, another imports unchanged
		CalculAffineTransform e = new CalculAffineTransform();
		assertTrue(e.importData(c.exportData()));
		assertArrayEquals(c.getParameters(), e.getParameters(), 1e-9);

		// zoom and rotation of a scaled and rotated transform
		AffineTransform z = AffineTransform.getScaleInstance(2, 2);
		// Scale 2 followed by a rotation of 0.5 rad must read back as exactly those values.
		z.rotate(0.5);
		assertEquals(2, AffineTransformation.getScaleX(z), 1e-12);
		assertEquals(0.5, AffineTransformation.getRotation(z), 1e-12);
	}
}
