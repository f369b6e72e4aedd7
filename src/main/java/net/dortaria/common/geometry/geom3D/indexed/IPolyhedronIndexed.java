package net.dortaria.common.geometry.geom3D.indexed;

import java.util.Vector;

import net.dortaria.common.geometry.geom3D.IPolyhedron;

/**
 * Interface of the 3D indexed (ie. encoded) polyhedron.
 */
public interface IPolyhedronIndexed extends IPolyhedron
{
  /**
   * Return the vertices indexed for each face.
   */
  public Vector<IPolygon3DIndexed> getFacesIndexes();

  /**
   * Return the edges composed by an indexed couple for each edge.
   */
  public Vector<IEdgeIndexed> getEdgesIndexes();
  
  /**
   * Return the vertices indexes.
   */
  public Vector<Integer> getVerticesIndexes();
  
}
