/*
 * A point whose x, y and z can each be locked by a bitmask, so that writing a locked coordinate
 * through its setters throws ImmutablePointException. The mask is set at construction or copied by
 * affecte() from another PointFixe. The overridden x(), y() and z() setters check it through
 * isCoordFixed() before passing the write on to Pt.
 */
package net.dortaria.common.geometry.primitive.point;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.IPointFixe;

public class PointFixe extends Pt implements IPointFixe
{
  /**
   * Ce champ sert a memoriser les coordonnees imposees ou figees
   * (masque de bits : 1 pour x, 2 pour y, 4 pour z).
   */
  private int valImposee = 0;
  
  public PointFixe(IPoint3D p)
  {
    super(p);
  }
  
  public PointFixe(double x, double y, double z)
  {
    super(x,y,z);
  }
  
  public PointFixe(double x, double y, double z, int coordFixed)
  {
    this(x, y, z);
    setCoordFixed(coordFixed );
  }
    
  public PointFixe(PointFixe p)
  {
    this(p.x(),p.y(),p.z(),p.getCoordFixed() );
  }
  
  /**
   * Points built by these factory methods get mask 0, so the results of Pt arithmetic on a
   * PointFixe have no fixed coordinates.
   */
  public IPoint3D newPoint3D(double x, double y, double z)
  {
    return new PointFixe(x,y,z);
  }
  
  public IPoint3D newPoint3D(IPoint3D p)
  {
    return new PointFixe(p.x(),p.y(),p.z());
  }  
  
  /**
   * The inherited copy replaces the coordinate holders directly rather than through the checked
   * setters, so a fixed point still takes the source values; the mask is copied only when the
   * source is itself a PointFixe.
   */
  public void affecte(Object o) 
  {
    super.affecte(o);
    if( o instanceof PointFixe )
      valImposee = ((PointFixe)o).valImposee;  
  }
  
  public int getCoordFixed()
  {
    return valImposee;
  }

  /**
   * Only the single-bit values 1, 2 and 4 are recognized: with mask 5, coord 4 gives true and
   * coord 2 gives false, and a combined value such as 3 always gives false.
   */
  public boolean isCoordFixed(int coord)
  {
    boolean result=false;
    if (isFixed())
      switch (coord)
      {
        case 1 : return ((valImposee & 1) != 0);
        case 2 : return ((valImposee & 2) != 0);
        case 4 : return ((valImposee & 4) != 0);
      }
    return result;
  }
  
  public boolean isFixed()
  { 
    return valImposee != 0; 
  }
  
  protected void setCoordFixed(int coordFixed)
  {
    valImposee = coordFixed;
  }

  public void x(double a)
  {
    if( isCoordFixed(X_FIXED) ) throw new ImmutablePointException("Un point fixe ne peut etre modifie!");
    super.x(a);
  }
  
  public void y(double a)
  {
    if( isCoordFixed(Y_FIXED) ) throw new ImmutablePointException("Un point fixe ne peut etre modifie!");
    super.y(a);
  }
  
  public void z(double a)
  {
    if( isCoordFixed(Z_FIXED) ) throw new ImmutablePointException("Un point fixe ne peut etre modifie!");
    super.z(a);
  }    
}
