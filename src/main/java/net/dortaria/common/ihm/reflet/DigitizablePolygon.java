package net.dortaria.common.ihm.reflet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom2D.Polygon2D;

/**
 * <p>Titre : DigitizablePolygon</p>
 * <p>Description :
 * Polygone en cours de saisie.
 * -	mode dynamique: les points sont ajoutés par addPoint(),
 *              le point courant est mis à jour par setCurrent()
 * </p>
 */
public abstract class DigitizablePolygon extends Digitizable {

    /**
     * Vertices are held in object coordinates; the drawing code maps them to world coordinates
     * only when painting.
     */
    protected Polygon2D edges;		// PolygonListe de points (Polygone à convexité non garantie)

    protected Point2D current;		// Dernier point du Polygon ayant une coordonnée "mobile" lorsque isDynamicUpdate()==true.
    private   IPoint2D selectedEdge;	// Point sélectionnable(le plus proche de la source du déplacement).

    private boolean moveable;   // Le reflet est déplaçable
    private boolean resizable;  // Les sommets du dessin sont déplaçables

    // Définition optionnelle d'un point_marker à placer sur chaque
    // sommet du polygone:
    private int terminator;	// < 0  : pas de terminator
                                // == 0 : terminator est un rectangle plein
                                // == 1 : terminator est une croix
                                // == 2 : terminator est un rectangle plein parcouru par les deux diagonales
    private Color termColor;	// Les couleurs de dessin de terminator (Si null, couleur = celle de la classe)
    private int termWidth;      // Vaut la longueur de l'arête du terminator

    /**
     * @param aColor Color
     * @param p Point2D:   Le premier point du polygone
     * @param moveable boolean ;ce reflet peut être déplacé
     * @param resizable boolean ; ses sommets peuvent être déplacés
     * @param refletType int
     */
    protected DigitizablePolygon (Color aColor, java.awt.geom.Point2D p,
                                  boolean moveable, boolean resizable,
                                  int refletType
                                  ) {
        // The polygon starts in dynamic mode, so drawReflet and getDrawingBounds show the rubber
        // segment to current until the mode is switched off.
        super (aColor,  true /* true: isEnabled*/);
        setDynamicUpdate(true); // Le polygone est susceptible de grandir ...
        setType(refletType);
        edges = new Polygon2D (10, false);
        // A null first point is allowed and leaves the polygon empty.
        if (p != null)
            addPoint(p);
        setMoveable (moveable);
        setResizable(resizable);
        // -1 disables vertex markers. The four-argument constructor overwrites this after the
        // call.
        terminator = TERM_NONE;
    }

    /**
     * Constructeur d'un polygone déplaçable et redimensionnable, avec marquage des sommets.
     * @param aColor Color
     * @param p Point2D          // Le premier point du polygone
     * @param terminator int       // Voir les commentaires à la définition de ce champ
     * @param termColor Color    // idem
     * @param termWidth int      // Taille du terminator
     */
    protected DigitizablePolygon (Color aColor,
                                  Point2D p,
                                  int terminator, Color termColor, int termWidth
                                  ) {
        // Always type 0, movable and resizable. The terminator is stored unchecked, unlike
        // setPointMarker: a value above 2 turns hasPointMarker on while drawPointMarker draws
        // nothing.
        this (aColor, p, true, true, 0); // moveable, resizable
        this.terminator = terminator;
        this.termColor  = termColor;
        this.termWidth  = termWidth;
    }

    /**
     * Le déplacement n'est accepté que près d'un segment du polygone.
     * @param p Point2D
     * @return boolean
     */
    public boolean acceptMoving(Point2D p) {
       // Both tests must pass: the parent's test, and a polygon segment within DIST_SELECT of p.
       return super.acceptMoving(p)
          && edges.getNearestSegment(Geometry.newPoint2D(p), null /* textPoint non renseigné*/) <= DIST_SELECT;
    }

    /**
     * indique que le polygon peut être étendu
     * L'edge sélectionnée est mémorisée par selectedEdge.
     * @param p_DC Point2D
     * @return boolean
     */
    public boolean acceptGrowing (Point2D p_DC) {
        // Only vertices are candidates, not segments. On failure selectedEdge keeps its earlier
        // value.
        IPoint2D edge = getNearestEdge(p_DC);
        if ( (edge != null)
            && (edge.distance(p_DC) <= DIST_SELECT) ) {
            selectedEdge = edge;
            return true;
        }
        return false;
    }

    /**
     * Ajoute un point et met à jour le rectangle englobant
     * @param p Point2D
     */
    public void addPoint(Point2D p) {
        // The bounding rectangle is recomputed on every addition so that it always covers all
        // vertices.
        edges.addPoint(p);
        setRect(edges.getBounds2D());
        return;
    }

