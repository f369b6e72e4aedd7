package net.dortaria.common.geometry.geom2D.quad;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * This class is used to split a bounding box to construct a quadtree to approximate the difference of 2 polygon2D.
 */
public final class PPSpliter extends QuadTree.AbstractSpliter {
	/**
	 * The Class BelongMark.
	 */
	public static final class BelongMark implements QuadTree.QuadInfo {
		/**
		 * m_Was is membership in the first pavement and m_Is membership in the second. Only the
		 * four shared constants exist, so marks are compared with ==.
		 */
		private boolean m_Was;
		private boolean m_Is;

		/**
		 * Instantiates a new belong mark.
		 *
		 * @param p_Was the was
		 * @param p_Is the is
		 */
		private BelongMark(boolean p_Was, boolean p_Is) {
			m_Was = p_Was;
			m_Is = p_Is;
		}
		
		/**
		 * Checks if is.
		 *
		 * @return true, if is
		 */
		public boolean is() {
			return m_Is;
		}
		
		/**
		 * Was.
		 *
		 * @return true, if successful
		 */
		public boolean was() {
			return m_Was;
		}
	}

	// Quad belong to polygon1 & 2.
	/** The Constant WAS_IS. */
	public static final BelongMark WAS_IS = new BelongMark(true, true);

	// Quad belong only to polygon1
	/** The Constant WAS_ISNOT. */
	public static final BelongMark WAS_ISNOT = new BelongMark(true, false);

	// Quad belong only to polygon2
	/** The Constant WASNOT_IS. */
	public static final BelongMark WASNOT_IS = new BelongMark(false, true);

	// Quad belong to none
	/** The Constant WASNOT_ISNOT. */
	public static final BelongMark WASNOT_ISNOT = new BelongMark(false, false);

	/** The m_ pave1. */
	private PolygonPavement m_Pave1;

	/** The m_ pave2. */
	private PolygonPavement m_Pave2;

	/**
	 * Instantiates a new pP spliter.
	 *
	 * @param p_Resolution the resolution
	 * @param p_Pave1 the pave1
	 * @param p_Pave2 the pave2
	 */
	public PPSpliter(double p_Resolution, PolygonPavement p_Pave1, PolygonPavement p_Pave2) {
		super(p_Resolution);
		m_Pave1 = p_Pave1;
		m_Pave2 = p_Pave2;
	}

	/**
	 * Gets the pave1.
	 *
	 * @return the pave1
	 */
	protected PolygonPavement getPave1() {
		return m_Pave1;
	}

	/**
	 * Gets the pave2.
	 *
	 * @return the pave2
	 */
	protected PolygonPavement getPave2() {
		return m_Pave2;
	}

	/**
	 * If at least one y point of one polygon is crossing one limit of a quad, we have to split until resolution is
	 * reached. Then test mark with equation exact = ( i1 && o2 ) || ( o1 && i2 ) ... False if one point is in both pave.
	 * 
	 * @param p_QuadTree the quad tree
	 * @return the info
	 */
	public QuadTree.QuadInfo getInfo(QuadTree p_QuadTree) {
		// On regarde si les vertex du QuadTree sont dans les polygones.
		Point2D[] p = p_QuadTree.getVertices();
		// Corner i of the quad gets mark i, in getVertices() order.
		BelongMark[] marks = getVertexInfo(p);
		// Tous les BelongMark sont identiques.
		if (marks[0] == marks[1] && marks[1] == marks[2] && marks[2] == marks[3]) {
			// Equal corner marks are not enough on their own, since either pavement may change
			// state between the corners.
			BelongMark result = marks[0];
			// Si tous les points utilisent le même conteneur, on peut décider
			if (getSameContainer(m_Pave1.getQuadTree(), p) && getSameContainer(m_Pave2.getQuadTree(), p))
				return result;
			// Si toutes les feuilles sont dedans ou dehors, on peut décider
			if (allLeavesInState(getLeavesInBounds(m_Pave1, p_QuadTree.getBounds()), result.was())
					&& allLeavesInState(getLeavesInBounds(m_Pave2, p_QuadTree.getBounds()), result.is()))
				return result;	
		}
		// Resolution atteinte : on decide, sinon on subdivise
		return resolutionReached(p_QuadTree) ? getInfo(marks) : null;
	}
	
