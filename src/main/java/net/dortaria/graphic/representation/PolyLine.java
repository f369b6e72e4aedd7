/*
 * Graphic item for an open chain of points held in the inherited PointManager.
 */
package net.dortaria.graphic.representation;

import net.dortaria.common.manager.PointManager;

public class PolyLine extends ItemGraphique {
    
    public PolyLine () {
        super ();
    }
    
    public PolyLine (PointManager pm) {
        this.pm = pm;
        initPolyLine ();
    }
    public void initPolyLine () {
        // At least three points are needed, so a manager with two points gives false. The check
        // runs only here, so later changes to the manager are not seen.
        this.ok = this.pm != null && this.pm.size ()  > 2;
    }
    
    public boolean isOK () {
        return this.ok;
    }
    
}
