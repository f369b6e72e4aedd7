package net.dortaria.common.geometry.geom2D.curve;

/**
 * One cubic polynomial a + b*u + c*u^2 + d*u^3 of a spline span, u in [0,1].
 */
class Cubic {
    double a, b, c, d;

    public Cubic( double a, double b, double c, double d ) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    /** Evaluates the cubic at u (Horner form). */
    public double eval( double u ) {
        return ( ( ( d * u ) + c ) * u + b ) * u + a;
    }
}
