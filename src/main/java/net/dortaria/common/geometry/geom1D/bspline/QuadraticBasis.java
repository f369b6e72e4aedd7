/*
 * Uniform quadratic B-spline basis of order 3: piecewise on [0,3), zero elsewhere, with its
 * support cached in a static field.
 */
package net.dortaria.common.geometry.geom1D.bspline;

import net.dortaria.common.geometry.geom1D.Closure;
import net.dortaria.common.geometry.geom1D.Interval;

class QuadraticBasis extends BasisFunction
{
  static Interval c_Support;

  public QuadraticBasis()
  {
    super(3);
  }

  /**
   * The pieces join continuously: all three give 0.5 at s=1 and s=2, and the peak is 0.75 at
   * s=1.5.
   */
  public double xs(double s)
  {
    if (s>=0 && s<1)
      return s*s/2;
    else
      if (s>=1 && s <2)
        return 3.0/4-(s-3.0/2)*(s-3.0/2);
      else
        if (s>=2 && s<3)
          return (s-3)*(s-3)/2;
        else
          return 0;
  }

  public Interval getSupport()
  {
    if (c_Support == null)
      c_Support = new Interval.Default(0, 3, Closure.CLOSED_OPEN);

    return c_Support;
  }
}
