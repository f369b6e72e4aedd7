package net.dortaria.common.geometry.geom1D.bspline;

import net.dortaria.common.geometry.geom1D.Function;

/**
 * b-spline defined on a non decreasing set of knots.
 * Knots exist at each junction of the splines.
 * The set of knots define spans on which basis are defined.
 * We consider that this set of basis is defined on a definition domain [0, nbspans].
 */
public interface BSpline extends Function {

    /**
     * Returns number of spans.
     *
     * @return Number of spans.
     */
    int getSpansCount();

    /**
     * Changes number of spans.
     *
     * @param p_SpansCount Number of spans.
     */
    void setSpansCount(int p_SpansCount);

    /**
     * Adjustes spans.
     * After changing the spans count and the multiplicity of spans the spans have to be reset.
     */
    void resetSpans();

    /**
     * Returns the order of the spline.
     *
     * @return Order of the spline.
     */
    int getOrder();

    /**
     * Returns an indication about the relation between start and end points.
     *
     * @return <code>true</code> if the spline end is connected to the spline start element.
     */
    boolean isClosed();

    /**
     * Returns multiplicity of knot <code>n</code>.
     *
     * @param n Knot index.
     * @return Multiplicity.
     */
    int getMultiplicity(int n);

    /**
     * Changes multiplicity of knot <code>n</code>.
     *
     * @param n             Knot index.
     * @param p_Multiplicity Multiplicity.
     */
    void setMultiplicity(int n, int p_Multiplicity);

    /**
     * Returns all multiplicities.
     *
     * @return Array of multiplicity.
     */
    int[] getMultiplicity();

    /**
     * Sets the multiplicity metric array.
     *
     * @param p_Multiplicity Array of multiplicity.
     */
    void setMultiplicity(int[] p_Multiplicity);

    /**
     * Returns weight of the <code>p_Index</code> control point.
     *
     * @param p_Index Control point index.
     * @return The weight.
     */
    double getWeight(int p_Index);

    /**
     * Changes weight of the <code>p_Index</code> control point.
     *
     * @param p_Index  Control point index.
     * @param p_Weight The weight.
     */
    void setWeight(int p_Index, double p_Weight);

    /**
     * Returns the array of weights.
     *
     * @return Reference to the array of double.
     */
    double[] getWeights();

    /**
     * Sets the weight array.
     *
     * @param p_Weights Array of weights.
     */
    void setWeights(double[] p_Weights);

    /**
     * Evaluates the spline at the curve abscisse s.
     *
     * @param s Curve abscisse
     * @return Value of the spline at <code>s</code>.
     */
    double xs(double s);

    /**
     * Returns result of the function on the given span.
     *
     * @param span A span.
     * @param abscisse Argument that belongs to the span definition interval [0, 1].
     * @return Result of the function for the given span and abscisse.
     */
    double evaluate(int span, double abscisse);

    /**
     * Returns the tangent of the function for argument <code>s</code>.
     *
     * @param s Argument that belongs to the definition interval of the built spline.
     * @return Tangent of the function at <code>s</code>.
     */
    double tangent(double s);

    /**
     * Returns the tangent of the function for argument <code>abscisse</code>.
     *
     * @param span A span of interest.
     * @param abscisse Argument that belongs to the span definition interval [0 to 1].
     * @return Tangent of the function for the given span and abscisse.
     */
    double evaluateTangent(int span, double abscisse);

    /**
     * Returns the coefficients of the metric matrix G involved in the euclidean distance calculation.
     *
     * @return Coefficients of the metric matrix.
     */
    Matrix getMetricMatrix();

    /**
     * Returns the norm of the spline.
     *
     * @return  Norm.
     */
    double getNorm();

    /**
     * Returns the distance to the given control points.
     *
     * @param p_Q Set of control points that defines the other spline.
     * @return The distance.
     */
    double getDist(double[] p_Q);

    /**
     * Returns the inner product of the spline with the given control points.
     *
     * @param p_Q Set of control points that defines the other spline.
     * @return The inner product.
     */
    double getInnerProduct(double[] p_Q);
}
