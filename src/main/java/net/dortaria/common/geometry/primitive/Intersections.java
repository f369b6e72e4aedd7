/*
 * Computes 2D intersections between a circle centred at the origin and a line or segment, and
 * between two lines or two segments, returning the points, with z set to 0, in a new Intersections
 * instance that stores them through the inherited addPoint3D, size and getPointAt. Each segment
 * method first calls its line counterpart, then keeps only the points that fall within the
 * segments' coordinate ranges after rounding. CircleSegmentInt rounds its two input points and
 * writes the rounded values back, so the caller's Pt2D objects are changed.
 */
package net.dortaria.common.geometry.primitive;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.geom2D.Pt2D;
import net.dortaria.common.manager.PointManager;

public class Intersections extends PointManager
{

    /**
     * Zero counts as positive, so a horizontal line (dy = 0) still gets a nonzero factor on the
     * square root in the x formulas.
     */
    private double signe (double a)
  {
      if(a < 0.0) {return -1.0;}
      return 1.0;
  }

  /**
   * Intersection Cercle (centré à l'origine) - Droite
   */
  public Intersections CircleLineInt(Pt2D p1,Pt2D p2, double r)
  {
   Intersections intersections = new Intersections();
   double x1 = p1.getX();
   double x2 = p2.getX();
   double y1 = p1.getY();
   double y2 = p2.getY();
   double dx = x2 - x1;
   double dy = y2 - y1;
   // dr is the length of the direction vector and d the cross product of the two points; delta =
   // r²dr² - d² is the discriminant, giving two points when positive, one tangent point only when
   // exactly zero, none when negative. Example: p1=(-2,0), p2=(2,0), r=1 gives dx=4, dy=0, dr=4,
   // d=0, delta=16, so x = ±16/16 = ±1 and y = 0.
   double dr =  Math.sqrt(Math.pow(dx,2) + Math.pow(dy,2));
   double d = (x1*y2) - (x2*y1);
    double delta = Math.pow(r*dr,2) - Math.pow(d,2);
    if ( delta > 0)
    {
     double racinedelta = Math.sqrt(delta);
     double xsolution1 = ((d*dy) + ((signe(dy)*dx)*racinedelta))/(Math.pow(dr,2));
     double xsolution2 = ((d*dy) - ((signe(dy)*dx)*racinedelta))/(Math.pow(dr,2));
     double ysolution1 = ((-1.0*d*dx) + (Math.abs(dy)*racinedelta))/(Math.pow(dr,2));
     double ysolution2 = ((-1.0*d*dx) - (Math.abs(dy)*racinedelta))/(Math.pow(dr,2));
     IPoint3D solution1 = Geometry.newPoint3D(xsolution1,ysolution1,0.0);
     IPoint3D solution2 = Geometry.newPoint3D(xsolution2,ysolution2,0.0);
     intersections.addPoint3D (solution1);
     intersections.addPoint3D (solution2);
    }
    if (delta == 0)
    {
     double xsolution = (d*dy)/Math.pow(dr,2);
     double ysolution = (-1.0*d*dx)/ Math.pow(dr,2);
     IPoint3D solution = Geometry.newPoint3D(xsolution,ysolution,0.0);
     intersections.addPoint3D (solution);
    }
    return intersections;
}
  /**
   * Intersection Cercle - Segment
   *
   * @param p1 la premiere extremite du segment
   * @param p2 la 2nd extremite du segment
   * @param r le rayon du cercle
   * @return les points intersections
   */

  public Intersections CircleSegmentInt(Pt2D p1,Pt2D p2, double r)
  {
   // Rounds each endpoint coordinate to 7 decimals and stores it back into p1 and p2 before
   // computing, so the line intersection uses the rounded endpoints.
   double newXp1 = Math.round (p1.getX() * Math.pow(10,7)) / Math.pow(10,7);
   double newYp1 = Math.round (p1.getY() * Math.pow(10,7)) / Math.pow(10,7);
   double newXp2 = Math.round (p2.getX() * Math.pow(10,7)) / Math.pow(10,7);
   double newYp2 = Math.round (p2.getY() * Math.pow(10,7)) / Math.pow(10,7);
   p1.setX(newXp1);
   p1.setY(newYp1);
   p2.setX(newXp2);
   p2.setY(newYp2);
   Intersections intersections = CircleLineInt(p1,p2,r);
   Intersections intersectionsSegm = new Intersections();
   int i = 0;
   double x1 = p1.getX();
   double x2 = p2.getX();
   double y1 = p1.getY();
   double y2 = p2.getY();
   // A point of the infinite line is kept only if its coordinates, rounded to 7 decimals, lie
   // inside the segment's x and y ranges, bounds included; the stored point is the unrounded one.
   double xInf = Math.min(x1,x2);
   double xSup = Math.max(x1,x2);
   double yInf = Math.min(y1,y2);
   double ySup = Math.max(y1,y2);
   int size = intersections.size();
   for(i = 0; i < size;i++)
   {
       double xIntersection = intersections.getPointAt(i).getX();
       double yIntersection = intersections.getPointAt(i).getY();
       xIntersection = Math.round (xIntersection * Math.pow(10,7)) / Math.pow(10,7);
       yIntersection = Math.round (yIntersection * Math.pow(10,7)) / Math.pow(10,7);
       if(xIntersection >= xInf && xIntersection <= xSup
          && yIntersection >= yInf && yIntersection <= ySup)
       {
        intersectionsSegm.addPoint3D(intersections.getPointAt(i));
       }
   }
   return intersectionsSegm;
  }

