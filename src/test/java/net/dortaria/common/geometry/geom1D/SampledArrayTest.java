/*
 * Checks sampled 1D data: linear and spline interpolation, edge detection with a gradient filter,
 * and a Laplacian zero crossing. Each case uses tiny arrays whose results follow by hand.
 */
package net.dortaria.common.geometry.geom1D;

import static org.junit.Assert.assertEquals;

import net.dortaria.common.geometry.geom1D.feature.Feature;
import net.dortaria.common.geometry.geom1D.feature.FilteringDetector;
import net.dortaria.common.geometry.geom1D.feature.GradientFunct;
import net.dortaria.common.geometry.geom1D.feature.LaplacianFunct;

import org.junit.Test;

public class SampledArrayTest {

	/** Linear interpolation of samples, spline of constant samples, gradient edge on a step. */
	@Test
	public void interpolationEtDetection() {
		SampledArray f = new SampledArray(0, new double[] {10, 20});
		f.setInterpoler(new InterpoleSample.Linear());
		// Samples sit at x = 0 and 1, so x = 0.25 gives 10 + 0.25 * (20 - 10) = 12.5.
		assertEquals(12.5, f.xs(0.25), 1e-12);
		// A spline through constant samples is that constant everywhere.
		assertEquals(7.0, new InterpoleSample.Spline(new double[] {7, 7, 7, 7, 7}).interpole(2.3), 1e-9);
		FilteringDetector d = new FilteringDetector(new GradientFunct(), 5);
		d.setUsingThreshold(true);
		d.setStrengthAsAbs(true);
		// The only jump is from sample 2 to sample 3. With the threshold on and strength taken as
		// an absolute value, one edge is found at 3.0.
		Feature[] ft = d.detect(new SampledArray(0, new double[] {0, 0, 0, 10, 10, 10}));
		assertEquals(1, ft.length);
		assertEquals(3.0, ft[0].getPosition(), 0);
	}

	/** The Laplacian zero crossing of 0,1,3,6,8,9 lies halfway between samples 2 and 3, and nowhere else. */
	@Test
	public void passageParZeroDuLaplacien() {
		LaplacianFunct l = new LaplacianFunct();
		l.setZeroCrossing(true);
		// The first differences are 1, 2, 3, 2, 1, so the second differences at samples 1..4 are
		// 1, 1, -1, -1. The only sign change lies between samples 2 and 3, and linear
		// interpolation places it at 2.5.
		Sample[] z = ((BySamples) l.detect(new SampledArray(0, new double[] {0, 1, 3, 6, 8, 9}))).getSamples();
		assertEquals(1, z.length);
		assertEquals(2.5, z[0].getX(), 1e-12);
	}
}
