package net.dortaria.common.geometry.geom2D.curve;

/**
 * Its subclass NatCubicClosed is a closed natCubic controlled curve.<br>
 * cubic are defined with continous second derivative everywhere.<br>
 * To do an oval, simply enter a polygon with 4 points...
 */
public class NatCubicClosed extends NatCubic {
    public NatCubicClosed( ControlCurve p_Control ) {
        super( p_Control );
    }

    /**
     * Computes the closed natural cubic spline through the given coordinates.
     * The first derivatives are found by solving the cyclic tridiagonal system,
     * then one cubic is built per span, the last one joining the last point to the first.
     * This algorithm needs at least three coordinates.
     * <p>
     * @param x - the coordinates to interpolate.
     * @return the cubics, one per span.
     */
    Cubic[] calcNaturalCubic( double[] x ) {
        // Closed, so there are as many spans as points, the last one joining back to the first.
        int n = x.length;
        double[] w  = new double[n];
        double[] v  = new double[n];
        double[] y  = new double[n];
        double[] D1 = new double[n];
        // Cyclic system with diagonal 4 and corner terms. w carries the last-column fill-in, and
        // F, G and H reduce the last row during elimination.
        double z = 0.25;
        v[1] = 0.25;
        w[1] = 0.25;
        y[0] = z*3*(x[1]-x[n-1]);
        double H = 4;
        double F = 3*(x[0]-x[n-2]);
        double G = 1.0;
        int k;
        for(k = 1; k < n-1; k++) {
            v[k+1] = z = 1/(4-v[k]);
            w[k+1] = -z*w[k];
            y[k]   = z*(3*(x[k+1]-x[k-1])-y[k-1]);
            H -= G*w[k];
            F -= G*y[k-1];
            G = -v[k]*G;
        }
        H -= (G+1.0)*(v[n-1]+w[n-1]);
        y[n-1] = F - (G+1.0)*y[n-2];
        // The last derivative is solved first because every other row depends on it through w.
        D1[n-1] = y[n-1]/H;
        D1[n-2] = y[n-2]-(v[n-1]+w[n-1])*D1[n-1];
        for( k = n-3; k >= 0; k-- )
                D1[k] = y[k]-v[k+1]*D1[k+1]-w[k+1]*D1[n-1];

        Cubic[] C = new Cubic[n];
        for(k = 0; k < n-1; k++)
            C[k] = new Cubic( x[k],
                              D1[k],
                              3*(x[k+1]-x[k])-2*D1[k]-D1[k+1],
                              2*(x[k]-x[k+1])+D1[k]+D1[k+1] );
        // The closing span runs from x[n-1] back to x[0] with derivatives D1[n-1] and D1[0].
        C[n-1] = new Cubic( x[n-1],
                          D1[n-1],
                          3*(x[0]-x[n-1])-2*D1[n-1]-D1[0],
                          2*(x[n-1]-x[0])+D1[n-1]+D1[0] );
        return C;
    }

   @Override
    public int getSpansCount() {
        // The extra closing span makes the span count equal the point count.
        return getControlPolygon().size();
    }

}