    /**
     * Déplace le reflet de delta.
     * @param delta Point2D
     */
    public void dragMove (Point2D delta) {
        // This goes through the overriding setLocation, so edges are translated together with x
        // and y.
        setLocation(x + delta.getX(), y + delta.getY() );
        return;
    }

    /**
     * Modifie selectedEdge pour être en p_DC.
     * @param p_DC : Point2D
     */
    public void dragTo (Point2D p_DC) {
        if (selectedEdge != null) {
            // Bounds are recomputed from edges after the selected vertex moves. With no accepted
            // selection the call does nothing.
            selectedEdge.setLocation(p_DC);
            setRect ( edges.getBounds2D() );
        }
        return;
    }

    /**
     * Méthode de re-dessin (GESTION DU MARQUAGE des SOMMETS DU POLYGONE)
     * @param poly Polygon
       * Le polygon à re-dessiner DC
     * @param g Graphics
     */
    protected void drawPointMarker (Polygon poly, Graphics g) {

        // With no vertices, the Graphics colour is left untouched.
        if ( (poly==null) || poly.npoints==0) return;

        // The caller's colour is restored at the end, so markers never leak their colour into
        // later drawing.
        Color oldColor = g.getColor();
        if ( termColor != null) g.setColor (termColor);

        // The half width is at least 1 pixel. For example, termWidth 7 gives w=3 and a 6x6 marker,
        // while termWidth 0 or 1 gives a 2x2 marker.
        int w = termWidth / 2; if (w<=0) w=1;   // demi-largeur de la trace
        final int w2=2*w;        // largeur de la trace

        // One rectangle is reused for every vertex instead of allocating one per marker.
        java.awt.Rectangle cache = new java.awt.Rectangle();    // Permet d'utiliser DataPoint.draw

        // A terminator outside 0 to 2 matches no case and draws nothing.
        for (int i=0; i<poly.npoints; i++)
            switch (terminator) {
            case TERM_CARRE:
                // The square is centred on the vertex: from (x-w, y-w) across 2w.
                g.fillRect(poly.xpoints[i]-w, poly.ypoints[i]-w, w2, w2);
                break;
            case TERM_CROIX:
                cache.x = poly.xpoints[i]-w; cache.y = poly.ypoints[i]-w;
                cache.width=w2; cache.height=w2;
                Croix.draw(g, cache);
                break;
            case TERM_DATA:
                cache.x = poly.xpoints[i]-w; cache.y = poly.ypoints[i]-w;
                cache.width=w2; cache.height=w2;
                DataPoint.draw(g, cache);
                break;
            }

        g.setColor(oldColor);
        return;
    }

     /**
     * Re-dessine le polygon
     * @param poly Polygon
     * @param g Graphics
     */
     protected abstract void drawPolygon(Polygon poly, Graphics g);

    /**
     * Dessine le polygone; en mode dynamique, dessine la polyligne et le segment
     * entre le dernier point et le point courant.
     * @param g Graphics
     * @param newBounds Rectangle2D
     * @param transform AffineTransform
     */
    protected void drawReflet(Graphics g, Rectangle2D newBounds, AffineTransform transform) {
    // poly est dans les repères monde.
    Polygon poly = edges.getPolygon(transform);

    // Once digitizing is finished, the subclass draws the whole polygon. While dynamic, the
    // outline stays open and a provisional segment is drawn instead.
    if (poly != null && !isDynamicUpdate()) {
        // (isDynamicUpdate()==false)
        drawPolygon(poly, g);
    }
    else if (isDynamicUpdate()) { // Dessin provisoire
        // (isDynamicUpdate()==true): dessin du segment actif.
        if (poly != null)g.drawPolyline(poly.xpoints, poly.ypoints, poly.npoints);
        // The provisional segment is drawn only once there is a vertex and a current point set
        // through setCurrent.
        if (edges.size() > 0 && current != null) {
        IPoint2D o = edges.getLastPoint(); // (en repère objet)

Point2D ori = new Point2D.Double(o.x(), o.y()); // en "repère objet"
Point2D cur = new Point2D.Double(current.getX(), current.getY()); // en "repère objet"
        // With no transform, object coordinates are drawn as pixel coordinates.
        if (transform != null){
      ori = transform.transform(ori, null);cur = transform.transform(cur, null); // en "repère monde"
        }
        g.drawLine((int)Math.round(ori.getX()), (int)Math.round(ori.getY()),
           (int)Math.round(cur.getX()), (int)Math.round(cur.getY()));
        }
    }

    // Markers are drawn last, on top of the outline.
    if (hasPointMarker())
        drawPointMarker (poly, g);
    return;
    }

