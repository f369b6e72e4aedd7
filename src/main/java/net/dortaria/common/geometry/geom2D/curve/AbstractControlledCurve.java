/*
 * Base for curves driven by a ControlCurve. Setting the control registers this object as its
 * observer. The control's polygon is cached until controlChanged clears it. getPolygon2D samples
 * the subclass's getPointAt over every span to build a Polygon2D. Vertex edits are passed straight
 * to the control curve, so any change notification it sends back invalidates the cache. Subclasses
 * supply getSpansCount and getPointAt, and override getNormalAt(double) to make the normal segment
 * available.
 */
package net.dortaria.common.geometry.geom2D.curve;

import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom2D.Polygon2D;

public abstract class AbstractControlledCurve implements ControlledCurve
{
    /**
     * Shared zero-size polygon used when no control is set; getPolygon2D sees it as fewer than two
     * points and returns an empty polygon.
     */
    private static final Polygon2D EMPTY_POLYGON = new Polygon2D(0);
    private ControlCurve m_ControlCurve;
    private Polygon2D    m_CachedControlPolygon;
    /**
     * Samples per span used by getPolygon2D(); the default is 20.
     */
    private int          m_StrokePerSpan = 20;

    public AbstractControlledCurve(ControlCurve p_Control)
    {
        setControlCurve(p_Control);
    }

    /**
     * Leaves the control null, so a subclass using this constructor must set a control before any
     * vertex method is passed on.
     */
    protected AbstractControlledCurve() {}

    @Override
    public int getStrokePerSpan() { return m_StrokePerSpan; }

    @Override
    public void setStrokePerSpan(int p_StrokePerSpan) { m_StrokePerSpan = p_StrokePerSpan; }

    /**
     * faire varier p_Control permet aux autres courbes de suivre le polygone de contrôle.
     */
    @Override
    public void setControlCurve(ControlCurve p_Control)
    {
        if( p_Control == null )
        {
            throw new IllegalArgumentException("ControlCurve must not be null.");
        }

        // Returning early on the same control keeps the observer from being registered twice.
        if( m_ControlCurve == p_Control )
            return;

        // Unregisters from the previous control first so its later events no longer clear this
        // cache.
        if( m_ControlCurve != null )
        {
            m_ControlCurve.removeControlCurveObserver(this);
        }
        m_ControlCurve = p_Control;
        if( m_ControlCurve != null )
        {
            m_ControlCurve.addControlCurveObserver(this);
        }
    }
    /* (non-Javadoc)
     * @see net.dortaria.common.geometry.geom2D.curve.ControlledCurve#getControlCurve()
     */
    @Override
    public ControlCurve getControlCurve() { return m_ControlCurve; }

    // polygone de contrôle mis en cache jusqu'au prochain changement du contrôle
    protected Polygon2D getControlPolygon()
    {
        // Filled on first use after construction or after controlChanged cleared it; getPolygon2D
        // calls this several times and only the first call asks the control for its polygon.
        if( m_CachedControlPolygon == null )
        {
            m_CachedControlPolygon = getControlCurve() == null ? EMPTY_POLYGON : getControlCurve().getPolygon2D();
        }
        return m_CachedControlPolygon;
    }

    @Override
    public void controlChanged(ControlChangeEvent p_Event)
    {
        // Every event type clears the cache; overriding subclasses such as BSplineParametricCurve
        // call this first.
        m_CachedControlPolygon = null;
    }

    /* (non-Javadoc)
	 * @see net.dortaria.common.geometry.geom2D.curve.ControlledCurve#getSpansCount()
	 */
    @Override
    public abstract int getSpansCount();

    /**
     * The default null makes getNormalAt(s, length) return null as well; subclasses override it to
     * return a unit normal.
     */
    public IPoint2D getNormalAt(double s) { return null; }

    @Override
    public final IPoint2D[] getNormalAt(double s, double p_Length)
    {
        IPoint2D n = getNormalAt(s);
        if( n == null )
            return null;
        else
            return Curve2D.Helper.getNormalAt(getPointAt(s), n, p_Length);
    }

    /* (non-Javadoc)
	 * @see net.dortaria.common.geometry.geom2D.curve.ControlledCurve#getPointAt(double)
	 */
    @Override
    public abstract IPoint2D getPointAt(double s);

