/*
 * Graphic item for a single 3D point, kept both in p1 and as the only entry of a new PointManager.
 * It is valid whenever that point is non-null.
 */
package net.dortaria.graphic.representation;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.manager.PointManager;

public class Point extends ItemGraphique {
    
    protected IPoint3D p1;
    
    public 	Point () {
        super ();
    }
    
    public 	Point (double x1,double y1, double z1) {
        this ();
        this.p1 = Geometry.newPoint3D (x1,y1,z1);
        this.pm = new PointManager ();
        this.pm.addPoint3D (this.p1);
    }
    
    public 	Point (IPoint3D p) {
        this.p1 = p;
        this.pm = new PointManager ();
        this.pm.addPoint3D (this.p1);
    }
    
    public boolean isOK () {
        return this.p1 != null;
    }
}
