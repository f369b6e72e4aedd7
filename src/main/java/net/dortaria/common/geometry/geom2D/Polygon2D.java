/*
 * Stores the vertices of a 2D polygon or open polyline as PointPolygone objects in the collection
 * pts, each with an offset, and exposes them as a java.awt Shape. Point tests count edge crossings
 * of a ray (even-odd rule) after a bounding-box rejection. Rectangle tests also check an Area,
 * whose path comes from Polygon2DIterator. The bounding box is kept in pMin and pMax, which
 * getExtrema clears and rebuilds on every call. The convex hull is wrapped starting from the
 * lowest vertex, and getMinRect rotates that hull onto each of its edges to find the enclosing
 * rectangle of smallest area.
 */
package net.dortaria.common.geometry.geom2D;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.NoSuchElementException;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.primitive.Droite;
import net.dortaria.common.geometry.primitive.PrimitiveException;
import net.dortaria.common.geometry.primitive.point.DistanceComparateur;
import net.dortaria.common.util.collections.TCollection;
import net.dortaria.common.util.collections.TSortedCollection;

/**
 * Polygone non convexes en 2D
 * L'orientation est donnee par les points dans l'ordre. Le sens est donne par la
 * difference de signe de (x1-x0)*(y2-y0)-(y1-y0)*(x2-x0) en chaque sommet.
 */

public class Polygon2D implements Shape,Serializable {
    
    /** 
     * Indique que le point est a l'exterieur du segment. 
     */
    private static final int HORS_SEGMENT=0;
    
    /**
     * Indique que le point est sur le premier sommet du segment du polygone.
     */
    private static final int SUR_SOMMET1=1;
    
    /**
     *Indique que le point est sur le deuxieme sommet du segment du polygone.
     */
    private static final int SUR_SOMMET2=2;
    
    /**
     *Indique que le point est dans un segment du polygone.
     */
    private static final int DANS_SEGMENT=3;
    
    /** si oui le polygone est ferme, sinon il s'agit d'une ligne brisee
     */
    private boolean isClosed; 
    /**
     * Lower-left and upper-right corners of the bounding box. Both stay null until updateExtrema
     * fills them, and resetValues sets them back to null.
     */
    private IPoint2D pMin; 
    private IPoint2D pMax;
    /**
     * Vertex list. Every element is read back as a PointPolygone, so only PointPolygone objects
     * may be stored here.
     */
    TCollection pts;
    
    /** une collection de PointPolygone
     * @param somePts collection de IPoint2D ou de PointPolygone
     * @param isClosed polylignes si false ferme sinon
     */
    public Polygon2D(TCollection somePts, boolean isClosed) {
        // When the first element is already a PointPolygone, the given collection becomes pts
        // itself rather than being copied. Otherwise each point is wrapped in a new PointPolygone.
        // A null collection leaves pts unset.
        this.isClosed = isClosed;
        
        if ( somePts!=null && somePts.firstElement() instanceof PointPolygone )
            this.pts = somePts;
        else if (somePts!=null) {
            // The new collection is sized to the source, and the second argument is half that
            // size.
            this.pts= new TCollection(somePts.size(),somePts.size()/2);
            
            // Each wrapped point gets its index in the source as its offset.
            for (int i=0;i< somePts.size();i++)
                addPoint((IPoint2D)somePts.elementAt(i),i);
        }
    }
    
    /** table de IPoint3D de defaut de taille capacity
     */
    public Polygon2D(int capacity,boolean isClosed) {
        this.isClosed = isClosed;
        this.pts= new TCollection(capacity,capacity/2);
        
    }
    
    /** table de IPoint3D de defaut de taille capacity
     */
    public Polygon2D(int capacity) {
        this(capacity,true);
    }
    
    private Polygon2D() {
        this(0,true);
    }

    /** tableau de IPoint3D
     */
    public Polygon2D(IPoint3D[] listePt,boolean isClosed) {
        // Null entries are skipped, but the offset is still the array index, so offsets can have
        // gaps: [a, null, b] stores a with offset 0 and b with offset 2.
        this(listePt.length,isClosed);
        
        for ( int i=0; i<listePt.length;i++ ) {
            if (listePt[i]!=null)
                addPoint(listePt[i],i);
        }
        
    }

    /** tableau de IPoint3D
     */
    public Polygon2D(IPoint3D[] listePt) {
        this(listePt,true);
    }
    
    /** tableau de IPoint2D
     */
    public Polygon2D(IPoint2D[] listePt,boolean isClosed) {
        this(listePt.length,isClosed);
        
        for ( int i=0; i<listePt.length;i++ )
            if (listePt[i]!=null)
                addPoint(listePt[i],i);
        
    }
    
    /** tableau de IPoint2D
     */
    public Polygon2D(IPoint2D[] listePt) {
        this(listePt,true);
    }
    
    /** tableau de Point2D
     */
    public Polygon2D(Point2D[] listePt,boolean isClosed) {
        this(listePt.length,isClosed);
        
        // This overload goes through addPoint(Point2D), which takes the current size as the
        // offset, so skipping a null entry leaves no gap in the offsets.
        for ( int i=0; i<listePt.length;i++ )
            if (listePt[i]!=null)
                addPoint(listePt[i]);            
            
    }
    
    /** tableau de Point2D
     */
    public Polygon2D(Point2D[] listePt) {
        this(listePt,true);
    }

