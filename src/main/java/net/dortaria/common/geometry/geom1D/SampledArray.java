package net.dortaria.common.geometry.geom1D;

/**
* A SampledArray is just an array of values sampled at a regular step period.
* <br>
* The x range of the function is specified with the <1D> interface.
* The getSamplingPeriod() is the period between two samples.
* <br>
* Angreliable to all kind of data...
*
*/

public class SampledArray implements SampledFunction {

	/** the sampling period, between two successive x values. */
	private double m_SamplingPeriod;
	
	/** Samples (the heart of the class). */
	private double[] m_Samples;
	
	/** the mathematical support of this function. */
	private Interval m_Support;
	
	/** the interpoler used to answer <xs> calls. */
	private InterpoleSample m_Interpoler;
	
	/** Sometimes it is the case when a specific x is targeted, such as max, min, avg value. Use setter to force
		coordinate in the array. */
	private Double m_TargetX;
	
	public SampledArray(double p_Xmin, double[] p_Samples) {
		this(p_Xmin, 1, p_Samples);
	}
	
	/**
	 * The support is [xmin, xmin+(n-1)*period], e.g. xmin 10, period 0.5, 5 samples gives [10,
	 * 12]. With no samples, max falls below min. The array is kept by reference, and getSamples
	 * returns that same array.
	 */
	public SampledArray(double p_Xmin, double p_SamplingPeriod, double[] p_Samples) {
		setSamplingPeriod(p_SamplingPeriod);
		setSamples(p_Samples);
		setSupport(new Interval.Default(p_Xmin, p_Xmin+(p_Samples.length-1)*p_SamplingPeriod,
											Closure.CLOSED_CLOSED));
	}
	
	public Double getTargetX() { return m_TargetX; }
	
	/** Force the use of a specific sample. */
	public void setTargetX(Double p_TargetX) {
		// The target must lie within the support, bounds included.
		if(p_TargetX<getSupport().getMin() || p_TargetX>getSupport().getMax())
			throw new IllegalArgumentException("<"+p_TargetX+"> is out of this function support: <"+getSupport()+">.");
		m_TargetX = p_TargetX;
	}
	
	/** Get the sampling period. */
	public double getSamplingPeriod() {
		return m_SamplingPeriod;
	}

	/** Set the sampling period. */
	private void setSamplingPeriod(double p_SamplingPeriod) {
		m_SamplingPeriod = p_SamplingPeriod;
	}

	/**
	 * Get the x value of the first sample.
	 * @see net.dortaria.common.geometry.geom1D.SampledFunction#getFirstSampleAbscisse()
	 */
	public double getFirstSampleAbscisse() {
		return getSupport().getMin();
	}
	
	/** get the samples of this 1D function. */
	public double[] getSamples() {
		return m_Samples;
	}
	
	/** hard-set samples of this 1D function. */
	private void setSamples(double[] p_Samples) {
		m_Samples = p_Samples;
	}
	
	/**
	 * Set a new interpoler to be used.
	 * @param p_Interpoler Interpoling tool.
	 */
	public void setInterpoler(InterpoleSample p_Interpoler) {
		m_Interpoler = p_Interpoler;
	}

	/**
	 * Outside the support the result is 0. Step is installed on first use when no interpoler was
	 * set, and it is kept afterwards.
	 */
	public double xs(double p_s) {
		double absc = getSampleIndex(p_s);
		if(absc<0)
			return 0;
		if(m_Interpoler==null)
			m_Interpoler = new InterpoleSample.Step();
		return m_Interpoler.interpole(absc, getSamples());
	}
	
	/**
	 * This returns a fractional index, or -1 outside the support. With min 10 and period 0.5, s =
	 * 11.25 gives 2.5.
	 */
	public double getSampleIndex(double p_s) {
		if(p_s<getSupport().getMin() || p_s>getSupport().getMax())
			return -1;
		return (p_s-getSupport().getMin())/getSamplingPeriod();
	}
	
	/**
	 * The index may be fractional but must lie in [0, length). The result inverts getSampleIndex.
	 */
	public double getSamplePosition(double p_Index) {
		if(p_Index<0 || p_Index>=getSamples().length)
			throw new IllegalArgumentException("<"+p_Index+"> is out of bounds.");
		return getSupport().getMin()+p_Index*getSamplingPeriod();
	}

	/**
	 * @see net.dortaria.common.geometry.geom1D.Function#getSupport()
	 */
	public Interval getSupport() {
		return m_Support;
	}
	private void setSupport(Interval p_Support) {
		m_Support = p_Support;
	}
	
	/**
	 * @see net.dortaria.common.geometry.geom1D.Discrete#iterator()
	 */
	public SampleIterator iterator() {
		return new SampleIterator.OnSampled(this);
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "SampledArray = [ support="+m_Support+", samples="+Sample.Helper.dump(m_Samples)+", sampling-period="+m_SamplingPeriod+"]";
	}

}