	/**
	 * True if the container of all point of the rectangle are the same.
	 *
	 * @param q the q
	 * @param p the p
	 * @return true, if successful
	 */
	private boolean getSameContainer(QuadTree q, Point2D[] p) {
		QuadTree q0=q.getContainer(p[0]);
		for (int i = 1; i < p.length; i++) {
			if (q.getContainer(p[i])!=q0) return false;
		}
		return true;
	}

	/**
	 * Gets all leaves correspond to rectangle p_Bounds.
	 *
	 * @param p_Pave the pave
	 * @param p_Bounds the bounds
	 * @return the leaves in bounds
	 */
	QuadTree[] getLeavesInBounds(PolygonPavement p_Pave, Rectangle2D p_Bounds) {
		// The container covers the whole rectangle, so its leaves may reach beyond p_Bounds.
		QuadTree container = p_Pave.getQuadTree().getContainer(p_Bounds);
		return container.getLeaves();
	}

	/**
	 * If all quad are in or out recurrently depending on the given state.
	 *
	 * @param p_Leaves the leaves
	 * @param p_In the in
	 * @return true, if all leaves in state
	 */
	private boolean allLeavesInState(QuadTree[] p_Leaves, boolean p_In) {
		// Only trees built with ByPolygonSpliter carry BoundSideMark infos; any other info throws.
		// An empty array returns true. With p_In only IN matches; otherwise OUT or AS_OUT match.
		for (int i = 0; i < p_Leaves.length; i++) {
			QuadTree.QuadInfo info = p_Leaves[i].getInfo();
			if (!(info instanceof ByPolygonSpliter.BoundSideMark))
				throw new IllegalStateException("Expecting a quadtree constructed for a Polygon2D");
			if (p_In && !ByPolygonSpliter.IN.equals(info))
				return false;
			if (!p_In && !ByPolygonSpliter.OUT.equals(info) && !ByPolygonSpliter.AS_OUT.equals(info))
				return false;
		}
		return true;
	}

	/**
	 * Gets the vertex info.
	 *
	 * @param p the p
	 * @return the vertex info
	 */
	private BelongMark[] getVertexInfo(Point2D[] p) {
		BelongMark[] result = new BelongMark[p.length];
		for (int i = 0; i < p.length; i++) {
			result[i] = getVertexInfo(p[i]);
		}
		return result;
	}

	/**
	 * Gets the vertex info.
	 *
	 * @param p the point
	 * @return the vertex info
	 */
	private BelongMark getVertexInfo(Point2D p) {
		// The first pavement gives the "was" part and the second the "is" part.
		return getBelongMark(m_Pave1.contains(p), m_Pave2.contains(p));
	}

	/**
	 * Gets the belong mark.
	 *
	 * @param p_Was the was
	 * @param p_Is the is
	 * @return the belong mark
	 */
	private static BelongMark getBelongMark(boolean p_Was, boolean p_Is) {
		if (p_Was == p_Is)
			return p_Was ? WAS_IS : WASNOT_ISNOT;
		return p_Was ? WAS_ISNOT : WASNOT_IS;
	}

	/**
	 * Gets the info.
	 *
	 * @param p_Marks the marks
	 * @return the info
	 */
	private BelongMark getInfo(BelongMark[] p_Marks) {
		// A membership holds for the quad only if every corner has it. For example, WAS_IS,
		// WAS_IS, WAS_ISNOT, WAS_IS gives was = true and is = false, so the result is WAS_ISNOT.
		boolean was = p_Marks[0].was();
		for (int i = 1; i < p_Marks.length; i++) {
			if (was != p_Marks[i].was()) {
				was = false;
				break;
			}
		}
		boolean is = p_Marks[0].is();
		for (int i = 1; i < p_Marks.length; i++) {
			if (is != p_Marks[i].is()) {
				is = false;
				break;
			}
		}
		return getBelongMark(was, is);
	}
}
