/*
 * Declares a contour statistics step: reset, prepare with a Contour, and process, which maps the
 * segment between two points to ContourEdge results.
 */
package net.dortaria.common.geometry.geom2D.contour.image;

import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom2D.contour.Contour;
import net.dortaria.common.geometry.geom2D.contour.ContourEdge;

public interface StatsProcessor
{
    void reset();

    void prepare(Contour p_Contour);

    ContourEdge[] process(IPoint2D p_From, IPoint2D p_To, ContourEdge[] p_Result);
}
