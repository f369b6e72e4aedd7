/*
 * Computes ellipsoid quantities for the UTM projection from angles in radians and an ellipsoid
 * given by its semi-major axis a and semi-minor axis b: the meridian convergence as a series in
 * the longitude difference, the meridian radius of curvature, and the prime-vertical radius, which
 * is derived from the meridian radius. Each method derives flattening and eccentricities from a
 * and b by itself, so the methods share no state; main prints a sample run.
 */
package net.dortaria.common.geometry.mesh;

// ------------------------------------------------------------------//
public class Geodesie
// ------------------------------------------------------------------//
{
    //~ Methods ------------------------------------------------------------------------------------

    public static double convergenceMeridiensUTM(
        double lambda,
        double lambda0,
        double phi,
        double a,
        double b)
    {
        double cm = 0;
        double k0 = 0.9996;

        // Flattening f, first eccentricity squared e2 = f(2 - f) and second eccentricity squared
        // e'2 = e2 / (1 - f)^2; when a equals b all three are zero, and an a of zero divides by
        // zero.
        double f = (a - b) / a;
        double e2 = (f * (2 - f));
        double eprime2 = (f * (2 - f)) / Math.pow((1 - f), 2);

        double deltaLambda = (lambda - lambda0);
        double sinPhi = Math.sin(phi);
        double cosPhi = Math.cos(phi);

        double tanPhi = Math.tan(phi);

        double T18 = sinPhi;
        double trois = 3.0;
        double quinze = 15.0;
        double troisCentQuinze = 315.0;

        double T19 = (sinPhi * Math.pow(cosPhi, 2) / trois) *
            (1 + (3 * eprime2 * Math.pow(cosPhi, 2)) +
                (2 * Math.pow(eprime2, 2) * Math.pow(cosPhi, 4)));

        double T20 =
            (sinPhi * Math.pow(cosPhi, 4) / quinze) * ((2 - Math.pow(tanPhi, 2)) +
                (15 * eprime2 * Math.pow(cosPhi, 2)) +
                (35 * Math.pow(eprime2, 2) * Math.pow(cosPhi, 4)) -
                (15 * Math.pow(tanPhi, 2) * eprime2 * Math.pow(cosPhi, 2)) +
                (33 * Math.pow(eprime2, 3) * Math.pow(cosPhi, 6)) -
                (50 * Math.pow(tanPhi, 2) * Math.pow(eprime2, 2) * Math.pow(cosPhi, 4)) +
                (11 * Math.pow(eprime2, 4) * Math.pow(cosPhi, 8)) -
                (60 * Math.pow(tanPhi, 2) * Math.pow(eprime2, 3) * Math.pow(cosPhi, 6)) -
                (24 * Math.pow(tanPhi, 2) * Math.pow(eprime2, 4) * Math.pow(cosPhi, 8)));

        double T21 = (sinPhi * Math.pow(cosPhi, 6) / troisCentQuinze) *
            ((17 - (26 * Math.pow(tanPhi, 2)) + (2 * Math.pow(tanPhi, 4))));

        // Odd series in deltaLambda up to the seventh power, so the result is zero on the central
        // meridian (deltaLambda = 0) and takes the sign of deltaLambda.
        cm = ((deltaLambda * T18) + ((Math.pow(deltaLambda, 3)) * T19) +
            (Math.pow(deltaLambda, 5) * T20) + (Math.pow(deltaLambda, 7) * T21));

        return cm;
    }

    public static double rayonCourbureMeridienUTM(
        double a,
        double b,
        double phi)
    {
        double r = 0.0;
        double f = (a - b) / a;
        double e2 = (f * (2 - f));
        double sinPhi = Math.sin(phi);
        r = (a * (1 - e2)) / Math.pow(1 - (e2 * Math.pow(sinPhi, 2)), 1.5);

        return r;
    }

    public static double radiusCurvPrimeNormal(
        double a,
        double b,
        double phi)
    {
        double v = 0;
        double f = (a - b) / a;
        double eprime2 = (f * (2 - f)) / Math.pow((1 - f), 2);
        double r = rayonCourbureMeridienUTM(a, b, phi);
        double cosPhi = Math.cos(phi);
        // Uses N / M = (1 - e2 sin^2 phi) / (1 - e2) = 1 + e'2 cos^2 phi; at the equator M = a(1 -
        // e2), and the product gives N = a.
        v = r * ((1 + (eprime2 * Math.pow(cosPhi, 2))));

        return v;
    }

    public static void main(String[] args)
    {
        new Geodesie();

        double a = 6378137.0;
        double unSurF = 298.257223563;
        double b = a * (1 - (1 / unSurF));
        System.out.println("b = " + b);

        // Worked case: deltaLambda = 0.0934 - 0.0349 = 0.0585 rad and sin(0.7555) is about 0.6857,
        // so the first term is about 0.04011 and the cubic term adds about 0.0000245, for about
        // 0.0401 rad, near 2.30 degrees.
        double cmZ3 = convergenceMeridiensUTM(0.0934, 0.0349, 0.7555, 6378137,
                6356752.31);
        double cmZ3deg = cmZ3 * 180 / Math.PI;
        System.out.println("cmZ3 (rad) = " + cmZ3 + " = (deg)" + cmZ3deg);

        double correctionZ3 = cmZ3 + 0.001163553;
        System.out.println("correction Z3" + correctionZ3);
    }
}
