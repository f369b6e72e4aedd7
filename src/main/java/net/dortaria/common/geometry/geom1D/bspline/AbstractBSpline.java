package net.dortaria.common.geometry.geom1D.bspline;

import net.dortaria.common.geometry.geom1D.Closure;
import net.dortaria.common.geometry.geom1D.Interval;

/**
 * Mother class for bsplines.
 * A bspline constitutes a basis of spline space.
 * In this space, spline parameterization can be done using various kind of basis.
 * In this particular case we consider that the basis belong to the b-spline family.
 */
public abstract class AbstractBSpline implements BSpline {

    /**
     * Number of multiple knots.
     * A negative value means that it is yet to be calculated.
     */
    private int m_MultipleKnotsCount = -1;

    /**
     * Number of span in the spline.
     */
    private int m_SpansCount;

    /**
     * Multiplicity (one or more) of each knot in the spline.
     * A knot of multiplicity one is a simple knot.
     * The length of this array equals the number of spans plus one.
     */
    private int[] m_Multiplicity;

    /**
     * Flag that indicates if the spline is closed or not.
     */
    private boolean m_Closed;

    /**
     * Weights defined for the spline.
     * Setting an array of weights sets the number of spans to its length.
     * A null array indicates non weighted spline.
     */
    private double[] m_Weights;

    /**
     * Constructs a spline.
     *
     * @param p_SpansCount  Number of spans.
     * @param p_Closed Flag that indicates if the spline is closed or not.
     */
    public AbstractBSpline(int p_SpansCount, boolean p_Closed) {
        // m_Closed is assigned before setSpansCount because setSpansCount calls resetSpans. A
        // subclass may override resetSpans, and it runs before any subclass field is initialized,
        // so it must already see the closure flag.
        m_Closed = p_Closed;
        setSpansCount(p_SpansCount);
    }

    /**
     * Returns the order of the spline.
     *
     * @return Order of the spline.
     */
    public abstract int getOrder();

    /**
     * Returns an indication about the relation between start and end points.
     *
     * @return <code>true</code> if the spline end is connected to the spline start element.
     */
    public boolean isClosed() {
        return m_Closed;
    }

    /**
     * Returns number of basis.
     *
     * @return Basis number
     */
    public abstract int getBasisNumber();

    /**
     * Returns the number of multiple knots.
     * The value is calculated once and kept until the spans are reset.
     *
     * @return Number of multiple knots.
     */
    public final int getMultipleKnotsCount() {
        // A negative count marks the cache as stale; the next call recomputes it.
        if (m_MultipleKnotsCount < 0) {
            // Calculates the number of multiple knots as the number of repeating knots (i.e m_Multiplicity(i)-1)
            m_MultipleKnotsCount = getMultipleKnotsCountImpl();
        }
        return m_MultipleKnotsCount;
    }

    /**
     * Calculates the number of multiple knots.
     *
     * @return Number of multiple knots.
     */
    protected abstract int getMultipleKnotsCountImpl();

    /**
     * Returns number of spans.
     *
     * @return Number of spans.
     */
    public int getSpansCount() {
        return m_SpansCount;
    }

    /**
     * Changes number of spans.
     * Values below one are ignored.
     *
     * @param p_SpansCount Number of spans.
     */
    public final void setSpansCount(int p_SpansCount) {
        // Counts below one and the current count are both ignored. Calling this again with the
        // same count keeps the existing multiplicities and caches.
        if (p_SpansCount >= 1 && p_SpansCount != m_SpansCount) {
            m_SpansCount = p_SpansCount;

            // A value of 1 for all knots' multiplicities are set
            m_Multiplicity = new int[m_SpansCount + 1];
            for (int i = 0; i < m_Multiplicity.length; i++) {
                m_Multiplicity[i] = 1;
            }

            // Span information is obsolete as soon as knots change !!
            resetSpans();
        }
    }

    /**
     * Adjustes spans.
     * After changing the spans count and the multiplicity of spans the spans have to be reset.
     */
    public void resetSpans() {
        // Overrides must call this, or getMultipleKnotsCount keeps serving a stale value.
        m_MultipleKnotsCount = -1;
    }

    /**
     * Returns multiplicity of knot <code>n</code>.
     *
     * @param n Knot index.
     * @return Multiplicity.
     */
    public int getMultiplicity(int n) {
        checkMultiplicityRange(n);

        // Empty array => returns 0.
        if (m_Multiplicity == null) {
            return 0;
        }

        return m_Multiplicity[n];
    }

