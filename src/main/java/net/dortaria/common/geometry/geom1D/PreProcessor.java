package net.dortaria.common.geometry.geom1D;

/**
* Interface to Pre-process a set of samples before using them elsewhere.
*/

public interface PreProcessor {

	/**
	 * In WrappingPreProcessor this drops the wrapped function, and its delegating methods then
	 * throw until getPreProcessed is called again.
	 */
	public void reset();
	
	/** Does this preprocessor implement the <code>prepare()</code> method. */
	public boolean needsPreparation();

	/** Automatically call the preparation. */
	public void prepare(SampledFunction p_Samples);
	
	/** Get the new sampled array from pre-processed samples. */
	public SampledFunction getPreProcessed(SampledFunction p_RawSamples);
	
}
