package net.dortaria.common.geometry.geom3D;

import java.util.List;

import net.dortaria.common.manager.PointManager;

/**
 * The face interface
 * 
 *  Represents a face of a graphic polyhedron.
 *
 */

public interface IPolygon3D {

	/**
	 * Returns the face vertices
	 * @return Returns the face vertices
	 */
	public PointManager getVertices();

	/**
	 * @return the face edge array
	 */
	public List<IEdge> getEdges();

	/**
	 * Inverts the face order [ ABCD ] => [ DCBA ]
	 */
	public void inverseVerticesOrder();

}
