/*
 * Turns a fractional sample index into a value read from an array of samples, where index 0 is the
 * first sample. SampledArray.xs derives that index from x and hands it over with the array. Step
 * floors the index, Round rounds it, Linear blends the two neighbours, and Spline evaluates a
 * B-spline built from the samples.
 */
package net.dortaria.common.geometry.geom1D;

import net.dortaria.common.geometry.geom1D.bspline.BSpline;
import net.dortaria.common.geometry.geom1D.bspline.DefaultBSpline;

/**
* A rule to transform read sample values into interpolated values between sampling points.
*
*/

public interface InterpoleSample {

	/** Interpole a value for <p_X> value, samples being <p_Samples>. */	
	public double interpole(double p_X, double[] p_Samples);

	final class Step implements InterpoleSample {
		public double interpole(double p_X, double[] p_Samples) {
			// Valid x is [0, length); for example, 2.9 reads sample 2.
			if(p_X<0 || p_X>=p_Samples.length)
				throw new IllegalArgumentException("Can't extrapole for <"+p_X+">");
			return p_Samples[(int)Math.floor(p_X)];
		}
	}
		
	/**
	 * Valid x is [0, length-0.5). Math.round rounds half up, e.g. 2.5 reads sample 3.
	 */
	final class Round implements InterpoleSample {
		public double interpole(double p_X, double[] p_Samples) {
			if(p_X<0 || p_X>=p_Samples.length-0.5)
				throw new IllegalArgumentException("Can't extrapole for <"+p_X+">");
			return p_Samples[(int)Math.round(p_X)];
		}
	}
	
	final class Linear implements InterpoleSample {
		public double interpole(double p_X, double[] p_Samples) {
			if(p_X<0
|| p_X>(p_Samples.length-1))
				throw new IllegalArgumentException("Can't extrapole for <"+p_X+">");
			int iMin = (int)Math.floor(p_X);
			// At the last index there is no right neighbour, so iMax would run past the array.
			if(iMin==p_Samples.length-1)
				return p_Samples[p_Samples.length-1];
			int iMax = iMin+1;
			// For example, with samples {0, 4, 8} and x=1.25: 4+(8-4)*0.25=5.
			return p_Samples[iMin]+(p_Samples[iMax]-p_Samples[iMin])*(p_X-iMin);
		}
	}
	
	final class Spline implements InterpoleSample {
		private double[] m_Samples;
		private BSpline m_Spline;
		
		public Spline(double[] p_Samples) {
			setSamples(p_Samples);
		}
		
		void setSamples(double[] p_Samples) {
			// The spline is rebuilt only when the sample count changes; otherwise the existing one
			// is reused and only its weights are reset.
			if(m_Samples==null || m_Samples.length!=p_Samples.length || m_Spline==null)
				m_Spline = new DefaultBSpline(p_Samples.length, false, 3);
			m_Samples = p_Samples;
			m_Spline.setWeights(p_Samples);
		}
		
		/**
		 * Reads the samples given to the constructor or to the last two-argument call, without the
		 * range check that form applies.
		 */
		public double interpole(double p_X) {
			if(m_Spline==null)
				throw new IllegalStateException("Spline not constructed, use interpole(double, double[])");
			return m_Spline.xs(p_X);
		}
		
		public double interpole(double p_X, double[] p_Samples) {
			if(p_X<0 || p_X>(p_Samples.length-1))
				throw new IllegalArgumentException("Can't extrapole for <"+p_X+">");
			setSamples(p_Samples);
			return m_Spline.xs(p_X);
		}
	}
	
	final class FFT implements InterpoleSample {
		public double interpole(double p_X, double[] p_Samples) {
			throw new RuntimeException("Not implemented.");
		}
	}
	
}
