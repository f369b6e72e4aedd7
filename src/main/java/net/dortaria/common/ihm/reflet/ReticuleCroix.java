package net.dortaria.common.ihm.reflet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * R&eacute;ticule en forme de croix diagonale, dessin&eacute; par un point
 * central et quatre segments partant des coins du rectangle englobant.
 */
public class ReticuleCroix extends Croix implements Reticule {

    public static double LSEGMENT = 6;

    public ReticuleCroix(double x, double y, double halfWidth, Color aColor, boolean isScaled, boolean isEnabled) {
        // The half width is kept at 2 or more and then cut to an int: 1.5 gives 2, 7.9 gives 7.
        super(x, y, (int) Math.max(2., halfWidth), aColor, isScaled, isEnabled);
        // The cross keeps its orientation on screen whatever rotation the transform holds.
        rotationSensitive = false;
    }

    public static void draw(Graphics g, Rectangle2D bounds) {
        ReticuleCroix.drawCursor(g, bounds);
    }

    

    public static final Point drawCursor( Graphics g, Rectangle2D bounds) {
        
        Point p = center(bounds);

        // A one-pixel line marks the centre.
        g.drawLine(p.x, p.y, p.x, p.y);

        // tracé des segments en bouts du réticule
        double dl= Math.sqrt(bounds.getWidth()*bounds.getWidth()+bounds.getHeight()*bounds.getHeight())/LSEGMENT;
        // Each arm reaches dl along both axes, with dl equal to the diagonal divided by LSEGMENT.
        // For 20×20 bounds, dl ≈ 28.28/6 ≈ 4.71, so an arm is about 6.67 long.
        double x1=bounds.getX();
        double y1=bounds.getY();
        double x2=bounds.getX()+bounds.getWidth();
        double y2=bounds.getY()+bounds.getHeight();
        // diagonale du haut
        g.drawLine((int) Math.round(x1), (int) Math.round(y1),(int) Math.round(x1+dl), (int) Math.round(y1+dl));
        // diagonale du bas
        g.drawLine((int) Math.round(x2), (int) Math.round(y2), (int) Math.round(x2-dl), (int) Math.round(y2-dl));
        // diagonale d'en bas a gauche
        g.drawLine((int) Math.round(x1), (int) Math.round(y2), (int) Math.round(x1+dl), (int) Math.round(y2-dl));
        // diagonale d'en haut a droite
        g.drawLine((int) Math.round(x2),(int) Math.round(y1), (int) Math.round(x2-dl), (int) Math.round(y1+dl));

        return p;
    }

    protected void drawReflet(Graphics g, Rectangle2D newBounds, AffineTransform transform) {
       
       draw(g, newBounds);
           
    }

    

    /**
     * The location is the centre, so the centre stays fixed and the reticle grows or shrinks
     * around it.
     */
    public void setTaille(double halfWidth) {

      Point2D p = getLocation();

      this.width = halfWidth*2;
      this.height = halfWidth*2;

      setLocation( p.getX(),p.getY() );
    }

}
