package net.dortaria.common.geometry.geom2D.curve;

import java.util.EventObject;

/**
 * The interfaces definition for objects, that register to be notified of changes to the model.
 * <br><strong>Description :</strong>
 * <p>
 */
public interface ControlCurveObserver {
    /**
     * Used to fire notifications to the view, that changes were made to the model.
     * <p>
     * @param p_Controlled the details of the change event.
     */
    void controlChanged( ControlChangeEvent p_Controlled );

    /**
     * Event generated, when changes are made, so the controlled can be notified.
     * <p><strong>Description :</strong>
     * <p>
     */
    public final class ControlChangeEvent extends EventObject {
        /** The controll curve change event type corresponding to vertex have been contents changed. */
        public static final int CONTENTS_CHANGED = 0;
        /** The controll curve change event type corresponding to vertex have been added to the curve. */
        public static final int INTERVAL_ADDED = 1;
        /** The controll curve change event type corresponding to vertex have been removed from the curve. */
        public static final int INTERVAL_REMOVED = 2;

        /**
         * Holds one of CONTENTS_CHANGED, INTERVAL_ADDED or INTERVAL_REMOVED by convention only,
         * because the constructor stores any int it is given.
         */
        private int m_Type;
        /**
         * The two indices are stored as passed, with no ordering check, so "lower" and "upper"
         * hold only if the sender passes them in that order.
         */
        private int m_Index0;
        private int m_Index1;

        /**
         * Constructs an <code>ControlChangeEvent</code>.
         * <p>
         * @param p_Curve is the reference object that fired the event.
         * @param p_Type is an integer value index describing the type of this event.
         * @param p_Index0 one end of the new interval.
         * @param p_Index1 other end of the new interval.
         */
        public ControlChangeEvent( ControlCurve p_Curve, int p_Type, int p_Index0, int p_Index1 ) {
                // The curve becomes the event source, readable with getSource(). EventObject
                // throws IllegalArgumentException on a null source, so a null curve fails here.
                super( p_Curve );
                m_Type   = p_Type;
                m_Index0 = p_Index0;
                m_Index1 = p_Index1;
        }

        /**
         * Returns an integer value index describing the type of this event, one of the following constant:
         * <ul>
         * <li>CONTENTS_CHANGED</li>
         * <li>INTERVAL_ADDED</li>
         * <li>INTERVAL_REMOVED</li>
         * </ul>
         * <p>
         * @return the event type.
         */
        public int getType(){
                return m_Type;
        }

        /**
         * Returns the lower index of the range.
         * <p>
         * @return the lower index of the range.
         */
        public int getIndex0(){
                return m_Index0;
        }

        /**
         * Returns the upper index of the range.
         * <p>
         * @return the upper index of the range.
         */
        public int getIndex1(){
                return m_Index1;
        }

  /**
   * Returns a string representation of this <code>ControlChangeEvent</code>.
   * <p>
   * @return a string representation of this <code>ControlChangeEvent</code>.
   */
        public String toString(){
                // The output gives the three raw ints, for example
                // "...ControlChangeEvent[type=1,index0=3,index1=3]" for a vertex added at index 3.
                return getClass().getName()    +
                       "[type="                + m_Type   +
                       ",index0="              + m_Index0 +
                       ",index1="              + m_Index1 +
                       "]";
        }
    }

}
