package net.dortaria.common.geometry.geom2D.quad;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import net.dortaria.common.geometry.geom2D.Polygon2D;

/**
 * This class represents a pavement made from a polygon.
 */
public class PolygonPavement extends AbstractPavement {
	private Polygon2D m_Polygon;

	/**
	 * Instantiates a new polygon pavement.
	 * 
	 * @param p_Resolution the resolution
	 * @param p_Polygon2D the polygon
	 */
	public PolygonPavement(double p_Resolution, Polygon2D p_Polygon2D) {
		// The tree box is exactly the polygon's bounding box.
		this(p_Resolution, p_Polygon2D.getBounds2D(), p_Polygon2D);
	}

	/**
	 * Instantiates a new polygon pavement.
	 * 
	 * @param p_Resolution the resolution
	 * @param p_Box the box
	 * @param p_Polygon2D the polygon
	 */
	public PolygonPavement(double p_Resolution, Rectangle2D p_Box, Polygon2D p_Polygon2D) {
		// The tree is built inside super, before this check runs and before m_Polygon is set.
		super(p_Resolution, p_Box, new ByPolygonSpliter(p_Resolution, p_Polygon2D));
		if (!p_Box.contains(p_Polygon2D.getBounds2D())) {
			throw new IllegalArgumentException(p_Box + " is smaller than the polygon box: " + p_Polygon2D.getBounds2D());
		}
		m_Polygon = p_Polygon2D;
	}

	/**
	 * Gets the polygon 2D.
	 * 
	 * @return the polygon2 d
	 */
	public Polygon2D getPolygon2D() {
		return m_Polygon;
	}

	/** {@inheritDoc} */
	public boolean contains(Point2D p_Point) {
		// Points outside the tree box are never contained.
		if (!getQuadTree().contains(p_Point))
			return false;
		QuadTree qt = getQuadTree().getContainer(p_Point);
		if (qt == null)
			return false;
		QuadTree.QuadInfo m = qt.getInfo();
		// AS_OUT leaves lie on the polygon boundary at the resolution limit, so the exact polygon
		// test decides there. IN gives true; OUT and null infos give false.
		if (m == ByPolygonSpliter.AS_OUT)
			return getPolygon2D().contains(p_Point);
		return (m == ByPolygonSpliter.IN);
	}
}
