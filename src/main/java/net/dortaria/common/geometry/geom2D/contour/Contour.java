/*
 * Declares the contract of a contour made of spline curves and a template, with its sampled points
 * and normals and observers registered for changes; NormalSegments turns those samples into search
 * segments along the normals.
 */
package net.dortaria.common.geometry.geom2D.contour;

import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom1D.bspline.Matrix;
import net.dortaria.common.geometry.geom1D.bspline.SplineSampler;
import net.dortaria.common.geometry.geom2D.Segment2D;
import net.dortaria.common.geometry.geom2D.curve.Curve2D;
import net.dortaria.common.geometry.geom2D.curve.SplineCurve2D;

public interface Contour {

    void addContourObserver(Observer p_Obs);

    void removeContourObserver(Observer p_Obs);

    SplineCurve2D[] getSplineCurves();

    void setSplineCurves(SplineCurve2D[] p_SplineCurves);

    int getNbControls();

    double getFocalLength();

    Matrix getMetricMatrix();

    IPoint2D getTemplateCentroid();

    Matrix getTemplate();

    Matrix getZTemplate();

    Matrix getQTemplate();

    IPoint2D[] getTemplatePoints();

    void setTemplatePoints(IPoint2D[] p_TemplatePts);

    IPoint2D[] getSampledNormals();

    IPoint2D[] getSampledPoints();

    int getNbSampledPoints();

    SplineSampler getSampler(int p_Index);

    int getSamplerCount();

    double[] calculateQ(double[] p_CameraCentre);

    public interface Observer {
        public void contourChanged(Contour p_Contour);
    }
    public final static class NormalSegments {

        /**
         * Builds one normal segment per sample with the same widths for all; returns null when
         * samples or normals are missing and throws only when both widths are at most zero, so one
         * zero width is accepted.
         */
        public static Segment2D[] get(Contour p_Contour, double p_LeftWidth, double p_RightWidth) {
            IPoint2D[] samples = p_Contour.getSampledPoints();
            IPoint2D[] normals = p_Contour.getSampledNormals();

            Segment2D[] result = null;
            if (samples == null || normals == null) { return null; }
            if (p_RightWidth <= 0 && p_LeftWidth <= 0) {
                throw new IllegalArgumentException("No detection width was set.");
            }
            result = new Segment2D[samples.length];
            // normals must have at least as many entries as samples, since both are indexed
            // together.
            for (int i = 0; i < samples.length; i++) {
                result[i] = Curve2D.Helper.getNormalFrom(samples[i], normals[i], p_LeftWidth, p_RightWidth);
            }
            return result;
        }

    }
}
