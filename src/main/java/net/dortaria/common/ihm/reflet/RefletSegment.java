/*
 * Draws a straight segment between two stored end points, mapping them through the transform
 * passed at paint time and rounding them to pixels. The bounds handed to drawReflet are not used
 * to draw. The inherited rectangle runs from the first point to the second and serves for the
 * drawing bounds and the clip test.
 */
package net.dortaria.common.ihm.reflet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class RefletSegment extends RefletRectangulaire {

    //-------------------------- Private Attributes -------------------------
    private Point2D start, end;

    public RefletSegment(double x1, double y1, double x2, double y2, Color aColor, boolean isScaled, boolean isEnabled) {

       // Width and height are x2-x1 and y2-y1, which are negative when the second point lies left
       // of or above the first. The four-argument setLocation normalizes them through
       // setFrameFromDiagonal instead.
       super(x1, y1, x2-x1, y2-y1, aColor, isScaled, isEnabled);
       start = new Point2D.Double(x1, y1);
       end = new Point2D.Double(x2, y2);
    }

    public RefletSegment(double x1, double y1, double x2, double y2, Color aColor, boolean isScaled) {
        this(x1, y1, x2, y2, aColor, isScaled, true);
    }

    


    public static void draw(Graphics g, Point2D start, Point2D end){

        // Math.round rounds halves upward, so 2.5 gives 3 and -2.5 gives -2.
        g.drawLine( (int) Math.round(start.getX()), 
                    (int) Math.round(start.getY()), 
                    (int) Math.round(end.getX()),
                    (int) Math.round(end.getY()));
    }

    //------------------------ Access Functions to protected methods ------------------------
    
    protected void drawReflet(Graphics g, Rectangle2D newBounds, AffineTransform transform) {
    
        // These copies stop the in-place transform below from changing the stored end points.
        Point2D pt0=new Point2D.Double(start.getX(), start.getY());   // point extremite du segment
        Point2D pt1=new Point2D.Double(end.getX(), end.getY());       // point de fin

        if (transform!=null) {
            pt0=transform.transform(pt0, pt0);     // en coordonnees furet
            pt1=transform.transform(pt1, pt1);     // en coordonnees furet
        }
        draw(g, pt0, pt1);

    }

    public Point2D[]      getVertices(){

        getBounds2D();
        
        // Returns fresh copies in untransformed coordinates, so callers cannot move the segment
        // through them.
        return new Point2D[]{   new Point2D.Double(start.getX(), start.getY()),
                                new Point2D.Double(end.getX(), end.getY())};
    }

    //------------------------- Public Access Functions --------------------------

            public void      setLocation(Point2D start, Point2D end){
                setLocation(start.getX(), start.getY(), end.getX(), end.getY());
            }

            public void      setLocation(double x0, double y0, double x1, double y1){
                setFrameFromDiagonal(x0,y0,x1,y1);
                start = new Point2D.Double(x0, y0);
                end   = new Point2D.Double(x1, y1);
            }

}
