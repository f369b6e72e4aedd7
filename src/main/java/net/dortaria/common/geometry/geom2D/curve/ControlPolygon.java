/*
 * Keeps control points in a Polygon2D and treats them as a piecewise-linear curve, where span k
 * runs from vertex k to vertex k+1 and a position s is split into span floor(s) plus a fraction.
 * Every editing method changes the polygon first and then calls fireControlChanged, which hands
 * one ControlChangeEvent to each registered observer, so observers already see the new vertices
 * when notified. Normals come from turning the direction between two vertices by a quarter turn.
 */
package net.dortaria.common.geometry.geom2D.curve;

import java.util.ArrayList;
import java.util.List;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom2D.Polygon2D;

/**
 * This is a ControlPolygon :
 * Control points are simply stored as a Polygon2D.
 * This is also a subject in the sense of the observer pattern.
 * Observers are notified of all modifications on the polygon.
 */
public class ControlPolygon implements ControlCurve {
        /**
         * Registered observers, kept free of duplicates by addControlCurveObserver and notified in
         * registration order.
         */
        private List        m_ControlCurveObserver;
        private Polygon2D   m_Polygon;
        /**
         * Only stored and returned here; nothing in this class samples with it.
         */
        private int         m_StrokePerSpan = 20;

        /**
         * Initialise with an empty Polygon2D
         */
        public ControlPolygon() {
                this( new Polygon2D( 10 ) );
        }

        /**
         * Initialise with an array of IPoint2D
         * @param p_Controls - the contol points
         */
        public ControlPolygon( IPoint2D[] p_Controls ) {
                this( new Polygon2D( p_Controls ) );
        }

        /**
         * Initialise with a Polygon2D
         * <p>
         * @param p_Control - the contol points, ie a polygon.
         */
        public ControlPolygon( Polygon2D p_Control ) {
                m_ControlCurveObserver = new ArrayList();
                // A null argument gets a fresh polygon, so later calls never meet a null
                // m_Polygon.
                m_Polygon              = p_Control == null ? new Polygon2D( 10 ) : p_Control;
        }

        @Override
        public int getStrokePerSpan() {
                return m_StrokePerSpan;
        }

        @Override
        public void setStrokePerSpan(int p_StrokePerSpan) {
                this.m_StrokePerSpan = p_StrokePerSpan;
        }

        @Override
        public int getSpansCount() {
                // Spans are the segments between consecutive vertices: 4 vertices give 3 spans,
                // and an empty polygon gives -1.
                return getPolygon2D().size()-1;
        }

        @Override
        public IPoint2D getPointAt( double s ) {
                // Example: s = 2.25 gives span 2 and abscisse 0.25, a quarter of the way from
                // vertex 2 to vertex 3.
                int spanNo        = (int) Math.round( Math.floor( s ) );
                double abscisse   = s - spanNo;
                return evaluatePoint( spanNo, abscisse );
        }

        /**
         * @return the unit normal at indexed span boundary.
         *
         */
        @Override
        public IPoint2D getNormalAt( double s ) {
                // Fewer than two vertices leave no direction to turn, so null is returned, and the
                // two-argument getNormalAt then returns null through the helper.
                if( getSpansCount() < 1 ) return null;
                int spanNo        = (int) Math.round( Math.floor( s ) );
                double abscisse   = s - spanNo;
                // An integer s past the start is read as the end of the previous span, so s = 2
                // becomes span 1 at abscisse 1.
                if( abscisse == 0.0 && spanNo > 0 ){
                   abscisse = 1.0;
                   spanNo--;
                }
                int i0, i1;
                i0 = spanNo;
                i1 = spanNo+1;
                // At an inner vertex the direction joins its two neighbours instead of following
                // one segment: with 4 vertices, s = 2 uses vertices 1 and 3. At s = 1 spanNo is 0,
                // so the first segment's own direction is used.
                if( spanNo > 0 && spanNo < getSpansCount()-1 && abscisse == 1.0 ){
                    i1++;
                }
                IPoint2D v = getPolygon2D().getPoint( i0 ).vecteurNorme( getPolygon2D().getPoint( i1 ) );
                // (x, y) becomes (-y, x), a quarter turn; a direction (1, 0) gives the normal (0,
                // 1).
                return Geometry.newPoint2D( -v.getY(), v.getX() );
        }

        @Override
        final public IPoint2D[] getNormalAt( double s, double p_Length ) {
                return Curve2D.Helper.getNormalAt( getPointAt( s ), getNormalAt( s ), p_Length );
        }

        /**
         * For polygon curves, this IPoint2D is exactly a control point.<br>
         * Control values greater than 0 return a point between to vertices.
         * <p>
         * @param p_Span     - The span index where to look for the point.
         * <p>
         * @param p_Abscisse - The envelop's control value, should be in [0.,1.].
         * @return the point for the controlled curve.
         */
        @Override
        public IPoint2D evaluatePoint( int p_Span, double p_Abscisse ) {
                IPoint2D result = getPolygon2D().getPoint( p_Span );
                if( p_Abscisse > 0.0 ){
                    IPoint2D next = getPolygon2D().getPoint( p_Span+1 );
                    // Linear interpolation: moves from the vertex toward the next one by abscisse
                    // times their distance, so (0,0) to (10,0) at 0.3 gives (3,0). At abscisse 0
                    // the vertex from getPoint is returned as is and p_Span+1 is never read.
                    result = result.offsetSur( result.vecteur( next ).normer(), result.distance( next )*p_Abscisse );
                }
                return result;
        }

