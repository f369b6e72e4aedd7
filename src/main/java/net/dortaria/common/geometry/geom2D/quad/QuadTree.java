/*
 * A region quadtree: each node covers a rectangle and is either a leaf or has four children that
 * split it at its midpoint. createContainer walks the tree from the root and asks a Spliter for
 * info on each leaf. A null answer splits the node and the walk continues into the new children; a
 * non-null answer is stored on the node and stops there. All nodes of one tree share a PointSet,
 * which stores corner points that nodes refer to by index. Filters drive pre-order collection of
 * nodes, and each node caches its own leaf list.
 */
package net.dortaria.common.geometry.geom2D.quad;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementation du QuadTree.
 */
public class QuadTree {

    private Rectangle2D m_Bounds;
    private transient Rectangle m_Rect;
    private QuadTree[] m_Children;
    private QuadInfo m_Info;
    private PointSet m_Pool;
    /**
     * Indices into m_Pool of the four corners, in the order min x/min y, max x/min y, max x/max y,
     * min x/max y. They stay null until createContainer sets them on the root; children get theirs
     * from createChildren.
     */
    private int[] m_Vertices;
    /**
     * Cached result of getLeaves; cleared each time createContainerImpl visits this node.
     */
    private transient QuadTree[] m_Leaves;

    /**
     * Base spliter that holds the resolution and the root of the tree being built; subclasses
     * decide per node, through getInfo, whether to stop (non-null info) or split (null).
     */
    public static abstract class AbstractSpliter implements Spliter {

        private QuadTree m_Root;
        private double m_Resolution;

        protected AbstractSpliter(double p_Resolution) {
            m_Resolution = p_Resolution;
        }

        public double getResolution() {
            return m_Resolution;
        }

        /**
         * True once the would-be children are smaller than the resolution in both directions. For
         * example, with resolution 1 a 1.5 x 1.8 node gives children of 0.75 x 0.9, so this
         * returns true, while a 3 x 1.8 node gives 1.5 x 0.9 and returns false.
         */
        protected final boolean resolutionReached(QuadTree p_QuadTree) {
            return p_QuadTree.childrenWidth() < getResolution() &&
                    p_QuadTree.childrenHeigth() < getResolution();
        }

        public abstract QuadInfo getInfo(QuadTree p_QuadTree);

        public void split(QuadTree p_Quadtree) {
            p_Quadtree.createChildren(this);
        }

        /**
         * Factory for every vertex point added to the pool, letting a subclass supply its own
         * Point2D type.
         */
        public Point2D newPoint2D(double x, double y) {
            return new Point2D.Double(x, y);
        }

        public QuadTree getRoot() {
            return m_Root;
        }

        public void setRoot(QuadTree p_Root) {
            m_Root = p_Root;
        }
    }

    interface Spliter {

        /**
         * La résolution maximale.
         * @return la resolution.
         */
        double getResolution();

        QuadInfo getInfo(QuadTree p_QuadTree);

        /**
         * Definit la facon de decouper un noeud donne.
         */
        void split(QuadTree p_QuadTree);

        Point2D newPoint2D(double x, double y);

        void setRoot(QuadTree p_Root);

        QuadTree getRoot();
    }


    abstract static class QuadTreeFilter {

        public abstract boolean accept(QuadTree p_QuadTree);
    }

    public static class AcceptLeaves extends QuadTreeFilter {

        public boolean accept(QuadTree p_QuadTree) {
            return p_QuadTree != null && p_QuadTree.getChildren() == null;
        }
    }

    /**
     * Accepts only leaves lying wholly inside the given rectangle; a leaf touching its border from
     * inside still passes, because Rectangle2D.contains includes the edges.
     */
    public static class AcceptLeavesInBounds extends AcceptLeaves {

        private Rectangle2D m_Bounds;

        AcceptLeavesInBounds(Rectangle2D p_Bounds) {
            m_Bounds = p_Bounds;
        }

