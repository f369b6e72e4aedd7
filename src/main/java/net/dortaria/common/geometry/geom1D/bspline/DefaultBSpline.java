package net.dortaria.common.geometry.geom1D.bspline;

import java.util.ArrayList;
import java.util.List;

import net.dortaria.common.calcul.matrice.DifferentSizeMatrixException;

/**
 * Default implementation of a uniform bspline of a given order.
 * The spline is defined on the domain [0, nbspans], each span covering an interval of length 1.
 * Multiplicity of the knots can be changed; for an open spline the multiplicity at bounds equals the order.
 * Each span stores the (order, order) matrix of its basis polynoms and the indices of its control points,
 * so that the spline is evaluated as the weighted sum of the basis values on the span.
 */
public final class DefaultBSpline extends AbstractBSpline {

    /**
     * Order of the spline.
     * The spline order is defined at instanciation and cannot be changed afterwards.
     */
    private int m_Order;

    /**
     * Array of spans.
     */
    private Span[] m_Spans;

    /**
     * Definition of the array of multiple knots taking multiplicity into account.
     * The size of this array is the sum of all non zero multiplicities.
     */
    private int[] m_KnotsDefined;

    /**
     * Polynom defined by its coefficients, lowest degree first.
     */
    static class Polynom {

        /**
         * Array of double coefs.
         */
        private double[] m_Coefs;

        /**
         * Constructor.
         *
         * @param p_Coefs Array of coefficients.
         */
        public Polynom(double[] p_Coefs) {
            // The given array is stored, not copied; later writes to it change this polynom.
            m_Coefs = p_Coefs;
        }

        /**
         * Constructs an empty instance of Polynom.
         *
         * @param p_Order Order of the polynom.
         */
        Polynom(int p_Order) {
            if (p_Order <= 0) {
                throw new IllegalArgumentException("Polynom order must be >0.");
            }

            m_Coefs = new double[p_Order];
        }

        /**
         * Constructs a zero order monom.
         *
         * @param a Value of the monom.
         */
        Polynom(double a) {
            m_Coefs = new double[]{a};
        }

        /**
         * Constructs a first order polynom.
         *
         * @param a Value of the monom.
         * @param b Value of the monom.
         */
        Polynom(double a, double b) {
            m_Coefs = new double[]{a, b};
        }

        /**
         * Returns coefficients of the polynom.
         *
         * @return Coefficients of the polynom.
         */
        public double[] getCoefs() {
            return m_Coefs;
        }

        /**
         * Retur the p_Index coefficient of the polynom.
         *
         * @param p_Index Index of the coefficient.
         * @return Returns the coefficient <code>p_Index</code> of a polynom.
         */
        public double getCoef(int p_Index) {
            if (p_Index < 0) {
                throw new IllegalArgumentException("Polynom: index of coef must be >=0. (" + p_Index + ")");
            }
            // Missing high-order coefficients read as 0, which lets plus, minus and mul combine
            // polynoms of different lengths.
            return (p_Index < m_Coefs.length) ? m_Coefs[p_Index] : 0;
        }

        /**
         * Returns the order of this polynom.
         *
         * @return Order of this polynom.
         */
        public int getOrder() {
            // A null array, possible only through the array constructor, gives order 0.
            return (m_Coefs == null) ? 0 : m_Coefs.length;
        }

        /**
         * Returns the sum between the two polynoms.
         * p_A is not modified by this operation.
         *
         * @param p_A 1st operand.
         * @param p_B 2nd operand.
         * @return Result of the operation.
         */
        public static Polynom plus(Polynom p_A, Polynom p_B) {

            // Takes the best order
            Polynom result = new Polynom(Math.max(p_A.getOrder(), p_B.getOrder()));

            double[] coefs = result.getCoefs();
            for (int i = 0; i < coefs.length; i++) {
                coefs[i] = p_A.getCoef(i) + p_B.getCoef(i);
            }

            return result;
        }

        /**
         * Substracts p_A and p_B.
         * p_A and p_B are not modified by this operation.
         *
         * @param p_A 1st operand.
         * @param p_B 2nd operand.
         * @return Result of the operation <code>p_A-p_B</code>
         */
        public static Polynom minus(Polynom p_A, Polynom p_B) {

            // Takes the best order
            Polynom result = new Polynom(Math.max(p_A.getOrder(), p_B.getOrder()));

            double[] coefs = result.getCoefs();
            for (int i = 0; i < coefs.length; i++) {
                coefs[i] = p_A.getCoef(i) - p_B.getCoef(i);
            }

            return result;
        }

        /**
         * Multiplies the two polynoms.
         * p_A and p_B are not modified by this operation.
         *
         * @param p_A 1st operand.
         * @param p_B 2nd operand.
         * @return Result of the operation <code>p_A*p_B</code>
         */
        public static Polynom mul(Polynom p_A, Polynom p_B) {

            // Orders add, minus one. Example: (1 + 2s)(3 + s) gives coefficients [3, 7, 2].
            Polynom result = new Polynom((p_A.getOrder() + p_B.getOrder() - 1));

            double[] coefs = result.getCoefs();
            for (int i = 0; i < coefs.length; i++) {
                coefs[i] = 0;
                for (int j = 0; j <= i; j++) {
                    coefs[i] += p_A.getCoef(j) * p_B.getCoef(i - j);
                }
            }

            return result;
        }

