/*
 * Holds one polygon edge as its two end points, ext1 and ext2.
 */
package net.dortaria.common.geometry.geom2D;

final class Segment
{ 
	public PointPolygone ext1; 
	public PointPolygone ext2;
	public Segment (PointPolygone p1, PointPolygone p2) { this.ext1 = p1; this.ext2 = p2; }
}