        @Override
        public boolean accept(QuadTree p_QuadTree) {
            boolean result = super.accept(p_QuadTree);
            if (result) {
                result = m_Bounds.contains(p_QuadTree.getBounds());
            }
            return result;
        }
    }

    public QuadTree(final Rectangle2D p_Bounds) {
        this(p_Bounds, null, null);
    }

    /**
     * A null pool marks a root: a new PointSet is made, and the vertices must be null too because
     * indices only make sense in an existing pool. Children pass the parent's pool along with
     * their corner indices.
     */
    protected QuadTree(Rectangle2D p_Bounds, PointSet p_Pool, int[] p_Vertices) {
        if (p_Bounds == null) {
            throw new IllegalArgumentException("No bounds set.");
        }
        m_Bounds = p_Bounds;

        if (p_Pool == null) {
            if (p_Vertices != null) {
                throw new IllegalArgumentException("When the initial pool is null, vertices must also be null.");
            }
            p_Pool = new PointSet();
        }
        m_Pool = p_Pool;
        m_Vertices = p_Vertices;
    }

    public Rectangle2D getBounds() {
        return m_Bounds;
    }

    public Rectangle getRectBounds() {
        if (m_Rect == null) {
            // Built on first use and cached, which holds because m_Bounds is never reassigned.
            // Each component is rounded on its own, so x 0.5 with width 1.4 gives x 1 and width 1.
            m_Rect = new Rectangle(
                    (int) Math.round(m_Bounds.getX()),
                    (int) Math.round(m_Bounds.getY()),
                    (int) Math.round(m_Bounds.getWidth()),
                    (int) Math.round(m_Bounds.getHeight())
            );
        }
        return m_Rect;
    }

    /**
     * Until createContainer assigns indices, the corners are computed from the bounds; after that
     * they are read from the shared pool, in the same corner order.
     */
    public Point2D[] getVertices() {
        if (m_Vertices == null) {
            return new Point2D[]{
                    new Point2D.Double(m_Bounds.getX(), m_Bounds.getY()),
                    new Point2D.Double(m_Bounds.getX() + m_Bounds.getWidth(), m_Bounds.getY()),
                    new Point2D.Double(m_Bounds.getX() + m_Bounds.getWidth(), m_Bounds.getY() + m_Bounds.getHeight()),
                    new Point2D.Double(m_Bounds.getX(), m_Bounds.getY() + m_Bounds.getHeight())
            };
        } else {
            return m_Pool.getBoundVertices(m_Vertices);
        }
    }

    public QuadInfo getInfo() {
        return m_Info;
    }

    protected void setInfo(QuadInfo p_info) {
        m_Info = p_info;
    }

    public QuadTree[] getChildren() {
        return m_Children;
    }
    public boolean hasChildren() {
        return m_Children != null;
    }

    final double childrenWidth() {
        return getBounds().getWidth() / 2;
    }
    final double childrenHeigth() {
        return getBounds().getHeight() / 2;
    }

    /**
     * Decoupe le noeud en quatre enfants partageant le meme ensemble de points.
     */
    protected void createChildren(Spliter p_Spliter) {
        // Requires m_Vertices to be set, so only nodes reached through createContainer can be
        // split.
        double x0 = getBounds().getX();
        double w = childrenWidth();
        double x1 = getBounds().getX() + w;
        double y0 = getBounds().getY();
        double h = childrenHeigth();
        double y1 = getBounds().getY() + h;

        // For bounds (0,0,8,4), where w is 4 and h is 2, the five new points are (4,0), (0,2),
        // (4,2), (8,2) and (4,4).
        int[] vtx = createChildrenNewVertices(x0, y0, w, h, p_Spliter);

        // Children go min-x/min-y, max-x/min-y, max-x/max-y, min-x/max-y, each listing its corners
        // in that order. For (0,0,8,4) they are (0,0,4,2), (4,0,4,2), (4,2,4,2) and (0,2,4,2); the
        // first uses the parent's corner 0 and new points 0, 2 and 1.
        m_Children = new QuadTree[]{
                new QuadTree(new Rectangle2D.Double(x0, y0, w, h), m_Pool,
                        new int[]{
                                m_Vertices[0],
                                vtx[0],
                                vtx[2],
                                vtx[1]
                        }),
                new QuadTree(new Rectangle2D.Double(x1, y0, w, h), m_Pool,
                        new int[]{
                                vtx[0],
                                m_Vertices[1],
                                vtx[3],
                                vtx[2]
                        }),
                new QuadTree(new Rectangle2D.Double(x1, y1, w, h), m_Pool,
                        new int[]{
                                vtx[2],
                                vtx[3],
                                m_Vertices[2],
                                vtx[4]
                        }),
                new QuadTree(new Rectangle2D.Double(x0, y1, w, h), m_Pool,
                        new int[]{
                                vtx[1],
                                vtx[2],
                                vtx[4],
                                m_Vertices[3]
                        })
        };
    }