        /**
         * Multiplies a polynom by a scalar.
         * p_B is not modified by this operation.
         *
         * @param p_A 1st operand.
         * @param p_B 2nd operand.
         * @return Result of the operation <code>p_A*p_B</code>
         */
        public static Polynom mul(double p_A, Polynom p_B) {

            Polynom result = new Polynom(p_B.getOrder());

            double[] coefs = result.getCoefs();
            for (int i = 0; i < coefs.length; i++) {
                coefs[i] = p_A * p_B.getCoef(i);
            }

            return result;
        }

        /**
         * Multiplies a polynom by a scalar.
         * p_B is not modified by this operation.
         *
         * @param p_B 1st operand.
         * @param p_A 2nd operand.
         * @return Result of the operation <code>p_B*p_A</code>
         */
        public static Polynom mul(Polynom p_B, double p_A) {
            return mul(p_A, p_B);
        }
    }

    /**
     * Immutable.
     */
    private static class AbscisseOnSpan {

        /**
         * Span for which the given abscisse is projected.
         */
        private int m_Span;

        /**
         * Abscisse on the span m_Span.
         */
        private double m_Abscisse;

        /**
         * Constructor.
         * An abscisse falling on a knot is placed at the end of the previous span.
         *
         * @param s Abscisse on the whole bspline of interest.
         */
        AbscisseOnSpan(double s) {
            // s must lie in [0, span count]; outside it the span index falls outside the spans
            // array.
            m_Span = (int) Math.round(Math.floor(s));
            m_Abscisse = s - m_Span;

            // A knot belongs to the span before it, with abscisse 1, except s = 0. Example: s = 2
            // gives span 1 at 1, s = 2.25 gives span 2 at 0.25, and s = L maps to the end of the
            // last span.
            if ((m_Abscisse == 0) && (m_Span > 0)) {
                m_Abscisse = 1;
                m_Span--;
            }
        }

        /**
         * Returns the span.
         *
         * @return The Span.
         */
        public int getSpan() {
            return m_Span;
        }

        /**
         * Returns the corresponding abscisse.
         *
         * @return Returns the corresponding abscisse.
         */
        public double getAbscisse() {
            return m_Abscisse;
        }
    }

    /**
     * Total number of basis involved in the b-spline.
     * A negative value indicates that the number of basis has to be recalculated.
     */
    private int m_NbBasis = -1;

    /**
     * Metric matrix.
     */
    private Matrix m_MetricMatrix;

    /**
     * List of observers observing changes of the spans definition.
     */
    private List m_SplineObservers;

    /**
     * Constructs a uniform spline of a given order.
     *
     * @param p_SpansCount Number of spans.
     * @param p_Closed Flag that indicates if the spline is closed or not.
     * @param p_Order  Order of the spline.
     */
    public DefaultBSpline(int p_SpansCount, boolean p_Closed, int p_Order) {
        this(p_SpansCount, p_Closed, p_Order, null);
    }

    /**
     * Constructs a uniform spline of a given order.
     *
     * @param p_SpansCount Number of spans.
     * @param p_Closed Flag that indicates if the spline is closed or not.
     * @param p_Order  Order of the spline.
     * @param p_Weights Weights defined for the spline.
     */
    public DefaultBSpline(int p_SpansCount, boolean p_Closed, int p_Order, double[] p_Weights) {
        // The superclass constructor sets the span count and calls resetSpans before
        // m_SplineObservers exists. m_Order is still 0 during that call.
        super(p_SpansCount, p_Closed);
        m_Order = p_Order;
        // The weights set next replace p_SpansCount with their length when the array is non-empty;
        // null keeps it.
        m_SplineObservers = new ArrayList();

        // Sets up the weights
        setWeights(p_Weights);
    }

    /**
     * Fires that spans definition has changed.
     */
    private void fireSpansChanged() {
        // The list is null while the superclass constructor runs, because resetSpans fires there.
        if (m_SplineObservers != null && m_SplineObservers.size() > 0) {
            for (int i = 0; i < m_SplineObservers.size(); i++) {
                ((SplineObserver) m_SplineObservers.get(i)).spansChanged(this);
            }
        }
    }

    /**
     * Adds a <code>SplineObserver</code>.
     *
     * @param p_SplineObserver Instance to add.
     */
    void addSplineObserver(SplineObserver p_SplineObserver) {
        // Duplicates are kept, so an observer added twice is notified twice; removal drops one
        // occurrence.
        m_SplineObservers.add(p_SplineObserver);
    }

    /**
     * Removes a <code>SplineObserver</code>.
     *
     * @param p_SplineObserver Instance to remove.
     */
    void removeSplineObserver(SplineObserver p_SplineObserver) {
        m_SplineObservers.remove(p_SplineObserver);
    }

