/*
 * Detects edges on the search segments of a contour by sampling pixel intensities along each
 * segment and running a 1D feature detector on them. detect is the per-pass setup: it resets the
 * optional pre-processor and, if it asks for it, primes it with every segment's sampled function,
 * then resets and prepares the optional stats processor with the contour. getDetected then handles
 * one segment: it samples it, optionally pre-processes, detects features, maps them to 2D points,
 * and optionally filters them against the neighbouring samples. A single LineImageSampler is
 * reused, so every call works on whichever line was set last.
 */
package net.dortaria.common.geometry.geom2D.contour.image;

import java.util.ArrayList;

import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom1D.PreProcessor;
import net.dortaria.common.geometry.geom1D.SampledFunction;
import net.dortaria.common.geometry.geom1D.feature.Feature;
import net.dortaria.common.geometry.geom1D.feature.FeatureDetector;
import net.dortaria.common.geometry.geom2D.LineSampler;
import net.dortaria.common.geometry.geom2D.Segment2D;
import net.dortaria.common.geometry.geom2D.contour.ContourEdge;
import net.dortaria.common.geometry.geom2D.contour.EdgeDetector;
import net.dortaria.common.geometry.geom2D.contour.SearchSegments;

public class ImageFeatureDetector implements EdgeDetector
{
    private LineImageSampler m_LineSampler;
    private FeatureDetector m_FeatureDetector;
    private PreProcessor    m_PreProcessor;
    private StatsProcessor  m_StatsProcessor;

    public ImageFeatureDetector(final PixelProvider p_PixelProvider,
                                final FeatureDetector p_FeatureDetector,
                                final double p_SamplingPeriod)
    {
        // The default origin places samples from the first end of each segment.
        this(p_PixelProvider, p_FeatureDetector, p_SamplingPeriod, LineSampler.FIRST_END);
    }

    public ImageFeatureDetector(final PixelProvider p_PixelProvider,
                                final FeatureDetector p_FeatureDetector,
                                final double p_SamplingPeriod,
                                final LineSampler.SamplingOrigin p_Origin)
    {
        m_FeatureDetector = p_FeatureDetector;
        // The sampler checks for a positive period and a non-null origin; the feature detector
        // itself is not checked here.
        m_LineSampler = new LineImageSampler(p_PixelProvider, p_SamplingPeriod, p_Origin);
    }

    public void reset()
    {
    }

    FeatureDetector getFeatureDetector()
    {
        return m_FeatureDetector;
    }

    public PreProcessor getPreProcessor()
    {
        return m_PreProcessor;
    }

    public void setPreProcessor(PreProcessor p_PreProcessor)
    {
        this.m_PreProcessor = p_PreProcessor;
    }

    public StatsProcessor getStatsProcessor()
    {
        return m_StatsProcessor;
    }

    public void setStatsProcessor(StatsProcessor p_StatsProcessor)
    {
        this.m_StatsProcessor = p_StatsProcessor;
    }

    public void detect(SearchSegments p_Segments)
    {
        if (m_PreProcessor != null)
        {
            m_PreProcessor.reset();
            if (m_PreProcessor.needsPreparation())
            {
                // Preparation sees every segment before any getDetected call, so detect has to
                // come first in a pass.
                Segment2D[] segments = p_Segments.getSegments();
                for (int i = 0; i < segments.length; i++)
                {
                    m_LineSampler.setLine(segments[i]);
                    // Each iteration hands over the same LinearScanning object, now re-pointed to
                    // the next segment.
                    m_PreProcessor.prepare(m_LineSampler.getSampledFunction());
                }
            }
        }
        if (m_StatsProcessor != null)
        {
            m_StatsProcessor.reset();
            m_StatsProcessor.prepare(p_Segments.getContour());
        }
    }

    public ContourEdge[] getDetected(int p_Index, SearchSegments p_Segments)
    {
        Segment2D segment = p_Segments.getSegmentAt(p_Index);
        m_LineSampler.setLine(segment);
        // With a pre-processor, detection runs on its output; otherwise it runs on the raw sampled
        // pixels.
        SampledFunction sampled = (m_PreProcessor != null ? m_PreProcessor.getPreProcessed(m_LineSampler.getSampledFunction()) : m_LineSampler.getSampledFunction());
        ContourEdge[] result = convertToEdges(m_FeatureDetector.detect(sampled));
        if (m_StatsProcessor != null)
        {
            // Indexes wrap as on a closed contour: with 10 segments, index 0 uses sample 9 as
            // previous and index 9 uses sample 0 as next.
            IPoint2D prev = (p_Index == 0 ? p_Segments.getSampleAt(p_Segments.getSegmentsCount() - 1) : p_Segments.getSampleAt(p_Index-1));
            IPoint2D next = (p_Index == (p_Segments.getSegmentsCount() - 1) ? p_Segments.getSampleAt(0) : p_Segments.getSampleAt(p_Index+1));
            result = m_StatsProcessor.process(prev, next, result);
        }
        return result;
    }

    protected ContourEdge[] convertToEdges(Feature[] p_Features)
    {
        // Null or empty features give an empty array, never null.
        if (p_Features == null || p_Features.length == 0)
        {
            return new ContourEdge[0];
        }
        ArrayList list = new ArrayList(p_Features.length);
        for (int i = 0; i < p_Features.length; i++)
        {
            // The feature position is an abscissa on the sampler's current line, so conversion
            // must happen before the line changes to another segment.
            ContourEdge edge = new ContourEdge.Default(m_LineSampler.getPoint2DAt(p_Features[i].getPosition()), p_Features[i].getStrength());
            list.add(edge);
        }
        return (ContourEdge[])list.toArray(new ContourEdge[list.size()]);
    }

    LineImageSampler getLineSampler()
    {
        return m_LineSampler;
    }
}
