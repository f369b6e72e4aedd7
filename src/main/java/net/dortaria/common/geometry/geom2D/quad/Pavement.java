package net.dortaria.common.geometry.geom2D.quad;

import java.awt.geom.Point2D;

/**
 * This is the interface implemented by all pavement.
 */
public interface Pavement {

	/**
	 * Gets the resolution.
	 * 
	 * @return the resolution
	 */
	double getResolution();

	/**
	 * Gets the quad tree.
	 * 
	 * @return the quad tree
	 */
	QuadTree getQuadTree();

	/**
	 * Checks if a point is in the pavement.
	 * 
	 * @param p the p
	 * @return true, if p is in the pavement.
	 */
	boolean contains(Point2D p);

}
