/*
 * Graphic item wrapping a TriangleManager. It is valid only when one was supplied, since the
 * no-argument constructor leaves it null.
 */
package net.dortaria.graphic.representation;

import net.dortaria.common.geometry.mesh.TriangleManager;

/*
 *  ItemGraphique pour gérer un TriangleManager
 *
 */

public class TriangleMesh extends ItemGraphique  {
    
    protected TriangleManager triangleManager = null;
    
    public boolean isOK () {
        return triangleManager != null;
    }
    
    public TriangleMesh () {
    }
    
    public TriangleManager getTriangleManager () {
        return this.triangleManager;
    }

    /**
     * A null manager is stored as given, so isOK reports false.
     */
    public TriangleMesh (TriangleManager t) {
        this ();
        this.triangleManager = t;
    }
}
