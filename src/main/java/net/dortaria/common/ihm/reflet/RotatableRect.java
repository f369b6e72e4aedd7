package net.dortaria.common.ihm.reflet;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import net.dortaria.common.ihm.RectangleDouble;

/**
 * Défini un rectangle à partir de doubles (Rectangle2D), cette classe
 * permet d'appliquer à un tel rectangle des translations ou rotations
 * éventuellements modifiée par une variation d'échelle.
 * <p>
 * Les quatre coins du rectangle sont conservés afin de pouvoir dessiner
 * le rectangle après rotation.
 */
public class RotatableRect extends RectangleDouble{

    /**
     * The corners are set by setRect, in the order (x,y), (x+w,y), (x+w,y+h), (x,y+h).
     */
    Point2D.Double p1, p2, p3, p4;

    public RotatableRect(double x, double y, double w, double h) {
        super(x, y, w, h);
    }

    public RotatableRect(Rectangle2D r2D) {
        this(r2D.getX(), r2D.getY(), r2D.getWidth(), r2D.getHeight());
    }


    public RotatableRect(Rectangle2D r2D, Point2D cible, AffineTransform affine, boolean scaled, boolean rotated) {
        this(r2D.getX(), r2D.getY(), r2D.getWidth(), r2D.getHeight());
        // This must come after the frame is set, because transform reads the corners that setRect
        // has just built.
        transform(cible, affine, scaled, rotated);

    }


    /**
     * Copies are returned, so callers cannot change the stored corners.
     */
    public Point2D getFirstCorner() { return (Point2D) p1.clone();}

    public Point2D getSecondCorner() { return (Point2D) p2.clone();}

    public Point2D getThirdCorner() { return (Point2D) p3.clone();}

    public Point2D getFourthCorner() { return (Point2D) p4.clone();}


    public void setRect(double x, double y, double w, double h) {
        super.setRect(x, y, w, h);

        // Every setRect rebuilds all four corners from the new frame, so the corners always match
        // the current x, y, w and h.
        p1 = new Point2D.Double(x, y);
        p2 = new Point2D.Double(x + w, y);
        p3 = new Point2D.Double(x + w, y + h);
        p4 = new Point2D.Double(x, y + h);

    }

    public void transform(Point2D pCible, AffineTransform affine, boolean scaled, boolean rotated) {
        
        // The current corners are read before setRect replaces them with those of the returned
        // rectangle.
        setRect(RectangleDouble.transformRect(pCible, p1, p2, p3, p4, affine, scaled, rotated));
    }




}