    /**
     * Changes multiplicity of knot <code>n</code>.
     *
     * @param n             Knot index.
     * @param p_Multiplicity Multiplicity.
     */
    public void setMultiplicity(int n, int p_Multiplicity) {

        // Span information is obsolete as soon as multiplicity change !!
        int old = getMultiplicity(n);
        // The current value is read first, through the range check. Re-setting an equal value,
        // including the order at an open bound, neither throws nor resets the spans.
        if (old != p_Multiplicity) {
            super.setMultiplicity(n, p_Multiplicity);
            // Cached spans, basis count and metric matrix depend on multiplicities; they are
            // discarded here and observers are told.
            resetSpans();
        }
    }

    /**
     * Adjustes spans.
     * After changing the spans count and the multiplicity of spans the spans have to be reset.
     */
    public void resetSpans() {
        super.resetSpans();
        // m_KnotsDefined is rebuilt together with the spans on next access.
        m_NbBasis = -1;
        m_Spans = null;
        m_MetricMatrix = null;

        // Warns all observers that the spans definition has changed.
        fireSpansChanged();
    }

    /**
     * Returns the array of spans.
     * A span holds all information (matrix and control point indices) involved in the spline evaluation, independant of its weights.
     * @return Array of spans
     */
    Span[] getSpans() {
        // Built on first use after a reset; this also fills m_KnotsDefined and the basis count.
        if (m_Spans == null) {
            calculateSpanMatrices();
        }

        return m_Spans;
    }

    /**
     * Returns span at given index.
     *
     * @param p_Index Index of the span of interest.
     * @return Corresponding span.
     */
    Span getSpan(int p_Index) {
        return getSpans()[p_Index];
    }

    /**
     * Returns matrix array that defines the spline.
     *
     * @return Matrices of the spans.
     */
    public Matrix[] getSpanMatrices() {
        Span[] spans = getSpans();
        Matrix[] result = new Matrix[spans.length];
        // Matrices come in span order, built on demand.
        for (int i = 0; i < spans.length; i++) {
            result[i] = spans[i].getMatrix();
        }

        return result;
    }

    /**
     * Calculates and loads into <code>m_Spans</code> the span matrices. This calculation is lazy.
     * It also builds the array of knots taking multiplicity into account and the number of basis.
     * In closed case, the last knot is not taken into account as it is the first one.
     */
    private void calculateSpanMatrices() {

        // Memo : number of spans is accessible through getSpansCount() method.
        int L = getSpansCount();

        // Number of multiple knots
        int nbKnots = getMultiplicity(0);
        // Knots 0 to L-1 always count. Knot L counts only for an open spline, since on a closed
        // one it is knot 0 again.
        for (int i = 1; i < L; i++) {
            nbKnots += getMultiplicity(i);
        }

        if (!isClosed()) {

            // Adds multiplicity of last knot.
            // Multiplicity of first and last knots are taken into account !
            nbKnots += getMultiplicity(L);
        }

        // Each knot index is repeated by its multiplicity; open bounds appear order times, because
        // getMultiplicity returns the order there.
        m_KnotsDefined = new int[nbKnots];

        // Index of the last knot to take into account
        int max = (isClosed()) ? L - 1 : L;

        int p = 0;
        for (int i = 0; i <= max; i++) {
            int mi = getMultiplicity(i);
            for (int j = 1; j <= mi; j++) {
                m_KnotsDefined[p++] = i;
            }
        }

        // Number of spans
        int nbSpans = L;

        // Number of basis involved in the spline representation
        m_NbBasis = 0;
        // Example: open, order 3, two spans, simple inner knot gives 3 + 1 = 4 basis. A closed
        // spline gets one basis per repeated knot, knot L excluded.
        if (!isClosed()) {
            m_NbBasis = getOrder();
            for (int i = 1; i < nbSpans; i++) {
                m_NbBasis += getMultiplicity(i);
            }
        } else {
            m_NbBasis = 0;
            for (int i = 0;
                    i < nbSpans;
                    i++) {
                m_NbBasis += getMultiplicity(i);
            }
        }

        // One span per unit interval of [0, L]. Spans are built after m_KnotsDefined, which
        // calculateSpan reads.
        m_Spans = new Span[nbSpans];

        for (int sigma = 0; sigma < nbSpans; sigma++) {
            m_Spans[sigma] = calculateSpan(sigma);
        }
    }

    /**
     * Calculates and returns the reference knot.
     * The reference knot is used in the calculation of a spans matrix.
     *
     * @param p_Span Span of interest.
     * @return The reference knot of the considered span.
     */
    private int getBSigma(int p_Span) {

        // This is the index in m_KnotsDefined of the first of the 2*order knots around the span.
        // Example: open, order 3, multiplicities 3,1,3 gives 0 for span 0 and 1 for span 1. On a
        // closed spline it can be negative; callers wrap it.
        int bsigma = -getOrder();
        for (int i = 0; i <= p_Span; i++) {
            bsigma += getMultiplicity(i);
        }

        return bsigma;
    }

