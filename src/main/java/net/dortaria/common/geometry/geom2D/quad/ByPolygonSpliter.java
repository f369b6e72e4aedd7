package net.dortaria.common.geometry.geom2D.quad;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom1D.Closure;
import net.dortaria.common.geometry.geom2D.Polygon2D;
import net.dortaria.common.geometry.geom2D.Segment2D;

/**
 * This class is used to split a bounding box resulting of the convex hull of a polygon 2D to construct a quadtree to
 * approximate this polygon.
 */
public final class ByPolygonSpliter extends QuadTree.AbstractSpliter {
	/**
	 * The Class BoundSideMark.
	 */
	public static final class BoundSideMark implements QuadTree.QuadInfo {
		/** Singleton. */
		private BoundSideMark() {
		}
	};

	/** The quad is coordonnees IN. */
	public static final BoundSideMark IN = new BoundSideMark();

	/**
	 * The quad is coonnees OUT. This happens when a quad is limitated by the poygon and the given resolution is reached.
	 * We want to know if the limits are OUT the polygon or just on the polygon.
	 */
	public static final BoundSideMark OUT = new BoundSideMark();

	/** The quad is maximum level and is kind of OUT. */
	public static final BoundSideMark AS_OUT = new BoundSideMark();

	/** The m_ polygon2 d. */
	private Polygon2D m_Polygon2D;

	/** The m_ stroked curve. */
	private transient Segment2D[] m_StrokedCurve;

	/** The m_ x axis. */
	private List m_XAxis;

	/** The m_ y axis. */
	private List m_YAxis;

	/**
	 * A quadTree accepting all leave of this tree wich is IN.
	 */
	public static final class AcceptLeaveIN extends QuadTree.AcceptLeaves {
		/** {@inheritDoc} */
		public boolean accept(QuadTree p_QuadTree) {
			// Only leaves marked IN pass; OUT and AS_OUT leaves are rejected. The marks are
			// singletons without their own equals, so this compares identity.
			return super.accept(p_QuadTree) && p_QuadTree.getInfo().equals(IN);
		}
	}

	/**
	 * To track quad's coordinates, we use Point2D. But when we use spliter, we need to stamp to know if the point is IN
	 * or OUT the polygon.
	 */
	private static class P2D extends Point2D.Double {
		/**
		 * Stays null until the vertex is first classified. After that, polygonContains(QuadTree)
		 * reuses the stored mark instead of testing the polygon again.
		 */
		private BoundSideMark m_Mark;

		/**
		 * Instantiates a new p2 d.
		 *
		 * @param x the x
		 * @param y the y
		 */
		public P2D(double x, double y) {
			super(x, y);
		}

		/**
		 * Gets the mark.
		 *
		 * @return the mark
		 */
		private BoundSideMark getMark() {
			return m_Mark;
		}

		/**
		 * Sets the mark.
		 *
		 * @param p_mark the new mark
		 */
		private void setMark(BoundSideMark p_mark) {
			m_Mark = p_mark;
		}
	}

	/**
	 * Instantiates a new by polygon spliter.
	 *
	 * @param p_Resolution the resolution
	 * @param p_Polygon2D the polygon2 d
	 */
	ByPolygonSpliter(double p_Resolution, Polygon2D p_Polygon2D) {
		super(p_Resolution);
		if (p_Polygon2D == null)
			throw new IllegalArgumentException("Can't deal with null polygon.");
		m_Polygon2D = p_Polygon2D;
		if (p_Resolution <= 0)
			throw new IllegalArgumentException("Resolution must be > 0.0");
		m_XAxis = new ArrayList();
		m_YAxis = new ArrayList();
	}

	/**
	 * Gets the polygon 2D.
	 *
	 * @return the polygon2 d
	 */
	protected final Polygon2D getPolygon2D() {
		return m_Polygon2D;
	}