    /**
     * Cree un polygone rectangulaire a partir d'un rectangle 2D
     * @param rect
     */
    public Polygon2D(Rectangle2D rect) {
        this(4,true);
        // Priere de mettre les point dans le bon ordre !!!
        // (sur un plan == sens trigonométrique )
        this.addPoint( new PointPolygone(rect.getX(),rect.getY(),0) );
        // For the rectangle (0,0,2,1), the corners are stored as (0,0), (2,0), (2,1), (0,1) with
        // offsets 0 to 3.
        this.addPoint( new PointPolygone(rect.getX()+rect.getWidth(),rect.getY(),1) );
        this.addPoint( new PointPolygone(rect.getX()+rect.getWidth(),rect.getY()+rect.getHeight(),2) );
        this.addPoint( new PointPolygone(rect.getX(),rect.getY()+rect.getHeight(),3) );
                    
    }

    /**
     * Appends the point with an offset equal to the current vertex count, so a polygon built only
     * this way has offsets 0 to n-1.
     */
    public void addPoint(IPoint3D p) {
        int i=pts.size();
        addPoint(p,i);
    }
    
    private void addPoint(IPoint3D p,int i) {
        pts.addElement(new PointPolygone(p,i));
    }
    public void addPoint(IPoint2D p) {
        int i=pts.size();
        addPoint(p,i);
    } 
    public void addPoint(Point2D p) {
        int i=pts.size();
        pts.addElement(new PointPolygone(p,i));
    }

    
    private void addPoint(IPoint2D p,int i)  {
        pts.addElement(new PointPolygone(p,i));
    }
    
    /**
     * Inserts the point at index place with the given offset instead of its index, so it can carry
     * a fractional offset between its neighbours'. Later vertices keep their old offsets until
     * resetOffset renumbers them.
     */
    public void addPoint(IPoint3D p,int place,double delta)  {
        pts.insertElementAt(new PointPolygone(p,delta),place);
        resetValues();
    }
    
    /**
     * Stores the given PointPolygone itself, with whatever offset it already has.
     */
    public void addElement(PointPolygone p)  {        
        pts.addElement(p);
        resetValues();
    }

    /**
     *
     * @param r
     * @return true si le rectangle est entierement contenu dans le polygone
     */
    public boolean contains(Rectangle2D r) {
        
        if ( r==null ) return false;
        
        return contains(r.getX(),r.getY(),r.getWidth(),r.getHeight());
    }
    
    public boolean contains(double x,double y,double w,double h) {
        // All four corners must pass the crossing test. The Area check that follows catches
        // concave polygons whose edges cut into the rectangle between its corners.
        boolean result=contains(x,y)&&contains(x+w,y)&&contains(x+w,y+h)&&contains(x,y+h);
        if ( result && !getArea().contains(x,y,w,h) )
            result=false;
        
        return result;
    }
    
    public boolean contains(double x,double y) {
        return contains(new Pt2D(x,y));
    }
    
    public boolean contains(Point2D p) {
        return contains(new Pt2D(p));
    }
    
    /**
     * Needs at least two vertices. The previous vertex starts as the last one, so the edge from
     * the last vertex back to the first is always tested, whatever isClosed says. Example: for the
     * square (0,0),(2,0),(2,2),(0,2) and p=(1,1), only the edge (2,0)-(2,2) lies right of p and
     * spans y=1, so crossings=1 and the result is true.
     */
    public final boolean contains(IPoint2D p) {
        int npoints=this.size();
        if (p == null || npoints < 2) {
            return false;
        }

        int crossings = 0;
        
        
        // The bounding box rejects points outside it before any edge is examined. getBounds2D
        // rebuilds the box anyway, and it is never null here because there are at least two
        // vertices.
        updateExtrema();
        Rectangle2D bounds=getBounds2D();
        if ( !bounds.contains(p.x(),p.y()) ) {
            return false;
        }
        // Only non-null vertices are returned, and this method indexes them with npoints.
        IPoint2D[] points=getPoints();
        double x=p.x(), y=p.y();
        
        double curx, cury;
        double lastx= points[npoints - 1].x();
        double lasty= points[npoints - 1].y();
        double leftx;
        
        // compte les aretes traversees par la demi-droite partant de p vers les x croissants
       for (int i= 0; i < npoints; i++) {
            curx= points[i].x();
            cury= points[i].y();
            double test1, test2;
            // A horizontal edge can never cross a horizontal ray at a single point, so it is
            // skipped.
            if (cury == lasty) {
                lastx= curx;
                lasty= cury;
                continue;
            }
            // An edge whose larger x is at or left of p cannot cross the ray toward increasing x.
            // leftx keeps the edge's smaller x for the quick test below.
            if (curx < lastx) {
                if (x >= lastx) {
                    lastx= curx;
                    lasty= cury;
                    continue;
                }
                leftx= curx;
            } else {
                if (x >= curx) {
                    lastx= curx;
                    lasty= cury;
                    continue;
                }
                leftx= lastx;
            }
            if (cury < lasty) {
                // The y range is half-open, [lower end, upper end). A vertex lying exactly on the
                // ray is therefore counted for only one of its two edges.
                if (y < cury || y >= lasty) {
                    lastx= curx;
                    lasty= cury;
                    continue;
                }
                // p lies left of both ends of an edge that spans its height, so the edge surely
                // crosses the ray and no interpolation is needed.
                if (x < leftx) {
                    crossings++;
                    lastx= curx;
                    lasty= cury;
                    continue;
                }
                test1= x - curx;
                test2= y - cury;
            } else {
                if (y < lasty || y >= cury) {
                    lastx= curx;
                    lasty= cury;
                    continue;
                }
                if (x < leftx) {
                    crossings++;
                    lastx= curx;
                    lasty= cury;
                    continue;
                }
                test1= x - lastx;
                test2= y - lasty;
            }
            // The right side is the x offset of the edge at height y, measured from its lower end.
            // A crossing is counted when p lies strictly left of that point.
            if (test1 < (test2 / (lasty - cury) * (lastx - curx))) {
                crossings++;
            }
            lastx= curx;
            lasty= cury;
        }
        
        // An odd number of crossings means the point is inside.
        return ((crossings & 0x1) != 0);
        
    }
    
