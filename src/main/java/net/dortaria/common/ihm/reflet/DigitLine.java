/*
 * A digitized straight line whose first point stays fixed: once two points are held, each new one
 * replaces the second, and drawing joins only the first two vertices.
 */
package net.dortaria.common.ihm.reflet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.geom.Point2D;

import net.dortaria.common.geometry.geom2D.Polygon2D;

/**
 ** Two-point line; a new point replaces the second one
 **/
public class DigitLine
  extends DigitizablePolygon {

  public DigitLine( Color aColor, Point2D p, int terminator, Color termColor, int termWidth ) {
    super( aColor, p, terminator, termColor, termWidth );
    ustnType = DIGIT_TYPE_LINE;
  }

  public DigitLine( Color aColor, Point2D p ) {
    this( aColor, p, TERM_NONE, null, 0 );
  }

  /**
   * Passes 2 as the point count, so any vertices past the second are not drawn.
   */
  protected void drawPolygon( Polygon poly, Graphics g ) {
    if( (poly != null) && (g != null) ) {
      // set the rendering attributes in the invoking code
      g.drawPolyline( poly.xpoints, poly.ypoints, 2 );
    }
  }

  public void addPoint( Point2D p ) {
    Polygon2D edges = getEdges( );
    int size = edges.size( );
    // With [A, B] held, B is removed before the superclass receives p.
    if( size == 2 ) {
      edges.removeElementAt( 1 );
    }
    super.addPoint( p );
  }

  public boolean hasMinimumPoint( ) {
    return (getEdges( ).size( ) >= 2);
  }

  public boolean isComplete( ) {
    return (getEdges( ).size( ) == 2);
  }

  public boolean isSelectioner( ) {
    return false;
  }
  
}
