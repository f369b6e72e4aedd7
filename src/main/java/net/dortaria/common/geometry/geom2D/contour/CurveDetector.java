/*
 * Finds edges as the crossings between each search segment and a polyline approximation of a
 * Curve2D, with getStrokePerSpan pieces per span. The polyline is built lazily on the first
 * getDetected call and cached until reset or a new stroke count clears it. A BaseContourDetector
 * resets before each detection, so it re-strokes the curve each time.
 */
package net.dortaria.common.geometry.geom2D.contour;

import java.util.ArrayList;

import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom2D.Polygon2D;
import net.dortaria.common.geometry.geom2D.Segment2D;
import net.dortaria.common.geometry.geom2D.curve.Curve2D;

/**
 * This edge detector works on an underlying curve that could be used to 
 * locate edge on each search segment.
 * 
 */

public final class CurveDetector implements EdgeDetector {

    private Curve2D m_Curve;
    private int m_StrokePerSpan;
    
    /**
     * Cache of the stroked curve; null means it must be rebuilt.
     */
    private transient Segment2D[] m_StrokedCurve;
    
    public CurveDetector(Curve2D p_Curve, int p_StrokePerSpan) {
        super();
        m_Curve = p_Curve;
        setStrokePerSpan(p_StrokePerSpan);
    }

    Curve2D getTargetCurve() { return m_Curve; }

    public void reset() { m_StrokedCurve = null; }

    public int getStrokePerSpan() { return m_StrokePerSpan; }
    public void setStrokePerSpan(int p_StrokePerSpan) {
        // Zero or negative counts are rejected, and any valid change drops the cached polyline.
        if (p_StrokePerSpan <= 0) { throw new IllegalArgumentException("Can't stroke a curve with zero segment."); }
        m_StrokePerSpan = p_StrokePerSpan;
        reset();
    }

    protected Segment2D[] createStrokedCurve() {
        Polygon2D poly = m_Curve.getPolygon2D(getStrokePerSpan());
        return poly.getSegments2D();
    }

    public void detect(SearchSegments p_Segments) {
    
    }

    public ContourEdge[] getDetected(int p_Index, SearchSegments p_Segments) {
        if (m_StrokedCurve == null) { m_StrokedCurve = createStrokedCurve(); }
        if (m_StrokedCurve == null
            || m_StrokedCurve.length == 0
            || p_Segments == null 
            || p_Segments.getSegments() == null) { return new ContourEdge[0]; }
        ArrayList result = new ArrayList();
        Segment2D segment = p_Segments.getSegmentAt(p_Index);
        
        for (int i = 0; i < m_StrokedCurve.length; i++) {
            IPoint2D inter = m_StrokedCurve[i].intersectionAvec(segment);
            // Every crossing gets strength 1, so a getDetectedEdgeLocations threshold below 1
            // keeps them and one of 1 or more rejects them all.
            if (inter != null) { result.add( new ContourEdge.Default(inter, 1)); }
        }
        return (ContourEdge[]) result.toArray(new ContourEdge[result.size()]);
    }


}
