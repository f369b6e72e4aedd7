/*
 * Evaluates a 2D curve with a one-dimensional BSpline. The control vertices are kept as two weight
 * arrays, X and Y, and each is loaded into the spline in turn before evaluating, so one spline
 * gives both coordinates. Each evaluation leaves the Y weights loaded. Weights are rebuilt from
 * the control curve on every controlChanged event, except a CONTENTS_CHANGED event spanning one
 * index, which replaces only that weight. Curves can also be compared as vectors of X weights then
 * Y weights, using an inner product through a matrix built from the spline's metric matrix.
 */
package net.dortaria.common.geometry.geom2D.curve;

import net.dortaria.common.calcul.matrice.MatrixException;
import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom1D.bspline.BSpline;
import net.dortaria.common.geometry.geom1D.bspline.Matrix;
import net.dortaria.common.geometry.geom1D.bspline.PeriodicBSpline;
import net.dortaria.common.geometry.geom2D.Polygon2D;

public class BSplineParametricCurve extends AbstractControlledCurve implements SplineCurve2D
{
    /**
     * Periodic quadratic spline with one span per control vertex.
     */
    public static class Quadratic extends BSplineParametricCurve
    {
        public Quadratic(ControlCurve p_Control)
        {
            super(p_Control);
            // The superclass constructor has already run setControlCurve and set weights, but with
            // no spline yet; constructSpline now creates the spline and sets the weights again so
            // the span count matches the vertex count.
            constructSpline(p_Control.getCtrlVertices());
        }

        public Quadratic(IPoint2D[] p_Controls)
        {
            // No control curve is attached here, so getControlPolygon is empty and getPolygon2D
            // returns an empty polygon, while getPointAt still evaluates the given points.
            constructSpline(p_Controls);
        }

        void constructSpline(IPoint2D[] p_Controls)
        {
            // The X coordinates serve as the spline's initial weights; setWeights then stores both
            // arrays and sets the span count to the vertex count.
            setBSpline(new PeriodicBSpline.Quadratic(p_Controls.length, getXWeight(p_Controls)));// BSpline quadratique uniforme avec n spans
            setWeights(p_Controls);
        }

        @Override
        public IPoint2D getNormalAt(double s)
        {
            // A null normal makes getNormalAt(s, length) return null for this curve.
            return null;
        }
    }

    /**
     * One X and one Y entry per control vertex, in two arrays that always have the same length.
     */
    static class Weights
    {
        private double[] m_XWeights;
        private double[] m_YWeights;

        public Weights(IPoint2D[] p_Weights)
        {
            m_XWeights = new double[p_Weights.length];
            m_YWeights = new double[p_Weights.length];
            for( int i = 0 ; i < p_Weights.length ; i++ )
            {
                m_XWeights[i] = p_Weights[i].getX();
                m_YWeights[i] = p_Weights[i].getY();
            }
        }

        public double[] getXWeights() { return m_XWeights; }
        public double[] getYWeights() { return m_YWeights; }

        public void setWeight(int p_Index, IPoint2D p_Weight)
        {
            // Only existing indices can be replaced; an out-of-range index throws instead of
            // growing the arrays, so a change in vertex count needs a full setWeights.
            if( p_Index >= 0 && p_Index < m_XWeights.length )
            {
                m_XWeights[p_Index] = p_Weight.getX();
                m_YWeights[p_Index] = p_Weight.getY();
            }
            else
            {
                throw new IllegalArgumentException("Index out of bounds : <" + p_Index + "> for <" + p_Weight + ">");
            }
        }

        public int getSize() { return m_XWeights.length; }

    }

    /**
     * A single one-dimensional spline whose weights are swapped between X and Y on each
     * evaluation.
     */
    private BSpline m_Bspline;
    private Weights m_Weights;

    public BSplineParametricCurve()
    {
        this((BSpline)null);
    }

    public BSplineParametricCurve(BSpline p_Bspline)
    {
        setBSpline(p_Bspline);
    }

