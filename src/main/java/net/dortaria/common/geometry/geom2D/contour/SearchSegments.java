package net.dortaria.common.geometry.geom2D.contour;

import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom2D.Segment2D;

/**
 * Search segments built around sample points of a contour, with the
 * normals at these points.
 *
 * @see Contour
 */
public class SearchSegments {

    /**
     * The contour of these outlines.
     */
    private Contour m_Contour;

    /**
     * Sample points (segments center).
     */
    IPoint2D[] m_Samples;

    /**
     * And normals.
     */
    IPoint2D[] m_Normals;

    /**
     * The search segments.
     */
    private Segment2D[] m_Segments;

    /**
     * Constructs a SearchSegment with a contour, an array of sample points,
     * the normals at these points and the segments.
     *
     * @param p_Contour  a Contour
     * @param p_Samples  an array of IPoint2D
     * @param p_Normals  an array of IPoint2D
     * @param p_Segments an array of Segment2D
     * @exception IllegalArgumentException if array lengths are not equal or
     * contour is null.
     */
    public SearchSegments(Contour p_Contour, IPoint2D[] p_Samples,
                          IPoint2D[] p_Normals, Segment2D[] p_Segments) {

        // Index i in samples, normals and segments refers to the same sample point, so the three
        // lengths must match. A null array fails here with NullPointerException, not
        // IllegalArgumentException.
        int len = p_Segments.length;
        if (p_Samples.length != len || p_Normals.length != len) {
            throw new IllegalArgumentException("Number of samples, normals and segments must be the same.");
        }

        if (p_Contour == null) {
            throw new IllegalArgumentException("Null Contour not allowed.");
        }
        m_Contour = p_Contour;
        // The arrays are stored as given, so later changes by the caller are seen through the
        // getters.
        m_Samples = p_Samples;
        m_Normals = p_Normals;
        m_Segments = p_Segments;
    }

    /**
     * The contour these search segments were built from.
     *
     * @return a Contour
     */
    public Contour getContour() {
        return m_Contour;
    }

    /**
     * Returns the normals at samples points.
     *
     * @return an array of IPoint2D
     */
    public IPoint2D[] getNormals() {
        return m_Normals;
    }

    /**
     * Returns the normal at sample point, or null if the index is out of range.
     *
     * @param p_Index an int
     * @return an IPoint2D
     */
    public IPoint2D getNormalAt(int p_Index) {
        // An out-of-range index returns null rather than throwing.
        if (m_Normals == null || p_Index < 0 || p_Index >= m_Normals.length) {
            return null;
        }
        return m_Normals[p_Index];
    }

    /**
     * Returns the sample points.
     *
     * @return an array of IPoint2D
     */
    public IPoint2D[] getSamples() {
        return m_Samples;
    }

    /**
     * Returns the sample point, or null if the index is out of range.
     *
     * @param p_Index an int
     * @return an IPoint2D
     */
    public IPoint2D getSampleAt(int p_Index) {
        if (m_Samples == null || p_Index < 0 || p_Index >= m_Samples.length) {
            return null;
        }
        return m_Samples[p_Index];
    }

    /**
     * Returns the search segments.
     *
     * @return an array of Segment2D
     */
    public Segment2D[] getSegments() {
        return m_Segments;
    }

    /**
     * Returns the search segment, or null if the index is out of range.
     *
     * @param p_Index an int
     * @return a Segment2D
     */
    public Segment2D getSegmentAt(int p_Index) {
        if (m_Segments == null || p_Index < 0 || p_Index >= m_Segments.length) {
            return null;
        }
        return m_Segments[p_Index];
    }

    /**
     * Returns the number of search segments.
     *
     * @return an int
     */
    public int getSegmentsCount() {
        // m_Segments cannot be null here, because the constructor already read its length.
        return m_Segments.length;
    }

}
