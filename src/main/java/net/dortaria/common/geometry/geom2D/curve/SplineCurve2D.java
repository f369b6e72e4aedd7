package net.dortaria.common.geometry.geom2D.curve;

import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom1D.bspline.BSpline;

/**
 * The Interface SplineCurve2D is an interface for a BSpline curve
 *
 */
public interface SplineCurve2D extends Curve2D {

	/**
	 * Gets the b spline.
	 *
	 * @return the b spline
	 */
	public BSpline getBSpline();

	/**
	 * Sets the active weights.
	 *
	 * @param p_HighestIndex the new active weights
	 */
	public void setActiveWeights(IPoint2D.Coordinate p_HighestIndex);

	/**
	 * Gets the norm.
	 *
	 * @return the norm
	 */
	public double getNorm();

	/**
	 * Gets the dist.
	 *
	 * @param pts the pts
	 * @return the dist
	 */
	public double getDist(IPoint2D[] pts);
}
