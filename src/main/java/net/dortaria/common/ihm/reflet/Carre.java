/*
 * A DataPoint whose drawn shape is a filled rectangle: the constructors only forward their
 * arguments to DataPoint, and drawReflet fills whatever bounds it is handed.
 */
package net.dortaria.common.ihm.reflet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 ** Rectangle drawn onscreen
 **/
public class Carre
  extends DataPoint {

  public Carre( double x, double y, double halfWidth, Color aColor, boolean isScaled, boolean isEnabled ) {
    super( x, y, halfWidth, aColor, isScaled, isEnabled );
  }

  public Carre( double x, double y, double halfWidth ) {
    super( x, y, halfWidth );
  }

  public Carre( double halfWidth ) {
    super( halfWidth );
  }

  protected Carre( double x, double y, double halfWidth, Color aColor, boolean isScaled, boolean isEnabled, boolean exprimeSurEcran ) {
    super( x, y, halfWidth, aColor, isScaled, isEnabled, exprimeSurEcran );
  }

  /**
   * Rounds x, y, width and height separately before filling in the Graphics' current color, so
   * bounds (1.5, 0.4, 2.4, 3.5) become fillRect(2, 0, 2, 4).
   */
  static public void draw( Graphics g, Rectangle2D bounds ) {
    g.fillRect( (int) Math.round( bounds.getX( ) ), (int) Math.round( bounds.getY( ) ), (int) Math.round( bounds.getWidth( ) ), (int) Math.round( bounds.getHeight( ) ) );
  }

  /**
   * The transform argument is ignored; only newBounds decides the filled area.
   */
  protected void drawReflet( Graphics g, Rectangle2D newBounds, AffineTransform transform ) {
    draw( g, newBounds );
  }

}
