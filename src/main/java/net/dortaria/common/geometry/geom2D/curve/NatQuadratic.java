/*
 * Fits one coefficient per quadratic B-spline basis function to the x and the y coordinates of the
 * control polygon, and evaluates the curve as the sum of coefficient times basis over knots
 * produced by T. calculCoeff uses a recurrence that leaves one free coefficient, then picks it to
 * make the sum of squared coefficients smallest. Coefficients are cached by getXCoeff and
 * getYCoeff and dropped by controlChanged and setClosed.
 */
package net.dortaria.common.geometry.geom2D.curve;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom2D.Polygon2D;

/**
 * This is a Quadratic shape by so-called "least square" method.<br>
 * There is no tangent control points.
 * Each curve spans between two of the control points.
 *
 * This curve can be opened or closed.
 */
public  class NatQuadratic extends AbstractControlledCurve {
    /**
     * Closure changes the knots in T, the coefficient count and getSpansCount.
     */
    private boolean m_Closed = true;
    private double[] m_XCoeff;
    private double[] m_YCoeff;

    public NatQuadratic( ControlCurve p_Control ) {
        super( p_Control );
    }

    boolean isClosed() {
        return m_Closed;
    }

    void setClosed( boolean p_Closed ) {
        m_Closed          = p_Closed;
        m_XCoeff = null;
        m_YCoeff = null;
    }

    private double BI0( int i, double x ) {
        // Degree-0 basis: 1 on the half-open knot interval [T(i), T(i+1)), 0 elsewhere.
        return ( x < T( i ) || x >= T( i + 1 ) ) ? 0.0 : 1.0;

    }

    private double BI1( int i, double x ) {
        // Cox–de Boor step from degree 0 to degree 1; BI2 repeats it to reach the quadratic basis.
        return ((x - T(i)) / (T(i + 1) - T(i))) * BI0(i, x)
                +
               ((T(i + 2) - x) / (T(i + 2) - T(i + 1))) * BI0(i + 1, x);
    }

    private double BI2( int i, double x ) {
        return (x - T(i)) / (T(i + 2) - T(i)) * BI1(i, x) +
               (T(i + 3) - x) / (T(i + 3) - T(i + 1)) * BI1(i + 1, x);
    }

    double[] calculCoeff( double[] x ) {
       try{
            int n  = x.length;
            int nb = isClosed() ? n + 3 : n + 1;

            // Example: closed input {a, b, c} becomes {c, a, b, c, a}.
            if( isClosed() ){
                // wrap the coordinates: last one before the first, first one after the last
                double[] tmp = new double[n + 2];
                System.arraycopy( x,0,tmp,1,n );
                tmp[0] = x[n - 1];
                tmp[n + 1] = x[0];
                x = tmp;
            }

            double[] gamma = new double[nb];
            double[] delta = new double[nb];
            double[] A     = new double[nb];
            gamma[0] = 0.0;
            delta[0] = 1.0;

            double u,v;
            u = 0.0;
            v = 1.0;
            double q;
            int max = isClosed() ? n + 1 : n;
            for( int i = 1; i <= max; i++ ){
                // q is a ratio of adjacent knot gaps; gamma and delta keep every A[i] equal to
                // gamma[i] + delta[i]*A[0], so only A[0] stays unknown.
                q        = (T( i ) - T( i + 1 )) / (T( i ) - T( i - 1 ));
                gamma[i] = gamma[i - 1] * q + x[i - 1] * (1.0 - q);
                delta[i] = delta[i - 1] * q;
                u = u + (delta[i] * gamma[i]);
                v = v + delta[i] * delta[i];
            }

            // Since gamma[0] = 0 and delta[0] = 1, A[0] = -u/v minimises the sum of (gamma[i] +
            // delta[i]*A[0])² over all i, which is the least-square choice.
            A[0] = - u / v;

            for( int i = 1; i <= max; i++ )
                A[i] = gamma[i] + (delta[i] * A[0]);

            return A;
        } catch( Exception e ) {
            e.printStackTrace();
            return null;
        }
    }

