package net.dortaria.common.geometry.geom3D.indexed;

/**
 * Interface of the 3D indexed (ie. encoded) face.
 */
public interface IFaceIndexed extends IPolygon3DIndexed
{
  /**
   * Return the associate polyhedron if possible.
   */
  public IPolyhedronIndexed getPolyhedron();

  /**
   * Set the associate polyhedron.
   */
  public void setPolyhedron(IPolyhedronIndexed polyhedron);

}
