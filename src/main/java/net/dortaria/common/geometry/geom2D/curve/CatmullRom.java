/*
 * Catmull-Rom curve built on the cubic spline variant by replacing only its basis functions, which
 * are defined for offsets -2 to 1 around the span; any other offset weighs 0.
 */
package net.dortaria.common.geometry.geom2D.curve;

public class CatmullRom extends SimpleBsplineCubic
{
    public CatmullRom(ControlCurve p_Control)
    {
        super(p_Control);
    }

    @Override
    public double basis(int i, double t)
    {
        // At t=0 the weights for -2, -1, 0, 1 are 0, 1, 0, 0, and at t=1 they are 0, 0, 1, 0, so
        // each span starts and ends exactly on control points.
        switch( i )
        {
            case -2 : {
                return (((-t + 2) * t - 1) * t) / (double)2;
            }
            case -1 : {
                return ((3 * t - 5) * t * t + 2) / (double)2;
            }
            case 0 : {
                return (((-3 * t + 4) * t) + 1) * t / (double)2;
            }
            case 1 : {
                return (t - 1) * t * t / (double)2;
            }
            default : {
                return 0;
            }
        }
    }
}
