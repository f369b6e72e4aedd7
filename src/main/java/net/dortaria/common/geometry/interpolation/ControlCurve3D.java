/*
 * Holds a curve's control points in this PointManager itself, plus a separate interpolatedCurve
 * for subclasses to fill. A selection index records the point most recently added or picked;
 * removeSelectedPoint and setSelectedPoint act on it, and clear resets it along with both lists.
 */
package net.dortaria.common.geometry.interpolation;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.manager.PointManager;

public abstract class ControlCurve3D extends PointManager
{
  /**
   * Pick radius for selectPoint; it is public and static, so changing it affects every curve.
   */
  public static double EPSILON = 0.00001;
  protected boolean closed = false;


  protected PointManager interpolatedCurve = new PointManager();
  /**
   * -1 means no point is selected.
   */
  private int selection = -1;

  public PointManager getInterpolatedPoints()
  {
    return interpolatedCurve;
  }



  public int addControlPoint(double x, double y)
  {
    addElement(new Pt(x, y, 0));
    // Selects the new point and returns its index, so a following setSelectedPoint moves it.
    return selection = size()-1;
  }

  public int addControlPoint(double x, double y, double z)
  {
    addElement(new Pt(x, y, z));
    return selection = size()-1;
  }
  
  public void clear()
  {
    removeAllElements();
    interpolatedCurve.removeAllElements();
    selection = -1;
  }

  public PointManager getControlPointManager()
  {
    return this;
  }

  public int getControlPointNumber()
  {
    return size();
  }

  public void removeSelectedPoint()
  {
    if(selection>=0)
    {
      removePointAt(selection);
      selection = -1;
    }
  }

  /**
   * Selects the nearest point closer than EPSILON, or leaves -1 when none is that close; the
   * previous selection is dropped either way.
   */
  public int selectPoint(IPoint3D temoin)
  {
    double mind=Double.MAX_VALUE;

    selection = -1;

    for(int i=0 ; i<size() ; ++i)
    {
      IPoint3D p = getPointAt(i);
      double d = temoin.dist(p);
      if(d<mind && d<EPSILON)
      {
        mind = d;
        selection = i;
      }
    }
    return selection;
  }

  public void setSelectedPoint(IPoint3D pn)
  {
    if(selection>=0)
    {
      IPoint3D ps = getPointAt(selection);
      // Passes pn to the stored point's affecte, leaving the same list entry in place.
      ps.affecte(pn);
    }
  }

}
