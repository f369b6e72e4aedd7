/*
 * Contract for objects placed in spatial indexes: axis bounds, bounding box, barycentre and
 * distance to another item.
 */
package net.dortaria.common.manager.ranking;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.polyedre.BoundingBox;

public interface SpatialItem
{
  static final String pathClass = "net.dortaria.common.manager.ranking.";

  double distanceTo(SpatialItem item);
  BoundingBox getBoundingBox();
  IPoint3D getBarycentre();
  double getXMin();
  double getYMin();
  double getZMin();
  double getXMax();
  double getYMax();
  double getZMax();
}
