/*
 * Keeps running statistics over the quadtree cells covered by a polygon as the polygon moves. The
 * constructor paves the first polygon and, through reset, adds every cell accepted by
 * ByPolygonSpliter.AcceptLeaveIN. Each nextPosition call builds a comparison tree between the
 * stored pavement and the new polygon, removes cells tagged WAS_ISNOT, adds cells tagged
 * WASNOT_IS, and keeps the new pavement as the current one. Subclasses hook in through
 * getNextPositionStarts, getNextPositionEnds and the add and remove methods.
 */
package net.dortaria.common.geometry.geom2D.quad;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import net.dortaria.common.calcul.stats.Statistics;
import net.dortaria.common.geometry.geom2D.Polygon2D;

public abstract class PolygonStats {

    /**
     * Pavement of the current polygon; each getNextPosition call replaces it, and reset,
     * getBoundingBox and getQuadTree read it.
     */
    private PolygonPavement m_Poly1;
    /**
     * May be null, as in Empty. reset and getStatistics check for null, but addStatistics and
     * removeStatistics use it directly, so a null value needs those two overridden.
     */
    private QuadTreeStats m_Statistics;

    public PolygonStats(double p_Resolution, Rectangle2D p_BoundingBox, Polygon2D p_Polygon2D, QuadTreeStats p_Stats) {
        this(p_Resolution, p_BoundingBox, p_Polygon2D, p_Stats, true);
    }

    /**
     * With p_StartImmediately false the statistics are not filled here, so a subclass can call
     * reset itself once its own state is ready; reset is overridable and would otherwise run
     * before the subclass constructor body.
     */
    protected PolygonStats(double p_Resolution, Rectangle2D p_BoundingBox, Polygon2D p_Polygon2D, QuadTreeStats p_Stats, boolean p_StartImmediately) {
        m_Statistics = p_Stats;
        m_Poly1 = new PolygonPavement(p_Resolution, p_BoundingBox, p_Polygon2D);

        if (p_StartImmediately) {
            reset();
        }
    }

    /**
     * Rebuilds the statistics from scratch from the current pavement alone, discarding any earlier
     * incremental updates.
     */
    public void reset() {
        if (m_Statistics != null) {
            m_Statistics.clear();
        }

        QuadTree[] q = m_Poly1.getQuadTree().getAllQuadTrees(new ByPolygonSpliter.AcceptLeaveIN());
        for (int i = 0; i < q.length; i++) {
            addStatistics(q[i]);
        }
    }

    public void nextPosition(Polygon2D p_Polygon) {
        nextPosition(p_Polygon, true);
    }

    /**
     * Applies only the change between the old and new positions: leaves tagged WAS_ISNOT are
     * removed and leaves tagged WASNOT_IS are added, while leaves with any other info leave the
     * statistics unchanged.
     */
    public final void nextPosition(Polygon2D p_Polygon, boolean p_KipBBox) {
        QuadTree next = getNextPosition(p_Polygon, p_KipBBox);

        QuadTree[] alls = next.getLeaves();
        for (int i = 0; i < alls.length; i++) {
            if (PPSpliter.WAS_ISNOT.equals(alls[i].getInfo())) {
                removeStatistics(alls[i]);
            }
            else if (PPSpliter.WASNOT_IS.equals(alls[i].getInfo())) {
                addStatistics(alls[i]);
            }
        }
    }

    /**
     * Builds the quadtree comparing the previous polygon with the given one,
     * then makes the given polygon the current one.
     */
    public final QuadTree getNextPosition(Polygon2D p_Polygon, boolean p_KipBBox) {
        // Called before the current pavement is replaced, so the hook still sees the old polygon
        // through getQuadTree.
        getNextPositionStarts(p_Polygon);

        double resol = m_Poly1.getResolution();
        // With p_KipBBox true the comparison keeps the current tree's bounds; otherwise the new
        // pavement uses the new polygon's bounds.
        Rectangle2D bbox = p_KipBBox
                ? m_Poly1.getQuadTree().getBounds()
                : p_Polygon.getBounds2D()
                ;
        // The new pavement reuses the current resolution, so consecutive positions are compared at
        // the same cell size.
        PolygonPavement poly2 = new PolygonPavement(resol, bbox, p_Polygon);

        // The comparison also covers the old bounds, so cells the polygon left are removed.
        Rectangle2D compareBox = p_KipBBox
                ? bbox
                : bbox.createUnion(m_Poly1.getQuadTree().getBounds())
                ;
        // PPSpliter splits the comparison tree over both pavements; its leaves carry the info
        // values that nextPosition tests.
        StatsPavement sp = new StatsPavement(resol, compareBox, m_Poly1, poly2);

        // Swapped before getNextPositionEnds, so the end hook already sees the new polygon as
        // current.
        m_Poly1 = poly2;

        getNextPositionEnds(sp);
        return sp.getQuadTree();
    }

    public Rectangle2D getBoundingBox() {
        return m_Poly1.getQuadTree().getBounds();
    }

    public QuadTree getQuadTree() {
        return m_Poly1.getQuadTree();
    }

    protected void getNextPositionStarts(Polygon2D p_Polygon) {
    }

    protected void getNextPositionEnds(Pavement p_Pavement) {
    }

    protected void addStatistics(QuadTree p_QuadTree) {
        m_Statistics.add(p_QuadTree);
    }

    protected void removeStatistics(QuadTree p_QuadTree) {
        m_Statistics.remove(p_QuadTree);
    }

    public final Statistics[] getStatistics() {
        return m_Statistics == null
                ? new Statistics[0]
                : m_Statistics.getStatistics();
    }

    protected QuadTreeStats getQuadTreeStats() {
        return m_Statistics;
    }

    /**
     * Pavement whose contains test follows the second, newer pavement, while a PPSpliter over both
     * pavements drives its splitting.
     */
    static class StatsPavement extends AbstractPavement {

        public StatsPavement(double p_Resolution, Rectangle2D p_Box, PolygonPavement p_Pave1, PolygonPavement p_Pave2) {
            super(p_Resolution, p_Box, new PPSpliter(p_Resolution, p_Pave1, p_Pave2));
        }

        public boolean contains(Point2D p_Point) {
            return ((PPSpliter) getSpliter()).getPave2().contains(p_Point);
        }
    }

    /**
     * Tracks no statistics: the null QuadTreeStats makes getStatistics return an empty array, and
     * the no-op overrides keep the base add and remove methods from touching it.
     */
    public final static class Empty extends PolygonStats {

        public Empty(double p_Resolution, Rectangle2D p_BoundingBox, Polygon2D p_Polygon2D) {
            super(p_Resolution, p_BoundingBox, p_Polygon2D, null);
        }

        protected void addStatistics(QuadTree p_QuadTree) {
        }

        protected void removeStatistics(QuadTree p_QuadTree) {
        }
    }

}