    public Area getArea() {
        // The Area is built from this Shape's path iterator, so it follows the same vertices and
        // closing rule as Polygon2DIterator.
        return new Area(this);
    }

    public Rectangle getBounds() {
        Rectangle2D r2D=this.getExtrema();
        Rectangle result=null;
        // The origin is floored and the far edge ceiled: x=0.5, w=1.2 gives x=0, width=2.
        if ( r2D!=null )
            result=new Rectangle(
            (int)Math.floor(r2D.getX()),(int)Math.floor(r2D.getY()),
            (int)(Math.ceil(r2D.getMaxX())-Math.floor(r2D.getX())),
            (int)(Math.ceil(r2D.getMaxY())-Math.floor(r2D.getY())));
        
        return result;
    }
    
    /**
     * Rebuilt from the vertices on every call. Returns null when there is no vertex.
     */
    public Rectangle2D getBounds2D() {
        return this.getExtrema();
    }

    /** enveloppe convexe du polygone, construite par createPolygon2D
     * a partir du sommet de plus petit y
     */
    public Polygon2D getConvexHull() {
        
        int[] indice=new int[size()];
        for ( int i=0;i<size();i++)
            indice[i]=-1;
        
        // Finds the vertex with the smallest y. On a tie, the first one found is kept.
        int iMin=-1;
        double yMin=0;
        for ( int i=0; i<size();i++) {
            IPoint2D p=getPoint(i);
            if ( p.y()<yMin || iMin==-1 ) {
                iMin=i;
                yMin=p.y();
            }
        }
        
        IPoint2D[] convexe = new IPoint2D[size()];
        
        // Gift wrapping: each step asks getConvex_nextVertex for the next hull vertex. The loop
        // stops on returning to the start or after size() vertices. An exception is printed, and
        // the hull collected so far is still returned.
        int ipoint=iMin;
        int i=0;
        try{
            do {
                convexe[i]=getPoint(ipoint);
                indice[ipoint]=i;
                ipoint=getConvex_nextVertex(ipoint);
                i++;
            } while ( ipoint!=iMin && i< size() );
        } catch( Exception ex ) {
            System.out.println(ex + " getConvexHull  size() i ipoint iMin "+size()+" "+i+" "+ipoint+" "+iMin);
            ex.printStackTrace();
        }
        
        // When some vertices are not on the hull, the start vertex is written again to close the
        // list. The null slots left after it are skipped by the Polygon2D(IPoint2D[]) constructor.
        if ( i<size() )
            convexe[i]=getPoint(iMin);
        
        int numsom=i+1;
        
        return createPolygon2D( convexe   , true );
    }
    /**
     * Subclasses can override these factories to get their own type back. getConvexHull uses the
     * array form.
     */
    protected Polygon2D createPolygon2D( IPoint2D[] p_Pts , boolean p_IsClosed )
    {
        return new Polygon2D( p_Pts , p_IsClosed );
    }
    protected Polygon2D createPolygon2D( TCollection p_Pts , boolean p_IsClosed )
    {
        return new Polygon2D( p_Pts , p_IsClosed );
    }
    
    private int getConvex_nextVertex(int precedent) {
        int j;
        // The candidate starts at the vertex after precedent, wrapping to 0 after the last one.
        int j1 =  precedent<size()-1?(j=precedent+1):0;

        for ( int i=0;i<size();i++) {
            // Any vertex lying strictly to the right of the line precedent->candidate replaces the
            // candidate. The vertex that remains has no vertex to its right. Collinear vertices
            // never replace the candidate.
            if ( isADroite(getPoint(precedent),getPoint(j1),getPoint(i)))
                j1=i;
        }
        return j1;
    }

    private Rectangle2D getExtrema() {
        
        // Clearing first makes updateExtrema scan every vertex again, so vertices moved by
        // transform or added by addPoint are included.
        this.resetValues();
        this.updateExtrema();
        Rectangle2D result=null;
        
        if ( pMin!=null && pMax!=null ) {
            result=new Rectangle2D.Double(pMin.x(),pMin.y(),pMax.x()-pMin.x(),pMax.y()-pMin.y());
        }
        
        return result; 
    }
    public IPoint2D getLastPoint() {
        int i=pts.size()-1;
        return getPoint(i);
    }

