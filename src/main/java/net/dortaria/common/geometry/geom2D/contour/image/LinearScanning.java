package net.dortaria.common.geometry.geom2D.contour.image;

import java.awt.Point;
import java.awt.Rectangle;

import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom1D.InterpoleSample;
import net.dortaria.common.geometry.geom1D.Interval;
import net.dortaria.common.geometry.geom1D.SampleIterator;
import net.dortaria.common.geometry.geom1D.SampledFunction;
import net.dortaria.common.geometry.geom2D.LineSampler;
import net.dortaria.common.geometry.geom2D.Segment2D;

/**
 * Sampled function giving the bilinearly interpolated pixel values
 * along a sampled line.
 */
public class LinearScanning implements SampledFunction
{
    // shared, be aware of concurrent access
    private final static int SIZE = 2;
    /**
     * A 2x2 buffer reused for every sample. It holds the four pixels whose top-left corner is the
     * floored sample position.
     */
    private transient int[][] m_Pixels = new int[SIZE][SIZE];
    private transient Rectangle m_Rect = new Rectangle(0, 0, SIZE, SIZE);

    /** PixelProvider delivering the pixels for this Scanning. */
    private PixelProvider m_PixelProvider;
    /** Sampling abscisse support of this scanning. */
    private Interval m_Support;
    /** LineSampler delivering the samples to process. */
    private LineSampler m_LineSampler;
    /** Samples of the sampled function. */
    private double[] m_SampledValues;
    /** InterpoleSample used to evaluate continuous abscisse value. */
    private InterpoleSample m_Interpoler;

    /**
     * Instanciates a new LinearScanning for the given Segment2D
     * with the sampling period.
     * The first end of the Segment2D is used as sampling point origin.
     * 
     * 
     * @param p_PixelProvider
     * @param p_Line Segment2D along which pixels are sampled
     * @param p_SamplingPeriod mesure between two consecutive samples
     */
    public LinearScanning(PixelProvider p_PixelProvider, Segment2D p_Line, double p_SamplingPeriod)
    {
        this(p_PixelProvider, p_Line, p_SamplingPeriod, LineSampler.FIRST_END);
    }

    /**
     * Instantiates a <code>SampledFunction</code> on the pixels of the given
     * <code>PixelProvider</code>, without line.
     * 
     * @param p_PixelProvider
     * @see #setLine(Segment2D, double, LineSampler.SamplingOrigin)
     */
    public LinearScanning(PixelProvider p_PixelProvider)
    {
        // Leaves the line unset. setLine must be called before sampling or any abscissa query,
        // because those read m_LineSampler.
        this(p_PixelProvider, null, 0.0, null);
    }

    public LinearScanning(PixelProvider p_PixelProvider, Segment2D p_Line, double p_SamplingPeriod, LineSampler.SamplingOrigin p_Origin)
    {
        if (p_PixelProvider == null)
        {
            throw new IllegalArgumentException("Need a non null PixelProvider.");
        }
        m_PixelProvider = p_PixelProvider;
        if (p_Line != null)
        {
            setLine(p_Line, p_SamplingPeriod, p_Origin);
        }
    }

    /**
     * Discards the cached values so they are recomputed lazily for the new line. The support
     * interval spans the new sampler's first and last sample abscissae.
     */
    public void setLine(Segment2D p_Line, double p_SamplingPeriod, LineSampler.SamplingOrigin p_Origin)
    {
        m_SampledValues = null;
        m_LineSampler = new LineSampler(p_Line, p_SamplingPeriod, p_Origin);
        m_Support = new Interval.Default(getMinSample(), getMaxSample(), m_LineSampler.getLine().getClosure());
    }

    private void resolveSampling() throws PixelProvider.PixelNotFoundException
    {
        setSampledValues(createSampledValues());
    }

    /**
     * If a pixel is missing, the array is cut to the samples computed before it. The result can
     * then be shorter than getSampledPoints(), or empty if the first sample fails. The exception
     * is not rethrown.
     */
    protected double[] createSampledValues()
    {
        IPoint2D[] samples = m_LineSampler.getSampledPoints();
        double[] result = new double[samples.length];
        Point location = new Point();
        for (int i = 0; i < samples.length; i++)
        {
            getRectLocation(samples[i], location);
            m_Rect.setLocation(location);
            try
            {
                m_PixelProvider.getPixels(m_Rect, m_Pixels);
                result[i] = interpolBilinear(samples[i], location, m_Pixels);
            }
            catch (PixelProvider.PixelNotFoundException e)
            {
                // TODO log exception
                System.err.println(e.getMessage());
                // keep only the samples computed before the missing pixel
                double[] tmp = new double[i];
                System.arraycopy(result, 0, tmp, 0, i);
                result = tmp;
                break;
            }
        }
        return result;
    }

    /**
     * Defines an interpoler for sampled value.
     * This interpoler takes effect only when interpolation of continuous
     * abscisse value is asked to this SampledFunction.
     * 
     *
     */
    public void setInterpoler(InterpoleSample p_Interpoler)
    {
        m_Interpoler = p_Interpoler;
    }

    // Helper for interpolBilinear() methods
    static void getRectLocation(final IPoint2D p_Sample, Point p_Location)
    {
        // Math.floor rounds negative coordinates downward: -0.5 gives -1, while a plain (int) cast
        // would give 0.
        p_Location.x = (int) Math.floor(p_Sample.getX());
        p_Location.y = (int) Math.floor(p_Sample.getY());
    }

