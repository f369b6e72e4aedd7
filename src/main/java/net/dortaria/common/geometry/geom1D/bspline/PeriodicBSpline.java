/*
 * Periodic 1D B-spline whose value at parameter s is the weighted sum of shifted copies of one
 * basis function. The constructor needs a non-null basis and exactly getSpansCount() weights. xs
 * loops over every basis index, and getBasisXs shifts the basis by that index, folding the last
 * order-1 functions back onto the start so the curve closes on itself. evaluate maps a span index
 * plus a local abscissa onto the global parameter s.
 */
package net.dortaria.common.geometry.geom1D.bspline;

public class PeriodicBSpline extends AbstractBSpline
{
  private BasisFunction m_Basis;
  
  public static class Quadratic extends PeriodicBSpline
  {
    public Quadratic(int p_SpanCount, double[] p_Weights)
    {
      super(new QuadraticBasis(), p_SpanCount, p_Weights);
    }
  }
  
  
  public PeriodicBSpline(BasisFunction p_Basis, int p_SpansCount, double[] p_Weights)
  {
    super(p_SpansCount,true);
    
    if (p_Basis == null)
    {
      throw new IllegalArgumentException("Basis must not be null");
    }
    else
      m_Basis = p_Basis;

    // The weight count must equal the span count; a null array is reported as "null" in the
    // message.
    if (p_Weights != null && p_Weights.length == getSpansCount())
      setWeights(p_Weights);
    else
      throw new IllegalArgumentException("Same number of weights than spans is expected. "
                  +"Length=<"+getSpansCount()+">, weights=<"+(p_Weights == null ? "null" : String.valueOf(p_Weights.length))+">");
  }

  
  /**
   * Changing the multiplicity of knot 0 is refused, because the wrap-around never reads it.
   */
  void checkMultiplicityAt(int n)
  {
    if (n == 0)
      throw new MultiplicityException("Multiplicity at first bound is never evaluated: "
            +"you can't change it!");
  }

  
  /**
   * Sums the extra multiplicity (m-1) of knots 1..spanCount, skipping knot 0; e.g. multiplicities
   * 1,2,1 give 1. A multiplicity below one throws.
   */
  protected int getMultipleKnotsCountImpl()
  {
    int result=0;

    for(int i = 1; i<=getSpansCount();i++)
    {
      int mi = getMultiplicity(i);
      if (mi < 1)
        throw new IllegalStateException("Multiplicity cannot be less than one !");
      else
        result += mi - 1;
    }
    return result;
  }
  
  
  public int getOrder()
  {
    return m_Basis.getOrder();
  }
  
  /**
   * One basis function per span plus one per extra knot multiplicity.
   */
  public int getBasisNumber()
  {
    return getSpansCount()+getMultipleKnotsCount();
  }
  
  
  /**
   * Bounds-checks against the weights array first, so an out-of-range index throws
   * IllegalArgumentException that reports the length.
   */
  public double getWeight(int n)
  {
    if (n < 0 || n >= getWeights().length)
      throw new IllegalArgumentException("Index out of bounds accessing weights with length ("
                  +getWeights().length+"): <"+n+">)");


    return super.getWeight(n);
  }
  
  
  public double getBasisXs(int n, double s)
  {
    if (n < 0 || n >= getBasisNumber())
      throw new IllegalArgumentException("n must belong to [0,nb basis-1] (n="+n+" and nb basis="+getBasisNumber()+")");
    
    int L = getSpansCount();
    int order = getOrder();
    // The last basis functions wrap around to the start of the periodic curve.
    for (int i=1;i<=order-1;i++)
    {
      // Index L-(order-i) is folded to index 0 with s shifted by order-i when s is in [0,i). For a
      // quadratic basis with 4 spans, n=3 and s=0.5 become n=0 and s=1.5, giving 0.75 instead of
      // xs(-2.5)=0. n=2 is folded only for s in [0,1).
      if (n==L-(getOrder()-i) && (s>=0 && s<i))
      {
        n=0;
        s+=getOrder()-i;
      }
    }
    return m_Basis.xs(s-n);
  }
  
  
  /**
   * Span 2 with abscissa 0.25 maps to xs(2.25).
   */
  public final double evaluate(int p_Span, double p_Abscisse)
  {
    return xs(p_Span+p_Abscisse);
  }

  
  
  /**
   * Adds getWeight(i)*getBasisXs(i,s) over all getBasisNumber() indices, so each call costs one
   * basis evaluation per index.
   */
  public final double xs(double s)
  {
    double result = 0;
    for(int i = 0; i<getBasisNumber();i++)
    {
      double r = getWeight(i) * getBasisXs(i,s);
      result += r;
    }
    
    return result;
  }
  
  
  public double tangent(double s)
  {
    throw new RuntimeException("Not implemented");
  }
  
  
  public double evaluateTangent(int p_Span, double p_Abscisse)
  {
    throw new RuntimeException("Not implemented");
  }



  public Matrix getMetricMatrix()
  {
    throw new RuntimeException("Not implemented");
  }
  
  
  public double getNorm()
  {
    throw new RuntimeException("Not implemented");
  }
  
  
  public double getDist(double[] p_Q)
  {
    throw new RuntimeException("Not implemented");
  }
  
  
  public double getInnerProduct(double[] p_Q)
  {
    throw new RuntimeException("Not implemented");
  }
}
