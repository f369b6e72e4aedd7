package net.dortaria.common.geometry.geom2D.curve;

import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom2D.Polygon2D;
import net.dortaria.common.geometry.geom2D.Segment2D;

/**
 * In the shown implementations, the integer part of an abscisse selects the span and the
 * fractional part is the position within it, from 0 to 1.
 */
public interface Curve2D {
    /**
     * @return the stroke size used for representation.
     */
    int getStrokePerSpan();

    /**
     * Defines the stroke size for representation.
     * <p>
     * @param p_StrokePerSpan the stroke size, ie the number of steps between two
     * span.
     */
    void setStrokePerSpan( int p_StrokePerSpan );

    /**
     * @return this curve as a 2D Polygon.
     * <p><strong>Description :</strong>
     * <p>
     * @see #getPolygon2D(int)
     * @see #getStrokePerSpan
     * @see #setStrokePerSpan
     */
    Polygon2D getPolygon2D();

    /**
     * @param p_StrokePerSpan - the stroke size, ie the number of steps between two
     *  span.
     * <p>
     * @return this curve as a 2D Polygon, using the specified stroke.
     * @see #getPolygon2D
     */
    Polygon2D getPolygon2D( int p_StrokePerSpan );

    /**
     * Retrieves the IPoint2D at the position in parameter.
     * <p>
     * @param p_Abscisse - The position on curve.
     * <p>
     * @return the point on curve.
     */
    IPoint2D getPointAt( double p_Abscisse );

    /**
     * May return null: ControlPolygon does so when it has fewer than two vertices.
     */
    IPoint2D getNormalAt( double p_Abscisse );

    /**
     * @return the two end points of the normal at the given position,
     * each one at the distance p_Length from the curve.
     */
    IPoint2D[] getNormalAt( double s, double p_Length );

    /**
     * Retrieves the IPoint2D with corresponding parameter.
     * <p>
     * @param p_Span - The span number on this controlled curve to evaluate.
     * @param p_Abscisse - The parameter to be evaluated.
     * <p>
     * @return the point of this controlled curve with a specified parameter.
     */
    IPoint2D evaluatePoint( int p_Span, double p_Abscisse );

    /**
     * The number spans has a control curve, say a polygon, is the number of segments between the control points.
     * Control curves do not need to have the same spans count.<br>
     * However, all control vertices must be used to interpolate the spans for the curve.
     * <p><strong>Description :</strong>
     * <p>
     * @return the number of spans in the curve.
     * @see #getCtrlVertexCount
     */
    int getSpansCount();

    /**
     * Adds the specified coordinates to the control points.
     * <p>
     * @param p_X the first coordinate.
     * @param p_Y the second coordinate.
     */
    void addCtrlVertex( int p_X, int p_Y );

    /**
     * Adds the specified coordinates to the control points.
     * <p>
     * @param p_Point the coordinate.
     */
    void addCtrlVertex( IPoint2D p_Point );

    /**
     * Removes the specified point from the control points.
     * <p>
     * @param p_Index - the index of the point to remove.
     */
    void removeCtrlVertex(int p_Index );

    /**
     * Removes all points from the control point.
     */
    void removeAllCtrlVertices();

    /**
     * Sets the control points to the specified points.
     * <p>
     * @param p_Points the new control point.
     */
    void setCtrlVertices( IPoint2D[] p_Points );

    /**
     * Returns the a point from the control point at the specified index.
     * <p>
     * @param p_Index the index of the point.
     * <p>
     * @return that control point.
     */
    IPoint2D getCtrlVertex( int p_Index );

    /**
     * Replaces the coordinate of the point at the specified index with the specified coordinates.
     * <p>
     * @param p_Index the index of the point to move.
     * @param p_NewPosition the new point at the specified index.
     */
    void moveCtrlVertex( int p_Index, IPoint2D p_NewPosition );

    /**
     * Moves all control vertices by the specified delta.
     * <pre>aControlledCurve.moveAllCtrlVertex( Geometry.newPoint2D( 5, 8 ) );</pre>
     * will shift all control vertices by 5 along x and by 8 along y.
     * @param p_Delta the displacement.
     */
    void moveAllCtrlVertex( IPoint2D p_Delta );

    /**
     * Returns the number of control points.
     * <p>
     * @return the control point count.
     */
    int getCtrlVertexCount();

    /**
     * Returns the control points.
     * <p>
     * @return that control points.
     */
    IPoint2D[] getCtrlVertices();

    //--------------------------------------------------------------------------
    /**
     * This <code>Curve2D.Helper</code> class
     * <p><strong>Description :</strong>
     * <p>
     */
    public class Helper {
        /**
         * The first point is offset by +p_Length along the normal and the second by -p_Length. If
         * either argument is null, the result is null and nothing is computed.
         */
        public static IPoint2D[] getNormalAt( IPoint2D p_Point, IPoint2D p_NormalVector, double p_Length ) {
            if( p_NormalVector == null || p_Point == null ) return null;
            return new IPoint2D[] { p_Point.offsetSur( p_NormalVector,  p_Length ),
                                    p_Point.offsetSur( p_NormalVector, -p_Length )
                                  };
        }

        /**
         * A negative p_Dist lands on the opposite side of the curve.
         */
        public static IPoint2D getNormalFrom( IPoint2D p_Point, IPoint2D p_NormalVector, double p_Dist ) {
            if( p_NormalVector == null || p_Point == null ) return null;
            return p_Point.offsetSur( p_NormalVector, p_Dist );
        }

        /**
         * For keeping consistence, sign taken as :
         * <ol>
         * <li>before/left is negative offset from span
         * <li>after/right is positive offset from span
         * </ol>
         * <p>
         * @param p_Point the point on the curve.
         * @param p_NormalVector the normal vector at that point.
         * @param p_LeftDist the distance on the left side.
         * @param p_RightDist the distance on the right side.
         * @return the normal segment, or null if a point or the vector is missing.
         */
        public static Segment2D getNormalFrom( IPoint2D p_Point, IPoint2D p_NormalVector, double p_LeftDist, double p_RightDist ) {
            // p_LeftDist is negated, so two positive distances put the ends on opposite sides of
            // the curve.
            if( p_NormalVector == null || p_Point == null ) return null;
            IPoint2D left  = p_Point.offsetSur( p_NormalVector, -p_LeftDist );
            IPoint2D right = p_Point.offsetSur( p_NormalVector,  p_RightDist );
            return new Segment2D( left, right );
        }

    }
 }