    public BSplineParametricCurve(ControlCurve p_Control)
    {
        super(p_Control);
    }

    protected void setBSpline(BSpline p_Bspline)
    {
        m_Bspline = p_Bspline;
        // The span count is synced only when both are set; setWeights syncs it in the other order.
        if( m_Bspline != null && m_Weights != null )
        {
            m_Bspline.setSpansCount(m_Weights.getSize());
        }
    }

    public BSpline getBSpline() { return m_Bspline; }

    /**
     * Utilise le polygone comme vecteur de noeuds.
     */
    @Override
    public void setControlCurve(ControlCurve p_Control)
    {
        // The superclass rejects null and registers this curve as observer; the event below has
        // type INTERVAL_ADDED, so all weights are rebuilt from the vertices.
        super.setControlCurve(p_Control);
        // sans polygone de controle, les spans de la spline sont reinitialises
        if( p_Control == null && getBSpline() != null )
            getBSpline().resetSpans();
        else
            // par defaut le vecteur de noeuds est construit à partir du polygone
            controlChanged(new ControlChangeEvent(p_Control, ControlChangeEvent.INTERVAL_ADDED, 0,
                    (p_Control.getCtrlVertexCount() - 1 < 0) ? 0 : (p_Control.getCtrlVertexCount()) - 1));
    }

    /**
     * Renvoie le nombre de spans de la spline.
     */
    @Override
    public int getSpansCount() { return getBSpline().getSpansCount(); }

    IPoint2D newPoint2D(double x, double y)
    {
        // The explicit type argument makes Geometry build an IPoint2D.
        return Geometry.<IPoint2D> newPoint2D(x, y);
    }

    public void setMultiplicity(int p_Index, int p_Multiplicity)
    {
        if( getBSpline() == null )
        {
            throw new IllegalStateException("BSplineParametricCurve.setMultiplicity needs non null spline.");
        }
        getBSpline().setMultiplicity(p_Index, p_Multiplicity);
    }

    /**
     * doit retourner une evaluation s'il y a bien un objet spline à la base.
     */
    public IPoint2D evaluatePoint(int p_Span, double p_Abscisse)
    {
        // p_Span selects the span and p_Abscisse is local to it; x is computed with the X weights,
        // then y with the Y weights.
        checkSplineAccess("evaluatePoint");
        getBSpline().setWeights(m_Weights.getXWeights());
        double x = getBSpline().evaluate(p_Span, p_Abscisse);
        getBSpline().setWeights(m_Weights.getYWeights());
        double y = getBSpline().evaluate(p_Span, p_Abscisse);
        return newPoint2D(x, y);
    }

    /**
     * @param p_Coord = {X,Y}
     */
    public void setActiveWeights(IPoint2D.Coordinate p_Coord)
    {
        // COORD_X selects the x weights, COORD_Y the y weights, and any other value throws.
        switch( p_Coord.getIntValue() )
        {
            // COORD_X loads the X weights and COORD_Y loads the Y weights into the spline, for
            // callers that evaluate it directly.
            case IPoint2D.COORD_X : {
                getBSpline().setWeights(m_Weights.getXWeights());
                break;
            }
            case IPoint2D.COORD_Y : {
                getBSpline().setWeights(m_Weights.getYWeights());
                break;
            }
            default : {
                throw new IllegalArgumentException("Unknown coordinate type:" + p_Coord);
            }
        }
    }

    private void checkSplineAccess(String p_MethodName)
    {
        // The spline is checked before the weights, so a curve missing both reports the spline.
        if( getBSpline() == null )
        {
            throw new IllegalStateException("BSplineParametricCurve." + p_MethodName + " needs non null spline.");
        }
        else if( m_Weights == null )
        {
            throw new IllegalStateException("BSplineParametricCurve." + p_MethodName + " needs to have defined weigths.");
        }
    }

