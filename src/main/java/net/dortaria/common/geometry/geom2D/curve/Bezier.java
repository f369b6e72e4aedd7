/*
 * Piecewise cubic Bézier over the control polygon, where neighbouring spans share an endpoint. A
 * span starting at vertex k blends vertices k to k+3 with the cubic Bernstein weights. The index
 * hooks step by three from 0 to size-3, and getSpansCount counts only complete cubic segments.
 */
package net.dortaria.common.geometry.geom2D.curve;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint2D;

/**
 * Courbe de Bézier cubique par morceaux.
 */

public class Bezier extends SimpleBSpline
{

    public Bezier(ControlCurve p_Control)
    {
        super(p_Control);
    }

    /**
     * @param i = indice de la fonction de base (0 à 3)
     * @param t = param dans [0,1]
     */
    public double basis(int i, double t)
    {
        // The four cubic Bernstein polynomials, which sum to 1 for any t; other indices weigh 0.
        switch( i )
        {
            case 0 : {
                return (1 - t) * (1 - t) * (1 - t);
            }
            case 1 : {
                return 3 * t * (1 - t) * (1 - t);
            }
            case 2 : {
                return 3 * t * t * (1 - t);
            }
            case 3 : {
                return t * t * t;
            }
            default : {
                return 0.;
            }
        }
    }

    /**
     * @param p_Span = indice du premier point de controle du span
     * @param t = param dans [0,1]
     */
    @Override
    public IPoint2D evaluatePoint(int p_Span, double t)
    {
        // p_Span is the index of the span's first vertex, not a span number: the second span
        // passes 3 and reads vertices 3 to 6.
        double px = 0;
        double py = 0;
        for( int j = 0 ; j <= 3 ; j++ )
        {
            px += basis(j, t) * getControlPolygon().getXPoint(p_Span + j);
            py += basis(j, t) * getControlPolygon().getYPoint(p_Span + j);
        }
        return Geometry.newPoint2D(px, py);
    }

    @Override
    IPoint2D getInitialPoint()
    {
        return evaluatePoint(0, 0d);
    }

    @Override
    int getFirstIndex()
    {
        return 0;
    }

    @Override
    int getLastIndex()
    {
        // With 7 vertices the last start index is 4, the first vertex of the second span.
        return getControlPolygon().size() - 3;
    }

    @Override
    int getIndexIncrement()
    {
        return 3;
    }

    @Override
    public int getSpansCount()
    {
        // Counts complete segments: 7 vertices give (7-1)/3 = 2 spans, and 8 vertices still give
        // 2, leaving the extra vertex unused.
        return (getControlPolygon().size() - 1) / 3;
    }

}
