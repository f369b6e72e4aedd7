package net.dortaria.common.ihm.reflet;

import java.awt.Color;
import java.awt.geom.Point2D;

import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.IPoint2DManager;
import net.dortaria.common.geometry.geom2D.Polygon2D;
import net.dortaria.common.util.collections.TCollection;

/**
 * <p>Titre : </p>
 * <p>Description : Sélection polygonale</p>
 */

public class RefletPolygonal
    extends SelectionShape
{

///****************************************** CONSTRUCTEURS
    protected RefletPolygonal() {
        // Every instance is orange and selectable. The aColor parameter of the public constructors
        // is not forwarded.
        super(Color.orange,null, false, false,
              2,
              false);

         setSelectable( true );

    }


    /**
     * @param aColor java.awt.Color
     * @param pts TCollection
     * @param ref Object
     */
    public RefletPolygonal (Color aColor, TCollection pts, Object ref) {
        this();
  setReference(ref);

  // The edges set up by the superclass are replaced. The bounds are then recomputed from the new
  // vertices.
  edges = new Polygon2D ( pts, /* li=true*/true);
        setRect ( edges.getBounds2D() );

        return ;
    }

    /**
     * @param aColor java.awt.Color
     * @param pts Point2D[]
     * @param ref Object
     */
    public RefletPolygonal (Color aColor, Point2D[] pts, Object ref) {
        this();
  setReference(ref);

  edges = new Polygon2D ( pts, /* li=true*/true );
        setRect ( edges.getBounds2D() );

        return ;

    }


    /**
     * @param aColor java.awt.Color
     * @param pts IPoint2DManager
     * @param ref Object
     */
    public RefletPolygonal (Color aColor, IPoint2DManager pts, Object ref) {
        this();
  setReference(ref);

        // pts must be non-null. The polygon takes its points from getAllPoints().
        edges = new Polygon2D ( pts.getAllPoints(), /* li=true*/true);

        setRect ( edges.getBounds2D() );
        return ;
    }

    /**
     * @param aColor java.awt.Color
     * @param pts IPoint2D[]
     * @param ref Object
     */
    public RefletPolygonal (Color aColor, IPoint2D[] pts, Object ref) {
        this();
  setReference(ref);

        edges = new Polygon2D ( pts, /* li=true*/true);

        setRect ( edges.getBounds2D() );
        return ;
    }


/********************************************** FIN CONSTRUCTEURS *************************************/



    /**
     * Test sur le rectangle englobant du polygone
     * @param x double
     * @param y double
     * @return boolean
     */
    public  boolean contains(double x, double y) {
        // Only the bounding box is tested. For the triangle (0,0),(10,0),(0,10), the point (9,9)
        // lies outside it yet returns true.
        return edges.getBounds2D().contains(x, y);
    }

    /**
     * Built from a full point list, so it is complete from construction, unlike a polygon being
     * digitized.
     */
    public boolean isComplete() { return true; }

}
