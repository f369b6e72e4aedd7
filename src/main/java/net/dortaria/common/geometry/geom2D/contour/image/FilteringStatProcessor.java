/*
 * Filters candidate contour edges by comparing local image statistics with those of the whole
 * contour. prepare computes per-curve statistics for the contour, and process merges them and
 * keeps only the edges whose triangle with the neighbouring samples passes a Student t-test.
 * prepare must run before process, which reads m_Statistics; reset clears them between contours.
 */
package net.dortaria.common.geometry.geom2D.contour.image;

import java.util.ArrayList;
import java.util.List;

import net.dortaria.common.calcul.stats.StatisticalTests;
import net.dortaria.common.calcul.stats.Statistics;
import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom2D.Polygon2D;
import net.dortaria.common.geometry.geom2D.contour.Contour;
import net.dortaria.common.geometry.geom2D.contour.ContourEdge;

public class FilteringStatProcessor implements StatsProcessor
{
    private double          m_Resolution;
    private PixelProvider   m_PixelProvider;
    private double          m_Alpha;
    private double          m_DegreeOfFreedom;
    private Statistics[]    m_Statistics;

    public FilteringStatProcessor(double p_Resolution, double p_DegreeOfFreedom, double p_Alpha, PixelProvider p_PixelProvider)
    {
        if (p_PixelProvider == null) { throw new IllegalArgumentException ("Null PixelProvider not allowed."); }
        // The accepted ranges are resolution of at least 1.0, strictly positive degrees of
        // freedom, and alpha in [0.0, 0.5], bounds included.
        if (p_Resolution < 1.0) { throw new IllegalArgumentException("Resolution must be > 1"); }
        if (p_DegreeOfFreedom <= 0.0) { throw new IllegalArgumentException("Degrees of freedom must be > 0");}
        if (p_Alpha < 0.0) { throw new IllegalArgumentException("Alpha must be in [0.0, 0.5]"); }
        if (p_Alpha > 0.5) { throw new IllegalArgumentException("Alpha must be in [0.0, 0.5]"); }

        m_Resolution = p_Resolution;
        m_DegreeOfFreedom = p_DegreeOfFreedom;
        m_Alpha = p_Alpha;
        m_PixelProvider = p_PixelProvider;
    }

    public void reset()
    {
        m_Statistics = null;
    }

    public void prepare(Contour p_Contour)
    {
        ContourStats cs = new ContourStats.Default();
        m_Statistics = cs.getStatistics(p_Contour, m_Resolution, m_PixelProvider);
    }

    public ContourEdge[] process(IPoint2D p_Prev, IPoint2D p_Next, ContourEdge[] p_Edges)
    {
        List result = new ArrayList(p_Edges.length);
        // Merged once per call and reused for every edge test in the loop.
        Statistics contourStats = Statistics.merge(m_Statistics);
        for (int i = 0; i < p_Edges.length; i++)
        {
            // Input order is kept; an edge is dropped only when reject returns true.
            if (!reject(contourStats, p_Prev, p_Edges[i].getLocation(), p_Next))
            {
                result.add(p_Edges[i]);
            }
        }
        return (ContourEdge[])result.toArray(new ContourEdge[result.size()]);
    }

    protected boolean reject(Statistics p_ContourStats, IPoint2D p_Prev, IPoint2D p_Curr, IPoint2D p_Next)
    {
        // The triangle spans the previous sample, the candidate edge location and the next sample,
        // so the region tested is the area the edge would change.
        Polygon2D triangle = new Polygon2D(new IPoint2D[] { p_Prev, p_Curr, p_Next });
        PolygonalROI roi = new PolygonalROI(m_Resolution, triangle.getBounds2D(), triangle, m_PixelProvider);
        boolean result = false;
        try
        {
            // A true result from the test means the triangle's merged statistics differ from the
            // contour's, and the edge is rejected.
            result = StatisticalTests.tStudent(p_ContourStats, Statistics.merge(roi.getStatistics()), m_DegreeOfFreedom, m_Alpha, false);
        }
        catch (Exception mathEx) { /* statistics not calculable: the edge is kept */ }
        System.out.println("FilteringStatProcessor return:" + result);
        return result;
    }
} // EOT
