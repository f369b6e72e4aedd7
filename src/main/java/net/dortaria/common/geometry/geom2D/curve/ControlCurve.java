package net.dortaria.common.geometry.geom2D.curve;

/**
 * courbe paramétrique de degré quelconque contrôlée par un polygone interne.
 *
 */
public interface ControlCurve extends Curve2D
{
    /**
     * AbstractControlledCurve registers itself here to get controlChanged calls, which clear its
     * cached polygon.
     */
    boolean addControlCurveObserver(ControlCurveObserver p_Observer);

    boolean removeControlCurveObserver(ControlCurveObserver p_Observer);

}
