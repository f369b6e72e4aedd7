/*
 * Computes pixel-intensity statistics inside each spline curve of a contour. Each curve is turned
 * into a polygon, and a PolygonalROI over that polygon's bounding box samples the pixels at the
 * given resolution. The merged variant combines the per-curve results into one.
 */
package net.dortaria.common.geometry.geom2D.contour.image;

import net.dortaria.common.calcul.stats.Statistics;
import net.dortaria.common.geometry.geom2D.Polygon2D;
import net.dortaria.common.geometry.geom2D.contour.Contour;
import net.dortaria.common.geometry.geom2D.curve.SplineCurve2D;

public interface ContourStats
{
    public Statistics[] getStatistics(Contour p_Contour, double p_Resolution, PixelProvider p_PixelProvider) ;

    public static class Default implements ContourStats
    {
        public Statistics[] getStatistics(Contour p_Contour, double p_Resolution, PixelProvider p_PixelProvider)
        {
            // Null contour or pixel provider fails fast; the resolution is passed on to
            // PolygonalROI unchecked here.
            if (p_Contour == null) { throw new IllegalArgumentException("Null Contour not allowed."); }
            if (p_PixelProvider == null) { throw new IllegalArgumentException("Null PixelProvider not allowed."); }
            SplineCurve2D[] curves = p_Contour.getSplineCurves();
            Statistics[] result = new Statistics[curves.length];
            for (int i = 0; i < curves.length; i++)
            {
                Polygon2D poly = curves[i].getPolygon2D();
                PolygonalROI roi = new PolygonalROI(p_Resolution, poly.getBounds2D(), poly, p_PixelProvider);
                // Only the first statistics entry of each region is kept, so result[i] belongs to
                // curves[i]; a contour with no curves gives an empty array.
                result[i] = roi.getStatistics()[0];
            }
            return result;
        }
        public Statistics getMergedStatistics(Contour p_Contour, double p_Resolution, PixelProvider p_PixelProvider)
        {
            return Statistics.merge(getStatistics(p_Contour, p_Resolution, p_PixelProvider));
        }
    } // EOC
} // EOT
