/*
 * Drives edge detection along a sampled contour. detect turns each sampled point and its normal
 * into a search segment spanning the left and right detection widths, and clears previous results.
 * It then hands all search segments to the EdgeDetector and stores, per sample index, the
 * ContourEdge array the detector reports. The query methods only read that stored list, so their
 * indices match the contour's sample indices and their results reflect the last detect call.
 */
package net.dortaria.common.geometry.geom2D.contour;

import java.util.List;
import java.util.Vector;

import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom2D.Segment2D;
import net.dortaria.common.geometry.geom2D.curve.Curve2D;

/**
 * This base implementation create normal vectors to the contour path
 * to be retrieved by {@link net.dortaria.common.geometry.geom2D.contour.ContourDetector#getSearchSegments() getSearchSegments()}.
 * <br>
 * Algorithm and implementation of these methods could be overriden in subclasses.
 * 
 */

public class BaseContourDetector implements ContourDetector {

    private double m_RightDetectionWidth;
    private double m_LeftDetectionWidth;
    private SearchSegments m_Segments;
    private EdgeDetector m_EdgeDetector;
    /**
     * Holds one ContourEdge array per search segment, in sample order; cleared by resetDetector.
     */
    private List m_DetectedEdges;

    public BaseContourDetector(EdgeDetector p_EdgeDetector) {
        m_DetectedEdges = new Vector();
        setEdgeDetector(p_EdgeDetector);
    }

    private void setSampledContour(Contour p_Contour, double[] p_LeftDetectionWidths, double[] p_RightDetectionWidths) {
        // Cleared first so a null contour or missing samples leave no segments from an earlier
        // call, which makes detect throw instead of reusing them.
        m_Segments = null;
        if (p_Contour == null) { return; }
        IPoint2D[] samples = p_Contour.getSampledPoints();
        IPoint2D[] normals = p_Contour.getSampledNormals();
        if (samples == null || normals == null) { return; }
        if (m_RightDetectionWidth < 0 || m_LeftDetectionWidth < 0) {
            throw new IllegalArgumentException("No detection width was set on this detector. <" + this + ">");
        }
        Segment2D[] segments = new Segment2D[samples.length];
        for (int i = 0; i < samples.length; i++) {
            // A width array, when given, is indexed by sample and must have at least as many
            // entries as there are samples; otherwise the detector-wide width applies.
            double left = (p_LeftDetectionWidths == null? m_LeftDetectionWidth: p_LeftDetectionWidths[i]);
            double right = (p_RightDetectionWidths == null? m_RightDetectionWidth: p_RightDetectionWidths[i]);
            segments[i] = Curve2D.Helper.getNormalFrom(samples[i], normals[i], left, right);
        }
        m_Segments = new SearchSegments(p_Contour, samples, normals, segments);
    }

    public void detect(Contour p_Contour, double[] p_LeftDetectionWidth, double[] p_RightDetectionWidth) {
        // sample the contour
        setSampledContour(p_Contour, p_LeftDetectionWidth, p_RightDetectionWidth);
        // Runs before the checks below, so even a detect call that throws discards earlier results
        // and resets the EdgeDetector.
        resetDetector();
        if (getEdgeDetector() == null || m_Segments == null) {
            // Both missing gives "Need an EdgeDetector and segments to proceed with detection";
            // only segments missing gives "Need segments to proceed with detection".
            String msg = getEdgeDetector() == null? "Need an EdgeDetector": null;
            if (m_Segments == null)
                msg = (msg == null? "Need segments ": msg + " and segments ");
            throw new IllegalStateException(msg + "to proceed with detection");
        }
        try {
            getEdgeDetector().detect(m_Segments);
            // collect the edges detected on each search segment
            for (int i = 0; i < m_Segments.getSegmentsCount(); i++) {
                m_DetectedEdges.add(getEdgeDetector().getDetected(i, m_Segments));
            }
        } finally {
        }
        return;
    }

