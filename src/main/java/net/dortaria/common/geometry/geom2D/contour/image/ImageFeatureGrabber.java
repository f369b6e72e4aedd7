/*
 * Steps through the normal search segments of a sampled contour one at a time and reports each
 * stage of detection to a GrabObserver: the segment, the detector's auxiliary function, the raw
 * sampled function, the pre-processed function when a pre-processor is set, and the detected
 * features. Segments are built from the contour's sample points and normals using the left and
 * right widths. grab must be called first: it prepares the wrapped ImageFeatureDetector and resets
 * the cursor. After that, first, next, previous and last move the cursor. The grabber uses that
 * detector's line sampler, feature detector and pre-processor instead of holding its own.
 */
package net.dortaria.common.geometry.geom2D.contour.image;

import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom1D.PreProcessor;
import net.dortaria.common.geometry.geom1D.SampledFunction;
import net.dortaria.common.geometry.geom1D.feature.Feature;
import net.dortaria.common.geometry.geom1D.feature.FeatureDetector;
import net.dortaria.common.geometry.geom2D.LineSampler;
import net.dortaria.common.geometry.geom2D.Segment2D;
import net.dortaria.common.geometry.geom2D.contour.Contour;
import net.dortaria.common.geometry.geom2D.contour.SearchSegments;
import net.dortaria.common.geometry.geom2D.curve.Curve2D;

public class ImageFeatureGrabber
{
    private ImageFeatureDetector    m_ImgFeatureDetector;
    /** Distance along normal to contour where detector is located, in pixel. */
    private double                  m_RightDetectionWidth;
    /** Distance along normal to contour where detector is located, in pixel. */
    private double                  m_LeftDetectionWidth;
    private SearchSegments          m_Segments;
    private GrabObserver            m_GrabObserver;
    /**
     * -1 means nothing grabbed yet, so the first next() lands on index 0.
     */
    private int                     m_CurrentSegment = -1;

    public ImageFeatureGrabber(Contour              p_Contour,
                                PixelProvider       p_PixelProvider,
                                FeatureDetector     p_Detector,
                                double              p_SamplingPeriod,
                                double              p_LeftWidth,
                                double              p_RightWidth)
    {
        this(p_Contour, p_PixelProvider, p_Detector, p_SamplingPeriod, LineSampler.FIRST_END, p_LeftWidth, p_RightWidth);
    }

    public ImageFeatureGrabber(Contour              p_Contour,
                                PixelProvider       p_PixelProvider,
                                FeatureDetector     p_Detector,
                                double              p_SamplingPeriod,
                                LineSampler.SamplingOrigin p_Origin,
                                double              p_LeftWidth,
                                double              p_RightWidth)
    {
        m_ImgFeatureDetector = new ImageFeatureDetector(p_PixelProvider, p_Detector, p_SamplingPeriod, p_Origin);
        // The widths are stored before setSampledContour, which reads them.
        m_LeftDetectionWidth = p_LeftWidth;
        m_RightDetectionWidth = p_RightWidth;
        setSampledContour(p_Contour);
    }

    public void setSampledContour(Contour p_Contour)
    {
        // Cleared first, so a null contour or missing samples or normals leaves no segments and
        // grab returns without doing anything.
        m_Segments = null;
        if (p_Contour == null)
        {
            return;
        }
        IPoint2D[] samples = p_Contour.getSampledPoints();
        IPoint2D[] normals = p_Contour.getSampledNormals();
        if (samples == null || normals == null)
        {
            return;
        }
        // Throws only when both widths are zero or negative; one positive width is enough.
        if (m_RightDetectionWidth <= 0.0 && m_LeftDetectionWidth <= 0.0)
        {
            throw new IllegalArgumentException ("No detection width was set on this detector. <" + this + ">");
        }
        Segment2D[] segments = new Segment2D[samples.length];
        for (int i = 0; i < samples.length; i++)
        {
            // Segment i runs along normal i through sample i; normals must have at least as many
            // entries as samples.
            segments[i] = Curve2D.Helper.getNormalFrom(samples[i], normals[i], m_LeftDetectionWidth, m_RightDetectionWidth);
        }
        m_Segments = new SearchSegments(
                p_Contour,
                samples,
                normals,
                segments);
    }

    public PreProcessor getPreProcessor()
    {
        return m_ImgFeatureDetector.getPreProcessor();
    }