    public IPoint2D getMaximum() {return pMax;} 
    public IPoint2D getMinimum() {return pMin;}
    /**
     * Linear scan over the vertices. On equal distances, the earlier vertex is kept.
     */
    public IPoint2D getNearest(IPoint2D p) {
        if ( size()==0 ) { return null; }
        
        IPoint2D result=getPoint(0);
        double distMin=result.distance(p);
        if ( size()>1 ) {
            for ( int i=1;i<size();i++) {
                IPoint2D pt=getPoint(i);
                double dt=pt.distance(p);
                if ( dt<distMin ) {
                    distMin=dt;
                    result=pt;
                }    
            }
        }
        
        return result;
    }
    public IPoint2D getNearestPoint(Point2D p) {
        return getNearest(Geometry.newPoint2D(p));
    }
    /**
     * Returns the distance from p to the closest edge between consecutive vertices (i-1, i) and
     * copies that edge's ends into segment[0] and segment[1]. Null slots are filled with new
     * points. When segment is null or shorter than 2, scratch points are used and then discarded.
     * The edge from the last vertex back to the first is not measured. Returns -1 for a null p or
     * an empty polygon.
     */
    public double getNearestSegment(IPoint2D p,IPoint2D[] segment) {
        
        if ( p==null ) return -1;
        
        IPoint2D s1=null;
        IPoint2D s2=null;
        
        if ( segment==null || segment.length<2 ) {
            s1=new Pt2D();
            s2=new Pt2D();
        } else {
            if (segment[0]==null) {
                s1=new Pt2D();
                segment[0]=s1;
            } else
                s1=segment[0];

            if (segment[1]==null) {
                s2=new Pt2D();
                segment[1]=s2;
            } else
                s2=segment[1];
        }
        
        if ( size()==0 ) { return -1; }
        // With a single vertex, s1 receives it and the distance to it is returned. s2 is left
        // untouched.
        if ( size()==1 ) {
            s1.affecte( getPoint(0) );
            return p.distance(s1);
        }
        
        double dMin=-1;
        IPoint2D sommet1=null;
        IPoint2D sommet2=null;
        
        for ( int i=1;i<size();i++) {

            sommet1=getPoint(i-1);
            sommet2=getPoint(i);

            try {
                Droite droite=new Droite(sommet1.newPoint3D(),sommet2.newPoint3D(),false);
                IPoint3D pp=p.newPoint3D();
                // Example: p=(1,1) and the edge (0,0)-(2,0) give the projection (1,0), which lies
                // on the edge, so d=1.
                IPoint3D proj = droite.projetteSur(pp);
                IPoint2D proj2D=new Pt2D(proj.x(),proj.y());

                // The distance is to the projection when it lies on the segment, else to the
                // nearer end. The first edge measured seeds dMin; later edges win when closer.
                double d=Segment2D.appartientSegment(proj2D,sommet1,sommet2)>0 ? pp.dist(proj)
                    : Math.min(p.distance(sommet1),p.distance(sommet2));
                // An edge for which building the line or projecting throws PrimitiveException is
                // skipped. If every edge throws, dMin stays -1.
                if ( dMin<0 || d<dMin ) {
                    dMin=d; s1.affecte(sommet1); s2.affecte(sommet2);
                }
            } catch(PrimitiveException e) { }
        }

        return dMin;
        
    }
    
    /**
     * Tranform the specified AffineTransform in a PathIterator from JAVA2D,
     * just like specified in the <code>java.awt.Shape</code> interface.
     * @param at the AffineTransform to transform
     * @return a PathIterator from JAVA2D
     */    
    public PathIterator getPathIterator(AffineTransform at) {
        Polygon2DIterator iterator;
        // The iterator is created while holding this object's lock.
        synchronized(this) {
            iterator = new Polygon2DIterator(this, at,this.isClosed); 
        }
        
        return iterator;
    }
    
    public PathIterator getPathIterator(AffineTransform at,double flatness) {
        // The flatness argument is ignored, and the same iterator is returned.
        return this.getPathIterator(at);
    }
    
    /**
     * Returns the stored PointPolygone itself, not a copy, or null for an index outside 0 to
     * size()-1.
     */
    public IPoint2D getPoint(int i){
        
        if ( (i>=0) && (i<size()) )
            return ((PointPolygone)(pts.elementAt(i)));
        else
            return null;
    } 
    /**
     * Unlike getPoint, an index out of range throws NoSuchElementException instead of returning
     * null.
     */
    public double getXPoint(int index) {
        IPoint2D p=getPoint(index);
        if ( p!=null )
            return p.getX();
        else
            throw new NoSuchElementException("No point at index <"+index+"> (size="+size()+")");
    }
    public double[] getXPoints() {
        double[] result=new double[size()];
        if ( size()>0 ) {
            for ( int i=0;i<size();i++)
                result[i]=this.getXPoint(i);
        }
        
        return result;
    }
    public double getYPoint(int index) {
        IPoint2D p=getPoint(index);
        if ( p!=null )
            return p.getY();
        else
            throw new NoSuchElementException("No point at index <"+index+"> (size="+size()+")");
    }     
    public double[] getYPoints() {
        double[] result=new double[size()];
        if ( size()>0 ) {
            for ( int i=0;i<size();i++)
                result[i]=this.getYPoint(i);
        }
        
        return result;
    }
    
    
    protected PointPolygone getPointPolygone(int i) {
        if ( (i>=0) && (i<size()) )
            return ((PointPolygone)(pts.elementAt(i)));
        else
            return null;
    }
    
    /** 
     * @return la liste des sommets du polygones
     */
    public IPoint2D[] getPoints(){
        
        // The returned entries are the stored vertices themselves, so changing one changes the
        // polygon. The array is trimmed when null entries are dropped.
        IPoint2D[] result=null;
        
        IPoint2D[] tpts=new IPoint2D[size()];
        
        int count=0;
        for (int i=0;i< size();i++) {
            IPoint2D p2D=getPoint(i);
            if (p2D!=null)
                tpts[count++]=p2D;
        } 
        
        if ( count!=size() ) {
            result=new IPoint2D[count];
            System.arraycopy(tpts,0,result,0,count);
        } else
            result=tpts;
        
        return result;
    }
    
