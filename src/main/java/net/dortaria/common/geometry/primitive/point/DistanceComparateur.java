/*
 * Orders points by increasing distance from a fixed origin, given as either a 3D or a 2D point,
 * and breaks distance ties by the XY bearing from that origin. compare() asks distance() for both
 * objects and falls back to compareEquals() only when the two distances compare equal.
 * compareEquals() uses gisementxy() by default. Both helpers work from whichever origin the
 * constructor set.
 */
package net.dortaria.common.geometry.primitive.point;

import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.util.collections.DoubleComparateur;
import net.dortaria.common.util.collections.IComparateur;
import net.dortaria.common.util.logging.Logging;

public class DistanceComparateur implements IComparateur
{
  /**
   * Exactly one of the two origins is non-null, depending on which constructor ran; distance() and
   * gisementxy() test origine first and fall back to origine2.
   */
  protected IPoint3D origine = null;
  protected IPoint2D origine2 = null;
  
  public DistanceComparateur( IPoint3D origine )
  {
    this.origine = origine;
    // A null origin makes construction fail with a RuntimeException.
    if (origine == null) throw new RuntimeException("DistanceComparateur : l'origine doit etre non nulle !!");
  }
  public DistanceComparateur( IPoint2D origine )
  {
    this.origine2 = origine;
    if (origine2 == null) throw new RuntimeException("DistanceComparateur : l'origine doit etre non nulle !!");  
  }    
  public int compare( Object obj1, Object obj2 ) 
  {
    double d1 = distance(obj1);
    double d2 = distance(obj2);
    int result = DoubleComparateur.compareDouble(d1,d2);
    if (result == 0)
      result = compareEquals(obj1,obj2);
    return result;
  }
  
  /**
   * redefinissable utilise gisementxy(). Tant que la methode utilise gisementxy(), resultat == 0
   * si gisementxy(obj1) == gisementxy(obj2)
   */
  protected int compareEquals( Object obj1, Object obj2 )
  {
    double d1 = gisementxy(obj1);
    double d2 = gisementxy(obj2);
    return DoubleComparateur.compareDouble(d1,d2);  
  }  

  protected double distance( Object target )
  {
    // -1 stays when the origin is 3D and the target is not an IPoint3D, which is below any real
    // distance; with a 2D origin, a target that is not an IPoint2D fails the cast.
    double result = -1;
    if (origine != null && target instanceof IPoint3D) result = origine.dist((IPoint3D) target);
    else if (origine2 != null) result = origine2.distance ( (IPoint2D)target );
    return result;
  }  

  /**
   * @return la valeur de origine.
   */
  public IPoint3D getOrigine( )
  {
    return origine;
  }
  
  /**
   * redefinissable.
   */
  protected double gisementxy( Object target )
  {
    // If the bearing throws, for example for a target sitting on the origin, the error is logged
    // and 0 is returned.
    double result = 0d;
    try
    {
      if (origine != null && target instanceof IPoint3D) result = origine.gisementXY((IPoint3D) target);
      else if (origine2 != null) result = origine2.gisementXY((IPoint2D)target);
    }
    catch( Exception e )
    {
      Logging.log.println("Probleme  DistanceComparateur.gisementxy() : "+e);
      e.printStackTrace();
    }
    return result;
  }
  
  public Object keyOf( Object obj )
  {
    return obj;
  }
}