  public Intersections LineLineInt (Pt2D p1L1,Pt2D p2L1,Pt2D p1L2,Pt2D p2L2)
  {
   Intersections inter = new Intersections();
   /*	equation de droite :
	*	ax + by + c = 0
	*	avec := b = x2 - x1  ; a = y1 - y2  ;   c = x1*y2 - x2*y1
	*/
   double x1 = p1L1.x();
   double x2 = p2L1.x();
   double y1 = p1L1.y();
   double y2 = p2L1.y();
   double x3 = p1L2.x();
   double x4 = p2L2.x();
   double y3 = p1L2.y();
   double y4 = p2L2.y();
   // discrim is the cross product of the two direction vectors; at 0.0001 or less in absolute
   // value the lines count as parallel and no point is returned. Example: (0,0)-(2,2) and
   // (0,2)-(2,0) give discrim = -8, delta1 = 0, delta2 = -4, so x = -8/-8 = 1 and y = 1.
   double discrim = (x1-x2)*(y3-y4) - (x3-x4)*(y1-y2);
   double delta1 = x1*y2 - x2*y1;
   double delta2 = x3*y4 - x4*y3;
   double x,y; // <- solution
   double epsilon = 0.0001;
   if(Math.abs(discrim) > epsilon)
   {
    x = (delta1*(x3-x4) - delta2*(x1-x2))/discrim;
    y = (delta1*(y3-y4) - delta2*(y1-y2))/discrim;
    IPoint3D solution = Geometry.newPoint3D(x,y,0.0);
    inter.addPoint3D(solution);
   }
   return inter;
}

  public Intersections SegSegInt(Pt2D p1S1,Pt2D p2S1,Pt2D p1S2,Pt2D p2S2)
  {
   Intersections interSegm = new Intersections();
   Intersections inter = LineLineInt(p1S1, p2S1, p1S2, p2S2);
   if(inter != null)
   {
	if(inter.size() != 0)
	{
     // The single line intersection is rounded to 5 decimals, and unlike CircleSegmentInt the
     // rounded coordinates are what gets stored.
     double xIntersection = inter.getPointAt(0).getX();
	 double yIntersection = inter.getPointAt(0).getY();
	 xIntersection = Math.round (xIntersection * Math.pow(10,5)) / Math.pow(10,5);
	 yIntersection = Math.round (yIntersection * Math.pow(10,5)) / Math.pow(10,5);
    double xInf1 = Math.min(p1S1.x(),p2S1.x());
    double xSup1 = Math.max(p1S1.x(),p2S1.x());
    double xInf2 = Math.min(p1S2.x(),p2S2.x());
    double xSup2 = Math.max(p1S2.x(),p2S2.x());
    double yInf1 = Math.min(p1S1.y(),p2S1.y());
    double ySup1 = Math.max(p1S1.y(),p2S1.y());
    double yInf2 = Math.min(p1S2.y(),p2S2.y());
    double ySup2 = Math.max(p1S2.y(),p2S2.y());
	 // The bounds are inclusive up to the rounding step, so a touch at an endpoint and a crossing
	 // with a horizontal or vertical segment give a point.
	 double epsilon = 0.00001;
	 if(xIntersection >= xInf1 - epsilon && xIntersection >= xInf2 - epsilon
	    && xIntersection <= xSup1 + epsilon && xIntersection <= xSup2 + epsilon
	    && yIntersection >= yInf1 - epsilon && yIntersection >= yInf2 - epsilon
	    && yIntersection <= ySup1 + epsilon && yIntersection <= ySup2 + epsilon)
	 {
	   IPoint3D solution = Geometry.newPoint3D(xIntersection,yIntersection,0.0);
	  interSegm.addPoint3D(solution);
	 }
	}
   }
   return interSegm;
  }
/**
 * Demonstration run: intersects the short horizontal segment from (1,0) to (1.05,0) with a circle
 * of radius 1.0067759 and prints each point found.
 */
public static void main(String[] args)
{
   Intersections in = new Intersections();
   Pt2D p1 = new Pt2D(1,-0.0);
   Pt2D p2 = new Pt2D(1.05,-0.0);
   double dist = Math.sqrt(3);
   dist = 1.0067759 ;
   in = in.CircleSegmentInt(p1,p2, dist);
   for(int i = 0;i < in.size();i++)
   System.out.println (in.getPointAt(i));
}

}