    public Point2D[] getPoints2D() {
        IPoint2D[] pts2D=getPoints();
        Point2D[] result=new Point2D[pts2D.length];
        for ( int i=0;i<pts2D.length; i++)
            result[i]=pts2D[i].newPoint2D();
        
        return result;
    }
    
    public Polygon getPolygon() {
        return this.getPolygon(null);
    }
    
    /**
     * @return a Polygon from JAVA2D, after applying the specified transformation during the process.
     * (It is useful if you need use a transformation that can't be modeled by an AffineTransform object)
     * @param transform the wanted transformation or null if none
     */
    public Polygon getPolygon(AffineTransform transform) {
        // Coordinates are rounded with Math.round: 1.5 gives 2 and -1.5 gives -1. The transform is
        // applied to temporary points, so this polygon is not changed. With no vertices, an empty
        // Polygon is returned.
        Polygon result=new Polygon();
        if ( this.size()>0 ) {
            int[] resX=new int[this.size()];
            int[] resY=new int[this.size()];
            for (int i= 0;i<size();i++) {
                IPoint2D p=this.getPoint(i);
                
                if (transform != null) 
                {
                    Point2D res=new Point2D.Double(p.x(),p.y());
                    res= transform.transform(res,null);
                    resX[i]=(int)Math.round(res.getX());
                    resY[i]=(int)Math.round(res.getY());
                } else 
                {
                    resX[i]=(int)Math.round(p.getX());
                    resY[i]=(int)Math.round(p.getY());
                }
            }
            
            // The arrays are installed straight into Polygon's public fields instead of being
            // passed to addPoint.
            result.npoints=this.size();
            result.xpoints=resX;
            result.ypoints=resY;
        }
        
        return result;
    }
    
    private boolean isADroite(IPoint2D a,IPoint2D b,IPoint2D c) {
        // The sign is negated from the usual cross product (b-a)x(c-a), so it is positive when c
        // is right of a->b in y-up axes. Example: a=(0,0), b=(1,1), c=(2,0) gives 2*1-0*1=2, so
        // the result is true.
        return  ( (c.x()-a.x()) * (b.y()-a.y()) - (c.y()-a.y()) * (b.x()-a.x()) ) >0 ;
    }
    public boolean isClosed() { return isClosed; }
    
    /**
     * Verifie si un point se trouve sur le segment.
     *
     * @param p un point 2d
     * @param p1 premier sommet du segment
     * @param p2 deuxieme sommet du segment
     * @return true si il se trouve sur le segment, sinon false
     */
    static boolean isSurSegment(IPoint2D p,IPoint2D p1,IPoint2D p2) {
        
        boolean result=false;

        IPoint2D v1=p1.vecteurNorme(p2);
        IPoint2D vp=p1.vecteurNorme(p);
        // The unit directions must match, with a dot product equal to 1.0 within 1e-07, before
        // appartientSegment is asked where p lies.
        result=( Math.abs(v1.scalaire(vp)-1.)<=1e-07 ); 
            
        result=result?Segment2D.appartientSegment(p,p1,p2)>0:result;
            
        return result; 
    }
    public SegmentsEnumeration listeSegments() {
        // The enumerator is built over the live vertex collection.
        return new SegmentEnumerator( pts );
    }

    /** sauf si taille 2 un segment par paire de sommets consecutifs
     */
    public Segment2D[] getSegments2D() {
        // Fewer than two vertices give an empty array, and two vertices give a single segment.
        // With three or more, the last segment joins the last vertex back to the first, whatever
        // isClosed says: a, b, c give ab, bc, ca.
        if ( pts!=null && pts.size()>=2 ) {
            if ( pts.size()==2 )
                return  new Segment2D[] { new Segment2D(
                    (PointPolygone)pts.elementAt(0),(PointPolygone)pts.elementAt(1)) };
            else { 
                Segment2D[] result=new Segment2D[pts.size()];
                for ( int i=0;i<pts.size();i++) {
                    
                    PointPolygone p1 =(PointPolygone)pts.elementAt(i);
                    PointPolygone p2 =i==pts.size()-1?(PointPolygone)pts.elementAt(0):(PointPolygone)pts.elementAt(i+1);
                    result[i]=new Segment2D(p1,p2);
                }
                        
                return result;
            }
        }
        
        return new Segment2D[0];
    }

    public void removeAllPoints() {
        pts.removeAllElements();
        resetValues();
    }    
    public void removeElementAt(int i) {
        // Later vertices keep their offsets, and resetOffset can renumber them.
        pts.removeElementAt(i);
        this.resetValues();
    }

    public void removePoint(Point2D p) {     
        IPoint2D ip=getNearestPoint(p);
        // A vertex is removed only when it lies within 1e-7 of p. The object found by
        // getNearestPoint is the one removed.
        if ( ip!=null && ip.distance(p)<0.0000001 )
            pts.removeElement(ip);
    }
    
    /**
     * Sets every vertex's offset to its current position, 0 to n-1.
     */
    void resetOffset() {
        for (int i=0;i<size();i++) {
            PointPolygone p=getPointPolygone(i);
            p.setOffset(i);
        }
    }
    
    private void resetValues() {
        pMin = null; pMax=null;
    }
    
