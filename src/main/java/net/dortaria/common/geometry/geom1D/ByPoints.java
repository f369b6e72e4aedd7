package net.dortaria.common.geometry.geom1D;

import java.util.NoSuchElementException;

/**
* An implementation of <ByPoints> 1D functions.
*
*/

public class ByPoints implements Discrete {
	
	private double[] m_Xs;
	private double[] m_Ys;
	
	private double m_EqualityThreshold 	= 1E-4;
	
	/**
	 * Both arrays are kept by reference, not copied, so later edits to the caller's arrays show up
	 * here. Null arrays throw NullPointerException at the length check.
	 */
	public ByPoints(double[] p_Xs, double[] p_Ys) {
		if(p_Xs.length!=p_Ys.length)
			throw new IllegalArgumentException("Arrays of the same length are expected but received <"+p_Xs.length+">"
																				+" and <"+p_Ys.length+">.");
		m_Xs = p_Xs;
		m_Ys = p_Ys;
	}
	
	/**
	 * Get the epsilon value used to compare x values in <xs> method.
	 * @return The epsilon value.
	 */
	public double getEqualityThreshold() {
		return m_EqualityThreshold;
	}
	/**
	 * Set the epsilon value used to compare x values in <xs> method.
	 * @param p_equalityThreshold The epsilon value.
	 */
	public void setEqualityThreshold(double p_equalityThreshold) {
		m_EqualityThreshold = p_equalityThreshold;
	}
	
	/** Get x values. */
	public double[] getXValues() {
		return m_Xs;
	}
	/** Get y values. */
	public double[] getYValues() {
		return m_Ys;
	}
	
	/**
	 * Implementation of the Function interface.
	 * The value returned is the one of the first x value within the equality threshold of <p_S>, 0 otherwise.
	 * @see net.dortaria.common.geometry.geom1D.Function#xs(double)
	 */
	public double xs(double p_S) {
		// This is a linear scan, and the first x within the threshold wins. With threshold 1E-4
		// and xs at 1.0 and 1.00005, a query of 1.00003 returns the y of 1.0. When nothing matches
		// the result is 0, which looks the same as a real zero y.
		for(int i=0; i<getXValues().length; i++)
			if(Math.abs(p_S-getXValues()[i])<=getEqualityThreshold())
				return getYValues()[i];
		return 0;
	}

	/**
	 * Get a <Interval> object which represent the support of this function.
	 * @see net.dortaria.common.geometry.geom1D.Function#getSupport()
	 */
	public Interval getSupport() {
		// Bounds are the first and last stored x, so they are min and max only when xs are in
		// increasing order. An empty function gets an open (0,0) interval, which contains nothing.
		return ((getXValues().length==0)
					?new Interval.Default(0, 0, Closure.OPEN_OPEN)
					:new Interval.Default(getXValues()[0], getXValues()[getXValues().length-1]));
	}
	
	/**
	 * @see net.dortaria.common.geometry.geom1D.Discrete#iterator()
	 */
	public SampleIterator iterator() {
		return new Iterator();
	}
	
	class Iterator implements SampleIterator {
		private int m_Current = 0;
		
		public boolean hasNext() {
			return m_Current<getXValues().length;
		}
		public Sample next() {
			if(m_Current>=getXValues().length)
				throw new NoSuchElementException("No Sample available on iterator.");
			Sample result = new Sample.Default(getXValues()[m_Current], getYValues()[m_Current]);
			++ m_Current;
			return result;
		}

	}
	
}