    public boolean contains(Point2D p_Point) {
        return getBounds().contains(p_Point);
    }

    public boolean contains(Rectangle2D p_Rect) {
        return getBounds().contains(p_Rect);
    }

    /**
     * Returns the leaf holding the point, or null when the point is outside. Rectangle2D.contains
     * counts the min edges but not the max edges, so a point on a shared midline lands in exactly
     * one child, and a point on the root's max edge gives null.
     */
    public QuadTree getContainer(Point2D p_Point) {
        if (contains(p_Point)) {
            if (hasChildren()) {
                QuadTree result = null;
                for (int i = 0; i < getChildren().length; i++) {
                    QuadTree qt = getChildren()[i].getContainer(p_Point);
                    if (qt != null) {
                        result = qt;
                        break;
                    }
                }
                return result;
            }
            else {
                return this;
            }
        }
        else {
            return null;
        }
    }

    /**
     * Returns the deepest node that fully contains the rectangle. If no child does, as for a
     * rectangle crossing a midline, this node itself is returned; the result is null only when
     * this node does not contain the rectangle.
     */
    public QuadTree getContainer(Rectangle2D p_Rect) {
        if (contains(p_Rect)) {
            if (hasChildren()) {
                QuadTree result = this;
                for (int i = 0; i < getChildren().length; i++) {
                    QuadTree qt = getChildren()[i].getContainer(p_Rect);
                    if (qt != null) {
                        result = qt;
                        break;
                    }
                }
                return result;
            }
            else {
                return this;
            }
        }
        else {
            return null;
        }
    }

    /**
     * Entry point for building: it assigns the root vertices once, records this node as the
     * spliter's root, then subdivides. Calling it again revisits existing children and may split
     * leaves whose spliter answer is now null, but it never merges nodes.
     */
    public void createContainer(Spliter p_Divider) {
        if (m_Vertices == null) {
            m_Vertices = createVertices(p_Divider);
        }
        p_Divider.setRoot(this);
        createContainerImpl(p_Divider);
    }

    /**
     * Recursion ends only where getInfo returns non-null, so a spliter must eventually answer for
     * every node, for example once resolutionReached holds.
     */
    protected void createContainerImpl(Spliter p_Divider) {
        m_Leaves = null;
        if (!hasChildren()) {
            if ( mustSplit(p_Divider)) {
                p_Divider.split(this);
            }
        }
        if (hasChildren()) {
            for (int i = 0; i < getChildren().length; i++) {
                getChildren()[i].createContainerImpl(p_Divider);
            }
        }
    }

