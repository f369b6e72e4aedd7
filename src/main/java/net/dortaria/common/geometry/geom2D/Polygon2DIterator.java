package net.dortaria.common.geometry.geom2D;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.NoSuchElementException;

import net.dortaria.common.geometry.IPoint2D;

/**
 * Permet de parcourir les points d'un polygone. Elle contient exclusivement les segments de droite
 * et ne travaille pas à la création du polygone mais plutot lors du créé des itérateurs associés au
 * polygone.
 */
final class Polygon2DIterator implements PathIterator {
  private IPoint2D[] pts;
  private AffineTransform transform;
  private int index; // offset courant.
  /**
   * When closed, one extra step past the last point yields SEG_CLOSE.
   */
  boolean closed; // si le polygone est fermé (dernier pt = 1er pt) ou pas.

  public Polygon2DIterator(Polygon2D poly2D, AffineTransform transform, boolean closed) {
    this.closed = closed;
    this.transform = transform;
    // With a null polygon, pts stays null and isDone is true at once.
    if (poly2D != null) {
      pts = poly2D.getPoints();
    }
  }

  public int getWindingRule() {
    return WIND_EVEN_ODD;
  }

  public boolean isDone() {
    // Closed paths take pts.length + 1 steps; open paths take pts.length.
    return (pts == null ? true : (closed ? ((index > pts.length) ? true : false) : ((index >= pts.length) ? true : false)));
  }

  public void next() {
    index++;
  }

  public int currentSegment(float[] coords) {
    if (isDone()) {
      throw new NoSuchElementException("Polygon2D iterator out of bounds :"+index);
    }

    // index == pts.length, which is only reached when closed, gives no point. A null entry in pts
    // is also emitted as SEG_CLOSE.
    IPoint2D p2D = index<pts.length ? pts[index] : null;

    int type;
    if (index==0 && p2D!=null) {
        coords[0] = (float) p2D.x();
      coords[1] = (float) p2D.y();
      type= SEG_MOVETO;
    }
    else {
      if (p2D!=null) {
        coords[0] = (float) p2D.x();
        coords[1] = (float) p2D.y();
        type= SEG_LINETO;
      }else{
        // will be a SEG_CLOSE
        type= SEG_CLOSE;
      }
    }

    // SEG_CLOSE carries no coordinates. Otherwise the single point is transformed in place.
    if (type!=SEG_CLOSE && transform!=null) transform.transform(coords, 0, coords, 0, 1);

    return type;
  }

  public int currentSegment(double[] coords) {
    if (isDone()) {
      throw new NoSuchElementException("Polygon2D iterator out of bounds :"+index);
    }
    // The same logic as the float variant, writing into a double array.
    IPoint2D p2D = index<pts.length ? pts[index] : null;

    int type;
    if (index==0 && p2D!=null) {
      coords[0] = p2D.x();
      coords[1] = p2D.y();
      type= SEG_MOVETO;
    }
    else {
      if (p2D!=null) {
        coords[0] = p2D.x();
        coords[1] = p2D.y();
        type= SEG_LINETO;
      }else{
        // will be a SEG_CLOSE
        type= SEG_CLOSE;
      }
    }

    if (type!=SEG_CLOSE && transform!=null) transform.transform(coords, 0, coords, 0, 1);

    return type;
  }
}