    /** inverse l'ordre des sommets et recalcule les offsets
     */
    public void reverse() {        
        // Builds a new list from the last vertex to the first. Each vertex gets its new position
        // as offset, so with three vertices the one at index 2 gets offset 0. The bounding box
        // stays the same because the vertices are the same.
        TCollection tmp= new TCollection(this.size());
        int nb=this.size(); 
        for ( int i=nb-1; i>=0; i--) {
            PointPolygone p=(PointPolygone) pts.elementAt(i);
            p.setOffset(nb-(i+1));            
            tmp.addElement(p);
        }
        this.pts=tmp;
    }
    
    public void setClosed(boolean value) { isClosed=value;}
    
    /**
     * Returns null unless both indexes are valid. The segment ends are new PointPolygone objects
     * with offsets i1 and i2.
     */
    public Segment segment(int i1,int i2) {
        if ( 
            (i1>=0) && (i1<size()) &&
            (i2>=0) && (i2<size()) )
            return new Segment(
            new PointPolygone(this.getPoint(i1),i1 ),
            new PointPolygone(this.getPoint(i2),i2));
        else
            return null;
        
    }
    
    public int size() { return pts.size(); }
    public void transform(AffineTransform transform) {
        if (this.size()==0 || transform==null)
            return;
        
        // Each stored vertex is moved in place through its x and y setters.
        for ( int i=0;i<this.size();i++ ) {
            IPoint2D p=getPoint(i);
            Point2D res=new Point2D.Double(p.x(),p.y());
            res= transform.transform(res,null);
            p.x(res.getX());
            p.y(res.getY());
            
        }
    }
    private void updateExtrema() {
        // Scans only when either corner is missing. The first vertex seeds both corners, and each
        // later vertex widens them.
        if ( pMin==null || pMax==null ) {
            
            for ( int i=0;i<size();i++){
                IPoint2D p=this.getPoint(i);
                if ( p!=null ) {
                    if ( i==0 ) {
                        pMin=Geometry.newPoint2D(p);
                        pMax=Geometry.newPoint2D(p);
                    } else {
                        pMin.x(p.x()<pMin.x()?p.x():pMin.x() );
                        pMin.y(p.y()<pMin.y()?p.y():pMin.y() );
                        pMax.x(p.x()>pMax.x()?p.x():pMax.x() );
                        pMax.y(p.y()>pMax.y()?p.y():pMax.y() );
                    }
                }
            }
        }
    }

////////////////////////////////////////////////////////////////////////
////// fonctions statiques a deplacer ? /////
////////////////////////////////////////////////////////////////////////
    private static boolean interInterval(double min1,double max1,double min2,double max2) {
        // The bounds may be given in either order. The closed intervals overlap when they share at
        // least one value, including a touching end: [0,1] and [1,2] give true.
        double t;
        if ( max1<min1 ) { t=min1; min1=max1; max1=t;}
        if ( max2<min2 ) { t=min2; min2=max2; max2=t;}
        
        return ( min1>=min2 && min1<=max2 ) ||
            ( max1>=min2 && max1<=max2) ||
            ( min2>=min1 && min2<=max1 ) ||
            ( max2>=min1 && max2<=max1 );
    }
    
    TSortedCollection intersectionsAvec( Segment s,boolean exclude1 ) {
        if ( s==null ) return null;
        
        // The crossings are collected in a TSortedCollection built with a DistanceComparateur on
        // s.ext1.
        TSortedCollection result=new TSortedCollection(10,new DistanceComparateur(s.ext1),null);
        
        SegmentsEnumeration enu=this.listeSegments();
        while ( enu.hasMoreElements() ) {
            Segment mine=enu.nextSegment();
            // s is passed as the first segment and the polygon edge as the second, so each
            // result's offset places it along that polygon edge.
            PointPolygone p= Polygon2D.intersectionSegment(s,exclude1,mine);
            if ( p!=null )
                result.addElement(p);
        }
        
        return result;
    }
    
    private static IPoint2D intersectionDrDr(IPoint2D d1p1,IPoint2D d1p2,
        IPoint2D d2p1,IPoint2D d2p2) {
        
        return intersectionDrDr(d1p1,d1p2,new Droite2D(d2p1,d2p2));
    }

    private static IPoint2D intersectionDrDr(IPoint2D d1p1,IPoint2D d1p2,Droite2D d2) {
        
        Droite2D d1=new Droite2D(d1p1,d1p2);
        
        return d1.intersectionAvec(d2);
    }

    public static Polygon2D polygonsIntersection( Polygon2D poly1,Polygon2D poly2 ) {
        return new PolygoneIntersector(poly1,poly2).intersecte();
    }
    
    public static IPoint2D[] polygonsIntersection( IPoint2D[] poly1,IPoint2D[] poly2 ) {
        if ( poly1==null || poly2==null ) return null;
        
        // Both arrays are wrapped as closed polygons. The result is null when either array is null
        // or the intersection is null.
        Polygon2D pol=polygonsIntersection(new Polygon2D(poly1),new Polygon2D(poly2));
        IPoint2D[] result=null;
        
        if ( pol!=null ) {
            int n=pol.size();
            result=new IPoint2D[n];
            // The copied entries are the PointPolygone vertices of the intersection polygon.
            pol.pts.copyInto(result);
        }
        
        return result;
    }
        
