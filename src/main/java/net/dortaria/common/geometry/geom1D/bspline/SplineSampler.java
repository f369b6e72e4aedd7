/*
 * Evaluates a B-spline at per-span sample positions and concatenates the values.
 * DefaultSplineSampler observes its DefaultBSpline. A spans change, a spline swap, or a new
 * default count, per-span array or random flag discards the SpanSampler array. getSpanSamplers
 * rebuilds that array lazily from the spline's spans. getSamples and getTangents walk the spans in
 * order, asking each SpanSampler for local parameters and evaluating the spline at (span,
 * parameter), so output index order is span-major.
 */
package net.dortaria.common.geometry.geom1D.bspline;

public interface SplineSampler 
{
  public BSpline getBSpline();
  
  public int getDefaultSamplesPerSpan();
  public void setDefaultSamplesPerSpan(int p_SamplesPerSpan);
  public int[] getSamplesPerSpan();
  public void setSamplesPerSpan(int[] p_SamplesPerSpan);
  public void setSamplesPerSpan(int p_SpanIndex, int p_SamplesPerSpan);
  public SpanSampler getSpanSampler(int p_SpanIndex);
  public int getSpanSamplerCount();
  public SpanSampler[] getSpanSamplers();
  
  public int getNbSamples();
  public double[] getSamples();
  
  public double[] getTangents();

  public double[] getSamples(double[] p_Weights);

  /**
   * Always yields a DefaultSplineSampler, whose constructor throws unless the spline is a
   * DefaultBSpline.
   */
  static final class Factory
  {
    public static SplineSampler create(BSpline p_BSpline, int p_SamplesPerSpan, boolean p_Random)
    {
      return new DefaultSplineSampler(p_BSpline, p_SamplesPerSpan, p_Random);
    }
  }

  static class DefaultSplineSampler implements SplineSampler, DefaultBSpline.SplineObserver
  {
    private int m_DefaultSamplesPerSpan;
    private int[] m_SamplesPerSpan;
    private BSpline m_BSpline;
    private SpanSampler[] m_SpanSamplers;
    private int m_SpansOffset;
    private boolean m_Random;
    
    
    /**
     * The random flag is stored directly without a reset, then setBSpline registers this sampler
     * as the spline's observer.
     */
    DefaultSplineSampler(BSpline p_BSpline, int p_SamplesPerSpan, boolean p_Random)
    {
      m_Random = p_Random;
      setDefaultSamplesPerSpan(p_SamplesPerSpan);
      setBSpline(p_BSpline);
    }


    public void spansChanged(BSpline p_Spline)
    {
      resetSamplers();
    }

    
    public BSpline getBSpline()
    {
      return m_BSpline;
    }
    
    
    DefaultBSpline getDefaultBSpline()
    {
      return (DefaultBSpline) m_BSpline;
    }
    
    
    /**
     * A null or non-DefaultBSpline spline throws, and the same spline is a no-op. Otherwise the
     * observer registration moves from the old spline to the new one and the cached samplers are
     * dropped.
     */
    void setBSpline(BSpline p_BSpline)
    {
      if (! (p_BSpline instanceof DefaultBSpline))
        throw new IllegalArgumentException("Can handle only DefaultBSpline objects (not " + p_BSpline + ")");
      
      if (m_BSpline == p_BSpline)
        return;
      
      DefaultBSpline spline = getDefaultBSpline();
      if (spline != null)
        spline.removeSplineObserver(this);
      
      m_BSpline = p_BSpline;
      resetSamplers();
      
      spline = getDefaultBSpline();
      if (spline != null)
        spline.addSplineObserver(this);
    }

    
    /**
     * fireSamplersChanged is an empty hook that subclasses may override.
     */
    void resetSamplers()
    {
      m_SpanSamplers = null;
      fireSamplersChanged();
    }

    
    protected void fireSamplersChanged()
    {
    }

    
    public int getDefaultSamplesPerSpan()
    {
      return m_DefaultSamplesPerSpan;
    }


    public void setDefaultSamplesPerSpan(int p_SamplesPerSpan)
    {
      int old = m_DefaultSamplesPerSpan;
      m_DefaultSamplesPerSpan = p_SamplesPerSpan;
      if (old != m_DefaultSamplesPerSpan)
        resetSamplers();
    }

    
    public boolean isRandomSampling()
    {
      return m_Random;
    }

    
    public void setRandomSampling(boolean p_Random)
    {
      boolean old = isRandomSampling();
      m_Random = p_Random;
      if (old != m_Random)
        resetSamplers();
    }

    
    public int[] getSamplesPerSpan()
    {
      return m_SamplesPerSpan;
    }


