/*
 * Samples one span at local parameters in [0,1) and derives basis matrices at those points.
 * DefaultSpanSampler produces either uniform random or cell-midpoint samples. It caches the array
 * and the derived matrices until a change of sample count or random flag calls resetSamples.
 * getBtU builds a power matrix of the samples and left-multiplies it by the transposed span
 * matrix.
 */
package net.dortaria.common.geometry.geom1D.bspline;

import java.util.Random;

import net.dortaria.common.calcul.matrice.MatrixException;

public interface SpanSampler 
{
  final static boolean c_SampleAtCtrlPoint = false; 

  public int getNbSamples();
  public void setNbSamples(int p_NbSamples);
  public double[] getSamples();
  public boolean isRandomSampling();
  public Span getSpan();
  public Matrix getBtU();
  
  static class DefaultSpanSampler implements SpanSampler
  {
    /**
     * Created lazily and shared by every sampler.
     */
    static Random c_Random;
    private int m_NbSamples = 0;
    private Span m_Span;
    private double[] m_Samples;
    private Matrix m_BtU;
    private Matrix m_dU;
    private boolean m_RandomSampling;
    
    
    public DefaultSpanSampler(Span p_Span, int p_NbSamples, boolean p_Random)
    {
      if (p_Span == null)
        throw new IllegalArgumentException("Non null Span is needed.");
      else
        m_Span = p_Span;
      setRandomSampling(p_Random);
      setNbSamples(p_NbSamples);
    }
    
    
    public Span getSpan()
    {
      return m_Span;
    }
    
    
    static Random getRandom()
    {
      if (c_Random == null)
        c_Random = new Random();
      return c_Random;
    }
    
    
    public boolean isRandomSampling()
    {
      return m_RandomSampling;
    }

    
    /**
     * Switching modes discards the cached samples, while setting the same value keeps them.
     */
    protected void setRandomSampling(boolean p_RandomSampling)
    {
      boolean old = isRandomSampling();
      m_RandomSampling = p_RandomSampling;
      if (old != m_RandomSampling)
        resetSamples();
    }

    
    public int getNbSamples()
    {
      return m_NbSamples;
    }

    
    /**
     * A negative count throws, and an unchanged count keeps the cache.
     */
    public void setNbSamples(int p_NbSamples)
    {
      if (p_NbSamples < 0)
        throw new IllegalArgumentException("NbSamples must be >= 0.");
      
      int old = m_NbSamples;
      m_NbSamples = p_NbSamples;
      if (m_NbSamples != old)
        resetSamples();
    }

    
    /**
     * Clears the samples and both derived matrices, so the next getSamples or getBtU rebuilds
     * them.
     */
    void resetSamples()
    {
      m_Samples = null;
      m_BtU = null;
      m_dU = null;
    }

    /**
     * Generated on first use; later calls return the same array instance until a reset.
     */
    public double[] getSamples()
    {
      if (m_Samples == null)
      {
        if (isRandomSampling())
          m_Samples = getRandomSamples();
        else
          m_Samples = getEquallySpacedSamples();
      }

      return m_Samples;
    }
    
    
    /**
     * Values come from Random.nextDouble in [0,1) and are not sorted.
     */
    private double[] getRandomSamples()
    {
      int len = getNbSamples();
      double[] result = new double[len];
      
      if (len > 0)
      {
        Random random = getRandom();
        for (int i=0; i<len;i++)
        {
          result[i] = random.nextDouble();
        }
      }
      return result;
    }
    
    
    /**
     * Midpoints of len equal cells: len=4 gives 0.125, 0.375, 0.625, 0.875, and len=0 gives an
     * empty array.
     */
    private double[] getEquallySpacedSamples()
    {
      int len = getNbSamples();
      double[] result = new double[len];
      if (len > 0)
      {
        double offset = 0.5*(1/(double)len);
        for(int i = 0; i<len;i++)
        {
          result[i] = offset+(i/(double)len);
        }
      }
      
      return result;
    }
    
    
    /**
     * The row count of the span matrix is taken as the order. U[j][i] = v^j and dU[j][i] =
     * j*v^(j-1), so for order 3 and v=0.5 the columns are (1, 0.5, 0.25) and (0, 1, 1). Both are
     * then multiplied by the transposed span matrix. With zero samples, the empty matrices are
     * kept without multiplying.
     */
    public Matrix getBtU()
    {
      if (m_BtU == null)
      {
        int order = getSpan().getMatrix().l();
        int nbsamples = getNbSamples();
        m_BtU = new Matrix(order, nbsamples);
        m_dU = new Matrix(order, nbsamples);
        if (nbsamples > 0)
        {
          double[] samples = getSamples();
          double[][] U = m_BtU.getMatrix();
          double[][] dU = m_dU.getMatrix();
          for (int i=0;i<nbsamples;i++)
          {
            double u=1, v = samples[i];
            for(int j=0;j<order;j++)
            {
              U[j][i] = u;
              u*=v;
            }
            
            dU[0][i] = 0;
            for(int j=1;j<order;j++)
            {
              dU[j][i] = j*DefaultBSpline.power(v, j-1);
            }
          }
          
          Matrix Bt = (Matrix) getSpan().getMatrix().transposee();
          try 
          {
            m_BtU = (Matrix) Bt.mul(m_BtU);
            m_dU = (Matrix) Bt.mul(m_dU);
          }
          catch (MatrixException e) 
          {
            e.printStackTrace();
          }
        }
      }
      return m_BtU;
    }
  }
}
