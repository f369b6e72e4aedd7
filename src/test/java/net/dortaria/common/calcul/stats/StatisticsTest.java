/*
 * Checks a Statistics accumulator fed from double arrays, jagged int arrays, single values, other
 * Statistics and removals. It also checks the t, F and one-factor variance tests built on it,
 * comparing the t value with Apache Commons Math's TTestImpl. Variance is divided by n, and min
 * and max must survive merges with empty sets.
 */
package net.dortaria.common.calcul.stats;

import static org.junit.Assert.*;

import org.apache.commons.math.stat.inference.TTestImpl;
import org.junit.Test;

public class StatisticsTest {

	/** {1..5} gives mean 3, variance 2 (divided by n), min 1, max 5; t and F tests */
	@Test
	public void summaryAndTests() throws Exception {
		Statistics s = new Statistics();
		// The values are unordered, so min and max cannot come from the first and last. The
		// deviations from 3 are 0, -2, 2, -1, 1, so the variance is 10 / 5 = 2.
		s.add(new double[] { 3, 1, 5, 2, 4 });
		assertEquals(5, s.getN());
		assertEquals(3, s.getMean(), 1e-12);
		assertEquals(2, s.getVariance(), 1e-12);
		assertEquals(1, s.getMin(), 0);
		assertEquals(5, s.getMax(), 0);

		Statistics o = new Statistics();
		// Every row of the jagged array is added, so the values are 6..10.
		o.add(new int[][] { { 6, 8 }, { 7, 9, 10 } });
		assertEquals(6, o.getMin(), 0);
		assertEquals(10, o.getMax(), 0);
		// The expected value is the magnitude of the library's t statistic for the same two
		// samples.
		assertEquals(Math.abs(new TTestImpl().t(s, o)), StatisticalTests.tStudent(s, o), 1e-12);
		assertTrue(StatisticalTests.tStudentGaussWithSameVariance(s, o, 0.05, false));
		assertEquals(1.0, StatisticalTests.tStudentGaussianVariance(s, o), 1e-12);
		assertTrue(VarianceAnalysis.testOneFactor(new Statistics[] { s, o }, 0.05));
	}

	/** large int values: the squares must not wrap */
	@Test
	public void largeIntValues() {
		Statistics s = new Statistics();
		// 50000 squared is 2.5e9, beyond Integer.MAX_VALUE. The mean is 50001, and the variance is
		// (1 + 1) / 2 = 1.
		s.add(new int[] { 50000, 50002 });
		assertEquals(50001, s.getMean(), 1e-9);
		assertEquals(1, s.getVariance(), 1e-6);
	}

	/** merging keeps the extremes of the non-empty side; removing everything resets them */
	@Test
	public void extremesOnMergeAndRemove() {
		Statistics s = new Statistics();
		// Merging an empty set into an empty one must not fix min and max at 0 before real values
		// arrive.
		s.add(new Statistics());
		Statistics o = new Statistics();
		o.add(new double[] { 4, 7 });
		s.add(o);
		assertEquals(4, s.getMin(), 0);
		assertEquals(7, s.getMax(), 0);
		s.add(new Statistics());
		assertEquals(4, s.getMin(), 0);
		s.add(-1);
		assertEquals(-1, s.getMin(), 0);
		// Removing every value returns n to 0 and resets min and max to 0.
		s.remove(new double[] { 4, 7, -1 });
		assertEquals(0, s.getN());
		assertEquals(0, s.getMin(), 0);
		assertEquals(0, s.getMax(), 0);
	}
}