    public void setPreProcessor(PreProcessor p_PreProcessor)
    {
        m_ImgFeatureDetector.setPreProcessor(p_PreProcessor);
    }

    public void setGrabObserver(GrabObserver p_GrabObserver)
    {
        m_GrabObserver = p_GrabObserver;
    }

    public final void grab()
    {
        // Without a feature detector, segments or observer, grab returns silently and the cursor
        // keeps its old value.
        if (m_ImgFeatureDetector.getFeatureDetector() == null || m_Segments == null || m_GrabObserver == null)
        {
            return;
        }
        m_ImgFeatureDetector.reset();
        grabDetection();
    }

    private LineImageSampler getLineSampler()
    {
        return m_ImgFeatureDetector.getLineSampler();
    }

    private FeatureDetector getFeatureDetector()
    {
        return m_ImgFeatureDetector.getFeatureDetector();
    }

    void grabDetection()
    {
        m_ImgFeatureDetector.detect(m_Segments);
        // The cursor is reset after detection setup, so a following next() starts from segment 0.
        m_CurrentSegment = -1;
        m_GrabObserver.startGrabbing();
    }

    public void next()
    {
        if (m_Segments == null || m_Segments.getSegments() == null)
        {
            return;
        }
        // No wrap-around: with 5 segments and the cursor at 4, next does nothing.
        if (m_CurrentSegment < (m_Segments.getSegmentsCount() - 1))
        {
            m_CurrentSegment++;
            grabSegment(m_CurrentSegment);
        }
    }

    public void previous()
    {
        if (m_Segments == null)
        {
            return;
        }
        // Stops at segment 0; from the initial -1 it does nothing.
        if (m_CurrentSegment > 0)
        {
            m_CurrentSegment--;
            grabSegment(m_CurrentSegment);
        }
    }

    public void first()
    {
        if (m_Segments == null)
        {
            return;
        }
        m_CurrentSegment = 0;
        grabSegment(m_CurrentSegment);
    }

    public void last()
    {
        if (m_Segments == null)
        {
            return;
        }
        // With zero segments this sets -1, which grabSegment's range check then ignores.
        m_CurrentSegment = m_Segments.getSegmentsCount() - 1;
        grabSegment(m_CurrentSegment);
    }

    private void grabSegment(int p_Index)
    {
        if (m_Segments == null || m_GrabObserver == null)
        {
            return;
        }
        // Out-of-range indexes are ignored without notifying the observer.
        if (p_Index < 0 || p_Index >= m_Segments.getSegmentsCount())
        {
            return;
        }
        Segment2D segment = m_Segments.getSegmentAt(p_Index);
        m_GrabObserver.setSegment(segment);
        // The observer gets the segment before sampling starts, and the shared sampler is moved to
        // this segment.
        getLineSampler().setLine(segment);
        try
        {
            // Once any step throws, the remaining setters are skipped and the exception goes to
            // handleException instead of propagating.
            m_GrabObserver.setAuxiliary(getFeatureDetector().getAuxiliary());
            SampledFunction sampled = getLineSampler().getSampledFunction();
            m_GrabObserver.setSampledFunction(sampled);
            if (getPreProcessor() != null)
            {
                sampled = getPreProcessor().getPreProcessed(sampled);
                m_GrabObserver.setPreProcessedFunction(sampled);
            }
            // Features come from the pre-processed function when there is one, as in
            // ImageFeatureDetector.getDetected, but no stats filtering is applied here.
            m_GrabObserver.setDetectedFeatures(getFeatureDetector().detect(sampled));
        }
        catch (Exception e)
        {
            m_GrabObserver.handleException(e);
        }
    }

    /**
     * This class calls startGrabbing from grab, then for each grabbed segment setSegment,
     * setAuxiliary, setSampledFunction, setPreProcessedFunction (only with a pre-processor) and
     * setDetectedFeatures, or handleException on failure.
     */
    public interface GrabObserver
    {
        public void startGrabbing();
        public void stopGrabbing();
        public void handleException(Exception p_Exception);
        public void setSegment(Segment2D p_Segment);
        public void setAuxiliary(SampledFunction p_Auxiliary);
        public void setSampledFunction(SampledFunction p_SampledFunction);
        public void setPreProcessedFunction(SampledFunction p_PrepareFunction);
        public void setDetectedFeatures(Feature[] p_DetectedFeatures);
    }
}
