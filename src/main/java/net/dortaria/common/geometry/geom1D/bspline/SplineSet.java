/*
 * Stacks several B-splines of equal order into one sampled system, with one SplineSampler per
 * spline in insertion order. Span, control and sample totals are cached and recomputed when zero.
 * Adding a spline or a spans change from any observed spline clears all of them along with the
 * metric matrix. Sample-count changes clear only the sample total and notify the Observer.
 * getMetricMatrix assembles per-span matrices into a control-by-control matrix. calculateQ splits
 * one weight vector across the splines and returns the new samples.
 */
package net.dortaria.common.geometry.geom1D.bspline;

import java.util.ArrayList;
import java.util.List;

import net.dortaria.common.calcul.matrice.DifferentSizeMatrixException;

public final class SplineSet implements DefaultBSpline.SplineObserver
{
  /**
   * Returned by getOrder while no spline has been added.
   */
  private static final int ORDER_NOT_DEFINED = -1;
  private List m_SplineSamplers;
  private Observer m_Observer;
  private int m_SpansCount;
  private int m_NbControls;
  private int m_NbPoints;
  private Matrix m_MetricMatrix;
  
  
  public SplineSet(Observer p_Observer)
  {
    m_Observer = p_Observer;
    m_SplineSamplers = new ArrayList();
  }

  
  /**
   * Unregisters this set from every spline before clearing, so those splines stop notifying it.
   */
  public void resetSplines()
  {
    for (int i=0;i<getSamplerCount();i++)
      getBSpline(i).removeSplineObserver(this);
    m_SplineSamplers.clear();
    resetInternal();
  }
  
  
  private void resetInternal()
  {
    m_SpansCount = 0; 
    m_NbControls = 0;
    m_NbPoints = 0;
    m_MetricMatrix = null;
  }

  
  /**
   * A spans change in any observed spline invalidates every cached total and the metric matrix,
   * then notifies splineSetChanged.
   */
  public void spansChanged(BSpline p_SrcSpline)
  {
    resetInternal();
    if (m_Observer != null)
      m_Observer.splineSetChanged();
  }

  
  /**
   * Only the sample total is reset; span count, control count and metric matrix stay cached.
   */
  void fireSamplesChanged()
  {
    m_NbPoints = 0;
    if (m_Observer != null)
      m_Observer.samplesChanged();
  }

  
  public SplineSampler getSampler(int p_Index)
  {
    if (p_Index >= 0 && p_Index < m_SplineSamplers.size())
      return (SplineSampler) m_SplineSamplers.get(p_Index);
    
    return null;
  }

  
  public int getSamplerCount()
  {
    return m_SplineSamplers.size();
  }
  
  
  boolean addSampler(SplineSampler p_Sampler)
  {
    return m_SplineSamplers.add(p_Sampler);
  }
  
  
  public int getOrder()
  {
    SplineSampler s0 = getSampler(0);
    if (s0 != null)
      return s0.getBSpline().getOrder();
    else 
      return ORDER_NOT_DEFINED;
  }
  
  
  /**
   * The first spline fixes the order, and a later spline of another order throws. A spline that is
   * not a DefaultBSpline is rejected by the sampler factory with IllegalArgumentException before
   * being added.
   */
  public boolean addBSpline(BSpline p_Spline, int p_NbSamples, boolean p_Random)
  {
    int order = getOrder();
    if (order > 0 && order != p_Spline.getOrder())
      throw new IllegalArgumentException("Need to have BSpline with same order. "
              +"(Current order is:"+order+" and new one has:"+p_Spline.getOrder()+")");
      
    resetInternal();
    boolean added = addSampler(SplineSampler.Factory.create(p_Spline, p_NbSamples, p_Random));
    ((DefaultBSpline) p_Spline).addSplineObserver(this);
    return added;
  }
  
  
  public void setSamplesPerSpan(int p_NbSamples)
  {
    for (int i=0;i<getSamplerCount();i++)
    {
      getSampler(i).setDefaultSamplesPerSpan(p_NbSamples);  
    }
    fireSamplesChanged();
  }

  
  /**
   * An invalid index gives null from getSampler and then a NullPointerException.
   */
  public void setSamplesPerSpan(int p_Index, int p_NbSamples)
  {
    getSampler(p_Index).setDefaultSamplesPerSpan(p_NbSamples);
    fireSamplesChanged();
  }

  
  public void setSamplesPerSpan(int p_SplineIndex, int p_SpanIndex, int p_NbSamples)
  {
    getSampler(p_SplineIndex).setSamplesPerSpan(p_SpanIndex, p_NbSamples);
    fireSamplesChanged();
  }

  
  DefaultBSpline getBSpline(int p_Index)
  {
    SplineSampler s = getSampler(p_Index);
    if (s != null)
      return (DefaultBSpline) s.getBSpline();
    else
      return null;
  }

  
  /**
   * Zero means "not computed", so an empty total is recomputed on every call; the same holds for
   * getNbControls and getNbSamples.
   */
  public int getSpansCount()
  {
    int len = m_SplineSamplers.size();
    if (m_SpansCount <= 0 && len > 0)
    {
      m_SpansCount = 0;
      for(int i=0;i < len;i++)
      {
        m_SpansCount += getSampler(i).getSpanSamplerCount();
      }
    }

    return m_SpansCount;
  }
  
  
  public int getNbControls()
  {
    int len = m_SplineSamplers.size();
    if (m_NbControls <= 0 && len > 0)
    {
      m_NbControls = 0;
      for (int i=0;i<len;i++)
      {
        m_NbControls += getBSpline(i).getNbControls();
      }
    }
    
    return m_NbControls;
  }
  
  
  public int getNbSamples()
  {
    int len = m_SplineSamplers.size();
    if (m_NbPoints <= 0 && len > 0)
    {
      m_NbPoints = 0;
      for (int i=0; i<len;i++)
      {
        m_NbPoints += getSampler(i).getNbSamples(); 
      }
    }
    
    return m_NbPoints;
  }

