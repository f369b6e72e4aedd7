/*
 * Checks that fitting a closed cubic spline contour to a synthetic image moves its control points
 * outward onto the boundary of a bright disc. A lambda pixel provider paints the disc. An image
 * feature detector reads it through a thresholded gradient filter. FitContourCmd runs the fit from
 * the starting contour and returns a result whose control points are checked against the disc
 * radius.
 */
package net.dortaria.common.geometry.geom2D.contour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom1D.feature.FilteringDetector;
import net.dortaria.common.geometry.geom1D.feature.GradientFunct;
import net.dortaria.common.geometry.geom2D.contour.image.ImageFeatureDetector;
import net.dortaria.common.geometry.geom2D.contour.image.PixelProvider;
import net.dortaria.common.geometry.geom2D.curve.ControlPolygon;
import net.dortaria.common.geometry.geom2D.curve.DefaultSplineCurve;
import net.dortaria.common.geometry.geom2D.curve.SplineCurve2D;

import org.junit.Test;

public class FitContourCmdTest {

	/** A closed spline of radius 16 fitted on a grey disc of radius 20 moves out to the edge. */
	@Test
	public void ajustementSurUnDisque() throws Exception {
		PixelProvider disque = (r, px) -> {
			for (int i = 0; i < r.height; i++)
				for (int j = 0; j < r.width; j++) {
					// dx and dy are the offsets of the absolute pixel (r.x + j, r.y + i) from the
					// disc centre (50, 50), so the provider fills any requested window, with row i
					// running along y.
					double dx = r.x + j - 50, dy = r.y + i - 50;
					// 400 is 20 squared, so only pixels strictly within radius 20 get 200 and all
					// others 20; for example, (69, 50) gives 361 < 400 and is bright, while (70,
					// 50) gives 400 and is dark.
					px[i][j] = dx * dx + dy * dy < 400 ? 200 : 20;
				}
			return px;
		};
		IPoint2D[] ctrl = new IPoint2D[8];
		for (int k = 0; k < 8; k++)
			ctrl[k] = Geometry.newPoint2D(50 + 16 * Math.cos(k * Math.PI / 4), 50 + 16 * Math.sin(k * Math.PI / 4));
		DefaultContour contour = new DefaultContour(
				new SplineCurve2D[] {new DefaultSplineCurve.CubicClosed(new ControlPolygon(ctrl))});
		FilteringDetector grad = new FilteringDetector(new GradientFunct(), 50);
		grad.setUsingThreshold(true);
		grad.setStrengthAsAbs(true);
		BaseContourDetector detecteur = new BaseContourDetector(new ImageFeatureDetector(disque, grad, 0.5));
		detecteur.setDetectionWidths(8, 8);
		FitContourResult r = new FitContourCmd(contour, ShapeSpaceType.EUCLIDEANSYM, ShapeSpaceType.NULL_SPACE,
				1.0, false, null, detecteur).fit();
		assertNotNull(r);
		assertTrue(r.isSuccessfull());
		// The fit only passes if each control point ends beyond the edge radius 20, which is
		// outward from its start at 16.
		for (IPoint2D q : r.getControlPoints())
			assertTrue(q.toString(), Math.hypot(q.x() - 50, q.y() - 50) > 20);
	}
}
