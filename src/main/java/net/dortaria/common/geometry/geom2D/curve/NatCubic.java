package net.dortaria.common.geometry.geom2D.curve;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom2D.Polygon2D;

/**
 * This  NatCubic is simply implemented as :
 * <ul>
 * <li>A natural cubic spline curve passing through all control points.</li>
 * <li>Not closed.</li>
 * </ul>
 * Frequent modifications on this curve can impact efficiency,
 * somme optimisation can probably done, but this is an implementation
 * concern.
 */

public class NatCubic extends AbstractControlledCurve {
    /**
     * One cubic per span for each axis. These stay null until first use and are reset by every
     * control change.
     */
    Cubic[] m_XCubic;
    Cubic[] m_YCubic;

    public NatCubic( ControlCurve p_Control ) {
        super( p_Control );
    }

    @Override
    public void controlChanged( ControlChangeEvent p_Event ) {
        super.controlChanged( p_Event );
        // Dropping the caches makes the next evaluation recompute from the changed control
        // polygon.
        m_XCubic     = null;
        m_YCubic     = null;
    }

    Cubic[] getXCubic() {
        if( m_XCubic == null ) {
            Polygon2D pts = getControlPolygon();
            // With fewer than two points no cubic exists, so the getter returns null.
            if( pts.size() >= 2 ){
                m_XCubic = calcNaturalCubic( pts.getXPoints() );
            }
        }
        return m_XCubic;
    }

    Cubic[] getYCubic() {
        if( m_YCubic == null ) {
            Polygon2D pts = getControlPolygon();
            if( pts.size() >= 2 ){
                m_YCubic = calcNaturalCubic( pts.getYPoints() );
            }
        }
        return m_YCubic;
    }

    /**
     * Computes the natural cubic spline through the given coordinates.
     * The first derivatives at each point are found by solving the tridiagonal
     * system with the Thomas algorithm, then one cubic is built per span.
     * This algorithm needs at least two coordinates.
     * <p>
     * @param x - the coordinates to interpolate.
     * @return the cubics, one per span.
     */
    Cubic[] calcNaturalCubic( double[] x ) {
        // n is the span count and the arrays hold one entry per point: 4 points give n = 3 and 3
        // cubics.
        int n = x.length - 1;
        double[] gamma = new double[ n+1 ];
        double[] delta = new double[ n+1 ];
        double[] D1    = new double[ n+1 ];

       /* We solve the equation [A][D] = [B] using the Thomas algorithm: */

        gamma[0] = 0.5;
        // Interior rows have diagonal 4 and end rows have diagonal 2, the natural end condition.
        // The forward sweep stores 1/pivot: gamma[0] = 0.5, gamma[1] = 1/3.5.
        for( int i = 1; i < n; i++ )
            gamma[i] = 1/(4-gamma[i-1]);
        gamma[ n ] = 1 / ( 2 - gamma[n - 1] );

        delta[0] = 3*(x[1]-x[0]) * gamma[0];
        for( int i = 1; i < n; i++ )
            delta[i] = (3*(x[i+1]-x[i-1])-delta[i-1])*gamma[i];
        delta[ n ] = (3*(x[ n ]-x[ n -1])-delta[ n -1]) * gamma[n];

        // Back substitution gives the first derivative D1 at every point.
        D1[ n ] = delta[ n ];
        for( int i = n-1; i >= 0; i-- )
            D1[i] = delta[i]-gamma[i]*D1[i+1];

        /* Now compute the coefficients of the cubics */

        Cubic[] C = new Cubic[ n ];
        // The coefficients of x[i] + D1[i]u + c u² + d u³ give x[i] at u = 0 and x[i+1] at u = 1.
        // With x = 0 then 1 and both D1 = 1, c = d = 0 and the span is linear.
        for( int i = 0; i < n; i++ )
            C[i] = new Cubic( x[i], D1[i], 3*(x[i+1]-x[i])-2*D1[i]-D1[i+1], 2*(x[i]-x[i+1])+D1[i]+D1[i+1]);
        return C;
    }

    /**
     * @return the number of spans, ie the number of control points - 1.
     */
    public int getSpansCount() {
        return getControlPolygon().size()-1;
    }

    public IPoint2D getPointAt( double s ) {
        // An interior whole-number s maps to the end of the previous span, so with 3 spans s = 3.0
        // gives span 2, abscisse 1.0, the last point.
        int spanNo        = (int) Math.round( Math.floor( s ) );
        double abscisse   = s - spanNo;
        if( abscisse == 0.0 && spanNo > 0 ){
           abscisse = 1.0;
           spanNo--;
        }
        return evaluatePoint( spanNo, abscisse );
    }

    /**
     * Natural cubic controlled curve pass all control points.<br>
     * Evaluates the cubics of the given span at the given abscisse.
     * <p>
     * @param p_Span - The span index where to look for the point.
     * <p>
     * @param p_Abscisse - the abscisse within the span, should be in [0.,1.].
     * @return the IPoint2D for the controlled curve.
     */
    public IPoint2D evaluatePoint( int p_Span, double p_Abscisse ) {
        Cubic[] X = getXCubic();
        Cubic[] Y = getYCubic();
        // p_Span must lie in 0..spans-1, because the cubic arrays have exactly one entry per span.
        return Geometry.newPoint2D( X[p_Span].eval( p_Abscisse ), Y[p_Span].eval( p_Abscisse ) );
    }

    /**
     * Samples the curve with p_StrokePerSpan points into each span.
     * <p>
     * @return the sampled polygon, or null with less than two control points.
     */
    public Polygon2D getPolygon2D0( int p_StrokePerSpan ) {
        Polygon2D pts = getControlPolygon();
        if( pts.size() >= 2 ){
            Cubic[] X = getXCubic();
            Cubic[] Y = getYCubic();
            // The start point is added once and each span then adds u = 1/stroke..1, so shared
            // ends are not duplicated. 3 spans at stroke 20 give 61 points.
            Polygon2D result = new Polygon2D( X.length*p_StrokePerSpan, false );

            result.addPoint( Geometry.newPoint2D( X[0].eval( 0.0 ), Y[0].eval( 0.0 ) ) );
            for(int i = 0; i < X.length; i++ ){
                for( int j = 1; j <= p_StrokePerSpan; j++ ){
                    double u = ((double)j)/p_StrokePerSpan;
                    result.addPoint( Geometry.newPoint2D( X[i].eval( u ), Y[i].eval( u ) ) );
                }
            }
            return result;
        }
        return null;
    }
}