    /**
     * Calculates and returns the span at index p_Span.
     * Knots around the span are shifted so that the span lies on [0, 1].
     *
     * @param p_Span Index of the span.
     * @return Span at index p_Span.
     */
    private Span calculateSpan(int p_Span) {

        int order = getOrder();
        int bsigma = getBSigma(p_Span);

        /////////////////////////////////////////////
        // Builds a valid bSigma index if it is negative.
        int nbKnotsDefined = m_KnotsDefined.length;
        // Subtracting the span index moves this span to [0, 1]. Example: an open spline of order 3
        // with two spans and a simple inner knot has m_KnotsDefined = [0,0,0,1,2,2,2]. Span 1
        // reads entries 1 to 6 and gets -1,-1,0,1,1,1.
        int offset = -p_Span;
        if (isClosed()) {
            // On a closed spline a negative start wraps to the end of the knot array. The offset
            // drops by one turn, the span count, so the knot values still increase.
            while (bsigma < 0) {
                bsigma += nbKnotsDefined;
                offset -= (isClosed()) ? getSpansCount() : getSpansCount() + 1;
            }
        }
        /////////////////////////////////////////////

        // Builds the vector of knots
        int nbKnots = 2 * order;
        int[] knots = new int[nbKnots + 1];
        for (int i = 0; i < nbKnots; i++) {

            // Open splines read past either end of m_KnotsDefined. Such knots are placed one unit
            // before the first knot or one unit after the last one.
            if (bsigma < 0) {
                knots[i] = offset - 1;
            } else if (bsigma >= nbKnotsDefined) {
                knots[i] = m_KnotsDefined[nbKnotsDefined - 1] + offset + 1;
            } else {
                knots[i] = m_KnotsDefined[bsigma] + offset;
            }

            bsigma++;

            // Wrapping on a closed spline adds one turn to the offset. Example: a closed spline
            // with three spans, order 3 and simple knots gives span 0 the knots -2,-1,0,1,2,3.
            if (isClosed() && bsigma >= nbKnotsDefined) {
                bsigma = 0;
                offset += getSpansCount();
            }
        }

        Polynom[][] p = new Polynom[nbKnots][];
        for (int i = 0; i < nbKnots; i++) {
            p[i] = new Polynom[order];
        }

        // Initializes zero order polynoms
        for (int i = 0; i < nbKnots; i++) {
            // Only the degree-0 basis of index order-1 is one. knots[order-1] and knots[order]
            // bound the shifted span [0, 1], and every other degree-0 piece is zero on it.
            p[i][0] = (i == order - 1) ? new Polynom(1.0) : new Polynom(0.0);
        }

        // Cox-de Boor recursion on the polynoms of each order
        for (int r = 1; r < order; r++) {
            for (int i = 0; i < nbKnots - r; i++) {

                // Cox-de Boor step: a is (t - knots[i]) / (knots[i+r] - knots[i]), stored as
                // [constant, slope]. A zero denominator, which comes from repeated knots, gives
                // the zero polynom instead of a division by zero.
                int den = knots[i + r] - knots[i];
                Polynom a = new Polynom((den != 0) ? ((double) -knots[i]) / den : 0,
                        (den != 0) ? 1.0 / den : 0);

                // b is (knots[i+r+1] - t) / (knots[i+r+1] - knots[i+1]), with the same zero rule.
                den = knots[i + r + 1] - knots[i + 1];
                Polynom b = new Polynom((den != 0) ? ((double) knots[i + r + 1]) / den : 0,
                        (den != 0) ? -1.0 / den : 0);

                p[i][r] = Polynom.plus(Polynom.mul(a, p[i][r - 1]), Polynom.mul(b, p[i + 1][r - 1]));

            }
        }

        // Builds the (order,order) matrix representation involved in the calculation of the spline
        Matrix result = new Matrix(order);
        double mat[][] = result.getMatrix();
        for (int i = 1; i <= order; i++) {
            for (int j = 1; j <= order; j++) {
                // Row index is the power of the abscisse and column index is the basis, so
                // evaluate sums mat[l][c] * s^l per column. Only the first order basis of full
                // order are kept; they are the ones supported on this span.
                mat[j - 1][i - 1] = p[i - 1][order - 1].getCoef(j - 1);
            }
        }

        return new Span(result, getIndexOfControlPoints(p_Span));
    }

    /**
     * Returns multiplicity of knot <code>n</code>.
     * If the spline is open, the multiplicity at bounds is the order of the spline.
     *
     * @param n Knot index.
     * @return Multiplicity.
     */
    public int getMultiplicity(int n) {

        // On an open spline both bounds always report the order, whatever is stored for them.
        if (!isClosed()) {
            if (n == 0 || n == getSpansCount()) {
                return getOrder();
            }
        }

        return super.getMultiplicity(n);
    }

