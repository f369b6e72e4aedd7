package net.dortaria.common.ihm.reflet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * <p>Titre : </p>
 * <p>Description : Reflet d'un point d'un pixel</p>
 */

public class RefletPoint
    extends RefletRectangulaire
    implements Reticule {

        public RefletPoint(double x, double y, Color aColor, boolean isEnabled) {
            // The rectangle has zero size and is not scale sensitive: the point is always one
            // pixel.
            super(x, y, 0, 0, aColor, false, isEnabled); // dx,dy, isScaled,isEnabled
        }

    public static void draw(Graphics g, Point2D p2D) {

    Point p = null;
    // An existing Point is used as is. Any other Point2D is rounded to the nearest pixel.
    if  (p2D instanceof java.awt.Point){
        p = (java.awt.Point)p2D;
    }
    else if (p2D != null)
        p = new java.awt.Point( (int)Math.round(p2D.getX()), (int)Math.round(p2D.getY()) );

    // A zero-length line draws exactly one pixel.
    g.drawLine(p.x, p.y, p.x, p.y);
    }

    protected void drawReflet(Graphics g, Rectangle2D newBounds, AffineTransform transform) {

        // Only the location of the rounded bounds is used.
        Rectangle rbounds = round(newBounds);

        draw(g, rbounds.getLocation());
    }

    /**
     *  Renvoie les bounds2D tel que ce qui est dessiné par la méthode drawReflet()
     *  soit entièrement dedans.
     * @param transform AffineTransform
     * @return Rectangle2D
     */
    public Rectangle2D getRefletBounds(AffineTransform transform) {
        Point2D ori = new Point2D.Double( this.getX(), this.getY() ); // en "repère objet"
       if (transform != null) {
        ori = transform.transform(ori, null); // en "repère monde"
       }
       // The 1x1 rectangle at the transformed location contains the single pixel drawn by
       // drawReflet.
       return new Rectangle2D.Double(ori.getX(), ori.getY(), 1, 1);
    } // getRefletBounds()

    /**
     * Intentionally empty: a point has a fixed one-pixel size.
     */
    public void setTaille(double halfWidth) {
    }

    public Point2D[] getVertices(){
        return new Point2D[] { getLocation() };
    }

}