    /* (non-Javadoc)
	 * @see net.dortaria.common.geometry.geom2D.curve.ControlledCurve#getPolygon2D(int)
	 */
    @Override
    public final Polygon2D getPolygon2D(int p_StrokePerSpan)
    {
        // With fewer than two control points or no spans, an empty polygon is returned instead of
        // sampling.
        if( (getControlPolygon().size() < 2) || (getSpansCount() <= 0) )
        {
            return new Polygon2D(0, false);
        }
        else
        {
            // Span i is sampled at i, i+1/n, ..., i+1, which is n+1 points, so each inner joint
            // appears twice. With 2 spans and n=4 the parameters are 0, 0.25, 0.5, 0.75, 1, 1,
            // 1.25, ..., 2, giving 10 points. j is a double, so j / p_StrokePerSpan is a
            // floating-point division.
            Polygon2D polygon = new Polygon2D(getSpansCount() * p_StrokePerSpan, false);
            for( int i = 0 ; i < getSpansCount() ; i++ )
            {
                for( double j = 0 ; j <= p_StrokePerSpan ; j++ )
                {
                    polygon.addPoint(getPointAt(i + j / p_StrokePerSpan));
                }
            }
            return polygon;
        }
    }

    /* (non-Javadoc)
	 * @see net.dortaria.common.geometry.geom2D.curve.ControlledCurve#getPolygon2D()
	 */
    @Override
    public Polygon2D getPolygon2D()
    {
        return getPolygon2D(getStrokePerSpan());
    }

    /* (non-Javadoc)
	 * @see net.dortaria.common.geometry.geom2D.curve.ControlledCurve#addCtrlVertex(int, int)
	 */
    @Override
    public void addCtrlVertex(int p_X, int p_Y)
    {
        // Each vertex method from here on passes the call to the control curve; this class stores
        // no vertices of its own.
        getControlCurve().addCtrlVertex(p_X, p_Y);
    }

    /* (non-Javadoc)
	 * @see net.dortaria.common.geometry.geom2D.curve.ControlledCurve#addCtrlVertex(net.dortaria.common.geometry.IPoint2D)
	 */
    @Override
    public void addCtrlVertex(IPoint2D p_Point)
    {
        getControlCurve().addCtrlVertex(p_Point);
    }

    /* (non-Javadoc)
	 * @see net.dortaria.common.geometry.geom2D.curve.ControlledCurve#moveCtrlVertex(int, net.dortaria.common.geometry.IPoint2D)
	 */
    @Override
    public void moveCtrlVertex(int p_Index, IPoint2D p_NewPosition)
    {
        getControlCurve().moveCtrlVertex(p_Index, p_NewPosition);
    }

    /* (non-Javadoc)
	 * @see net.dortaria.common.geometry.geom2D.curve.ControlledCurve#moveAllCtrlVertex(net.dortaria.common.geometry.IPoint2D)
	 */
    @Override
    public void moveAllCtrlVertex(IPoint2D p_Delta)
    {
        getControlCurve().moveAllCtrlVertex(p_Delta);
    }

    /* (non-Javadoc)
	 * @see net.dortaria.common.geometry.geom2D.curve.ControlledCurve#removeCtrlVertex(int)
	 */
    @Override
    public void removeCtrlVertex(int p_Index)
    {
        getControlCurve().removeCtrlVertex(p_Index);
    }

    /* (non-Javadoc)
	 * @see net.dortaria.common.geometry.geom2D.curve.ControlledCurve#removeAllCtrlVertices()
	 */
    @Override
    public void removeAllCtrlVertices()
    {
        getControlCurve().removeAllCtrlVertices();
    }

    /* (non-Javadoc)
	 * @see net.dortaria.common.geometry.geom2D.curve.ControlledCurve#setCtrlVertices(net.dortaria.common.geometry.IPoint2D[])
	 */
    @Override
    public void setCtrlVertices(IPoint2D[] p_Points)
    {
        getControlCurve().setCtrlVertices(p_Points);
    }

    /* (non-Javadoc)
	 * @see net.dortaria.common.geometry.geom2D.curve.ControlledCurve#getCtrlVertex(int)
	 */
    @Override
    public IPoint2D getCtrlVertex(int p_Index)
    {
        return getControlCurve().getCtrlVertex(p_Index);
    }

    /* (non-Javadoc)
	 * @see net.dortaria.common.geometry.geom2D.curve.ControlledCurve#getCtrlVertexCount()
	 */
    @Override
    public int getCtrlVertexCount()
    {
        return getControlCurve().getCtrlVertexCount();
    }

    /* (non-Javadoc)
	 * @see net.dortaria.common.geometry.geom2D.curve.ControlledCurve#getCtrlVertices()
	 */
    @Override
    public IPoint2D[] getCtrlVertices()
    {
        return getControlCurve().getCtrlVertices();
    }
}
