package net.dortaria.common.geometry.geom3D;

/**
 * The face interface
 * 
 * 	A face of the graphic polyhedron.
 */
public interface IFace extends IPolygon3D {

	/**
	 * Returns the polyhedron to which this face belong to
	 * @return Returns the polyhedron to which this face belong to
	 */
	public IPolyhedron getPolyhedron();

	/**
	 * Sets the polyhedron
	 * @param polyhedron the polyhedron to which this face belong to
	 */
	public void setPolyhedron(IPolyhedron polyhedron);
}
