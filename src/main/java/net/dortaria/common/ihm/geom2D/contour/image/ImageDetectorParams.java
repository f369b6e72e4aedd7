package net.dortaria.common.ihm.geom2D.contour.image;

/**
 * The no-argument constructor is for bean use and leaves all three values at 0.
 */
public class ImageDetectorParams
{

    public ImageDetectorParams()
    {
    }

    public ImageDetectorParams(double p_leftSearch, double p_rightSearch, int p_Sampling)
    {
        m_LeftSearch = p_leftSearch;
        m_RightSearch = p_rightSearch;
        m_Sampling = p_Sampling;
    }

    private double m_RightSearch;
    private double m_LeftSearch;
    private int m_Sampling;

    /**
     * Distance between samples grabbed for convolution.
     */
    public int getSampling()
    {
        return m_Sampling;
    }

    public void setSampling(int p_Sampling)
    {
        m_Sampling = p_Sampling;
    }

    /**
     * Maximum left distance to feature position for convolution with that feature.
     * Defaults to 0.
     */
    public double getLeftSearch()
    {
        return m_LeftSearch;
    }

    public void setLeftSearch(double p_leftSearch)
    {
        m_LeftSearch = p_leftSearch;
    }

    /**
     * Maximum right distance to feature position for convolution with that feature.
     * Defaults to 0.
     */
    public double getRightSearch()
    {
        return m_RightSearch;
    }

    public void setRightSearch(double p_rightSearch)
    {
        m_RightSearch = p_rightSearch;
    }
}