    /**
     * Linear in x and y, on image coordinates rendered in pixel
     * (<code>p_Sample</code>'s coordinates), using data pixels
     * (<code>p_Pixels</code>).
     * The position (<code>pij</code>) of <code>p_Sample</code> corresponds
     * to <code>p_Pixels[0][0]</code> data pixel.
     *
     * @param p_Sample point to interpolate
     * @param pij integer position of data at p_Pixels[0][0] in image
     * @param p_Pixels pixel data to interpolate
     * @return value of interpoled data
     */
    static double interpolBilinear(IPoint2D p_Sample, Point pij, int[][] p_Pixels)
    {
        // p_Pixels[i][j] is pixel (pij.x + j, pij.y + i), and its weight is (1 - distance in x) *
        // (1 - distance in y). Example: sample (10.25, 20.5) with pij (10, 20) gives weights
        // [0][0]=0.375, [0][1]=0.125, [1][0]=0.375, [1][1]=0.125, which sum to 1.
        double result = 0.0;
        for (int i = 0; i < SIZE; i++)
        {
            for (int j = 0; j < SIZE; j++)
            {
                double wij = (1.0 - Math.abs(p_Sample.getX() - (pij.x + j)))
                    * (1.0 - Math.abs(p_Sample.getY() - (pij.y + i)));
                double I1 = p_Pixels[i][j];

                result += I1 * wij;
            }
        }
        return result;
    }

    //--<impl. of SampledFunction>------------------------------------------
    public IPoint2D[] getSampledPoints()
    {
        return m_LineSampler.getSampledPoints();
    }

    public IPoint2D getPoint2DAt(double p_Abscisse)
    {
        return m_LineSampler.getPointAt(p_Abscisse);
    }

    /**
     * Gives the sampled values of this SampledFunction, computed on first call.
     *
     * @return a non null array of double
     */
    public double[] getSamples() throws PixelProvider.PixelNotFoundException
    {
        // Computed on first request after setLine, then cached until the next setLine.
        if (m_SampledValues == null)
        {
            resolveSampling();
        }
        return m_SampledValues;
    }

    /**
     * Gives the sampled value of this SampledFunction.
     */
    public double[] getSampledValues() throws PixelProvider.PixelNotFoundException
    {
        return getSamples();
    }

    void setSampledValues(double[] p_SampledValues)
    {
        this.m_SampledValues = p_SampledValues;
    }

    /**
     * Gives the abscisse value interval between two consecutive sampling.
     * This is the samplingPeriod given with the line.
     */
    public double getSamplingPeriod()
    {
        return this.m_LineSampler.getSamplingPeriod();
    }

    /**
     * Returns the first sample abscisse.
     */
    public double getFirstSampleAbscisse()
    {
        return getMinSample();
    }

    /**
     * Returns the abscisse value of the first sample.
     * @return a double value.
     */
    private double getMinSample()
    {
        return m_LineSampler.getMinSample();
    }

    /**
     * Returns the abscisse value of the last sample.
     */
    private double getMaxSample()
    {
        return m_LineSampler.getMaxSample();
    }

    /**
     * Tells if the index lies in this Sampled Data index interval.
     *
     * @param p_s abscisse
     */
    public boolean isInSamplingInterval(double p_s)
    {
        return m_LineSampler.isInSamplingInterval(p_s);
    }

    /**
     * Tells the position index for the given abscisse value.
     *
     * @param p_s abscisse value
     * @return geometrical position in an index system
     */
    public double getSampleIndex(double p_s)
    {
        return m_LineSampler.getSampleIndex(p_s);
    }

    /**
     * The sampling positions are sampling index position if the underlying
     * abscisse is contained in its values.
     *
     * @param p_Index an index number
     * @return geometrical position in an index system
     */
    public double getSamplePosition(double p_Index)
    {
        return m_LineSampler.getSamplePosition(p_Index);
    }

    /**
     * Returns the value for a given abscisse.
     * If the given value was not a sampling abscisse, the returned value
     * may be calculated by interpolation. Default is linear interpolation.
     *
     * @param p_s abscisse value
     * @see #setInterpoler(InterpoleSample)
     */
    public double xs(double p_s)
    {
        // p_s is converted to a fractional sample index, and the range check and interpolation use
        // that index. When no interpoler is set, a linear one is created once and kept. Outside
        // the sampling interval, or when getSamples throws PixelNotFoundException, this throws
        // IllegalArgumentException.
        double index = getSampleIndex(p_s);
        if (isInSamplingInterval(index))
        {
            if (m_Interpoler == null)
            {
                m_Interpoler = new InterpoleSample.Linear();
            }
            try
            {
                double[] samples = getSamples();
                if (samples.length < getSampledPoints().length && Math.ceil(index) >= samples.length)
                {
                    throw new IllegalArgumentException("Can't calculate value out of image.");
                }
                return m_Interpoler.interpole(index, samples);
            }
            catch (PixelProvider.PixelNotFoundException e)
            {
                // TODO log exception
                e.printStackTrace();
                throw new IllegalArgumentException("Can't calculate value out of image.");
            }
        }
        throw new IllegalArgumentException ("Can't calculate value out of samples.");
    }

    /**
     * Gives the support of the sampled function as an interval.
     */
    public Interval getSupport()
    {
        return m_Support;
    }

    //--<impl. of Iterable>-------------------------------------------------
    public SampleIterator iterator()
    {
        return new SampleIterator.OnSampled(this);
    }

    
} // EOC
