package net.dortaria.common.geometry.geom1D;

import java.util.ArrayList;
import java.util.NoSuchElementException;

/**
* A SampleIterator is a simple tool for iterating over Samples.
*
*/

public interface SampleIterator {

	/**
	 * This shared empty array is returned when the samples can't be read.
	 */
	public static final double[] EMPTY = new double[0];
	
	public boolean hasNext();
	public Sample next();
	
	/**
	 * A SampleIterator implementation for <SampledFunction> objects.
	 */
	public class OnSampled implements SampleIterator {
		private int m_Current = 0;
		private SampledFunction m_Sampled;
		
		public OnSampled(SampledFunction p_Sampled) {
			m_Sampled = p_Sampled;
		}
		
		/**
		 * Any exception from the source is swallowed, so a failing function looks empty and
		 * hasNext returns false.
		 */
		private double[] getSamples() {
			try {
				// The array is fetched on every call, not cached, so changes in the source show up
				// mid-iteration.
				return m_Sampled.getSamples(); 
			} catch(Exception e) {
				return EMPTY;
			}
		}
		
		public boolean hasNext() {
			return m_Current<getSamples().length;
		}
		public Sample next() {
			if(m_Current>=getSamples().length)
				throw new NoSuchElementException("No Sample available on iterator.");
			// x comes from the function's own index-to-position mapping, not from the array.
			Sample result = new Sample.Default(m_Sampled.getSamplePosition(m_Current), getSamples()[m_Current]);
			++ m_Current;
			return result;
		}

	}
	
	/**
	 * Class to create an array of samples for a given SampledIterator.
	 */
	public class ToArray {
		/**
		 * This drains the iterator, and the iterator can't be reused afterwards.
		 */
		public static Sample[] convert(SampleIterator p_Iterator) {
			ArrayList list = new ArrayList();
			while(p_Iterator.hasNext()) {
				list.add(p_Iterator.next());
			}
			return (Sample[]) list.toArray(new Sample[list.size()]);
		}
	}
	
}