  /**
   * Spline i's samples follow those of spline i-1; e.g. with 4 and 6 samples, spline 1 fills
   * indexes 4-9.
   */
  public double[] getSamples()
  {
    double[] result = new double[getNbSamples()];
    int len = m_SplineSamplers.size();
    if (len > 0)
    {
      int count = 0;
      for (int i=0; i<len;i++)
      {
        SplineSampler splineSampler = getSampler(i);
        double[] samples = splineSampler.getSamples();
        System.arraycopy(samples,0,result,count,samples.length);
        count+=samples.length;
      }
    }
    return result;
  }
  
  
  public double[] getTangents()
  {
    double[] result = new double[getNbSamples()];
    int len = m_SplineSamplers.size();
    if (len > 0)
    {
      int count = 0;
      for (int i=0; i<len;i++)
      {
        SplineSampler splineSampler = getSampler(i);
        double[] tg = splineSampler.getTangents();
        System.arraycopy(tg,0,result,count,tg.length);
        count+=tg.length;
      }
    }
    return result;
  }
  
  
  /**
   * Scatters an order x order span matrix into a fresh getNbControls() square matrix at the span's
   * control indices shifted by p_Offset. Only the upper triangle of p_Matrix is read and then
   * mirrored. E.g. order 2, map {3,4}, offset 0: entry [0][1] is added at both [3][4] and [4][3],
   * and [0][0] only at [3][3].
   */
  private Matrix placeMatrix(SpanSampler p_SpanSampler, int p_Offset, Matrix p_Matrix)
  {
    /*
     * Map sub-span index to global indexes.
     */
    int order = getOrder();
    int[] map = p_SpanSampler.getSpan().getControlPointsIndex();
    
    Matrix result = new Matrix(getNbControls());
    double[][] r = result.getMatrix();
    
    for(int i=0;i<order;i++)
    {
      for(int j=i;j<order;j++)
      {
        r[map[i]+p_Offset][map[j]+p_Offset] += p_Matrix.getMatrix()[i][j];
        if (i!=j)
          r[map[j]+p_Offset][map[i]+p_Offset] += p_Matrix.getMatrix()[i][j];
      }
    }
    
    return result;
  }
  
  
  /**
   * For each span, forms spanMatrix^T * Sn * spanMatrix, places it and accumulates it into the
   * result. The offset grows by each spline's span count. No splines, or a
   * DifferentSizeMatrixException, gives null.
   */
  private Matrix buildCurlyBetaMatrix(Matrix p_Sn)
  {
    if ( m_SplineSamplers.size() > 0)
    {
      Matrix result = new Matrix(getNbControls());
      int offset = 0;
      for(int i=0;i < m_SplineSamplers.size();i++)
      {
        SplineSampler splineSampler = getSampler(i);
        SpanSampler[] spans = splineSampler.getSpanSamplers();
        try 
        {
          int nSpans = spans.length;
          for (int j = 0; j<nSpans;j++)
          {
            Matrix spanMatrix = spans[j].getSpan().getMatrix();
            Matrix t = (Matrix) spanMatrix.transposee().mul(p_Sn).mul(spanMatrix, new Matrix(getOrder()));
            result = (Matrix) result.add(placeMatrix(spans[j], offset, t), result);
          }
        }
        catch (DifferentSizeMatrixException e) 
        {
          e.printStackTrace();
          return null;
        }
        offset += spans.length;
      }
      return result;
    }
    return null;
  }

  
  /**
   * Built once and scaled by 1/getSpansCount(), e.g. 8 spans scale it by 0.125. It stays cached
   * until resetInternal clears it.
   */
  public Matrix getMetricMatrix()
  {
    if (m_MetricMatrix == null)
    {
      m_MetricMatrix = buildCurlyBetaMatrix(DefaultBSpline.Sn(0, getOrder()));
      if (m_MetricMatrix != null)
        m_MetricMatrix.mulscalar(1.0/getSpansCount());
    }
    return m_MetricMatrix;
  }

  
  /**
   * The length must equal the total control count, and slices follow spline order. E.g. splines
   * with 4 and 5 controls take p_Weights[0..3] and [4..8]. Each spline's weights are overwritten
   * before the concatenated samples are returned.
   */
  public double[] calculateQ(double[] p_Weights)
  {
    if (p_Weights.length != getNbControls())
      throw new IllegalArgumentException("double[] argument should have length :" 
                                          +getNbControls()+" but has length: "+p_Weights.length);
    
    int pos = 0;
    for(int i=0,c=m_SplineSamplers.size();i<c;i++)
    {
      int len = getBSpline(i).getNbControls(); 
      double[] weights = new double[len];
      System.arraycopy(p_Weights, pos, weights, 0, len);
      getBSpline(i).setWeights(weights);
      pos+=len;
    }

    return getSamples();
  }
  
  
  /**
   * Receives splineSetChanged on spans changes and samplesChanged on sample-count changes; the set
   * accepts a null observer and then notifies no one.
   */
  public interface Observer
  {
    public void splineSetChanged();
    public void samplesChanged();
  }
}
