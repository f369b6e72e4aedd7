package net.dortaria.common.ihm.reflet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.calculTransform.AffineTransformation;
import net.dortaria.common.geometry.primitive.Cercle;

/**
 * <p>Titre : </p>
 * <p>Description : Reflet de modélisation d'un cercle</p>
 */
public class RefletCercle extends RefletRectangulaire {

    /**
     * @param x double
     *			L'abscisse du centre du cercle
      * @param y double
      *			L'ordonnée du centre du cercle
     * @param rayon double
     * @param aColor Color
     * @param isScaled boolean
     * @param isEnabled boolean
     */
    public RefletCercle(double x, double y, double rayon, Color aColor,
        boolean isScaled, boolean isEnabled) {
        // The parent receives the centre and a 2r square. The translate then moves the square back
        // by r. For example, centre (10,20) with r=5 gives a square from (5,15), 10 wide.
        super(x, y, 2*rayon, 2*rayon, aColor, isScaled, isEnabled);
        translate(-rayon, -rayon);

    }

    /**
     * @param x double
     *			L'abscisse du centre du cercle
      * @param y double
      *			L'ordonnée du centre du cercle
     * @param rayon double
     * @param aColor Color
     * @param isScaled boolean
     */
    protected RefletCercle(double x, double y, double rayon, Color aColor, boolean isScaled) {
    this(x, y, rayon, aColor, isScaled, true);
    }

    /**
     * @param g Graphics
     * @param bounds Rectangle2D
     * @param rayon double
     * @param transform AffineTransform
     * @param scaled boolean
     */
    public static void draw(Graphics g, Rectangle2D bounds, double rayon,
                              AffineTransform transform, boolean scaled) {

    Point center = center(bounds);

    if (scaled) {
                // Only the X scale is used, so the circle stays round under non-uniform scaling.
                double z = AffineTransformation.getScaleX(transform);// Rapport à l'identité
                rayon *= z;
    }
    // The diameter is twice the rounded radius, so it is always even. For example, radius 2.6
    // gives ir=3 and a 6-pixel oval.
    int ir = (int) Math.round(rayon);
    // drawOval suppose une largeur et une hauteur non-nulles
    int r = (2 * ir < 1) ? 1 : 2 * ir;
    g.drawOval(center.x - ir, center.y - ir, r, r);
    }

    /**
     * @param g Graphics
     * @param newBounds
     *    Les bounds demandés (!= bounds de l'objet)
     * @param transform AffineTransform
     */
    protected void drawReflet(Graphics g, Rectangle2D newBounds,
                              AffineTransform transform) {

    // The radius is half the width. The bounds passed in, not the object's own bounds, set the
    // centre.
    draw(g, newBounds, getWidth()/2, transform, isScaleSensitive());
    }

    /**
    * Les 8 points du périmètre du cercle
     * @return Point2D[]
     */
    public Point2D[] getVertices(){
        double rayon = getWidth()/2;
        Point2D coin = getLocation();
        Point2D centre = new Point2D.Double(coin.getX() + rayon, coin.getY() + rayon);
        // The points are the corners and side midpoints of the square around the centre.
        // Projecting moves the corners onto the diagonals at distance rayon; the side midpoints
        // already lie on the circle.

        // Les points appartenant au périmètre du cercle
        Cercle cer = new Cercle(Geometry.newPoint3D(centre.getX(), centre.getY(),0),
                                Geometry.newPoint3D(0,0,1),rayon);
        Point2D[] result = { new Point2D.Double(centre.getX()-rayon, centre.getY()-rayon),
                             new Point2D.Double(centre.getX(),       centre.getY()-rayon),
                             new Point2D.Double(centre.getX()+rayon, centre.getY()-rayon),
                             new Point2D.Double(centre.getX()+rayon, centre.getY()),
                             new Point2D.Double(centre.getX()+rayon, centre.getY()+rayon),
                             new Point2D.Double(centre.getX(),       centre.getY()+rayon),
                             new Point2D.Double(centre.getX()-rayon, centre.getY()+rayon),
                             new Point2D.Double(centre.getX()-rayon, centre.getY())};

        // Projection des points sur le cercle
        for (int i = 0; i < result.length; i++) {
            Point2D p = result[i];
            IPoint3D p3D = cer.projetteSur(Geometry.newPoint3D(p.getX(), p.getY(),0));
            result[i] = new Point2D.Double(p3D.x(),p3D.y());
        }

        return result;
    }
}
