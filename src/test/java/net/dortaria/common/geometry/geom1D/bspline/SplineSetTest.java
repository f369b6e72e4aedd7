package net.dortaria.common.geometry.geom1D.bspline;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SplineSetTest {

	/** A spline whose span count changes after it was added updates the set's totals and tells its observer. */
	@Test
	public void spansChangedAfterAdd() {
		int[] changes = new int[1];
		SplineSet set = new SplineSet(new SplineSet.Observer() {
			public void splineSetChanged() { changes[0]++; }
			public void samplesChanged() { }
		});
		DefaultBSpline a = new DefaultBSpline(4, true, 3), b = new DefaultBSpline(3, true, 3);
		set.addBSpline(a, 2, false);
		set.addBSpline(b, 2, false);
		assertEquals(7, set.getSpansCount());
		assertEquals(14, set.getNbSamples());
		a.setSpansCount(6);
		assertEquals(1, changes[0]);
		assertEquals(9, set.getSpansCount());
		assertEquals(9, set.getNbControls());

		// splines taken out of the set no longer reach it
		set.resetSplines();
		b.setSpansCount(5);
		assertEquals(1, changes[0]);
	}
}
