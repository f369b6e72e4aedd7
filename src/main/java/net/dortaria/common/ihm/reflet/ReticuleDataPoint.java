package net.dortaria.common.ihm.reflet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * R&eacute;ticule en forme de croix droite, dessin&eacute; par un point
 * central et quatre segments partant des milieux des c&ocirc;t&eacute;s du
 * rectangle englobant.
 */
public class ReticuleDataPoint extends DataPoint implements Reticule {

    public static double LSEGMENT = 6;

    public ReticuleDataPoint(double x, double y, double halfWidth, Color aColor, boolean isScaled, boolean isEnabled) {
        // The half width is kept at 2 or more and then cut to an int: 1.5 gives 2, 7.9 gives 7.
        super(x, y, (int) Math.max(2., halfWidth), aColor, isScaled, isEnabled);
        rotationSensitive = false;
    }

    public static void draw(Graphics g, Rectangle2D bounds) {
        ReticuleDataPoint.drawCursor(g, bounds);
    }

    

    public static final Point drawCursor( Graphics g, Rectangle2D bounds) {

        // The centre is rounded to whole pixels; the arms start from this rounded point.
        int x0 = (int) Math.round(bounds.getX() + bounds.getWidth()/2.);
        int y0 = (int) Math.round(bounds.getY() + bounds.getHeight()/2.);
        g.drawLine(x0, y0, x0, y0);

        // tracé des segments en bouts du réticule
        double dl=bounds.getWidth()/LSEGMENT;
        // The arm length comes from the width alone, for the vertical arms as well: width 20 gives
        // arms of about 3.33.
        double x1=bounds.getX();
        double y1=bounds.getY();
        double x2=bounds.getX()+bounds.getWidth();
        double y2=bounds.getY()+bounds.getHeight();
        // segment du haut
        g.drawLine(x0 ,  (int) Math.round(y1), x0, (int) Math.round(y1+dl) );
        // segment du bas
        g.drawLine(x0 ,  (int) Math.round(y2), x0, (int) Math.round(y2-dl) );
        // segment de gauche
        g.drawLine((int) Math.round(x1), y0,(int) Math.round(x1+dl), y0 );
        // segment de droite
        g.drawLine((int) Math.round(x2),y0,(int) Math.round(x2-dl), y0);

        return new Point(x0, y0);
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
