package net.dortaria.common.geometry.geom2D.curve;

/**
 * This <code>ControlledCurve</code> interface defines the required behaviors
 * for a controlled implicit curve that is able to observe a <code>ControlCurve</code> to monitor changings.
 * <pre>All Superinterfaces:
 * <a href="../../common/geometry/geom2D/curve/Curve2D.html"
 * title="interface in net.dortaria.common.geometry.geom2D.curve">Curve2D</a>,
 * <a href="../../common/geometry/geom2D/curve/ControlCurveObserver.html"
 * title="interface in net.dortaria.common.geometry.geom2D.curve">ControlCurveObserver</a></pre>
 * Any class which is to be be representated by a
 * <code>ControlledCurve</code> must declare that it implements this interface
 * and implements all abstract methods.
 * <p>
 * This interface declares the minimum set of methods to uniformly handle topologic and geometric operations upon<br>
 * both explicit parametric curves and implicit controlled curves.
 */
public interface ControlledCurve extends Curve2D, ControlCurveObserver {
    /**
     * Default number of steps drawn per span. ControlPolygon starts its own stroke at the same
     * value, 20.
     */
    public static final int DEFAULT_STROKE = 20;

    /**
     * Returns the control curve this controlled curve relies on.
     * <p>
     * @return the control curve used to generate this controlled curve.
     * @see #setControlCurve
     * @see #controlChanged
     */
    ControlCurve getControlCurve();

    /**
     * Sets the control curve, this controlled curve relies on.
     * <p>
     * @param p_Control the new control curve.
     * @see #getControlCurve
     */
    void setControlCurve( ControlCurve p_Control );
}
