package net.dortaria.common.geometry.geom2D.contour;

import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom2D.Segment2D;
import net.dortaria.common.util.EnumeratedType;

/**
 * This interface purpose is to associate a type of contour and an edge detector and to 
 * detect edges on the contour.
 * <br>
 * The implementation should carry along :
 * <li> a type of contour, curve, template...</li>
 * <li> a detector (necessary to detect edges)</li>
 * 
 */
public interface ContourDetector {

    /**
     * A null width array makes the detector fall back to its single width for that side; otherwise
     * entry i is used for sample i.
     */
    void detect(Contour p_Contour, double[] p_LeftDetectionWidth, double[] p_RightDetectionWidth);

    
    /**
     * Return the count of sampled points on which an edge was detected.
     * 
     * @return
     *      count of sampled points on which an edge was detected. If no edge was detected,
     *      or detection was not realized, 0 is returned.
     */
    int getDetectedEdgeCount();

    /**
     * Return the edge detected on the sampled point located at index parameter.
     * 
     * @param p_IndexOfSample
     *      index of the sampled point for which the edge have to be returned.
     * @return
     *      ContourEdge detected for the sampled point located at index. A zero length array
     *      is returned if no edge were detected at index. If index is less than 0 or superior the samples
     *      count, a zero length array is returned.
     */
    ContourEdge[] getDetectedEdge(int p_IndexOfSample);

    /**
     * Returns points corresponding to locations of edges detected along contour, at most one
     * per search segment. If no threshold is given, the first edge of each search segment is used.
     * If specified, the first edge whose strength is above the threshold is used.
     * Search segments without such an edge are left out of the result.
     * 
     * @param p_MinStrengh
     *      a Double specifying a threshold value over which the strength of an edge must be,
     *      or null for no threshold.
     * @return
     *      points corresponding to locations of the edges detected along contour.
     */
    IPoint2D[] getDetectedEdgeLocations(Double p_MinStrengh);

    /**
     * Clears earlier results so that indexes restart at the next detect.
     */
    void resetDetector();

    void setDetectionWidth(double p_DetectionWidth, ContourDetector.Direction p_Direction);

    void setDetectionWidths(double p_LeftDWidth, double p_RightDWidth);

    double getDetectionWidth(Direction p_Direction);

    /**
     * Returns all the search segments could be used for edge detection.
     * 
     * @return all the search segments could be used for edge detection.
     */
    Segment2D[] getSearchSegments();

    /**
     * RIGHT_INT and LEFT_INT must match the positions in Direction's value set, because
     * toDirection(int) indexes that array directly.
     */
    public static final int RIGHT_INT = 0;
    public static final String RIGHT_STR = "right";
    public static final Direction RIGHT = Direction.toDirection(RIGHT_INT);

    public static final int LEFT_INT = 1;
    public static final String LEFT_STR = "left";
    public static final Direction LEFT = Direction.toDirection(LEFT_INT);

    
    public final static class Direction extends EnumeratedType {
        /**
         * Private, so no directions can exist beyond those declared in this interface.
         */
        private Direction(int p_IntValue, String p_StrValue) { super(p_IntValue, p_StrValue, ""); }

        private static final Direction[] c_ValueSet
            = new Direction[]{new Direction(RIGHT_INT, RIGHT_STR), new Direction(LEFT_INT, LEFT_STR)};

        /**
         * Returns the internal array itself, so a caller writing into it changes the value set for
         * everyone.
         */
        public static final EnumeratedType[] getValueSet() {
            return Direction.c_ValueSet;
        }

        public static final Direction[] getDirections() {
            return Direction.c_ValueSet;
        }

        /**
         * Any value other than 0 or 1 throws ArrayIndexOutOfBoundsException.
         */
        public static final Direction toDirection(int p_Value) {
            return  Direction.c_ValueSet[p_Value];
        }

        /**
         * The names are compared with equals, so matching is case-sensitive; an unknown name gives
         * null.
         */
        public static final Direction toDirection(String value) {
            Direction result = null;
            for (int i = 0, c = Direction.c_ValueSet.length; i < c; i++) {
                if (Direction.c_ValueSet[i].getStringValue().equals(value)) {
                    result = Direction.c_ValueSet[i];
                    break;
                }
            }
            return result;
        }

    }

}