        @Override
        public boolean addControlCurveObserver( ControlCurveObserver p_Controlled ) {
                // indexOf compares with equals, so an observer equal to a registered one is
                // refused and false is returned.
                if( m_ControlCurveObserver.indexOf( p_Controlled ) < 0 ) return m_ControlCurveObserver.add( p_Controlled );
                return false;
        }

        @Override
        public boolean removeControlCurveObserver( ControlCurveObserver p_Controlled ) {
                return m_ControlCurveObserver.remove( p_Controlled );
        }

        protected void fireControlChanged( ControlCurveObserver.ControlChangeEvent p_Event ) {
                // Copying to an array first lets an observer add or remove observers inside
                // controlChanged without disturbing this loop.
                ControlCurveObserver[] curves = (ControlCurveObserver[])m_ControlCurveObserver.toArray( new ControlCurveObserver[m_ControlCurveObserver.size()] );
                for( int i=0; i < curves.length; i++ ){
                    curves[i].controlChanged( p_Event );
                }
        }

        /**
         * @return the underlying polygon of control points, the stroke is ignored.
         */
        @Override
        public Polygon2D getPolygon2D( int p_StrokePerSpan ) {
                // This is the same polygon object as getPolygon2D() returns, so edits made
                // directly on it fire no event.
                return getPolygon2D();
        }

        @Override
        public Polygon2D getPolygon2D() {
                return m_Polygon;
        }

        @Override
        public void addCtrlVertex( int p_X, int p_Y ) {
                addCtrlVertex( Geometry.newPoint2D( p_X, p_Y ) );
        }

        @Override
        public void addCtrlVertex( IPoint2D p_Point ) {
                m_Polygon.addPoint( p_Point );
                // The added vertex is always the last one, so the event covers only its index.
                int pos       = m_Polygon.size() - 1;
                fireControlChanged( new ControlCurveObserver.ControlChangeEvent( this, ControlCurveObserver.ControlChangeEvent.INTERVAL_ADDED, pos, pos ) );
        }

        @Override
        public void removeCtrlVertex( int p_Index ) {
                m_Polygon.removeElementAt( p_Index );
                fireControlChanged( new ControlCurveObserver.ControlChangeEvent( this, ControlCurveObserver.ControlChangeEvent.INTERVAL_REMOVED, p_Index, p_Index ) );
        }

        @Override
        public void removeAllCtrlVertices() {
                removeAllCtrlVertices( true );
        }

        public void removeAllCtrlVertices( boolean p_FireEvent ) {
                // The size is read before clearing so the event can cover the removed range; an
                // empty polygon reports 0 to 0.
                int size = m_Polygon.size();
                m_Polygon.removeAllPoints();
                if( p_FireEvent ){
                        fireControlChanged( new ControlCurveObserver.ControlChangeEvent( this, ControlCurveObserver.ControlChangeEvent.INTERVAL_REMOVED, 0, size - 1 < 0 ? 0 : size - 1 ) );
                }
        }

        @Override
        public void setCtrlVertices( IPoint2D[] p_Points ) {
                int eventType;
                int newsize   = p_Points == null ? 0 : p_Points.length;
                int oldsize   = m_Polygon.size();
                // The removal fires only when the count changes. Example: 3 old and 3 new points
                // fire one CONTENTS_CHANGED 0 to 2; 3 old and 5 new fire INTERVAL_REMOVED 0 to 2,
                // then INTERVAL_ADDED 0 to 4.
                removeAllCtrlVertices( newsize != oldsize  );
                if( p_Points == null || p_Points.length <= 0 ) return; // nothing to add, the removal already fired its event if needed
                for( int i = 0; i < p_Points.length; i++ ){
                        m_Polygon.addPoint( p_Points[i] );
                }
                eventType = newsize != oldsize ? ControlCurveObserver.ControlChangeEvent.INTERVAL_ADDED : ControlCurveObserver.ControlChangeEvent.CONTENTS_CHANGED;
                fireControlChanged( new ControlCurveObserver.ControlChangeEvent( this, eventType, 0, p_Points.length - 1 ) );
        }

        @Override
        public void moveAllCtrlVertex( IPoint2D p_Delta ) {
                int len =  getCtrlVertexCount();
                for( int i = 0; i < len; i++ ){
                        // The stored point objects are shifted in place, so a vertex fetched
                        // earlier with getCtrlVertex moves too.
                        m_Polygon.getPoint( i ).plusEgal( p_Delta );
                }
                fireControlChanged( new ControlCurveObserver.ControlChangeEvent( this, ControlCurveObserver.ControlChangeEvent.CONTENTS_CHANGED, 0, len ) );
        }

        @Override
        public void moveCtrlVertex( int p_Index, IPoint2D p_NewPosition ) {
                // The existing point object is updated rather than replaced, so a reference
                // obtained earlier follows the move.
                m_Polygon.getPoint( p_Index ).setLocation( p_NewPosition.getX(), p_NewPosition.getY() );
                fireControlChanged( new ControlCurveObserver.ControlChangeEvent( this, ControlCurveObserver.ControlChangeEvent.CONTENTS_CHANGED, p_Index, p_Index + 1 ) );
        }

        @Override
        public IPoint2D getCtrlVertex( int p_Index ) {
                return m_Polygon.getPoint( p_Index );
        }

        @Override
        public int getCtrlVertexCount() {
                return m_Polygon.size();
        }

        @Override
        public IPoint2D[] getCtrlVertices() {
                return m_Polygon.getPoints();
        }
}
