package net.dortaria.common.geometry.geom1D;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
* An implementation of <BySamples> 1D functions.
*
*/

public class BySamples implements Discrete {
	
	private List m_Samples;
	
	private double m_EqualityThreshold 	= 1E-4;
	
	/**
	 * A null array gives an empty function.
	 */
	public BySamples(Sample[] p_Samples) {
		m_Samples = new ArrayList(p_Samples==null?0:p_Samples.length);
		setSamples(p_Samples);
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
	
	/** 
	 * Get the Samples array.
	 * @return The Samples.
	 */
	public Sample[] getSamples() {
		// This returns a fresh array each call, but the Sample objects in it are shared with this
		// function.
		return (Sample[]) m_Samples.toArray(new Sample[m_Samples.size()]);
	}
	 
	/** 
	 * Set the Samples array.
	 * @param p_Samples The Samples.
	 */
	public void setSamples(Sample[] p_Samples) {
		m_Samples.clear();
		if(p_Samples!=null)
			for(int i=0; i<p_Samples.length; i++)
				addSample(p_Samples[i]);
	}
	
	/** add a Sample. */
	public void addSample(Sample p_Sample) {
		// Null samples are dropped silently, so the count can be lower than the array passed in.
		if(p_Sample!=null)
			m_Samples.add(p_Sample);
	}
	
	/** Get a Sample. */
	public Sample getSample(int p_Index) {
		// An out-of-range index returns null instead of throwing.
		return ((p_Index>=0 && p_Index<m_Samples.size())?(Sample)m_Samples.get(p_Index):null);
	}
	
	/**
	 * Implementation of the Function interface.
	 * The value returned is the one of the first sample whose x is within the equality threshold of <p_S>, 0 otherwise.
	 * @see net.dortaria.common.geometry.geom1D.Function#xs(double)
	 */
	public double xs(double p_S) {
		// The first sample within the threshold wins, in insertion order. When nothing matches the
		// result is 0.
		for(int i=0; i<m_Samples.size(); i++) {
			Sample sample = getSample(i);
			if(Math.abs(p_S-sample.getX())<=getEqualityThreshold())
				return sample.getY();
		}
		return 0;
	}

	/**
	 * Get a <Interval> object which represent the support of this function.
	 * @see net.dortaria.common.geometry.geom1D.Function#getSupport()
	 */
	public Interval getSupport() {
		// Bounds are the first and last added sample's x, and no sorting is done. An empty
		// function gets an open (0,0) interval, which contains nothing.
		return ((m_Samples.size()==0)
					?new Interval.Default(0, 0, Closure.OPEN_OPEN)
					:new Interval.Default(getSample(0).getX(), getSample(m_Samples.size()-1).getX()));
	}
	
	/**
	 * @see net.dortaria.common.geometry.geom1D.Discrete#iterator()
	 */
	public SampleIterator iterator() {
		// The iterator walks a snapshot array, so samples added during iteration are not visited.
		return new Iterator(getSamples());
	}
	
	static class Iterator implements SampleIterator {
		private int m_Current = 0;
		private Sample[] m_Samples;
		
		Iterator(Sample[] p_Samples) {
			m_Samples = p_Samples;
		}
		
		public boolean hasNext() {
			return m_Current<m_Samples.length;
		}
		public Sample next() {
			if(m_Current>= m_Samples.length)
				throw new NoSuchElementException("No Sample available on iterator.");
			Sample result = m_Samples[m_Current];
			++ m_Current;
			return result;
		}

	}
	
}
