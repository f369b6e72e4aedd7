/*
 * Base for shapes built by digitizing points. It starts as a RefletRectangulaire with all four
 * numeric arguments zero and type TYPE_INTERNAL, and leaves adding, removing and completing points
 * to subclasses. It keeps two flags, dynamic update and selectable, both false until set. A move
 * is accepted only when the image point lies inside the shape.
 */
package net.dortaria.common.ihm.reflet;

import java.awt.Color;
import java.awt.geom.Point2D;

import net.dortaria.common.ihm.DynamicReflet;

/**
 ** Abstract class defining a graphic element that exhibits mouse selection behaviour
 **/
public abstract class Digitizable
  extends RefletRectangulaire
  implements DynamicReflet, DigitizableConstants {

  /**
   ** Tolerance value for selection
   **/
  public static int DIST_SELECT = 5;

  /**
   ** Drawing type index
   **/
  protected int ustnType;

  /**
   ** Enables or disables the dynamic update mode
   **/
  private boolean dynamicUpdate = false;

  private boolean selectable = false;

  protected Digitizable( Color aColor, boolean isEnabled ) {
    super( 0.0, 0.0, 0.0, 0.0, aColor, true, isEnabled );
    setType( TYPE_INTERNAL );
  }

  public boolean acceptMoving( Point2D pImage ) {
    return contains( pImage );
  }

  public abstract void addPoint( Point2D p );

  /**
   * Returns the DIGIT_TYPE code a subclass constructor stores, such as DIGIT_TYPE_LINE, or 0,
   * which is DIGIT_NONE, if none was stored.
   */
  public int getUstnElementType( ) {
    return ustnType;
  }

  public boolean isDynamicUpdate( ) {
    return dynamicUpdate;
  }

  public abstract boolean isComplete( );
  
  public boolean isSelectable( ) {
    return selectable;
  }

  public abstract boolean isSelectioner( );

  public abstract void removePoint( Point2D p )
    throws Exception;

  public abstract void setCurrent( Point2D p );

  public void setDynamicUpdate( boolean b ) {
    dynamicUpdate = b;
  }

  public void setSelectable( boolean b ) {
    selectable = b;
  }
}