    /**
     * Checks spline specific multiplicity restriction.
     *
     * @param n Span off interest
     */
    void checkMultiplicityAt(int n) {
        // With getMultiplicity this pins open bounds to the order; any other value there throws.
        if (!isClosed()) {
            if (n == 0 || n >= getSpansCount()) {
                throw new MultiplicityException("Changing multiplicity at bounds is not allowed.");
            }
        }
    }

    /**
     * Returns the total number of multiple knots taking into account multiplicity of each multiple knot.
     *
     * @return Total number of multiple knots.
     */
    protected int getMultipleKnotsCountImpl() {
        // An open spline starts with the order-1 repeats of knot 0, and the loop covers knots 1 to
        // L. Example: open, order 3, multiplicities 3,1,3 gives 2 + 0 + 2 = 4.
        int result = (isClosed()) ? 0 : getMultiplicity(0) - 1;

        int L = getSpansCount();
        for (int i = 1; i <= L; i++) {
            int mi = getMultiplicity(i);
            if (mi < 1) {
                // Multiplicities below one are accepted when set and only rejected here, on first
                // computation.
                throw new IllegalStateException("Multiplicity cannot be less than one !");
            }
            result += mi - 1;
        }

        return result;
    }

    /**
     * Returns the number of knots, taking into account multiplicity of each knot.
     *
     * @return Knots number with taking into account the multiplicity of knots.
     */
    protected int getKnotsCount() {
        // Closed splines add the full multiplicity of knot 0, which getMultipleKnotsCount leaves
        // out.
        return (isClosed()) ? getSpansCount() + getMultipleKnotsCount() + getMultiplicity(0) : getSpansCount() + getMultipleKnotsCount();
    }

    /**
     * Returns the order of the spline.
     *
     * @return Order of the spline.
     */
    public int getOrder() {
        return m_Order;
    }

    /**
     * Returns the number of basis involved in the spline representation.
     *
     * @return Number of basis.
     */
    public int getBasisNumber() {
        if (m_NbBasis < 0) {
            // Example: open, order 3, two spans, 4 multiple knots gives 2 + 4 + 1 - 3 = 4, the
            // same count calculateSpanMatrices derives. Whichever runs first fills the cache.
            m_NbBasis = (isClosed()) ? getSpansCount() + getMultipleKnotsCount() : getSpansCount() + getMultipleKnotsCount() + 1 - getOrder();
        }

        return m_NbBasis;
    }

    /**
     * Returns indices of control points involved in the calculation of the given span.
     * The number of control points' indices returned is equal to the order of the spline.
     * Indices are taken modulo the number of spans.
     *
     * @param p_Span Span of interest.
     *
     * @return Indices of control points.
     */
    int[] getIndexOfControlPoints(int p_Span) {

        // Index of the first knot involved in the span
        int r = 1 - getOrder();
        // r is the reference knot plus one. Example: open, order 3, two spans, simple inner knot.
        // Span 0 reads knots 0,0,1 and span 1 reads 0,1,2, which become 0,1,1 below.
        for (int i = 0; i <= p_Span; i++) {
            r += getMultiplicity(i);
        }

        // A negative start wraps to the end of the knot array; the modulo below handles the other
        // end.
        if (isClosed() && r < 0) {
            r += m_KnotsDefined.length;
        }

        int[] result = new int[getOrder()];
        for (int i = 0; i < result.length; i++) {

            int w = r + i;
            w %= m_KnotsDefined.length;

            // In the case of multiple knots only one control point is involved
            result[i] = m_KnotsDefined[w] % getSpansCount();
            // Knot values are taken modulo the span count, so indices stay in [0, L-1], one weight
            // per span. On the last span of an open spline the end knot L turns into 0. There, any
            // 0 after the first position repeats the previous index instead.
            if (!isClosed() && (result[i] == 0) && (p_Span == getSpansCount() - 1) && (i > 0)) {
                result[i] = result[i - 1];
            }
        }

        return result;
    }

    /**
     * Returns the power of <code>s</code> to the integer <code>power</code>.
     *
     * @param s     Value for which the power is calculated.
     * @param power Integer power.
     * @return The power of <code>s</code> to the integer <code>power</code>.
     */
    static double power(double s, int power) {
        double result = 1.0;
        // Power 0 gives 1 even at s = 0, so the constant term is kept at the start of a span.
        // Negative powers also give 1.
        for (int i = 0; i < power; i++) {
            result *= s;
        }

        return result;
    }

    /**
     * Evaluates the spline at the curve abscisse s.
     * Weights must have been set, one per span.
     *
     * @param s Curve abscisse
     * @return Value of the spline at <code>s</code>.
     */
    public double xs(double s) {
        // Only xs checks the weights. evaluate, tangent and evaluateTangent read them directly
        // through control point indices in [0, L-1].
        if( (getWeights() == null) || (getWeights().length != getSpansCount()) ) {
            throw new IllegalStateException("Same number of weights than spans is expected !");
        }

        AbscisseOnSpan aos = new AbscisseOnSpan(s);
        return evaluate(aos.getSpan(), aos.getAbscisse());
    }

