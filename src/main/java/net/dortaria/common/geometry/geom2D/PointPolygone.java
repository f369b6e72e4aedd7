/*
 * Builds a 2D point carrying a double offset, from raw coordinates, an IPoint2D, a Point2D or an
 * IPoint3D. Private constructors only copy x and y into the Pt2D base; each public or package
 * constructor delegates to one of them and then stores the offset, which package code reads and
 * changes through getOffset and setOffset.
 */
package net.dortaria.common.geometry.geom2D;

import java.awt.geom.Point2D;

import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.IPoint3D;

/**
 * Point de polygone auquel est associé un décalage (offset).
 */
final class PointPolygone extends Pt2D {
  private double offset;

  private PointPolygone(double x, double y) {
    super(x, y);
  }

  /**
   * Only x and y of the 3D point are kept; its z is dropped.
   */
  private PointPolygone(IPoint3D p) {
    this(p.x(), p.y());
  }

  /**
   * The int offset is widened to double, so 3 is stored as 3.0.
   */
  public PointPolygone(IPoint3D p, int p_Offset) {
    this(p);
    offset = p_Offset;
  }

  PointPolygone(IPoint3D p, double p_Offset) {
    this(p);
    offset = p_Offset;
  }

  private PointPolygone(IPoint2D p) {
    this(p.x(), p.y());
  }

  public PointPolygone(IPoint2D p, int p_Offset) {
    this(p);
    offset = p_Offset;
  }

  private PointPolygone(Point2D p) {
    this(p.getX(), p.getY());
  }

  public PointPolygone(Point2D p, int p_Offset) {
    this(p);
    offset = p_Offset;
  }

  public PointPolygone(double x, double y, int p_Offset) {
    this(x, y);
    offset = p_Offset;
  }

  PointPolygone(IPoint2D p, double p_Offset) {
    this(p);
    offset = p_Offset;
  }

  double getOffset() {
    return offset;
  }

  void setOffset(double p_Offset) {
    offset = p_Offset;
  }
}
