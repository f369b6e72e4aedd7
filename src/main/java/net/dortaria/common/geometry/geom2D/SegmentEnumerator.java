/*
 * Turns the ordered PointPolygone vertices held in a TCollection into the closed chain of Segment
 * edges, one per call to nextSegment, with the last vertex joined back to the first.
 */
package net.dortaria.common.geometry.geom2D;

import net.dortaria.common.util.collections.TCollection;

final class SegmentEnumerator implements SegmentsEnumeration {

	TCollection vector;
	int count;
	
	SegmentEnumerator(TCollection v)
	{
		vector=v;
		count=0;
	}

	public boolean hasMoreElements()
	{
		return count<vector.size();
	}
	
    public Segment nextSegment()
    {
    	synchronized(vector)
    	{
	    	if(count<vector.size())
	    	{
	    		PointPolygone p1=(PointPolygone)vector.elementAt(count);
	    		// At the last index the edge wraps to element 0, so n vertices give n segments.
	    		PointPolygone p2=((count==vector.size()-1)?
	    				(PointPolygone)vector.elementAt(0):
	    				(PointPolygone)vector.elementAt(count+1)
	    		);
	    		count++;			
	    		return new Segment(p1, p2);
	    	} 
	    	else { return null; }
    	}
    }
}