    /**
     * Changes multiplicity of knot <code>n</code>.
     *
     * @param n             Knot index.
     * @param p_Multiplicity Multiplicity.
     */
    public void setMultiplicity(int n, int p_Multiplicity) {

        // Controls the multiplicity
        checkMultiplicityRange(n);
        // The subclass hook may reject the index. This class stores any value, including zero or
        // negatives, and does not reset caches itself.
        checkMultiplicityAt(n);
        m_Multiplicity[n] = p_Multiplicity;
    }

    /**
     * Checks if <code>n</code> belongs between 0 and nb spans.
     *
     * @param n Span off interest
     */
    void checkMultiplicityRange(int n) {
        // Knot indices run from 0 to the span count inclusive, one more than the number of spans.
        if (n < 0 || n > getSpansCount()) {
            throw new MultiplicityException("n must belong to [0,nb spans] (n=" + n + " and nb spans=" + getSpansCount() + ")");
        }
    }

    /**
     * Checks spline specific multiplicity restriction.
     *
     * @param n Span off interest
     */
    void checkMultiplicityAt(int n) {

    }

    /**
     * Returns all multiplicities.
     *
     * @return Copy of the array of multiplicity.
     */
    public int[] getMultiplicity() {
        if (m_Multiplicity == null) {
            return new int[0];
        }

        int[] result = new int[m_Multiplicity.length];
        System.arraycopy(m_Multiplicity, 0, result, 0, m_Multiplicity.length);
        return result;
    }

    /**
     * Sets the multiplicity metric array.
     * Multiplicities that cannot be changed are silently skipped.
     *
     * @param p_Multiplicity Array of multiplicity.
     */
    public void setMultiplicity(int[] p_Multiplicity) {
        if (p_Multiplicity == null) {
            return;
        }

        for (int i = 0; i < p_Multiplicity.length; i++) {
            try {
                // Rejected indices, whether out of range or fixed by the subclass hook, are
                // skipped and the loop goes on. A full array of span count plus one entries can
                // therefore be passed even when the bounds are pinned.
                setMultiplicity(i, p_Multiplicity[i]);
            } catch (MultiplicityException e) {
            }
        }
    }

    /**
     * Returns weight of the <code>p_Index</code> control point.
     *
     * @param p_Index Control point index.
     * @return The weight.
     */
    public double getWeight(int p_Index) {
        // Weights must have been set, and p_Index must be below the array length.
        return m_Weights[p_Index];
    }

    /**
     * Changes weight of the <code>p_Index</code> control point.
     *
     * @param p_Index  Control point index.
     * @param p_Weight The weight.
     */
    public void setWeight(int p_Index, double p_Weight) {
        // Weights has to be previously set
        m_Weights[p_Index] = p_Weight;
    }

    /**
     * Returns the weight array.
     *
     * @return Reference to the array of double.
     */
    public double[] getWeights() {
        // The caller receives the stored array itself. Writing into it changes the weights without
        // going through setWeights, so the span count stays as it is.
        return m_Weights;
    }

    /**
     * Sets the weight array.
     *
     * @param p_Weights Array of weights.
     */
    public void setWeights(double[] p_Weights) {

        // Only a change of length updates the span count; a new array of the same length just
        // replaces the weights. Example: going from 5 weights to 7 sets 7 spans, and going from
        // null to an empty array changes nothing. Going back to null keeps the old count, since
        // counts below one are ignored.
        int oldsize = (getWeights() == null) ? 0 : getWeights().length;

        m_Weights = p_Weights;

        int newsize = (getWeights() == null) ? 0 : getWeights().length;
        if (oldsize != newsize) {
            setSpansCount(newsize);
        }
    }

    /**
     * Evaluates the spline at the curve abscisse s.
     *
     * @param s Curve abscisse
     * @return Value of the spline at <code>s</code>.
     */
    public abstract double xs(double s);

    /**
     * Returns support of this <code>Function</code>.
     * For spline functions it should be the abscisse interval in which the curve is defined.
     *
     * @return The support interval.
     */
    public Interval getSupport() {
        // The closed interval [0, L] matches the span layout, each span covering one unit.
        return new Interval.Default(0, getSpansCount(), Closure.CLOSED_CLOSED);
    }

    /**
     * Returns result of the function on the given span.
     *
     * @param span A span.
     * @param abscisse Argument that belongs to the span definition interval [0, 1].
     * @return Result of the function for the given span and abscisse.
     */
    public abstract double evaluate(int span, double abscisse);

    /**
     * Returns the coefficients of the metric matrix G involved in the euclidean distance calculation.
     *
     * @return Coefficients of the metric matrix.
     */
    public abstract Matrix getMetricMatrix();

    /**
     * Specific exception linked to multiplicity.
     */
    static class MultiplicityException extends IllegalArgumentException {

        /**
         * Builds an instance of this exception.
         *
         * @param p_Msg Message.
         */
        MultiplicityException(String p_Msg) {
            super(p_Msg);
        }
    }
}
