package net.dortaria.common.geometry.geom3D.indexed;

import java.util.Vector;

import net.dortaria.common.geometry.geom3D.IPolygon3D;

/**
 * Interface for 3D encoded (ie. indexed) polygon.
 */
public interface IPolygon3DIndexed extends IPolygon3D 
{
  /**
   * Return the indexes of the vertices.
   */
  public Vector<Integer> getVerticesIndexes();
  
  /**
   * Return the associated indexed edges.
   */
  public Vector<IEdgeIndexed> getEdgesIndexed();
  
  /**
   * Are the two polygon equals ?
   */
  public boolean equals(IPolygon3DIndexed p);

  /**
   * Inverse the polygon vertices order.
   */
  public void inverseVerticesOrder();
  
}
