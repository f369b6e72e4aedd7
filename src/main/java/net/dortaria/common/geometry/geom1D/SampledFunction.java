package net.dortaria.common.geometry.geom1D;

/**
* A SampledFunction has samples and may interpole between these samples.
* <br>
* In the whole class, one assume that a sample is computed form an x coordinate
* based on an index contained between 0 and the (samples lenth-1).
* That is to say, if a sample index is 0 its coordinate x is between the support
* bounds.
* <br>
* Angreliable to all kind of data...
*
*/

public interface SampledFunction extends Discrete {

	/** Get the sampling period, between to samples along x axis. */
	public double getSamplingPeriod();

	/**
	 * Get the x value of the first sample.
	 */
	public double getFirstSampleAbscisse();

	/** get the samples of this 1D function. */
	public double[] getSamples() throws Exception;

	/** get the index of the matching sample. */
	public double getSampleIndex(double p_s);
	
	/** get the x position of a sample, given the index of the sample. */
	public double getSamplePosition(double p_Index);

	/**
	 * set the interpoler to use while calling xs() method.
	 * @param p_Interpoler
	 */
	public void setInterpoler(InterpoleSample p_Interpoler);
	
}