	/**
	 * A faire par contains ?
	 *
	 * @param p_Point the point
	 * @return true, if successful
	 */
	private boolean _polygonContains(Point2D p_Point) {
		// A point counts as inside if the polygon contains it, or if it lies on an edge within a
		// tenth of the resolution.
		if (getPolygon2D().contains(p_Point)) {
			return true;
		}
		Segment2D[] strokedCurve = polygonGetSegments();
		double dMax = getResolution() / 10;
		for (int i = 0; i < strokedCurve.length; i++) {
			if (strokedCurve[i].distance(p_Point) < dMax && strokedCurve[i].onSegment(p_Point))
				return true;
		}
		return false;
	}

	/**
	 * Since point can't be exactly on a vertex of a quad, we use this method to check with a little delta.
	 * 
	 * @param p_Point the point
	 * @return true, if successful
	 */
	private boolean polygonContains(Point2D p_Point) {
		return getPolygon2D().contains(p_Point);
	}

	/**
	 * Creates the bound vertex.
	 * 
	 * @param p_QuadTree the quad tree
	 * @param range the range
	 * @return the point2 d
	 */
	private Point2D createBoundVertex(QuadTree p_QuadTree, int range) {
		// Each corner moves a tenth of the resolution toward the quad centre, so the probe does
		// not sit on the quad boundary. For example, with resolution 0.5 and a unit quad at (0,0),
		// corner 1 is probed at (0.95, 0.05). Index i is taken as corner i of getVertices().
		double delta = getResolution() / 10;
		Rectangle2D bounds = p_QuadTree.getBounds();
		switch (range) {
		case 0:
			return new Point2D.Double(bounds.getX() + delta, bounds.getY() + delta);
		case 1:
			return new Point2D.Double(bounds.getX() + bounds.getWidth() - delta, bounds.getY() + delta);
		case 2:
			return new Point2D.Double(bounds.getX() + bounds.getWidth() - delta, bounds.getY() + bounds.getHeight()
					- delta);
		case 3:
			return new Point2D.Double(bounds.getX() + delta, bounds.getY() + bounds.getHeight() - delta);
		default:
			throw new IllegalArgumentException("Range must be between 0 and 4.");
		}
	}

	/**
	 * For each bounds of the rectangle, we determine if a bounds is IN or OUT. <BR>
	 * This function is done for each corner of the box.
	 * 
	 * @param p_QuadTree the quad tree
	 * @return the boolean[]
	 */
	private boolean[] polygonContains(QuadTree p_QuadTree) {
		// Expects at most four vertices. A mark already stored on a P2D vertex wins; otherwise the
		// inset probe decides, and the mark is stored back on the vertex.
		Point2D[] vertex = p_QuadTree.getVertices();
		boolean[] result = new boolean[4];

		for (int i = 0; i < vertex.length; i++) {
			BoundSideMark mark = null;
			if (vertex[i] instanceof P2D) {
				mark = ((P2D) vertex[i]).getMark();
			}
			if (mark == null) {
				Point2D p = createBoundVertex(p_QuadTree, i);
				mark = polygonContains(p) ? IN : OUT;
			}
			if (vertex[i] instanceof P2D) {
				((P2D) vertex[i]).setMark(mark);
			}
			result[i] = IN.equals(mark);
		}
		return result;
	}

	/**
	 * Return all segments making the polygon.
	 * 
	 * @return the segment2 d[]
	 */
	private Segment2D[] polygonGetSegments() {
		// Built once and then cached. The field is transient, so it is rebuilt on first use after
		// deserialization.
		if (m_StrokedCurve == null) {
			m_StrokedCurve = getPolygon2D().getSegments2D();
		}
		return m_StrokedCurve;
	}

	/**
	 * Checks whether one of the four sides of the quad intersects the polygon.
	 * 
	 * @param p_QuadTree the quad tree
	 * @return true, if successful
	 */
	boolean _polygonIntersects(QuadTree p_QuadTree) {
		Point2D[] p = p_QuadTree.getVertices();
		// Création des 4 segments
		Segment2D[] s = { new Segment2D(p[0], p[1]), new Segment2D(p[1], p[2]), new Segment2D(p[2], p[3]),
				new Segment2D(p[3], p[0]), };

		// Pour chaque segment, on regarde si l'un d'eux intersecte le polygone.
		for (int i = 0; i < s.length; i++) {
			Segment2D[] strokedCurve = polygonGetSegments();
			for (int j = 0; j < strokedCurve.length; j++) {
				IPoint2D inter = strokedCurve[j].intersectionAvec(s[i]);
				if (inter != null)
					return true;
			}
		}
		return false;
	}

