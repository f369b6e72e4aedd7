package net.dortaria.common.ihm.reflet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Marqueur d'un point de donn&eacute;e (reflet de type 2) : un carr&eacute; de demi-largeur
 * halfWidth centr&eacute; sur le point (x, y), parcouru par ses deux diagonales.<br>
 * La position (getLocation / setLocation) d'un DataPoint est son centre, de sorte que le
 * marqueur reste centr&eacute; sur son point quels que soient le zoom et la rotation.
 */
public class DataPoint extends RefletRectangulaire {

    /** coordonnees exprimees en pixels ecran : le dessin ignore la transformation de la vue */
    private boolean exprimeSurEcran;

    public DataPoint(double x, double y, double halfWidth) {
        this(x, y, halfWidth, Color.red, false, true);
    }

    public DataPoint(double halfWidth) {
        this(0., 0., halfWidth);
    }

    public DataPoint(double x, double y, double halfWidth, Color aColor, boolean isScaled, boolean isEnabled) {
        super(x, y, halfWidth, aColor, isScaled, isEnabled, TYPE_DATA);
    }

    protected DataPoint(double x, double y, double halfWidth, Color aColor, boolean isScaled, boolean isEnabled, boolean exprimeSurEcran) {
        this(x, y, halfWidth, aColor, isScaled, isEnabled);
        this.exprimeSurEcran = exprimeSurEcran;
    }

    /** Le rectangle (arrondi au pixel) et ses deux diagonales. */
    public static void draw(Graphics g, Rectangle2D bounds) {
        int x0 = (int) Math.round(bounds.getX());
        int y0 = (int) Math.round(bounds.getY());
        int x1 = (int) Math.round(bounds.getX() + bounds.getWidth());
        int y1 = (int) Math.round(bounds.getY() + bounds.getHeight());
        g.drawRect(x0, y0, x1 - x0, y1 - y0);
        g.drawLine(x0, y0, x1, y1);
        g.drawLine(x0, y1, x1, y0);
    }

    /** Le quadrilatere p1-p2-p3-p4 (coins d'un rectangle tourne) et ses deux diagonales. */
    public static void draw(Graphics g, Point2D p1, Point2D p2, Point2D p3, Point2D p4) {
        Point[] p = { round(p1), round(p2), round(p3), round(p4) };
        for (int i = 0; i < 4; i++)
            g.drawLine(p[i].x, p[i].y, p[(i + 1) % 4].x, p[(i + 1) % 4].y);
        g.drawLine(p[0].x, p[0].y, p[2].x, p[2].y);
        g.drawLine(p[1].x, p[1].y, p[3].x, p[3].y);
    }

    static Point round(Point2D p) {
        return new Point((int) Math.round(p.getX()), (int) Math.round(p.getY()));
    }

    protected void drawReflet(Graphics g, Rectangle2D newBounds, AffineTransform transform) {
        if (newBounds instanceof RotatableRect) {
            RotatableRect r = (RotatableRect) newBounds;
            if (DRAW_MODE == DRAW_MODE_NORMAL)
                draw(g, r.getFirstCorner(), r.getSecondCorner(), r.getThirdCorner(), r.getFourthCorner());
            else
                RefletPoint.draw(g, center(r));
        } else
            draw(g, newBounds);
    }

    public Rectangle2D getDrawingBounds(AffineTransform transform) {
        return exprimeSurEcran ? new RotatableRect(getBounds2D()) : super.getDrawingBounds(transform);
    }

    /** le centre du marqueur */
    public Point2D getLocation() {
        return new Point2D.Double(getCenterX(), getCenterY());
    }

    /** place le centre du marqueur en (x, y) */
    public void setLocation(double x, double y) {
        super.setLocation(x - width / 2., y - height / 2.);
    }

    public Point2D[] getVertices() {
        return new Point2D[] { getLocation() };
    }

    /** le point marque, en coordonnees image arrondies au pixel */
    public Point getDataPoint() {
        return center(this);
    }
}