    private double eval( int n, double[] A, double x ) {
        try {

            double s = 0.0;
            int max = isClosed() ? n + 1 : n;
            for( int i = 0; i <= max; i++ ){
                s += (A[i] * BI2( i - 1, x ));

            }

            return s;

        } catch( Exception e ) {
            e.printStackTrace();
            throw new RuntimeException( "halted" );
        }
    }


    private double T( int i ) {
        // n counts the wrapped vertex when closed. Example: 4 open vertices give T(k) =
        // k×0.99999/4 for k from 1 to 4, so T(2) ≈ 0.5, while T(0) = 0 and T(5) = 1.
        double n = isClosed() ? getControlPolygon().size()+1 : getControlPolygon().size();
        if( i>0 && i<=n )
                return i*0.99999f/n;
        if( i == -1 )
                return -1;
        if( i == 0 )
                return 0;
        if( i == n+1 )
                return 1;
        if( i == n+2 )
                return 10;
        return i;
    }

    @Override
    public int getSpansCount() {
        return isClosed() ? getControlPolygon().size() + 1 : getControlPolygon().size();
    }

    @Override
    public void controlChanged( ControlChangeEvent p_Event ) {
        super.controlChanged( p_Event );
        // Clearing the caches here makes the next getPointAt refit from the changed vertices.
        m_XCoeff = null;
        m_YCoeff = null;
    }

    double[] getXCoeff( double[] p_XWeights ) {
        // The weights argument is used only when the cache is empty; once cached, it is ignored.
        if( m_XCoeff == null )
            m_XCoeff = calculCoeff( p_XWeights );
        return m_XCoeff;
    }

    double[] getYCoeff( double[] p_YWeights ) {
        if( m_YCoeff == null )
            m_YCoeff = calculCoeff( p_YWeights );
        return m_YCoeff;
    }


    /**
     * Evaluates the curve at the abscisse p_Span + p_Abscisse.
     * <p>
     * @param p_Span - The span index.
     * <p>
     * @param p_Abscisse - The abscisse within the span.
     * <p>
     * @return the point of the curve.
     */
    public IPoint2D evaluatePoint( int p_Span, double p_Abscisse ) {
        double s = p_Span + p_Abscisse;
        return getPointAt( s );
    }

    @Override
    public IPoint2D getPointAt( double s ) {
        if( s <= 0.0 ) s = 0.0;

        // Maps s in [0, spans] onto [1/spans, 1]: with 4 spans, min = 0.25 and max = 4/0.75, so s
        // = 0 gives 0.25 and s = 4 gives 1.
        double min = 1. / getSpansCount();
        double max = getSpansCount();
        max /= 1. - min;
        s /= max;
        s += min;
        Polygon2D pts = getControlPolygon();
        double[] X    = getXCoeff( pts.getXPoints() );
        double[] Y    = getYCoeff( pts.getYPoints() );
        return Geometry.newPoint2D( eval( pts.size(), X, s ), eval( pts.size(), Y, s ) );
    }

    public Polygon2D getPolygon2D0( int p_StrokePerSpan ) {
        Polygon2D pts = getControlPolygon();
        int npts  = pts.size();
        if(npts >= 2) {
            // Refits directly from the vertices and leaves the caches untouched.
            double[] X = calculCoeff( pts.getXPoints() );
            double[] Y = calculCoeff( pts.getYPoints() );
            Polygon2D result = new Polygon2D( 10, isClosed() );
            int length = isClosed() ? p_StrokePerSpan*( npts + 1 ) : p_StrokePerSpan*( npts );
            for( int i = p_StrokePerSpan; i <= length; i++ ){
                // u runs from 1/spans to 1, the same range getPointAt uses; with 4 open vertices
                // and a stroke of 20, i goes from 20 to 80, giving 61 points.
                double u = isClosed() ? i*1/((npts+1)*(double)p_StrokePerSpan) : i*1/((npts)*(double)p_StrokePerSpan);
                result.addPoint( Geometry.newPoint2D( eval( npts, X, u ), eval( npts, Y, u ) ) );
            }
            return result;
        }
        return null;
    }
}
