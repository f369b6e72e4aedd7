package net.dortaria.common.geometry.geom1D;

import org.junit.Test;

public class InterpoleSampleTest {

	/** Round: x = 3.6 would read sample 4 of 4, so it is refused as an extrapolation. */
	@Test(expected = IllegalArgumentException.class)
	public void roundHorsDesEchantillons() {
		new InterpoleSample.Round().interpole(3.6, new double[] {1, 2, 3, 4});
	}
}