    /**
     * Asks the spliter once per visit; non-null info is stored on this node and keeps it a leaf,
     * while null requests a split.
     */
    protected boolean mustSplit(Spliter p_Divider) {
        QuadInfo qi = p_Divider.getInfo(this);
        if (qi != null) {
            setInfo(qi);
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Includes inner nodes as well as leaves, in the pre-order of collectTrees.
     */
    public Rectangle2D[] getAllBoxes() {
        QuadTree[] trees = getAllQuadTrees();
        Rectangle2D[] result = new Rectangle2D[trees.length];
        for (int i = 0; i < trees.length; i++) {
            result[i] = trees[i].getBounds();
        }
        return result;
    }

    public QuadTree[] getAllQuadTrees() {
        return getAllQuadTrees(null);
    }

    public QuadTree[] getLeaves() {
        if (m_Leaves == null) {
            m_Leaves = getAllQuadTrees(new AcceptLeaves());
        }
        return m_Leaves;
    }

    QuadTree[] getAllQuadTrees(QuadTreeFilter p_Filter) {
        List l = new ArrayList();
        collectTrees(l, p_Filter);
        return (QuadTree[]) l.toArray(new QuadTree[l.size()]);
    }

    /**
     * Pre-order: a node comes before its children, and children go in index order 0 to 3. A null
     * filter accepts every node.
     */
    private void collectTrees(List p_List, QuadTreeFilter p_Filter) {
        if (p_Filter == null || p_Filter.accept(this)) {
            p_List.add(this);
        }
        if (hasChildren()) {
            for (int i = 0; i < 4; i++) {
                m_Children[i].collectTrees(p_List, p_Filter);
            }
        }
    }

    private int[] createVertices(Spliter p_Spliter) {
        Point2D[] result = new Point2D[]{
                p_Spliter.newPoint2D(m_Bounds.getX(), m_Bounds.getY()),
                p_Spliter.newPoint2D(m_Bounds.getX() + m_Bounds.getWidth(), m_Bounds.getY()),
                p_Spliter.newPoint2D(m_Bounds.getX() + m_Bounds.getWidth(), m_Bounds.getY() + m_Bounds.getHeight()),
                p_Spliter.newPoint2D(m_Bounds.getX(), m_Bounds.getY() + m_Bounds.getHeight())
        };
        // On a fresh pool these are the first points stored, so they get indices 0 to 3.
        return m_Pool.addPoints(result);
    }

    private int[] createChildrenNewVertices(double p_X0, double p_Y0, double p_ChildWidth, double p_ChildHeigth, Spliter p_Spliter) {
        double x0 = p_X0;
        double w = p_ChildWidth;
        double x1 = p_X0 + w;
        double y0 = p_Y0;
        double h = p_ChildHeigth;
        double y1 = p_Y0 + h;

        // milieux des cotes haut, gauche, centre, milieux des cotes droit et bas
        return m_Pool.addPoints(new Point2D[]{
                p_Spliter.newPoint2D(x1, y0),
                p_Spliter.newPoint2D(x0, y1),
                p_Spliter.newPoint2D(x1, y1),
                p_Spliter.newPoint2D(x1 + p_ChildWidth, y1),
                p_Spliter.newPoint2D(x1, y1 + p_ChildHeigth)
        });
    }

    /**
     * Append-only list of points shared by a whole tree. addPoints returns consecutive indices
     * starting at the current size and does not look for duplicates, so a midpoint already added
     * by a neighbouring node is stored again.
     */
    class PointSet {

        private List m_List = new ArrayList();

        public PointSet() {
        }

        public int[] addPoints(Point2D[] p_Points) {
            int[] result = new int[p_Points.length];
            int base = m_List.size();
            for (int i = 0; i < p_Points.length; i++) {
                m_List.add(p_Points[i]);
                result[i] = base++;
            }
            return result;
        }

        public Point2D getPoint(int p_Index) {
            return (Point2D) m_List.get(p_Index);
        }

        public Point2D[] getPoints(int[] p_Index) {
            Point2D[] result = new Point2D[p_Index.length];
            for (int i = 0; i < p_Index.length; i++) {
                result[i] = getPoint(p_Index[i]);
            }
            return result;
        }

        public Point2D[] getBoundVertices(int[] p_Index) {
            return new Point2D[]{
                    getPoint(p_Index[0]),
                    getPoint(p_Index[1]),
                    getPoint(p_Index[2]),
                    getPoint(p_Index[3])
            };

        }
    }

    /**
     * Marker for whatever a spliter attaches to a node; a non-null value is what stops
     * subdivision.
     */
    public static interface QuadInfo {
    }
}