    /**
     * The array is kept by reference, so later edits to it are read only when the samplers are
     * next rebuilt.
     */
    public void setSamplesPerSpan(int[] p_SamplesPerSpan)
    {
      m_SamplesPerSpan = p_SamplesPerSpan;
      resetSamplers();
    }

    
    /**
     * Updates only the cached SpanSampler and leaves m_SamplesPerSpan alone, so a later rebuild
     * takes the count from the array or default again. An out-of-range index gives null and a
     * NullPointerException.
     */
    public void setSamplesPerSpan(int p_SpanIndex, int p_SamplesPerSpan)
    {
      getSpanSampler(p_SpanIndex).setNbSamples(p_SamplesPerSpan);
      fireSamplersChanged();
    }


    /**
     * A spline returning null spans yields an empty sampler array.
     */
    public SpanSampler[] getSpanSamplers()
    {
      if (m_SpanSamplers == null)
      {
        Span[] spans = getDefaultBSpline().getSpans();
        if (spans == null)
          m_SpanSamplers = new SpanSampler[0];
        else
        {
          m_SpanSamplers = new SpanSampler[spans.length];
          for (int i=0;i<spans.length;i++)
          {
            m_SpanSamplers[i] = createSpanSampler(i, spans);
          }
        }
      }
      
      return m_SpanSamplers;
    }

    
    /**
     * Per-span array {5,7} with default 3 over three spans gives counts 5, 7, 3.
     */
    private SpanSampler createSpanSampler(int p_SpanIndex, Span[] p_Spans)
    {
      int samples = getDefaultSamplesPerSpan();
      if (getSamplesPerSpan() != null && p_SpanIndex < getSamplesPerSpan().length)
        samples = getSamplesPerSpan()[p_SpanIndex];

      return new SpanSampler.DefaultSpanSampler(p_Spans[p_SpanIndex], samples, isRandomSampling());
    }


    /**
     * An out-of-range index returns null rather than throwing.
     */
    public SpanSampler getSpanSampler(int p_SpanIndex)
    {
      SpanSampler[] s = getSpanSamplers();
      if (p_SpanIndex >= 0 && p_SpanIndex < s.length)
          return s[p_SpanIndex];
      else return null;
    }
    
    
    /**
     * The count comes from the spline's span count, not from the sampler array.
     */
    public int getSpanSamplerCount()
    {
      return getBSpline().getSpansCount();
    }
    
    /**
     * Total over all spans; getSamples and getTangents size their output with it.
     */
    public int getNbSamples()
    {
      int result = 0;
      int nb = getSpanSamplerCount();
      for (int j = 0; j < nb; j++)
      {
        result += getSpanSampler(j).getNbSamples();
      }
      return result;
    }


    /**
     * Writes the weights into the spline itself before sampling, so later evaluations use them
     * too.
     */
    public double[] getSamples(double[] p_Weights)
    {
      getBSpline().setWeights(p_Weights);
      return getSamples();
    }


    /**
     * Counts 2 and 3 put span 0's values at indexes 0-1 and span 1's at 2-4.
     */
    public double[] getSamples()
    {
      double[] result = new double[getNbSamples()];
      int nb = getSpanSamplerCount();
      
      int count = 0;
      for (int i=0; i<nb;i++)
      {
        SpanSampler s = getSpanSampler(i);
        double[] samples = s.getSamples();
        
        for(int j=0;j<samples.length;j++)
        {
          double d = getBSpline().evaluate(i, samples[j]);
          result[count++] = d;
        }
      }
      
      return result;
    }

    
    /**
     * Same layout as getSamples, but each value comes from evaluateTangent.
     */
    public double[] getTangents()
    {
      double[] result = new double[getNbSamples()];
      int nb = getSpanSamplerCount();
      
      int count = 0;
      for (int i=0; i<nb;i++)
      {
        SpanSampler s = getSpanSampler(i);
        double[] samples = s.getSamples();
        
        for(int j=0;j<samples.length;j++)
        {
          double d = getBSpline().evaluateTangent(i, samples[j]);
          result[count++] = d;
        }
      }
      
      return result;
    }
  }
}
