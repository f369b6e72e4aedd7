/*
 * Pairs an edge location with a strength; Default holds both values, set once in its constructor,
 * and StrengthComparator orders edges by ascending strength.
 */
package net.dortaria.common.geometry.geom2D.contour;

import java.util.Comparator;

import net.dortaria.common.geometry.IPoint2D;

public interface ContourEdge {    
    IPoint2D getLocation();
    double getStrength();
    
    public final static class Default implements ContourEdge {
        private IPoint2D m_Location;
        private double m_Strength;
        public Default(IPoint2D p_Location, double p_Strength) {
            m_Location = p_Location;
            m_Strength = p_Strength;
        }
        public IPoint2D getLocation() { return m_Location; }
        public double getStrength() { return m_Strength; }
        
    }

    public static class StrengthComparator implements Comparator {

        static int cmp(Object p1, Object p2) {
            // Double.compare gives a total order, so NaN strengths sort above all others;
            // arguments that are not ContourEdge throw ClassCastException.
            return Double.compare(
                ((ContourEdge)p1).getStrength(),
                ((ContourEdge)p2).getStrength()
            );
        }
        public int compare(Object p1, Object p2) { return cmp(p1, p2); }
    }    
}