    /** segment1 est un segment de Polygon2D
     */
    private static PointPolygone intersectionSegment(Segment segment1,boolean exclude1,
        Segment segment2) {
        
        PointPolygone result=null;
        
        IPoint2D inter=isIntersectionInSegments(segment1,exclude1,segment2);
        if ( inter!=null ) {
            // The offset is the fraction of segment2 from ext1 to the crossing, plus ext1's own
            // offset. If ext1 has offset 3, the segment is 4 long and the crossing lies 1 from
            // ext1, the offset is 3.25. A zero-length segment2 gives ext1's offset.
            double dL=segment2.ext1.distance(segment2.ext2);
            double k=0 ;
            if ( dL>0 )
                k=inter.distance(segment2.ext1)/dL;
            
            k+=segment2.ext1.getOffset();
            result=new PointPolygone(inter,k);
        }
        
        return result;
    }
    public boolean intersects(double x,double y,double w,double h) {
        return this.intersects(new Rectangle2D.Double(x,y,w,h));    
    }

    /**
     *
     * @param r
     * @return true ssi une partie du rectangle est dans le polygone
     */
    public boolean intersects(Rectangle2D r) {
        
        if ( r==null ) return false;
        
        // The rectangle becomes a four-vertex polygon and goes through the same three-stage
        // polygon test.
        return isIntersectionPolygones2D(this, new Polygon2D(r) );
    }

    /** segment1 est un segment de Polygon2D
     */
    private static IPoint2D isIntersectionInSegments(Segment s1,boolean exclude1,Segment s2) {
        
        return isIntersectionInSegments(s1.ext1,s1.ext2,exclude1,s2.ext1,s2.ext2);
    }
    private static IPoint2D isIntersectionInSegments(IPoint2D d1p1,IPoint2D d1p2,
        boolean exclude1,IPoint2D d2p1,IPoint2D d2p2) {
        
        IPoint2D result=null;
        
        double 
            xMin1=d1p1.x()<d1p2.x()?d1p1.x():d1p2.x(),
            xMax1=d1p1.x()>d1p2.x()?d1p1.x():d1p2.x(),
            yMin1=d1p1.y()<d1p2.y()?d1p1.y():d1p2.y(),
            yMax1=d1p1.y()>d1p2.y()?d1p1.y():d1p2.y(),
            xMin2=d2p1.x()<d2p2.x()?d2p1.x():d2p2.x(),
            xMax2=d2p1.x()>d2p2.x()?d2p1.x():d2p2.x(),
            yMin2=d2p1.y()<d2p2.y()?d2p1.y():d2p2.y(),
            yMax2=d2p1.y()>d2p2.y()?d2p1.y():d2p2.y();
        
        
        // The two lines are intersected only when the bounding boxes of the segments overlap on
        // both axes.
        if ( interInterval(xMin1,xMax1,xMin2,xMax2)&&interInterval(yMin1,yMax1,yMin2,yMax2) ) {
            IPoint2D res=Polygon2D.intersectionDrDr(d1p1,d1p2,d2p1,d2p2);
            int valLimite=0;
            if ( exclude1 ) { valLimite=2;}
            // The crossing must lie on the second segment, meaning appartientSegment gives more
            // than 0. On the first segment it must give more than 0, or more than 2 when exclude1
            // is set.
            if (
                res!=null &&
                Segment2D.appartientSegment(res,d2p1,d2p2)>0 &&
                Segment2D.appartientSegment(res,d1p1,d1p2)>valLimite )
                result=res;
        }
        
        return result;
    }

    /**
     * Three stages, each run only if the previous one found nothing: the bounding boxes must
     * overlap, then any vertex of one polygon inside the other, then any pair of edges crossing,
     * closing edges included. With an empty polygon, no vertex or edge is tested, so the result is
     * false.
     */
    public static boolean isIntersectionPolygones2D(Polygon2D poly1,Polygon2D poly2 ) {

        boolean result=false;
        double x0=0.,y0=0.,x1=0.,y1=0.,fx0=0.,fy0=0.,fx1=0.,fy1=0.;
        for ( int i=0;i<poly1.size();i++) {
            IPoint2D p1=poly1.getPoint(i);
            if ( i==0 ) {
                x0=p1.x(); y0=p1.y(); x1=p1.x(); y1=p1.y();
            } else {
                x0=Math.min(x0,p1.x()); 
                y0=Math.min(y0,p1.y());
                x1=Math.max(x1,p1.x()); 
                y1=Math.max(y1,p1.y());
            }
        }
        for ( int i=0;i<poly2.size();i++) {
            IPoint2D p2=poly2.getPoint(i);
            if ( i==0 ) {
                fx0=p2.x(); fy0=p2.y(); fx1=p2.x(); fy1=p2.y();
            } else {
                fx0=Math.min(fx0,p2.x());
                fy0=Math.min(fy0,p2.y());
                fx1=Math.max(fx1,p2.x());
                fy1=Math.max(fy1,p2.y());
            }
        }
        result = 
            interInterval(x0,x1,fx0,fx1) &&
            interInterval(y0,y1,fy0,fy1);

      
        
        // un point dans l'autre ? 
        if ( result ) {
            result=false;
            
            // A vertex inside the other polygon finds the case where one polygon lies entirely
            // inside the other, where no edges cross.
            for ( int i=0;i < poly1.size(); i++) {
                if ( poly2.contains(poly1.getPoint(i)) ) {
                    result=true; break;
                }

            }
            if ( ! result ) {
                for ( int i=0;i < poly2.size(); i++) {
                    if ( poly1.contains(poly2.getPoint(i)) ) {
                        result=true; break;
                    }
                }
            
                if ( !result ) {
                
                    for ( int i=0;i<poly1.size();i++) {
                        // The index wraps to 0, so the edge from the last vertex back to the first
                        // is tested too.
                        int i2=i==poly1.size()-1?0:i+1;
                        for (int j=0;j<poly2.size(); j++) {                                
                            int j2=j==poly2.size()-1?0:j+1;    
                            IPoint2D p=Polygon2D.isIntersectionInSegments(
                            poly1.getPoint(i),poly1.getPoint(i2),
                                false,
                                poly2.getPoint(j),poly2.getPoint(j2));
        
                            if ( p!=null ) {
                                result=true; break;
                            }
                        }
    
                        if ( result ) break; // i
                    }
                }
            }
        }
        
        return result;
    }

