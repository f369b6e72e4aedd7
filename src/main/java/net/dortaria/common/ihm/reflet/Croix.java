package net.dortaria.common.ihm.reflet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Croix diagonale (X) de demi-largeur halfWidth centr&eacute;e sur le point (x, y) (reflet de
 * type 2) : les deux diagonales du carr&eacute; englobant.<br>
 * Comme pour DataPoint, la position (getLocation / setLocation) d'une Croix est son centre.
 */
public class Croix extends RefletRectangulaire {

    /** coordonnees exprimees en pixels ecran : le dessin ignore la transformation de la vue */
    private boolean exprimeSurEcran;

    public Croix(double x, double y, double halfWidth, Color aColor, boolean isScaled, boolean isEnabled) {
        super(x, y, halfWidth, aColor, isScaled, isEnabled, TYPE_DATA);
    }

    protected Croix(double x, double y, double halfWidth, Color aColor, boolean isScaled, boolean isEnabled, boolean exprimeSurEcran) {
        this(x, y, halfWidth, aColor, isScaled, isEnabled);
        this.exprimeSurEcran = exprimeSurEcran;
    }

    /** Les deux diagonales du rectangle (arrondi au pixel). */
    public static void draw(Graphics g, Rectangle2D bounds) {
        int x0 = (int) Math.round(bounds.getX());
        int y0 = (int) Math.round(bounds.getY());
        int x1 = (int) Math.round(bounds.getX() + bounds.getWidth());
        int y1 = (int) Math.round(bounds.getY() + bounds.getHeight());
        g.drawLine(x0, y0, x1, y1);
        g.drawLine(x0, y1, x1, y0);
    }

    /** Les diagonales p1-p3 et p2-p4 d'un rectangle tourne. */
    public static void draw(Graphics g, Point2D p1, Point2D p2, Point2D p3, Point2D p4) {
        Point a = DataPoint.round(p1), b = DataPoint.round(p2);
        Point c = DataPoint.round(p3), d = DataPoint.round(p4);
        g.drawLine(a.x, a.y, c.x, c.y);
        g.drawLine(b.x, b.y, d.x, d.y);
    }

    protected void drawReflet(Graphics g, Rectangle2D newBounds, AffineTransform transform) {
        if (newBounds instanceof RotatableRect) {
            RotatableRect r = (RotatableRect) newBounds;
            draw(g, r.getFirstCorner(), r.getSecondCorner(), r.getThirdCorner(), r.getFourthCorner());
        } else
            draw(g, newBounds);
    }

    public Rectangle2D getDrawingBounds(AffineTransform transform) {
        return exprimeSurEcran ? new RotatableRect(getBounds2D()) : super.getDrawingBounds(transform);
    }

    /** le centre de la croix */
    public Point2D getLocation() {
        return new Point2D.Double(getCenterX(), getCenterY());
    }

    /** place le centre de la croix en (x, y) */
    public void setLocation(double x, double y) {
        super.setLocation(x - width / 2., y - height / 2.);
    }

    public Point2D[] getVertices() {
        return new Point2D[] { getLocation() };
    }
}
