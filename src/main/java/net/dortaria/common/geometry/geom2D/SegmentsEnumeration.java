package net.dortaria.common.geometry.geom2D;

/**
 * To enumerate segments. 
 * To get an enumeration of all the segments of a polygon. 
 *
 */

interface SegmentsEnumeration {
	
	/**
	 * True if there are still more elements to be enumerated through.
	 */
	boolean hasMoreElements();
	
	/**
	 * Returns the next segment from the enumeration, or null 
	 * if there are no more segments in the enumeration.
	 */
	Segment nextSegment();
}
