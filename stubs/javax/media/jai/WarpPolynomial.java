/*
 * Stand-in for javax.media.jai.WarpPolynomial of Java Advanced Imaging (JAI), which no registry
 * serves. A pair of bivariate polynomials mapping a destination point to its source point:
 * src = postScale * P(preScale * dst), with the coefficients ordered 1, x, y, x^2, xy, y^2, ...
 * createWarp fits them to control points by least squares (Householder QR).
 */
package javax.media.jai;

import java.awt.geom.Point2D;

/**
 * JAI's WarpPolynomial is an abstract subclass of Warp, while this stub is a concrete class with
 * no Warp superclass.
 */
public class WarpPolynomial {

    private final float[] xCoeffs, yCoeffs;
    private final float preScaleX, preScaleY, postScaleX, postScaleY;
    private final int degree;

    protected WarpPolynomial(float[] xCoeffs, float[] yCoeffs, float preScaleX, float preScaleY,
                             float postScaleX, float postScaleY) {
        this.xCoeffs = xCoeffs;
        this.yCoeffs = yCoeffs;
        this.preScaleX = preScaleX;
        this.preScaleY = preScaleY;
        this.postScaleX = postScaleX;
        this.postScaleY = postScaleY;
        int d = 0;
        while ((d + 1) * (d + 2) / 2 < xCoeffs.length)
            d++;
        degree = d;
    }

    /**
     * Fits the warp that maps the destination points to the source points. numCoords counts the
     * floats used in each array (two per point).
     */
    public static WarpPolynomial createWarp(float[] sourceCoords, int sourceOffset,
                                            float[] destCoords, int destOffset, int numCoords,
                                            float preScaleX, float preScaleY,
                                            float postScaleX, float postScaleY, int degree) {
        int points = numCoords / 2;
        int terms = (degree + 1) * (degree + 2) / 2;
        double[][] a = new double[points][];
        double[] bx = new double[points], by = new double[points];
        for (int p = 0; p < points; p++) {
            a[p] = monomials(destCoords[destOffset + 2 * p] * (double) preScaleX,
                    destCoords[destOffset + 2 * p + 1] * (double) preScaleY, degree);
            bx[p] = sourceCoords[sourceOffset + 2 * p] / (double) postScaleX;
            by[p] = sourceCoords[sourceOffset + 2 * p + 1] / (double) postScaleY;
        }
        double[][] c = leastSquares(a, terms, bx, by);
        float[] xc = new float[terms], yc = new float[terms];
        for (int i = 0; i < terms; i++) {
            xc[i] = (float) c[0][i];
            yc[i] = (float) c[1][i];
        }
        // Always a plain WarpPolynomial in this stub, whereas JAI's createWarp returns a subclass
        // picked by degree: WarpAffine for 1, WarpQuadratic for 2, WarpCubic for 3 and
        // WarpGeneralPolynomial above that.
        return new WarpPolynomial(xc, yc, preScaleX, preScaleY, postScaleX, postScaleY);
    }

    /** {xCoeffs, yCoeffs}. */
    public float[][] getCoeffs() {
        return new float[][] { xCoeffs.clone(), yCoeffs.clone() };
    }

    /** The source point of a destination point (no half-pixel shift). */
    public Point2D mapDestPoint(Point2D destPt) {
        double[] m = monomials(destPt.getX() * preScaleX, destPt.getY() * preScaleY, degree);
        double x = 0, y = 0;
        for (int i = 0; i < m.length; i++) {
            x += xCoeffs[i] * m[i];
            y += yCoeffs[i] * m[i];
        }
        return new Point2D.Double(x * postScaleX, y * postScaleY);
    }

    private static double[] monomials(double x, double y, int degree) {
        double[] m = new double[(degree + 1) * (degree + 2) / 2];
        int k = 0;
        for (int i = 0; i <= degree; i++)
            for (int j = 0; j <= i; j++)
                m[k++] = Math.pow(x, i - j) * Math.pow(y, j);
        return m;
    }

    /** Least-squares solution of a·c = b for the two right-hand sides. */
    private static double[][] leastSquares(double[][] a0, int n, double[] bx, double[] by) {
        int m = a0.length;
        double[][] qr = new double[m][];
        for (int i = 0; i < m; i++)
            qr[i] = a0[i].clone();
        double[][] b = { bx.clone(), by.clone() };
        double[] rdiag = new double[n];
        for (int k = 0; k < n; k++) {
            double nrm = 0;
            for (int i = k; i < m; i++)
                nrm = Math.hypot(nrm, qr[i][k]);
            if (nrm != 0) {
                if (qr[k][k] < 0)
                    nrm = -nrm;
                for (int i = k; i < m; i++)
                    qr[i][k] /= nrm;
                qr[k][k] += 1;
                for (int j = k + 1; j < n; j++) {
                    double s = 0;
                    for (int i = k; i < m; i++)
                        s += qr[i][k] * qr[i][j];
                    s = -s / qr[k][k];
                    for (int i = k; i < m; i++)
                        qr[i][j] += s * qr[i][k];
                }
                for (double[] rhs : b) {
                    double s = 0;
                    for (int i = k; i < m; i++)
                        s += qr[i][k] * rhs[i];
                    s = -s / qr[k][k];
                    for (int i = k; i < m; i++)
                        rhs[i] += s * qr[i][k];
                }
            }
            rdiag[k] = -nrm;
        }
        double[][] c = new double[2][n];
        for (int r = 0; r < 2; r++) {
            System.arraycopy(b[r], 0, c[r], 0, n);
            for (int k = n - 1; k >= 0; k--) {
                c[r][k] /= rdiag[k];
                for (int i = 0; i < k; i++)
                    c[r][i] -= c[r][k] * qr[i][k];
            }
        }
        return c;
    }
}