    @Override
    public String toString() {
        String sep=System.getProperty("line.separator");
            
        // Starts with Object's default text, then adds one line "x,y" per vertex.
        String result=super.toString()+sep;
        for ( int i=0;i<size();i++) {
            IPoint2D p=getPoint(i);
            result+=p.x()+","+p.y()+sep;
        }
        
        return result;
    }
    
    // les bons noms
    public static Polygon2D intersectionPolygones2D(Polygon2D poly1,Polygon2D poly2 ) {
        return polygonsIntersection(poly1,poly2);
    }
    
    public static IPoint2D[] intersectionPolygones2D(IPoint2D[] poly1,IPoint2D[] poly2 ) {
        return polygonsIntersection(poly1,poly2);
    }

    /** rectangle englobant minimum, par rotation sur chaque cote de l'enveloppe convexe
     * (methode des Rotating Calipers)
     * @return : le rectangle minimum exprime dans le repere du polygone
     */
    public Polygon2D getMinRect() {

        Rectangle2D rMin = getBounds2D();

        Polygon2D poly = new Polygon2D( getPoints2D() );
        Polygon2D cvx = poly.getConvexHull();
        rMin = cvx.getBounds2D();

        // Starting from MAX_VALUE means the first edge measured always records a rectangle.
        Double rMinSurf = java.lang.Double.MAX_VALUE;
        // If no edge passes the length check, the four corners stay at the origin.
        Point2D[] prm = new Point2D[4];
        prm[0] = new Point2D.Double(0.,0.); prm[1] = new Point2D.Double(0.,0.);
        prm[2] = new Point2D.Double(0.,0.); prm[3] = new Point2D.Double(0.,0.);

        AffineTransform transform;
        AffineTransform transformInv;
        // Each consecutive pair of hull points, i and i+1, defines one edge to align with.
        for ( int i = 0; i < cvx.pts.size() - 1; i++ ) {

            transform = new AffineTransform();
            transformInv = new AffineTransform();
            int j = i + 1;
            IPoint2D sega = cvx.getPoint( i );
            IPoint2D segb = cvx.getPoint( j );
            IPoint2D segment = sega.vecteur( segb );
            segment.normer();
            // Edges whose normalized direction has a norm of at most 1e-07 are skipped, so no
            // rotation is built from them.
            if (segment.getNorme() > 1.e-07)
            {
                // This builds x' = ux*x + uy*y and y' = -uy*x + ux*y from the unit edge direction
                // u. The determinant is ux²+uy², which is 1 for a unit vector, so an inverse
                // exists.
                transform.setTransform(
                    segment.getX(), -segment.getY(),
                segment.getY(),segment.getX(),
                0.,0.);

                try {
                    transformInv = transform.createInverse();
                }
                catch (NoninvertibleTransformException ex1) {
                    System.out.println( "Polygon2D getRectangleMinimum 1 " + ex1 + "   " + transform );
                    System.out.println( "nb Points : " + (cvx.pts.size() - 1) );
                    System.out.println( "segment : " + segment );
                    System.out.println( "segment norme : " + segment.getNorme() );
                }

                // The hull is rotated in place so the edge lies along the x axis, and its
                // axis-aligned box is then measured. A direction (0.6,0.8) maps to (1,0).
                cvx.transform( transform );
                rMin = cvx.getBounds2D();

                if ( rMinSurf > (rMin.getHeight() * rMin.getWidth()) ) {
                    rMinSurf = rMin.getHeight() * rMin.getWidth();

                    Point2D p1 = new Point2D.Double( rMin.getMinX(), rMin.getMinY() );
                    Point2D p2 = new Point2D.Double( rMin.getMaxX(), rMin.getMinY() );
                    Point2D p3 = new Point2D.Double( rMin.getMaxX(), rMin.getMaxY() );
                    Point2D p4 = new Point2D.Double( rMin.getMinX(), rMin.getMaxY() );

                    try {
                        // The corners of the best box are mapped back to the polygon's own axes.
                        transform.inverseTransform( p1, prm[0] );
                        transform.inverseTransform( p2, prm[1] );
                        transform.inverseTransform( p3, prm[2] );
                        transform.inverseTransform( p4, prm[3] );
                    }
                    catch (NoninvertibleTransformException ex)
                    {
                        System.out.println( "Polygon2D getRectangleMinimum 2 " + ex );
                        System.out.println( "nb Points : " + (cvx.pts.size() - 1) );
                    }
                } // rectangle min

                // Undoing the rotation brings the hull back to its original coordinates before the
                // next edge is tried.
                cvx.transform( transformInv );
            } // norme segment > epsilon

        } // boucle sommets du convexe
        // Returns a closed polygon with the corners ordered minX-minY, maxX-minY, maxX-maxY,
        // minX-maxY, taken in the rotated frame.
        return new Polygon2D( prm );
    }
}
