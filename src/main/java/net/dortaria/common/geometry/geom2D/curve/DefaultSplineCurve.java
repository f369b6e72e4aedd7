package net.dortaria.common.geometry.geom2D.curve;

import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom1D.bspline.DefaultBSpline;

/**
 * This class defines a default spline controlled curve.
 * <p><strong>Description :</strong>
 * <p>
 */
public class DefaultSplineCurve extends BSplineParametricCurve {

    /**
     * This <code>DefaultSplineCurve.QuadraticOpen</code> class
     * <p><strong>Description :</strong>
     * <p>
     */
    public final static class QuadraticOpen extends DefaultSplineCurve {
        /**
         * Order is degree + 1, so order 3 gives a quadratic and order 4 gives a cubic. The same
         * holds for the other nested classes.
         */
        public QuadraticOpen( ControlCurve p_Control ) {
            super( false, 3, p_Control );
        }
    }


    /**
     * This <code>DefaultSplineCurve.CubicOpen</code> class
     * <p><strong>Description :</strong>
     * <p>
     */
    public final static class CubicOpen extends DefaultSplineCurve {
        public CubicOpen( ControlCurve p_Control ) {
            super( false, 4, p_Control );
        }
    }

    /**
     * This <code>DefaultSplineCurve.QuadraticClosed</code> class
     * <p><strong>Description :</strong>
     * <p>
     */
    public final static class QuadraticClosed extends DefaultSplineCurve {
        public QuadraticClosed( ControlCurve p_Control ) {
            super( true, 3, p_Control );
        }
    }

    /**
     * This <code>DefaultSplineCurve.CubicClosed</code> class
     * <p><strong>Description :</strong>
     * <p>
     */
    public final static class CubicClosed extends DefaultSplineCurve {
        public CubicClosed( ControlCurve p_Control ) {
            super( true, 4, p_Control );
        }
    }

    /**
     * Initialise this controlled curve with a given control curve.
     * All the control vertficies of the specified control curve will be stored as a default
     * BSpline parametric curve.
     * <p>
     * @param p_Closed - The BSpline created is opened, or closed.
     * @param p_Order - The order of the specified BSpline curve wanted for the controlled curve.
     * @param p_Control - The control curve to observe.
     */
    public DefaultSplineCurve( boolean p_Closed,    int p_Order,    ControlCurve p_Control ) {
        // The vertices are read once here, so the spline is sized to the vertex count at
        // construction.
        super( p_Control );
        IPoint2D[] vertices  = p_Control.getCtrlVertices();
        // The spline length comes from the current number of control vertices.
        constructSpline( vertices.length, p_Closed, p_Order, vertices );
        setControlCurve( p_Control );
    }

    /**
     * Initialise this controlled curve with a given array of control points.
     * The syntax is the same as the one above.
     * A new polygon control curve is initialized with the given control points.
     * <p>
     * @param p_Closed - The BSpline created is opened, or closed.
     * @param p_Order - The order of the specified BSpline curve wanted for this controlled curve.
     * @param p_Controls - The array of control points to build the representation of the curve.
     */
    public DefaultSplineCurve( boolean p_Closed,    int p_Order,    IPoint2D[] p_Controls ) {
        // p_Controls is dereferenced at once, so a null array throws NullPointerException.
        this( p_Controls.length, p_Closed, p_Order, p_Controls );
    }

    /**
     * Initialise this controlled curve with a given number of control points,
     * a new polygon control curve is initialized with the given control points.
     * <p>
     * @param p_Length - The number of control points of the BSpline.
     * @param p_Closed - The BSpline created is opened, or closed.
     * @param p_Order - The order of the specified BSpline curve wanted for this controlled curve.
     * @param p_Controls - The array of control points to build the representation of the curve.
     */
    public DefaultSplineCurve( int p_Length, boolean p_Closed, int p_Order, IPoint2D[] p_Controls ) {
        // The control polygon is built from the same array, so the spline length and the vertex
        // count agree at construction.
        constructSpline( p_Length, p_Closed, p_Order, p_Controls );
        setControlCurve( new ControlPolygon( p_Controls ) );
    }

    /**
     * Package-private so that subclasses in this package can override it.
     */
    void constructSpline( int p_Length, boolean p_Closed, int p_Order, IPoint2D[] p_Controls ) {
        setBSpline( new DefaultBSpline( p_Length, p_Closed, p_Order, null ) );
    }
}