    /**
     * Returns the evaluation of the spline for the given span and abscisse on the span of interest.
     *
     * @param p_Span A span.
     * @param p_Abscisse A point on the span.
     *
     * @return Value of the spline at the given couple (span, abscisse), basis values weighted by the weights of the control points.
     */
    public double evaluate(int p_Span, double p_Abscisse) {

        double[] xiBi = new double[getOrder()];

        Span span = getSpans()[p_Span];
        double[][] mat = span.getSpanMatrix();
        for (int c = 0; c < getOrder(); c++) {
            for (int l = 0; l < getOrder(); l++) {
                // Basis value c is its polynom column evaluated at the span abscisse, which lies
                // in [0, 1].
                xiBi[c] += mat[l][c] * power(p_Abscisse, l);
            }
        }

        // Evaluation of the spline
        double result = 0;
        int[] cp = span.getControlPointsIndex();
        for (int i = 0; i < getOrder(); i++) {
            result += xiBi[i] * getWeight(cp[i]);
        }

        return result;
    }

    /**
     * Returns the tangent of the function for argument <code>s</code>.
     *
     * @param s Argument that belongs to the definition interval of the built spline.
     * @return Tangent of the function at <code>s</code>.
     */
    public double tangent(double s) {

        // Same knot rule as xs: at s = 2 the value comes from the end of span 1, a left-hand
        // derivative.
        AbscisseOnSpan aos = new AbscisseOnSpan(s);
        return evaluateTangent(aos.getSpan(), aos.getAbscisse());
    }

    /**
     * Returns the tangent of the spline for the given span and abscisse on the span of interest.
     *
     * @param p_Span A span.
     * @param p_Abscisse A point on the span.
     *
     * @return Tangent of the spline at the given couple (span, abscisse), basis derivatives weighted by the weights of the control points.
     */
    public double evaluateTangent(int p_Span, double p_Abscisse) {

        double[] xiBi = new double[getOrder()];

        Span span = getSpans()[p_Span];
        double[][] mat = span.getSpanMatrix();
        for (int c = 0; c < getOrder(); c++) {
            for (int l = 0; l < getOrder(); l++) {
                // The derivative of s^l is l*s^(l-1). The power is clamped at 0 for l = 0, where
                // the factor l zeroes the term anyway. Spans have unit length, so this is also the
                // derivative in s.
                int pow = (l - 1 < 0) ? 0 : l - 1;
                xiBi[c] += mat[l][c] * l * power(p_Abscisse, pow);
            }
        }

        // Evaluation of the tangent of the spline
        double result = 0;
        int[] cp = span.getControlPointsIndex();
        for (int i = 0; i < getOrder(); i++) {
            result += xiBi[i] * getWeight(cp[i]);
        }

        return result;

    }

    /////////////////////////////////////////////////////////////////////////////////////
    // Metric matrix
    /////////////////////////////////////////////////////////////////////////////////////
    /**
     * Flag that indicates that a curly beta is calculated using b(i) basis or k spans.
     */
    private boolean m_TestWithBasis = false;

    /**
     * Returns the dimension of the related curly beta matrix depending on the method
     * applied to calculate its coeffs.
     *
     * @return The number of lines and colunms of the curly beta matrix.
     */
    int getNbControls() {
        // Basis count in the basis approach, else span count, the range of the control point
        // indices.
        return (m_TestWithBasis) ? getBasisNumber() : getSpansCount();
    }

    /**
     * Checks that a set of at least two weights has been previously defined.
     */
    private void checkWeights() {
        double[] w = getWeights();
        // At least two weights are needed; fewer raise IllegalStateException carrying the count.
        if ((w == null) || (w.length < 2)) {
            int len = (w == null) ? 0 : w.length;
            throw new IllegalStateException("No metric can be calculated with <" + len + "> weights");
        }
    }

    /**
     * Places a (getOrder(),getOrder()) symmetric matrix in a larger square matrix.
     *
     * The large square matrix dimension is set to be equal to the number of basis
     * if <code>m_TestWithBasis</code>, else to the number of spans.
     * Lines and columns of the small matrix are placed at the indices of the basis
     * (or of the control points) involved in the span of interest.
     *
     * @param p_Span Span of interest.
     * @param p_Matrix A matrix of dimension (m_Order, m_Order).
     *
     * @return An expanded matrix in wich p_Matrix has been added.
     */
    private Matrix placeMatrix(int p_Span, Matrix p_Matrix) {

        int order = getOrder();

        int[] map = new int[order];

        if (m_TestWithBasis) {

            // Indices of the basis involved in the span
            int bsigma = getBSigma(p_Span);
            for (int i = 0; i < order; i++) {
                // Basis approach: the span touches basis bsigma to bsigma+order-1, and on a closed
                // spline negatives wrap by the knot count.
                map[i] = bsigma++;

                if (isClosed() && (map[i] < 0)) {
                    map[i] += m_KnotsDefined.length;
                }
            }
        } else {
            // Control point indices can repeat, for example 0,1,1 on the last span of an open
            // spline; their contributions then add into one cell.
            map = getSpan(p_Span).getControlPointsIndex();
        }

        Matrix result = new Matrix(getNbControls());
        double r[][] = result.getMatrix();
        for (int i = 0; i < order; i++) {
            for (int j = i; j < order; j++) {
                // Only the upper triangle of p_Matrix is read, and its mirror stands for the lower
                // one. When two positions share an index, the off-diagonal term lands twice on one
                // diagonal cell, as the expanded quadratic form requires.
                r[map[i]][map[j]] += p_Matrix.getMatrix()[i][j];
                if(i != j) {
                    r[map[j]][map[i]] += p_Matrix.getMatrix()[i][j];
                }
            }
        }

        return result;
    }

