/*
 * Holds the outcome of one fit iteration: new control points, left and right posteriors, the moved
 * distance, the detected edges and the search segments. Success depends only on the control points
 * being non-null. failedResult keeps just the edges and segments and sets the distance to -1.
 * Arrays are stored and returned as given, so callers share them with the result.
 */
package net.dortaria.common.geometry.geom2D.contour;

import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom2D.Segment2D;

public final class FitContourResult {

	private IPoint2D[] m_ControlPoints;
	private double[] m_LeftPosteriors, m_RightPosteriors;
	private double m_MovedDistance;
	private IPoint2D[] m_DetectedEdgeLocations;
	private Segment2D[] m_SearchSegments;

	FitContourResult(IPoint2D[] p_controlPoints, double[] p_LeftPosteriors, double[] p_RightPosteriors, double p_MovedDistance,
			IPoint2D[] p_DetectedEdgeLocations, Segment2D[] p_SearchSegments) {
		super();

		m_ControlPoints = p_controlPoints;
		m_LeftPosteriors = p_LeftPosteriors;
		m_RightPosteriors = p_RightPosteriors;
		m_MovedDistance = p_MovedDistance;
		m_DetectedEdgeLocations = p_DetectedEdgeLocations;
		m_SearchSegments = p_SearchSegments;
	}

	static FitContourResult failedResult(IPoint2D[] p_DetectedEdgeLocations, Segment2D[] p_SearchSegments) {
		// -1 means no movement was measured; FitContourCmd.endFit reads the distance only after
		// isSuccessfull returns true.
		return new FitContourResult(null, null, null, -1, p_DetectedEdgeLocations, p_SearchSegments);
	}

	public boolean isSuccessfull() {
		return m_ControlPoints != null;
	}

	public IPoint2D[] getControlPoints() {
		return m_ControlPoints;
	}

	public double getMovedDistance() {
		return m_MovedDistance;
	}

	public IPoint2D[] getDetectedEdgeLocations() {
		return m_DetectedEdgeLocations;
	}

	public Segment2D[] getSearchSegments() {
		return m_SearchSegments;
	}

	public double[] getLeftPosteriors() {
		return m_LeftPosteriors;
	}

	public double[] getRightPosteriors() {
		return m_RightPosteriors;
	}
}