	/**
	 * Polygon intersects.
	 * 
	 * @param p_QuadTree the quad tree
	 * @return true, if successful
	 */
	private boolean polygonIntersects(QuadTree p_QuadTree) {
		Rectangle2D p = p_QuadTree.getBounds();
		// Tests the four quad edges as lines: top and bottom at their y over the x range, left and
		// right at their x over the y range. The cached lines are shared by all quads with an edge
		// on the same coordinate.
		return polygonIntersects(p.getY(), true, p.getX(), p.getX() + p.getWidth())
				|| polygonIntersects(p.getY() + p.getHeight(), true, p.getX(), p.getX() + p.getWidth())
				|| polygonIntersects(p.getX(), false, p.getY(), p.getY() + p.getHeight())
				|| polygonIntersects(p.getX() + p.getWidth(), false, p.getY(), p.getY() + p.getHeight());
	}

	/** {@inheritDoc} */
	public final QuadTree.QuadInfo getInfo(QuadTree p_QuadTree) {
		// null means split further. With the resolution reached, any quad that would be split
		// becomes AS_OUT instead.
		boolean resolutionReached = resolutionReached(p_QuadTree);
		// On regarde si les bounds du quadTree sont dans le polygone.
		boolean[] b = polygonContains(p_QuadTree);
		QuadTree.QuadInfo result = null;

		// Si tous les coins d'un carre sont dans le polygone, il n'y a
		// plus lieu de le subdiviser.
		if (b[0] && b[1] && b[2] && b[3]) {
			result = IN;
		}

		// Le carre est totalement hors du polygone.
		if (!b[0] && !b[1] && !b[2] && !b[3])
			result = OUT;

		// Si le carre intersecte le polygone, on le subdivise, sauf a la
		// resolution donnee.
		if (result != null) {
			// All corners agree, but an edge crosses the polygon (for example, a spike of it
			// passes through the quad), so the quad is not uniform.
			if (polygonIntersects(p_QuadTree))
				return resolutionReached?AS_OUT:null;
			// No corner is inside, yet the quad strictly encloses the polygon's bounds. The
			// polygon may then lie inside the quad without touching any corner, as at a root box
			// larger than the polygon.
			if (result == OUT && p_QuadTree.getBounds().contains(getPolygon2D().getBounds2D())
					&& !p_QuadTree.getBounds().equals(getPolygon2D().getBounds2D()))
				return resolutionReached?AS_OUT:null;
			return result;
		}
		// Si le carre est valide mais que la resolution est atteinte, on le
		// passe en AS_OUT
		return resolutionReached?AS_OUT:null;
	}

	/** {@inheritDoc} */
	public Point2D newPoint2D(double x, double y) {
		// Vertices built through this factory are P2D, so they can carry the cached IN/OUT mark.
		return new P2D(x, y);
	}

	/**
	 * Polygon intersects.
	 * 
	 * @param p_Coord the coord
	 * @param p_IsXAxis the is x axis
	 * @param p_X0 the x0
	 * @param p_X1 the x1
	 * @return true, if successful
	 */
	private boolean polygonIntersects(double p_Coord, boolean p_IsXAxis, double p_X0, double p_X1) {
		// The first cached line within half a resolution of p_Coord is reused. Its intersections
		// belong to its own coordinate, not exactly to p_Coord.
		Axis axis = getAxis(p_IsXAxis, p_Coord);
		if (axis == null) {
			axis = createAxis(p_Coord, p_IsXAxis);
		}
		return axis.polygonIntersects(p_X0, p_X1);
	}