    /**
     * Returns nearest edge point to p_DC.
     * @param p_DC Point2D
     * @return IPoint2D
     */
    private IPoint2D getNearestEdge(Point2D p_DC) {
        // This returns the nearest vertex, not the nearest segment as in acceptMoving.
        return edges.getNearestPoint(p_DC);
    }

    /**
     * Renvoie edges of the polygon
     * @return Polygon2D
     */
    protected Polygon2D getEdges(){return edges;}

    /**
     * Surcharge la méthode de Digitizable car edges est variable
     * Si isDynamicUpdate()==true -> ajoute au dessin le segment (lastpoint, current) pour provisoire
     * @param transform AffineTransform
     * @return Rectangle2D
     */
    public Rectangle2D getDrawingBounds(AffineTransform transform){
        if (!isDynamicUpdate()) return super.getDrawingBounds(transform);
        // An empty polygon or a missing current point yields a zero-size rectangle at the origin.
        if ( (edges.size()==0) || current==null) return new Rectangle2D.Double(0,0,0,0);
        // current est en repère objet
        Rectangle2D r = super.getDrawingBounds(transform); // Le rectangle englobant en repère monde

        Rectangle2D result = new Rectangle2D.Double(); // Vide
        // The box from the last vertex to current covers the rubber segment, which the parent
        // bounds do not include.
        IPoint2D o = edges.getLastPoint(); // en repère objet.
        // Adjoint  (o, current)
        result.setFrameFromDiagonal(o.x(), o.y() , current.getX(), current.getY());
        // Mapped to world coordinates with the same location and scale/rotation sensitivity as the
        // reflet itself.
        if (transform != null)
    result = new RotatableRect( result, getLocation(), transform,
        isScaleSensitive(), isRotationSensitive());
        // The union ensures both the polygon and the rubber segment are repainted.
        result = result.createUnion(r);
        return result;
    }

    public abstract boolean hasMinimumPoint();      // Le polygone est-il valide?

    public boolean hasPointMarker() {
        return (terminator > -1);
    }

    /**
     * Stays false for this class. Subclasses that close the polygon return true.
     */
    public boolean isComplete() { return false; }
    public boolean isMoveable() { return moveable; }
    public boolean isResizable() { return resizable; }

    /**
     * Supprime le point p_DC de la liste
     * @param p_DC Point2D
     * @throws Exception
     */
    public void removePoint (Point2D p_DC) throws Exception {
        edges.removePoint(p_DC);

        setRect ( edges.getBounds2D() );

        // While digitizing, a polygon with too few points stays enabled. Only a finished one is
        // disabled.
        if (!isDynamicUpdate() && !hasMinimumPoint() )
            setEnabled(false);	// La geometrie n'est plus valide
        return;
    } // removePoint (p_DC)

    /**
     * Tient à jour "current" : le dernier point du polygone est changeant
      (il a pour coordonnées "current").
     * @param p Point2D
     */
    public void setCurrent(Point2D p){ current = p; }

    /**
     * Déplace le reflet et translate edges d'autant.
     */
    public void setLocation (double x, double y){

            // Read before super.setLocation, so the offset is measured from the previous position.
            // Moving from (10,10) to (15,8) translates edges by (5,-2).
            Point2D oldLoc = getLocation();
        super.setLocation(x, y); // Change x & y
            edges.transform( AffineTransform.getTranslateInstance(x-oldLoc.getX(), y-oldLoc.getY()));
    }

    /**
      * Définition optionnelle d'un terminator (voir sa définition en champ de la classe)
      * @param markForm int
      * form : voir les commentaires à la définition de ce champ
     */
    public void setPointMarker(int markForm) {
        terminator = markForm;
        // Out-of-range values become -1, which means no marker. For example, setPointMarker(5)
        // removes markers.
        if (terminator < -1 || terminator > 2) terminator = TERM_NONE;
    }

    /**
     * @return Point2D[] les sommets du polygone
     */
    public Point2D[] getVertices() {
        // An empty polygon gives a zero-length array. Each vertex is copied into a new
        // Point2D.Double, so editing the result leaves edges unchanged.
        Point2D[] result = new Point2D[edges.size()];
        if (edges.size() > 0) {
            for (int i = 0; i < edges.size(); i++) {
                IPoint2D pt = edges.getPoint(i);
                result[i] = new Point2D.Double(pt.x(),pt.y());
            }
        }
        return result;
    }

    /**
     * change la valeur de moveable
     * @param value boolean
     */
    public void setMoveable(boolean value)
    {moveable = value;}

    /**
     * change la valeur de resizable
     * @param value boolean
     */
    public void setResizable(boolean value)
    {resizable = value;}
}