    public final Segment2D[] getSearchSegments() {
        // m_Segments is null until a detect call has sampled a contour, so this relies on such a
        // call.
        return m_Segments.getSegments();
    }

    public int getDetectedEdgeCount() {
        if (m_DetectedEdges.size() == 0) { return 0; }
        int count = 0;
        for (int i = 0; i < m_DetectedEdges.size(); i++) {
            ContourEdge[] e = getDetectedEdge(i);
            if (e.length > 0) { count++; }
        }
        return count;
    }

    public ContourEdge[] getDetectedEdge(int p_IndexOfSample) {
        // Out-of-range indices give an empty array rather than an exception.
        if (p_IndexOfSample < 0 || p_IndexOfSample >= m_DetectedEdges.size()) { return new ContourEdge[0]; }
        return (ContourEdge[]) m_DetectedEdges.get(p_IndexOfSample);
    }

    public IPoint2D[] getDetectedEdgeLocations(Double p_MinStrengh) {
        IPoint2D[] result = new IPoint2D[m_DetectedEdges.size()];
        int count = 0;
        for (int i = 0; i < m_DetectedEdges.size(); i++) {
            ContourEdge[] edges = getDetectedEdge(i);
            if (edges != null && edges.length > 0) {
                if (p_MinStrengh != null) {
                    for (int j = 0; j < edges.length; j++) {
                        // The comparison is strict: with strengths 0.2 and 0.7 and a threshold of
                        // 0.5 the second location is taken, but a threshold of 0.7 takes none for
                        // that sample.
                        if (edges[j].getStrength() > p_MinStrengh.doubleValue()) {
                            result[count++] = edges[j].getLocation();
                            break;  // as soon as one edge location is found, go to next edges
                        }
                    }
                } else { result[count++] = edges[0].getLocation(); }
            }
        }
        // Samples without a qualifying edge leave the array short, so it is trimmed to the filled
        // prefix.
        if (count < m_DetectedEdges.size()) {
            IPoint2D[] tmp = new IPoint2D[count];
            System.arraycopy(result, 0, tmp, 0, count);
            result = tmp;
        }
        return result;
    }

    public double getDetectionWidth(Direction p_Direction) {
        if (p_Direction == null) { throw new IllegalArgumentException("Null direction not allowed"); }
        if (p_Direction.equals(RIGHT)) { return m_RightDetectionWidth; }
        else if (p_Direction.equals(LEFT)) { return m_LeftDetectionWidth; }
        else { throw new IllegalArgumentException("Unknown direction:" + p_Direction); }
    }

    public void setDetectionWidths(double p_LeftDWidth, double p_RightDWidth) {
        setDetectionWidth(p_LeftDWidth, LEFT);
        // Left is set first, so an invalid left width throws before the right width changes.
        setDetectionWidth(p_RightDWidth, RIGHT);
    }

    public void setDetectionWidth(double p_DetectionWidth, Direction p_Direction) {
        if (p_Direction == null) { throw new IllegalArgumentException("Null direction not allowed"); }
        if (p_DetectionWidth < 0) { throw new IllegalArgumentException("Positive width is expected, not <" + p_DetectionWidth + ">"); }
        if (p_Direction.equals(RIGHT)) { m_RightDetectionWidth = p_DetectionWidth; }
        else if (p_Direction.equals(LEFT)) { m_LeftDetectionWidth = p_DetectionWidth; }
        else { throw new IllegalArgumentException("Unknown direction:" + p_Direction); }
    }

    public EdgeDetector getEdgeDetector() { return m_EdgeDetector; }

    public void setEdgeDetector(EdgeDetector p_edgeDetector) { m_EdgeDetector = p_edgeDetector; }

    public void resetDetector() {
        if (m_EdgeDetector != null) { m_EdgeDetector.reset(); }
        m_DetectedEdges.clear();
    }

    protected List getDetectedEdges() { return m_DetectedEdges; }

}
