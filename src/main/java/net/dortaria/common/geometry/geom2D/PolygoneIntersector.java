/*
 * Computes the intersection of two polygons by tagging points through their offsets and walking
 * the two boundaries in turn. intersecte checks the inputs and builds the result.
 * calculeIntersections lists polygone1's vertices together with its crossings, builds a matching
 * list along polygone2 sorted by offset, and then either handles a containment case or traces
 * loops with parcoursDesPolygones. The offsets of both polygons serve as scratch markers, and
 * intersecte resets them after the result is built.
 */
package net.dortaria.common.geometry.geom2D;

import net.dortaria.common.util.collections.DoubleComparateur;
import net.dortaria.common.util.collections.IComparateur;
import net.dortaria.common.util.collections.TCollection;
import net.dortaria.common.util.collections.TSortedCollection;

final class PolygoneIntersector
{
private Polygon2D polygone1;
private Polygon2D polygone2;
/**
 * Offset markers for a vertex that lies inside (IN_INTER) or outside (OUT_INTER) the other
 * polygon.
 */
private static int IN_INTER = -1;
private static int OUT_INTER  = -2;

PolygoneIntersector (Polygon2D p1, Polygon2D p2) 
{ 
  this.polygone1 = p1; 
  this.polygone2 = p2; 
}

private class OffsetComparateur implements IComparateur
{

public int compare (Object obj1, Object obj2)
{
double d1 = ((PointPolygone) obj1).getOffset();
double d2 = ((PointPolygone) obj2).getOffset();
return DoubleComparateur.compareDouble (d1, d2);
}

public Object keyOf (Object obj) { return obj; }
}

/**
 * Returns null when a polygon is missing or has fewer than three points, or when
 * calculeIntersections finds neither a crossing nor a containment.
 */
Polygon2D intersecte()
{
if (polygone1 == null || polygone2 == null)
	return null;
if (polygone1.size() < 3 || polygone2.size() < 3)
	    	return null;
Polygon2D result = null;
TCollection intersections = new TCollection (polygone1.size() + polygone2.size());
TCollection[] listeInter = calculeIntersections (intersections);
	
if (listeInter != null)
	{
    	if (listeInter.length == 1 && intersections.size() > 0)
	    	result = polygone1.createPolygon2D (intersections, true);
    	else 
	    	result = polygone1.createPolygon2D (intersections, true);
    } 
    
    
    intersections = null;
    // Offsets were overwritten with markers and perimeter positions, so the reset must come only
    // after the result is built.
    this.polygone1.resetOffset();
    this.polygone2.resetOffset();
    
    return result;
}

private TCollection[] calculeIntersections (TCollection intersections)
{
TCollection inter1 = new TCollection (polygone1.size() + polygone2.size());

SegmentsEnumeration segments_poly1 = polygone1.listeSegments ();

while (segments_poly1.hasMoreElements ())
	{
	Segment segment1 = segments_poly1.nextSegment ();
	// Crossings are appended right after the edge's start vertex, so inter1 follows polygone1's
	// boundary.
	TCollection listeInter = polygone2.intersectionsAvec (segment1, true);
	if (polygone2.contains (segment1.ext1))
		segment1.ext1.setOffset (IN_INTER);
	else
		segment1.ext1.setOffset (OUT_INTER);
	inter1.addElement (segment1.ext1);
	
	if (listeInter != null && listeInter.size() > 0)
		{
		for (int i = 0; i < listeInter.size(); i++)
			inter1.addElement (listeInter.elementAt (i));
		}
	}
	
// No crossing was added. If polygone1's first vertex is tagged inside, all of polygone1 is the
// result. Else, if polygone1 contains polygone2's first point, all of polygone2 is the result.
// Otherwise null is returned.
if (inter1.size() == this.polygone1.size())
	{
	PointPolygone p1 = (PointPolygone) inter1.elementAt (0);
	PointPolygone p2 = (PointPolygone) this.polygone2.getPoint(0);
	if (isInIntersection (p1))
		{
		for (int i = 0; i < polygone1.size(); i++) 
			intersections.addElement (polygone1.getPoint(i));
		return new TCollection[] {intersections};
		}
	else if (polygone1.contains (p2)) 
		{
		for (int i = 0; i < polygone2.size(); i++) 
			intersections.addElement (polygone2.getPoint(i));
		return new TCollection[] {intersections};
		}
	else	return null;	
	}
else
	for (int i = (inter1.size() -1); i >= 0; i--)
{
	PointPolygone p = (PointPolygone) inter1.elementAt (i);
	if (!isInIntersection (p)) 
		inter1.removeElementAt (i);
}
	
// inter2 follows polygone2's boundary: its vertices plus the crossings and any polygone1 vertices
// lying on its edges, sorted by offset.
TSortedCollection inter2 = new TSortedCollection (polygone1.size() + polygone2.size(), new OffsetComparateur(), null, false);

for (int i = 0; i < polygone2.size(); i++) inter2.addElement (polygone2.getPoint(i));

for (int i = 0; i < inter1.size(); i++)
	{
	PointPolygone in = (PointPolygone) inter1.elementAt (i);
	// A polygone1 vertex joins only if it lies on an edge of polygone2, with its offset replaced
	// by that perimeter position.
	if (isIntersectionPoint (in)) inter2.addElement (in);
	else
		{
		double offset = appartientPerimetre (polygone2, in);
		if (offset >= 0) 
			{
			in.setOffset (offset); 
			inter2.addElement (in);
			} 
		}
	}
inter2.newComparateur (null);

// The loop runs backwards so removals don't shift indices still to be visited; polygone2 vertices
// inside polygone1 are tagged IN_INTER and the others are dropped.
for (int i = (inter2.size() -1); i >= 0; i--)
	{
	PointPolygone p = (PointPolygone) inter2.elementAt (i);
	if (!isIntersectionPoint (p))
		{
		if (polygone1.contains (p))  p.setOffset (IN_INTER); 
		else
			{
			p.setOffset (OUT_INTER);
			inter2.removeElementAt (i);
			}
		}
	}


if (intersectionsEgales (inter1, inter2))
	{
	for (int i = 0; i < inter1.size(); i++) 
		intersections.addElement (inter1.elementAt (i));
	return new TCollection[] {intersections};
	}

// When the sizes are equal, inf is inter2.
TCollection inf = (inter1.size() < inter2.size()) ? inter1 : inter2;
TCollection sup = (inter1.size() < inter2.size()) ? inter2 : inter1;

if (inclusionEnsembles (inf, sup, intersections))  return new TCollection[] {intersections};
	
// The rounds stop once the points gathered reach sup's size plus the number of vertices in inf; if
// one list is empty, the other is the round's whole output.
int nbSommetsInter = nbSommetsInter (inf, sup);

int nb = 0;
for (int i = 0; nb < nbSommetsInter; i++)
	{
	TCollection tmp = new TCollection (inf.size() + sup.size());
	TCollection newInf = ordonnerIntersections (inf, sup, false);
	inf = newInf;
	if (newInf.size() > 0 && sup.size() > 0)
		parcoursDesPolygones (newInf, 0, sup, tmp);
	else	tmp = (sup.size() == 0) ? newInf : sup;  
	nb += tmp.size();
	
	for (int j = 0; j < tmp.size(); j++)
		{
		intersections.addElement (tmp.elementAt (j));
		}
	}
return new TCollection[] {intersections};
}



/**
 * Returns the start vertex's offset plus the covered fraction of the first edge holding in, or
 * -1.0 when no edge holds it. Example: a point 1 along a length-4 edge that starts at offset 2
 * gives 2.25. On the closing edge of a 4-point polygon, a point at vertex 0 gives 4, which wraps
 * to 0.0.
 */
private double appartientPerimetre (Polygon2D poly, PointPolygone in)
{
	double result = -1.0;
	
	for (int i = 0; i < poly.size(); i++)
		{
		int j = (i == poly.size() -1) ? 0 : i+1;
		PointPolygone pi = poly.getPointPolygone (i);
		PointPolygone pj = poly.getPointPolygone (j);
		if (Polygon2D.isSurSegment (in,  pi, pj))
		{
			double dL = pi.distance (pj);
			result = 0.0;
			if (dL > 0.0) result = in.distance (pi) / dL;
			result += pi.getOffset();
			if (j == 0 && result == poly.size()) result = 0.0;
			break;	
		}
		}
	return result;	
}

private boolean contient (TCollection col, Object elem)
{
return (indexOf (col, elem) >= 0);
}

private boolean  haveSommet  (TCollection inter1, TCollection inter2)
{
return (haveSommet (inter1) || haveSommet (inter2));
}

private boolean  haveSommet  (TCollection inter)
{
boolean result = false;
for (int i = 0; i < inter.size(); i++) 
	{
	PointPolygone p = (PointPolygone) inter.elementAt (i);
	if (!isIntersectionPoint (p))
		{ result = true;  break; }
	}
return result;	
}

private boolean inclusionEnsembles (TCollection inf, TCollection sup, TCollection intersections)
{
	boolean isInclus = true;
	for (int i = 0; i < inf.size(); i++)
		{
		Object a = inf.elementAt (i);
		if (!contient (sup, a))  { isInclus = false; break; }
		}
	if (isInclus) for (int i = 0; i < sup.size(); i++) 
		intersections.addElement (sup.elementAt (i));
	return isInclus;		
}

/**
 * Matches by reference, not with equals; returns -1 when absent.
 */
private int indexOf (TCollection col, Object elem)
{
if (elem == null)
	{
	for (int i = 0; i < col.size(); i++)
		if (col.elementAt (i) == null) return i;
	}
else
	{
	for (int i = 0; i < col.size(); i++)
		if (elem == col.elementAt (i)) return i;
	}
return -1;
}

/**
 * A crossing has a fractional offset above 1.0E-7: 3.25 qualifies, while whole-number offsets and
 * the markers -1 and -2 do not.
 */
private boolean isIntersectionPoint (PointPolygone p)
{
if (p == null)  return false;
double o = p.getOffset();
o -= Math.floor (o);
return (o > 1.0E-7);
}

private boolean isInIntersection (PointPolygone p)
{
return (p != null && p.getOffset() > OUT_INTER);
}

/**
 * Equal sizes suffice when neither list has a vertex; otherwise every vertex of inter1 must also
 * be in inter2.
 */
private boolean intersectionsEgales (TCollection inter1, TCollection inter2)
{
boolean result = (inter1.size() == inter2.size());
if (result && haveSommet (inter1, inter2))
	for (int i = 0; i < inter1.size(); i++)
		{
		PointPolygone p = (PointPolygone) inter1.elementAt (i);
		if (!isIntersectionPoint (p) &&
		    inter2.indexOf (p) < 0) { result = false; break; }
		}
return result;
}

/**
 * Example: sup with 6 points and inf with 2 vertices gives 8.
 */
private int nbSommetsInter (TCollection inf, TCollection sup)
{
int result = sup.size();
for (int i = 0; i < inf.size(); i++)
	{
	PointPolygone p = (PointPolygone) inf.elementAt (i);
	if (!isIntersectionPoint (p)) result++;
	}
return result;
}

/**
 * Returns a reversed copy of inf when inf holds another crossing between the positions of sup's
 * first two crossings. The scan runs forward and wraps when the second crossing comes first.
 * forceReverse reverses unconditionally.
 */
private TCollection ordonnerIntersections (TCollection inf, TCollection sup, boolean forceReverse)
{
TCollection res = inf;
int i0 = 0;
boolean ok = false;
boolean toReverse = forceReverse;

if (!toReverse)
	{
	while (!ok && i0 < sup.size())
		{
		ok = isIntersectionPoint ((PointPolygone) sup.elementAt (i0));
		if (!ok) i0++;
		}

	if (ok)
		{
		ok = false;
		PointPolygone ps0 = (PointPolygone) sup.elementAt (i0);
		int i1 = i0+1;
		while (!ok && i1 < sup.size()) 
			{
			ok =  isIntersectionPoint ((PointPolygone) sup.elementAt (i1));
			if (!ok) i1++;
			}

		if (ok)
			{
			PointPolygone ps1 = (PointPolygone) sup.elementAt (i1);
			int j0 = indexOf (inf, ps0);
			int j1 = indexOf (inf, ps1);
			for (int i = j0+1; i < inf.size() && i < j1; i++) 
				{
				PointPolygone p = (PointPolygone) inf.elementAt (i);
				if (isIntersectionPoint (p)) { toReverse = true;  break; }
				}
			if (!toReverse && j1 >= 0 && j1 < j0) for (int i = j0+1; i < inf.size() + j1; i++) 
				{
				PointPolygone p = (PointPolygone) inf.elementAt (i % inf.size());
				if (isIntersectionPoint (p)) { toReverse = true;  break; }
				}
			}
		}
	}

if (toReverse) 
	{
	res = new TCollection (inf.size());
	for (int i = inf.size()-1; i >= 0; i--)
		res.addElement (inf.elementAt (i));
	}
return res;
}

/**
 * Takes the first point from i1 that is not tagged outside and removes it from both lists. It then
 * copies the following vertices of inter1, wrapping to index 0, until it reaches a crossing, and
 * continues from that crossing in inter2 with the lists swapped. It stops when a list runs out or
 * when the crossing is missing from the other list, since i1 is then -1.
 */
private void  parcoursDesPolygones (TCollection inter1, int i1, TCollection inter2, TCollection intersections)
{
PointPolygone p = null;	
while ((p == null || !isInIntersection (p)) && i1 >= 0 && i1 < inter1.size())
	{
	p = (PointPolygone) inter1.elementAt (i1);
	if (p != null && !isInIntersection (p)) i1++;
	}
if (p != null) 
	{
	intersections.addElement (p); 
	inter1.removeElementAt (i1);
	inter2.removeElement (p);
	if (i1 < inter1.size())
		{
		PointPolygone ps = (PointPolygone) inter1.elementAt (i1);	
		if (!isIntersectionPoint (ps)) 
			{
			while (!isIntersectionPoint (ps) && ps != null)
				{
				intersections.addElement (ps); 
				inter1.removeElementAt (i1);
				// After the removal, i1 already names the next element.
				if (i1 == inter1.size()) i1 = 0;
				if (i1 < inter1.size()) ps = (PointPolygone) inter1.elementAt (i1);
				else ps = null;
				}
			}
		if (isIntersectionPoint (ps)) 
			{
			int i2 = inter2.indexOf (ps);	
			parcoursDesPolygones (inter2, i2, inter1, intersections); }
		}
	
	}
}

/**
 * Sleeps n milliseconds; an interruption is printed and otherwise ignored.
 */
private void pause (int n)
{
try { Thread.sleep (n);} catch (InterruptedException e) { e.printStackTrace (); }
}

}