	/**
	 * Creates the axis.
	 * 
	 * @param p_Coord the coord
	 * @param p_IsXAxis the is x axis
	 * @return the axis
	 */
	private Axis createAxis(double p_Coord, boolean p_IsXAxis) {
		Axis result = null;
		// The line spans the whole root box, so one intersection list serves every quad whose edge
		// lies on it.
		Rectangle2D roots = getRoot().getBounds();
		double x0 = p_IsXAxis ? roots.getX() : roots.getY();
		double x1 = p_IsXAxis ? roots.getX() + roots.getWidth() : roots.getY() + roots.getHeight();
		result = new Axis(p_Coord, p_IsXAxis, x0, x1);
		addAxis(p_IsXAxis, result);
		return result;
	}

	/**
	 * Adds the axis.
	 * 
	 * @param p_IsXAxis the is x axis
	 * @param p_Axis the axis
	 */
	private void addAxis(boolean p_IsXAxis, Axis p_Axis) {
		List l = p_IsXAxis ? m_XAxis : m_YAxis;
		l.add(p_Axis);
	}

	/**
	 * Gets the axis.
	 * 
	 * @param p_IsXAxis the is x axis
	 * @param p_Coord the coord
	 * @return the axis
	 */
	private Axis getAxis(boolean p_IsXAxis, double p_Coord) {
		List l = p_IsXAxis ? m_XAxis : m_YAxis;
		for (int i = 0; i < l.size(); i++) {
			Axis axis = (Axis) l.get(i);
			if (axis.hasCoord(p_Coord))
				return axis;
		}
		return null;
	}

	/**
	 * The Class Axis.
	 */
	class Axis {
		private double m_Ord;

		private boolean m_IsXAxis;

		private double m_X0;

		private double m_X1;

		private Double[] m_Intersections;

		/**
		 * Instantiates a new axis.
		 * 
		 * @param p_Ord the ord
		 * @param p_IsXAxis the is x axis
		 * @param p_X0 the x0
		 * @param p_X1 the x1
		 */
		public Axis(double p_Ord, boolean p_IsXAxis, double p_X0, double p_X1) {
			super();
			m_Ord = p_Ord;
			m_IsXAxis = p_IsXAxis;
			m_X0 = p_X0;
			m_X1 = p_X1;
			createPolygonIntersections();
		}

		/**
		 * Checks for coord.
		 * 
		 * @param p_Coord the coord
		 * @return true, if successful
		 */
		boolean hasCoord(double p_Coord) {
			// Inclusive tolerance of half a resolution on each side. For example, m_Ord 3 with
			// resolution 1 matches 2.5 to 3.5.
			return p_Coord >= m_Ord - getResolution() / 2 && p_Coord <= m_Ord + getResolution() / 2;
		}

		/**
		 * Creates the polygon intersections.
		 */
		void createPolygonIntersections() {
			Segment2D s = m_IsXAxis ? new Segment2D(new Point2D.Double(m_X0, m_Ord), new Point2D.Double(m_X1, m_Ord),
					Closure.CLOSED_OPEN) : new Segment2D(new Point2D.Double(m_Ord, m_X0), new Point2D.Double(m_Ord, m_X1),
					Closure.CLOSED_OPEN);
			Segment2D[] strokedCurve = polygonGetSegments();
			ArrayList inters = new ArrayList();
			for (int j = 0; j < strokedCurve.length; j++) {
				IPoint2D inter = strokedCurve[j].intersectionAvec(s);
				if (inter != null) {
					inters.add(m_IsXAxis ? new Double(inter.getX()) : new Double(inter.getY()));
				}
			}
			m_Intersections = (Double[]) inters.toArray(new Double[inters.size()]);
			Arrays.sort(m_Intersections);
		}

		/**
		 * Polygon intersects.
		 * 
		 * @param x0 the x0
		 * @param x1 the x1
		 * @return true, if successful
		 */
		public boolean polygonIntersects(double x0, double x1) {
			for (int i = 0; i < m_Intersections.length; i++) {
				// The bounds are strict, so a crossing exactly at x0 or x1 does not count. For
				// example, crossings {1.0, 2.5} give false for 1..2 and true for 2..3.
				if (m_Intersections[i] > x0 && m_Intersections[i] < x1)
					return true;
			}
			return false;
		}
	}
}
