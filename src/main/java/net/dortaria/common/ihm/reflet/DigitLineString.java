/*
 * A digitized open polyline: it keeps the points the superclass collects and draws all npoints
 * vertices as connected segments, without closing back to the first.
 */
package net.dortaria.common.ihm.reflet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.geom.Point2D;

/**
 ** Open polyline
 **/
public class DigitLineString
  extends DigitizablePolygon {

  public DigitLineString( Color aColor, Point2D p, int terminator, Color termColor, int termWidth ) {
    super( aColor, p, terminator, termColor, termWidth );
    ustnType = DIGIT_TYPE_LSTR;
  }

  public DigitLineString( Color aColor, Point2D p ) {
    this( aColor, p, TERM_NONE, null, 0 );
  }

  protected void drawPolygon( Polygon poly, Graphics g ) {
    if( (poly != null) && (g != null) ) {
      // set the rendering attributes in the invoking code
      g.drawPolyline( poly.xpoints, poly.ypoints, poly.npoints );
    }
  }

  /**
   * Two points are enough to draw one segment.
   */
  public boolean hasMinimumPoint( ) {
    return (getEdges( ).size( ) >= 2);
  }

  public boolean isSelectioner( ) {
    return false;
  }
}