    /**
     * doit retourner une evaluation s'il y a bien un objet spline à la base.
     */
    @Override
    public IPoint2D getPointAt(double s)
    {
        // s is the global parameter across all spans, so with 3 spans it runs from 0 to 3.
        checkSplineAccess("getPointAt");
        getBSpline().setWeights(m_Weights.getXWeights());
        double x = getBSpline().xs(s);
        getBSpline().setWeights(m_Weights.getYWeights());
        double y = getBSpline().xs(s);
        return newPoint2D(x, y);
    }

    /**
     * Renvoie la tangente unitaire à la courbe au point parametrique s décompté à partir de l'origine de la courbe.
     * @param s abscisse parametrique
     * @return vecteur tangent unitaire
     **/
    public IPoint2D getTangentAt(double s)
    {
        checkSplineAccess("getTangentAt");
        getBSpline().setWeights(m_Weights.getXWeights());
        double x = getBSpline().tangent(s);
        getBSpline().setWeights(m_Weights.getYWeights());
        double y = getBSpline().tangent(s);
        // The tangent is built component by component like the point, then normalised.
        return newPoint2D(x, y).normer();
    }

    @Override
    public IPoint2D getNormalAt(double s)
    {
        IPoint2D tg = getTangentAt(s);
        // Rotates the unit tangent a quarter turn counter-clockwise, (tx, ty) to (-ty, tx); a
        // tangent of (1, 0) gives (0, 1).
        return newPoint2D(-tg.getY(), tg.getX());
    }

    void setWeights(IPoint2D[] p_Controls)
    {
        m_Weights = new Weights(p_Controls);
        m_Weights.getSize();
        if( getBSpline() != null )
        {
			// Multiplicities are read before setSpansCount and applied again after it, so those
			// set earlier are reapplied to the new span count.
			int[] multiplicities = getBSpline().getMultiplicity();
			getBSpline().setSpansCount(p_Controls.length);
			getBSpline().setMultiplicity(multiplicities);
        }
    }

    void setWeight(int p_Index, IPoint2D p_Control)
    {
        // With no weights yet, only index 0 may be set, which creates a one-element weight set;
        // any other index throws.
        if( m_Weights == null && p_Index == 0 )
        {
            m_Weights = new Weights(new IPoint2D[]{ p_Control });
        }
        else if( m_Weights == null )
            throw new IllegalStateException("Can't change weigth at index <" + p_Index + "> (no weight previously defined)");
        else
            m_Weights.setWeight(p_Index, p_Control);
    }

    @Override
    public void controlChanged(ControlChangeEvent p_Event)
    {
        super.controlChanged(p_Event);
        // un seul sommet deplace : seul son poids est mis a jour
        if( p_Event.getType() == ControlChangeEvent.CONTENTS_CHANGED && Math.abs(p_Event.getIndex1() - p_Event.getIndex0()) == 1 )
        {
            // Reached when index1 and index0 differ by exactly one; index0 3 with index1 4
            // replaces weight 3 from vertex 3, and index0 4 with index1 3 replaces only weight 4.
            int index = p_Event.getIndex0();
            setWeight(index, getControlCurve().getCtrlVertex(index));
        }
        else
        {
            // Any other event, including INTERVAL_ADDED from setControlCurve, rebuilds every
            // weight and resets the span count to the vertex count.
            setWeights(getControlCurve().getCtrlVertices());
        }
    }

    /**
     * Permet de reinitialiser le nombre de spans.
     */
    public void resetSpans()
    {
        getBSpline().resetSpans();

    }

    public Polygon2D getPolygon2D0(int p_StrokePerSpan)
    {
        // Unlike getPolygon2D this needs more than two control points, returns null otherwise, and
        // samples in one pass with no repeated joints; with 2 spans and n=4, s goes 0, 0.25, ...,
        // 2.
        Polygon2D pts = getControlPolygon();
        int npts = pts.size();
        if( npts > 2 )
        {
            pts.getPoints();
            Polygon2D polygon = new Polygon2D(getSpansCount() * p_StrokePerSpan, false);
            double step = 1d / p_StrokePerSpan;
            for( double s = 0 ; s <= getSpansCount() ; s += step )
                polygon.addPoint(getPointAt(s));
            return polygon;
        }
        else
            return null;
    }

