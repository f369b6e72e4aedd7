package net.dortaria.common.geometry.geom2D.contour;

/**
 * Detects edges along search segments and returns them per side.
 */
public interface EdgeDetector {

	void reset();

	void detect(SearchSegments p_SearchSegments);

	/**
	 * Returns the edges detected on the given side of the search segments.
	 */
	ContourEdge[] getDetected(int p_Side, SearchSegments p_SearchSegments);

}
