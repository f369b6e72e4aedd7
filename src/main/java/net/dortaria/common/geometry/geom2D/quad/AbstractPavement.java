package net.dortaria.common.geometry.geom2D.quad;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * This class represents a pavement made of quads.
 */
public abstract class AbstractPavement implements Pavement {
	private double m_Resolution;
	private QuadTree m_QuadTree;
	private QuadTree.Spliter m_Spliter;

	/**
	 * Instantiates a new abstract pavement.
	 *
	 * @param p_Resolution the resolution
	 * @param p_BoundingBox the bounding box
	 * @param p_Spliter the spliter
	 */
	protected AbstractPavement(double p_Resolution, Rectangle2D p_BoundingBox, QuadTree.Spliter p_Spliter) {
		super();
		m_Resolution = p_Resolution;
		m_QuadTree = new QuadTree(p_BoundingBox);
		m_Spliter = p_Spliter;
		// This runs inside the constructor, before any subclass constructor body. The tree is
		// therefore built before subclass fields are set, and createPavement and the spliter must
		// not depend on those fields.
		createPavement();
	}

	/** {@inheritDoc} */
	public double getResolution() {
		return m_Resolution;
	}

	/** {@inheritDoc} */
	public QuadTree getQuadTree() {
		return m_QuadTree;
	}

	/**
	 * Gets the spliter.
	 *
	 * @return the spliter
	 */
	protected QuadTree.Spliter getSpliter() {
		return m_Spliter;
	}

	/** {@inheritDoc} */
	public abstract boolean contains(Point2D p_Point);

	/**
	 * Creates the pavement.
	 */
	protected void createPavement() {
		m_QuadTree.createContainer(m_Spliter);
	}
}
