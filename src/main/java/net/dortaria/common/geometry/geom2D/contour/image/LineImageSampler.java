/*
 * Keeps one LinearScanning over the pixel provider and re-points it at each new segment, using the
 * period and origin fixed at construction. All callers therefore share a single sampled function
 * whose line is whatever setLine last set.
 */
package net.dortaria.common.geometry.geom2D.contour.image;

import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom1D.SampledFunction;
import net.dortaria.common.geometry.geom2D.LineSampler;
import net.dortaria.common.geometry.geom2D.Segment2D;

/**
 * Samples the pixels provided by a PixelProvider along a segment,
 * with a fixed sampling period and sampling origin.
 */
class LineImageSampler
{
    private LineSampler.SamplingOrigin m_Origin;
    private double m_SamplingPeriod;
    private LinearScanning m_LinearScanning;

    public LineImageSampler(PixelProvider p_PixelProvider, double p_SamplingPeriod)
    {
        // The default origin samples from the first end of the segment.
        this(p_PixelProvider, p_SamplingPeriod, LineSampler.FIRST_END);
    }

    public LineImageSampler(PixelProvider p_PixelProvider, double p_SamplingPeriod, LineSampler.SamplingOrigin p_Origin)
    {
        // The period must be strictly positive and the origin non-null; the pixel provider is
        // checked by LinearScanning.
        if (p_SamplingPeriod <= 0.0) { throw new IllegalArgumentException ("Need a non null sampling period"); }
        m_SamplingPeriod = p_SamplingPeriod;
        if (p_Origin == null) { throw new IllegalArgumentException("Need a non null sampling origin"); }
        m_Origin = p_Origin;
        m_LinearScanning = new LinearScanning(p_PixelProvider);
    }

    public void setLine(Segment2D p_Segment)
    {
        // A new line discards the values sampled on the previous one; LinearScanning recomputes
        // them on the next read.
        m_LinearScanning.setLine(p_Segment, m_SamplingPeriod, m_Origin);
    }

    public SampledFunction getSampledFunction()
    {
        // The same object is returned every time, so a later setLine changes what an earlier
        // returned reference samples.
        return m_LinearScanning;
    }

    public IPoint2D getPoint2DAt(double p_Abscisse)
    {
        // The abscissa is measured on the current line only.
        return m_LinearScanning.getPoint2DAt(p_Abscisse);
    }
} // EOT