    public double getNorm()
    {
        // Squared norm of the weight vector under the metric, Qt·M·Q.
        return getInnerProduct(m_Weights, m_Weights);
    }

    public double getDist(IPoint2D[] p_Q) { return getDist(getQt(m_Weights), getQt(p_Q)); }
    public double getDist(IPoint2D[] p_Q1, IPoint2D[] p_Q2) { return getDist(getQt(p_Q1), getQt(p_Q2)); }

    private double getDist(Matrix p_Q1, Matrix p_Q2)
    {
        Matrix difft;
        try
        {
            difft = (Matrix)p_Q1.diff(p_Q2, null);
            // The difference is a row; transposing it gives the column, so the result is
            // sqrt(d·M·dᵀ).
            return Math.sqrt(getInnerProduct(difft, (Matrix)difft.transposee()));
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // -1 signals failure, since a distance is never negative.
            return -1;
        }
    }

    public double getInnerProduct(IPoint2D[] p_P1, IPoint2D[] p_P2) { return getInnerProduct(getQt(p_P1), getQ(p_P2)); }

    double getInnerProduct(Weights p_W1, Weights p_W2) { return getInnerProduct(getQt(p_W1), getQ(p_W2)); }

    double getInnerProduct(Matrix p_Q1t, Matrix p_Q2)
    {
        try
        {
            // A 1x2n row times the 2n x 2n metric times a 2n x 1 column gives a 1x1 matrix, whose
            // single entry is the product.
            Matrix m = (Matrix)p_Q1t.mul(getMetricMatrix()).mul(p_Q2);
            return m.out(0, 0);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // NaN is returned when the product fails.
            return Double.NaN;
        }
    }

    Matrix getMetricMatrix()
    {
        Matrix curlyBeta = getBSpline().getMetricMatrix();
        // The zero block has curlyBeta's size. Stacking and adjoining builds a matrix twice as
        // large in each dimension, matching the X then Y layout produced by getQt.
        Matrix zero = new Matrix(curlyBeta.l(), curlyBeta.c());
        try
        {
            return (Matrix)curlyBeta.stack(zero).adjoin(zero.stack(curlyBeta));
        }
        catch(MatrixException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    Matrix getQ(IPoint2D[] P) { return (Matrix)getQt(P).transposee(); }

    Matrix getQt(IPoint2D[] P) { return getQt(new Weights(P)); }

    Matrix getQ(Weights W) { return (Matrix)getQt(W).transposee(); }

    Matrix getQt(Weights W)
    {
        int len = W.getSize();
        // Row vector of length 2n with the X weights first, then the Y weights; vertices (1,2) and
        // (3,4) give [1, 3, 2, 4].
        Matrix result = new Matrix(1, len * 2);
        double[] m = result.getMatrix()[0];
        System.arraycopy(W.m_XWeights, 0, m, 0, len);
        System.arraycopy(W.m_YWeights, 0, m, len, len);
        return result;
    }

    static double[] getWeight(IPoint2D.Coordinate p_Coord, IPoint2D[] p_Points)
    {
        // Takes one coordinate of every point: X for COORD_X and Y for any other value.
        double result[] = new double[p_Points.length];
        for( int i = 0 ; i < p_Points.length ; i++ )
        {
            // COORD_X takes X; any other value takes Y.
            result[i] = (p_Coord.getIntValue() == IPoint2D.COORD_X) ? p_Points[i].getX() : p_Points[i].getY();
        }
        return result;
    }

    static double[] getXWeight(IPoint2D[] p_Points)
    {
        return getWeight(IPoint2D.X_COORDINATE, p_Points);
    }

    static double[] getYWeight(IPoint2D[] p_Points)
    {
        return getWeight(IPoint2D.Y_COORDINATE, p_Points);
    }

}
