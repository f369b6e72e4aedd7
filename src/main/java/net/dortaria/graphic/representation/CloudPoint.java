/*
 * Graphic item for a set of points held in the inherited PointManager; it is valid once that
 * manager is non-null.
 */
package net.dortaria.graphic.representation;

import net.dortaria.common.manager.PointManager;

public class CloudPoint extends ItemGraphique {
    
    public 	CloudPoint () {
        super ();
    }
    
    public 	CloudPoint (PointManager pts) {
        this ();
        this.pm = pts;
    }
    
    public boolean isOK () {
        return this.pm != null;
    }
}
