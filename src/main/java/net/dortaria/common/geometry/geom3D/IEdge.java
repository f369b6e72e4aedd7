package net.dortaria.common.geometry.geom3D;

import net.dortaria.common.manager.PointManager;

/**
 * The edge interface
 * 
 *  Represents an edge of a graphic polyhedron.
 *
 */

public interface IEdge {

	/**
	 * Returns the edge vertices
	 * @return Returns the edge vertices
	 */
	public PointManager getVertices();

	/**
	 * All faces this edge is part of
	 * @return the list of face this edge is part of
	 */
	public IPolygon3D[] getFaces();

}
