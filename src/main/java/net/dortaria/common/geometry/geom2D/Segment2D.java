/*
 * Represents a bounded piece of the Droite2D line through two end points, with a Closure deciding
 * whether each end counts as part of the segment. Projection and intersection are computed on the
 * full line first and then passed through filterOnSegment. That filter classifies the point with
 * appartientSegment and drops it when it lies outside or on an excluded end. onSegment reuses the
 * same classification, and the static appartientASegment reuses appartientSegment.
 */
package net.dortaria.common.geometry.geom2D;

import java.awt.geom.Point2D;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom1D.Closure;

/**
 * A 2D straight segment.
 * <br>
 * The concept of <code>Closure</code> is used to describe the behaviour
 * of the segment where the limit points are concerned.
 *
 */

public class Segment2D extends Droite2D {
	/**
	 * Position codes returned by appartientSegment; only DANS_SEGMENT means strictly between the
	 * ends.
	 */
	static final int HORS_SEGMENT = 0,
		    	 SUR_SOMMET1  = 1,
		    	 SUR_SOMMET2  = 2,
		    	 DANS_SEGMENT = 3;

	private IPoint2D m_Extr1;
	private IPoint2D m_Extr2;
    private Closure  m_Closure;
    
	public Segment2D(Point2D p0, Point2D p1){
	    this(newPoint2D(p0), newPoint2D(p1), Closure.CLOSED_CLOSED);
	}

    public Segment2D(Point2D p0, Point2D p1, Closure l){
      this(newPoint2D(p0), newPoint2D(p1), l);
    }

	public Segment2D(IPoint2D p0, IPoint2D p1){
        this(p0, p1, Closure.CLOSED_CLOSED);
	}

    /**
     * The supporting line is built from the same two points as the ends, and a null Closure is
     * rejected here, so every constructed segment starts with one.
     */
    public Segment2D(IPoint2D p0, IPoint2D p1, Closure l) {
        super(p0,p1);
        m_Extr1 = p0;
        m_Extr2 = p1;
        if (l == null) { throw new IllegalArgumentException("A Closure must be defined for a segment."); }
        m_Closure = l;
    }

    /**
     * Only the first two entries of dr are used; a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public Segment2D(IPoint2D[] dr, Closure l) {
        this(dr[0], dr[1], l);
    }

	public Segment2D(IPoint2D[] dr) {
        this(dr, Closure.CLOSED_CLOSED);
	}

    @Override
    public IPoint2D projetteSur(IPoint2D p) {
        // Projects onto the infinite line, then returns null if the foot lies beyond either end or
        // on an end the Closure excludes.
        return filterOnSegment(super.projetteSur(p));
    }

    @Override
    public IPoint2D intersectionAvec(Droite2D d) {
        return filterOnSegment(super.intersectionAvec(d));
    }

    public IPoint2D intersectionAvec(Segment2D s) {
        // Intersects the two supporting lines, then keeps the point only if it passes this
        // segment's filter and then s's filter, so both closures apply.
        return s.filterOnSegment(filterOnSegment(super.intersectionAvec(s)));
    }

    public IPoint2D filterOnSegment(IPoint2D p) {
        if(p == null) { return null; }
        IPoint2D result = p;
        int where = appartientSegment(result, getFirstEnd(), getSecondEnd());
        // The first clause amounts to where == HORS_SEGMENT, so the point is dropped when it is
        // outside, or on end 1 or end 2 when the Closure leaves that end out; for (0,0)-(10,0)
        // with the first end excluded, (0,0) yields null while (5,0) is returned.
        if (where != Segment2D.DANS_SEGMENT
            && where == Segment2D.HORS_SEGMENT 
            || (where == Segment2D.SUR_SOMMET1 && ! getClosure().isFirstIncluded())
            || (where == Segment2D.SUR_SOMMET2 && ! getClosure().isSecondIncluded())) {
            result = null;
        }
        return result;
    }
    
    public Point2D filterOnSegment(Point2D p) {
        if(p == null) { return null; }
        Point2D result = p;
        int where = appartientSegment(result, getFirstEnd(), getSecondEnd());
        if (where != Segment2D.DANS_SEGMENT
            && where == Segment2D.HORS_SEGMENT 
            || (where == Segment2D.SUR_SOMMET1 && ! getClosure().isFirstIncluded())
            || (where == Segment2D.SUR_SOMMET2 && ! getClosure().isSecondIncluded())) {
            result = null;
        }
        return result;
    }

    public boolean onSegment(Point2D p) {
        return filterOnSegment(p) != null; 
    }

    public boolean onSegment(IPoint2D p) {
        return filterOnSegment(p) != null;
    }
    
    public IPoint2D getFirstEnd() {
        return m_Extr1;
    }

    public IPoint2D getSecondEnd() {
        return m_Extr2;
    }
    
    public double getLength() {
        return m_Extr1.distance(m_Extr2);
    }

    /**
     * Returns the Closure defined for this segment.
     * @return the Closure defined for this segment.
     */
    public Closure getClosure() {
        return m_Closure;
    }
    
    /**
     * Set the Closure for this segment.
     */
    void setClosure(Closure l) {
        m_Closure = l;
    }


    /**
     * Classifies p by its distances to the ends, with a 1e-07 tolerance; an inside point must also
     * have l1 + l2 within that tolerance of l3, so for (0,0)-(10,0) the point (5,1) is HORS_SEGMENT.
     */
    static int appartientSegment(IPoint2D p,IPoint2D p1,IPoint2D p2){
		// A segment whose ends are within 1e-07 of each other classifies every point as
		// HORS_SEGMENT.
		int result = Segment2D.HORS_SEGMENT;
		double l1 = p1.distance(p);
		double l2 = p2.distance(p);
		double l3 = p1.distance(p2);
		if(l3>1e-07){
			if(l1<l3 && l2<l3 && l1+l2-l3<=1e-07){ result = Segment2D.DANS_SEGMENT; }
			// The end tests run after the inside test, so a point within tolerance of an end is
			// reported as that end rather than DANS_SEGMENT.
			if(l1<=1e-07){ result = Segment2D.SUR_SOMMET1; }
			if(l2<=1e-07){ result = Segment2D.SUR_SOMMET2; }
		}
		return result;
	}

    static int appartientSegment(final Point2D p, final IPoint2D p1, final IPoint2D p2){
		int result = Segment2D.HORS_SEGMENT;
		double l1 = p1.distance(p);
		double l2 = p2.distance(p);
		double l3 = p1.distance(p2);
		if(l3>1e-07){
			if(l1<l3 && l2<l3 && l1+l2-l3<=1e-07){ result = Segment2D.DANS_SEGMENT; }
			if(l1<=1e-07){ result = Segment2D.SUR_SOMMET1; }
			if(l2<=1e-07){ result = Segment2D.SUR_SOMMET2; }
		}
		return result;
	}

    public static boolean appartientASegment(IPoint2D p, boolean strict, IPoint2D p1, IPoint2D p2) {
        int i = Segment2D.appartientSegment(p,p1, p2);
        return
            i == Segment2D.DANS_SEGMENT || ((i == Segment2D.SUR_SOMMET1 || i == Segment2D.SUR_SOMMET2 ) && ! strict);
    }

    @Override
    public String toString() {
        return "Segment2D : [" + m_Extr1 + "," + m_Extr2 + "] Closure: (" + m_Closure + ")";
    }

    static IPoint2D newPoint2D(Point2D p) {
        return  Geometry.newPoint2D(p);
    }

}
