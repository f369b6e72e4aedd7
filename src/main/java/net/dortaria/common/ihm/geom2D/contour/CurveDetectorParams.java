package net.dortaria.common.ihm.geom2D.contour;

/**
 * This class holds the parameters for 2D curve detection
*/
public class CurveDetectorParams
{
    // Attributes
    private double	m_RightSearch;	// The interior search
    private double	m_LeftSearch;	// The exterior search
    private int		m_TargetCurveStroke;	// The target curve's stroke 

    // Constructors
    public CurveDetectorParams()
    { }
    /**
     * Arguments come in the order left, right, stroke, while the fields are declared right, left,
     * stroke.
     */
    public CurveDetectorParams(double p_leftSearch, double p_rightSearch, int p_curveStroke)
    {
	m_LeftSearch = p_leftSearch;
	m_RightSearch= p_rightSearch;
	m_TargetCurveStroke= p_curveStroke;
    }

    // Getters & Setters
    public int getTargetCurveStroke()
    { return m_TargetCurveStroke; }
    /**
     * The property sheet finds these accessors by name, so renaming one drops or breaks its row.
     */
    public void setTargetCurveStroke(int p_curveStroke)
    { m_TargetCurveStroke = p_curveStroke; }
    public double getLeftSearch()
    { return m_LeftSearch; }
    public void setLeftSearch(double p_leftSearch)
    { m_LeftSearch= p_leftSearch; }
    public double getRightSearch()
    { return m_RightSearch; }
    public void setRightSearch(double p_rightSearch)
    { m_RightSearch = p_rightSearch; }
}
