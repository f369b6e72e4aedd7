package net.dortaria.common.geometry.geom1D;

/**
* A WrappingPreProcessor is an easy way to create preprocessors.
* 
* A WrappingPreProcessor is both a PreProcessor and a SampledFunction.
* Thanks to these two interfaces, one could derive a WrappingPreProcessor to
* preprocess samples before sending them out.
* 
*/

public abstract class WrappingPreProcessor implements PreProcessor, SampledFunction{

	/**
	 * This stays null until getPreProcessed is called. Until then, delegating methods throw
	 * IllegalStateException.
	 */
	private SampledFunction m_WrappedFunction;
	
	public void reset() {
		m_WrappedFunction = null;
	}
	
	public abstract boolean needsPreparation();
	public abstract void prepare(SampledFunction p_Sampled);
	
	protected SampledFunction getWrappedFunction() { return m_WrappedFunction; }
	protected abstract void preProcessSamples();
	
	/**
	 * The source is stored before preProcessSamples so the subclass can read it through
	 * getWrappedFunction. This returns the wrapper itself, not a copy.
	 */
	public SampledFunction getPreProcessed(SampledFunction p_RawSamples) {
		m_WrappedFunction = p_RawSamples;
		preProcessSamples();
		return this;
	}
	
	private void checkState() {
		if(m_WrappedFunction==null)
			throw new IllegalStateException("No SampledFunction defined.");
	}
	
	public double getSampleIndex(double p_s) {
		checkState();
		return m_WrappedFunction.getSampleIndex(p_s);
	}

	public double getSamplePosition(double p_Index) {
		checkState();
		return m_WrappedFunction.getSamplePosition(p_Index);
	}

	public double getSamplingPeriod() {
		checkState();
		return m_WrappedFunction.getSamplingPeriod();
	}

	public double getFirstSampleAbscisse() {
		checkState();
		return m_WrappedFunction.getFirstSampleAbscisse();
	}

	/**
	 * Samples come from the subclass, but xs, support and positions come from the wrapped
	 * function, so xs answers with unprocessed values.
	 */
	public abstract double[] getSamples() throws Exception;

	public double xs(double p_s) {
		checkState();
		return m_WrappedFunction.xs(p_s);
	}
	
	public Interval getSupport() {
		checkState();
		return m_WrappedFunction.getSupport();
	}

	/**
	 * This skips checkState, so a missing wrapped function surfaces as a NullPointerException. The
	 * interpoler goes to the wrapped function.
	 */
	public void setInterpoler(InterpoleSample p_Interpoler) {
		m_WrappedFunction.setInterpoler(p_Interpoler);
	}

	/**
	 * The iterator pairs the subclass's samples with the wrapped function's positions.
	 */
	public SampleIterator iterator() {
		return new SampleIterator.OnSampled(this);
	}

}
