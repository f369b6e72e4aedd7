package net.dortaria.common.geometry.geom1D.bspline;

import net.dortaria.common.geometry.geom1D.Function;

/**
 * This class provides a general basis function.
 */
abstract class BasisFunction implements Function {

    /**
     * Order of the function.
     */
    private int m_Order;

    /**
     * Constructor.
     *
     * @param p_Order Order of the function.
     */
    public BasisFunction(int p_Order) {
        // The order is set only here and never changed afterwards.
        m_Order = p_Order;
    }

    /**
     * Returns the order of the basis function.
     *
     * @return Order of the basis function.
     */
    public int getOrder() {
        return m_Order;
    }

    /**
     * Returns the number of elementary polynoms bi defined in this basis function.
     *
     * @return Number of elementary polynoms.
     */
    public int getPolynomCount() {
        // One elementary polynom per order: a function of order k is described by k polynoms, so
        // this count always equals getOrder().
        return getOrder();
    }

    /**
     * Returns result of the function for argument <code>s</code>.
     *
     * @param s Argument that belongs to the definition interval of the function.
     * @return Result of the function for argument <code>s</code>.
     */
    public abstract double xs(double s);
}
