package net.dortaria.common.geometry.geom3D.indexed;

import net.dortaria.common.geometry.geom3D.IEdge;

/**
 * Interface of the 3D index edge.
 */
public interface IEdgeIndexed extends IEdge 
{
  /**
   * Return the indexes of the vertices.
   */
  public int [] getVerticesIndexes();

}
