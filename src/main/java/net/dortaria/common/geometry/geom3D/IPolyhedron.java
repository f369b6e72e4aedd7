package net.dortaria.common.geometry.geom3D;

import java.util.List;

import net.dortaria.common.manager.PointManager;

/**
 * The polyhedron interface
 * 
 *  Represents a graphic polyhedron.
 *
 */

public interface IPolyhedron {

	/**
	 * @return the polyhedron face array
	 */
	public List<IFace> getFaces();

	/**
	 * @return all edges of the polyhedron
	 */
	public List<IEdge> getEdges();

	/**
	 * @return all vertices of the polyhedron
	 */
	public PointManager getVertices();

	/**
	 * adds a face to the polyhedron
	 * @param aFace the face to add
	 * @return boolean
	 */
	public boolean addFace(IFace aFace);

	/**
	 * removes a face from the polyhedron
	 * @param aFace the face to remove
	 * @return boolean
	 */
	public boolean removeFace(IFace aFace);
}
