/*
 * Abstract base for spline curves built on the inherited control points; subclasses supply the
 * basis weights, the point evaluation and the index range to walk.
 */
package net.dortaria.common.geometry.interpolation;

import net.dortaria.common.geometry.IPoint3D;

public abstract class BSpline extends ControlCurve3D
{
  public abstract double basis(int i, double u);
  public abstract IPoint3D evaluatePoint(int i, double u);

  /**
   * Default lower bound on control points, which BSpline3D raises to four.
   */
  public int getMinimumPointNumber()
  {
    return 2;
  }

  public abstract IPoint3D getInitialPoint();

  public abstract int getPremierIndice();
  public abstract int getDernierIndice();

  protected abstract int getIncrIndice();
}