    /**
     * Builds the curly beta matrix as the sum over all spans of Mt.Sn.M,
     * M being the span matrix, placed at the indices of the span.
     *
     * @param p_Sn Symmetric matrix that depends on the calculation to do.
     *
     * @return The curly beta matrix, or <code>null</code> if matrix sizes do not match.
     */
    private Matrix buildCurlyBetaMatrix(Matrix p_Sn) {

        // Forces the lazy build so m_KnotsDefined exists before placeMatrix reads its length.
        getSpans();

        Matrix result = new Matrix(getNbControls());

        try {
            int nSpans = getSpansCount();
            for (int i = 0; i < nSpans; i++) {
                // M maps basis to monom coefficients, so M'SnM turns a form on monoms into one on
                // this span's basis.
                Matrix t = (Matrix) getSpan(i).getMatrix().transposee().mul(p_Sn).mul(getSpan(i).getMatrix(), new Matrix(getOrder()));

                result = (Matrix) result.add(placeMatrix(i, t), new Matrix(getNbControls()));
            }

            return result;
        } catch (DifferentSizeMatrixException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the coefficients of the metric matrix G involved in the euclidean distance calculation.
     *
     * @return Coefficients of the metric matrix.
     */
    public Matrix getMetricMatrix() {
        return getMetricMatrix(false);
    }

    /**
     * Returns the coefficients of the metric matrix G involved in the euclidean distance calculation.
     * The matrix is calculated once and kept until the spans are reset.
     *
     * @param p_TestWithBasis Flag that indicates the basis approach must be used.
     *
     * @return Coefficients of the metric matrix.
     */
    Matrix getMetricMatrix(boolean p_TestWithBasis) {
        if (m_MetricMatrix == null) {
            // The flag is used only when the matrix is built. Until the next reset, later calls
            // return the cached matrix whatever flag they pass.
            m_TestWithBasis = p_TestWithBasis;
            // With n = 0, Sn holds the integrals of monom products over [0, 1]. Dividing the sum
            // over spans by L averages it over [0, L].
            m_MetricMatrix = buildCurlyBetaMatrix(Sn(0, getOrder()));
            m_MetricMatrix.mulscalar(1.0 / getSpansCount());
        }

        return m_MetricMatrix;
    }

    /**
     * Builds matrix Sn, the symmetric (order, order) matrix of the integrals over [0, 1]
     * of the products of the n-th derivatives of the monoms.
     * Sn(i,j) = prod(k=1..n)((i-k)(j-k)) / (i+j-2n-1), 1<=(i,j)<=order.
     *
     * @param n     Order of the derivative.
     * @param p_Order Order of the spline.
     * @return Symmetric matrix Sn.
     */
    static Matrix Sn(int n, int p_Order) {
        Matrix result = new Matrix(p_Order);
        for (int i = 1; i <= p_Order; i++) {
            for (int j = 1; j <= p_Order; j++) {

                int t = 1;
                for (int k = 1; k <= n; k++) {
                    t *= i - k;
                }
                for (int k = 1; k <= n; k++) {
                    t *= j - k;
                }

                // For n of at least 1 the product vanishes when i or j is at most n, where the
                // n-th derivative of the monom is zero. The entry then stays 0, and the
                // denominator is at least 1 otherwise. Example: n = 1, order 3 gives Sn(2,2) = 1,
                // Sn(2,3) = 1 and Sn(3,3) = 4/3.
                if (t != 0) {
                    result.getMatrix()[i - 1][j - 1] = ((double) t) / (i + j - 2 * n - 1);
                }
            }
        }

        return result;
    }

    /**
     * Calculates Ar matrix.
     *
     * @param p_Order Order of the spline.
     *
     * @return Ar(i,j) = (j-i)/(2(i+j)) for i!=j and Ar(i,i)=0, indices starting at 0.
     */
    static Matrix Ar(int p_Order) {
        Matrix result = new Matrix(p_Order);
        double[][] r = result.getMatrix();
        for (int i = 0; i < p_Order; i++) {
            for (int j = 0; j < p_Order; j++) {
                if (i != j) {
                    // Antisymmetric: Ar(j,i) = -Ar(i,j). Example: Ar(0,1) = 0.5 and Ar(1,2) =
                    // 1/6.
                    r[i][j] = (j - i) / (2.0 * (j + i));
                }
            }
        }

        return result;
    }

    /**
     * Builds the curly beta matrix of the area matrix Ar.
     *
     * @return Curly beta matrix of Ar.
     */
    private Matrix areaH() {
        return buildCurlyBetaMatrix(Ar(getOrder()));
    }

    /**
     * Calculates the inner product of the weights of this bspline with themselves.
     *
     * @return Norm of this spline as a (1,1) matrix.
     */
    Matrix getMatrixNorm() {
        checkWeights();

        double[] w = getWeights();
        // This is the quadratic form w'Gw, without the square root that getDist applies.
        return getMatrixInnerProduct(w, w);
    }

    /**
     * Returns the norm of the spline.
     *
     * @return Norm of the spline.
     */
    public double getNorm() {
        return getMatrixNorm().out(0, 0);
    }

    /**
     * Returns the square distance between QP1 and QP2.
     *
     * @param p_Q1 First spline.
     * @param p_Q2 Second spline.
     *
     * @return Square distance between <code>p_Q1</code> and <code>p_Q2</code>, or <code>null</code> on failure.
     */
    Matrix getSqrMatrixDist(double[] p_Q1, double[] p_Q2) {

        Matrix q1t = Matrix.getQt(p_Q1);
        Matrix q2t = Matrix.getQt(p_Q2);

        try {
            // The difference is taken before the metric, giving (q1-q2)'G(q1-q2). Any failure is
            // printed and yields null.
            Matrix difft = (Matrix) q1t.diff(q2t, null);
            return getMatrixInnerProduct(difft, (Matrix) difft.transposee());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the distance between QP1 and QP2.
     *
     * @param p_Q1 Array of control points describing a spline.
     * @param p_Q2 Array of control points describing another spline.
     *
     * @return Distance between  <code>p_Q1</code> and <code>p_Q2</code>.
     */
    public double getDist(double[] p_Q1, double[] p_Q2) {
        return Math.sqrt(getSqrMatrixDist(p_Q1, p_Q2).out(0, 0));
    }

    /**
     * Returns the distance of this curve with p_Q control points.
     *
     * @param p_Q Array of control points describing a spline.
     *
     * @return Distance between this spline and the spline defined by <code>p_Q</code>.
     */
    public double getDist(double[] p_Q) {
        checkWeights();
        // Needs at least two weights here; p_Q must have the metric's dimension.
        return Math.sqrt(getSqrMatrixDist(getWeights(), p_Q).out(0, 0));
    }

    /**
     * Returns the result of the Dot product between two splines.
     * The splines have the same order, the same definition interval, the same basis functions set.
     *
     * @param p_Q1 Array of control points describing a spline.
     * @param p_Q2 Array of control points describing another spline.
     *
     * @return The result of the inner product.
     */
    Matrix getMatrixInnerProduct(double[] p_Q1, double[] p_Q2) {
        return getMatrixInnerProduct(Matrix.getQt(p_Q1), Matrix.getQ(p_Q2));
    }

    /**
     * Returns the result of the Dot product between two splines.
     * The splines have the same order, the same definition interval, the same basis functions set.
     *
     * @param p_Q1t One spline seen as an array of points.
     * @param p_Q2  Another spline seen as an array of points.
     *
     * @return The result of the inner product.
     */
    Matrix getMatrixInnerProduct(Matrix p_Q1t, Matrix p_Q2) {

        try {
            // Vectors must match the metric dimension; a mismatch is printed and rethrown as
            // IllegalArgumentException.
            return (Matrix) p_Q1t.mul(getMetricMatrix()).mul(p_Q2);
        } catch (DifferentSizeMatrixException e) {
            String msg = "getMatrixInnerProduct has been called with weigh arrays of different sizes";
            System.err.println(msg);
            e.printStackTrace();
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * Returns the euclidean inner product between two splines.
     * The splines have the same order, the same definition interval, the same basis functions set.
     *
     * @param p_Q1 Array of control points describing a spline.
     * @param p_Q2 Array of control points describing another spline.
     *
     * @return The result of the inner product.
     */
    public double getInnerProduct(double[] p_Q1, double[] p_Q2) {
        return getMatrixInnerProduct(p_Q1, p_Q2).out(0, 0);
    }

    /**
     * Returns the euclidean inner product between two splines.
     * The splines have the same order, the same definition interval, the same basis functions set.
     *
     * @param p_Q Array of control points describing a spline.
     *
     * @return The result of the inner product of this spline with given spline defined by control points in <code>p_Q</code>.
     */
    public double getInnerProduct(double[] p_Q) {
        return getInnerProduct(getWeights(), p_Q);
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // Static classes for observers
    ////////////////////////////////////////////////////////////////////////////////////
    /**
     * Instances of this interface might be notified about changes on spline.
     */
    interface SplineObserver {

        /**
         * Spans have changed.
         *
         * @param p_Spline Spline that has changed.
         */
        void spansChanged(BSpline p_Spline);
    }
}
