/*
 * A segment between two 3D points. Both ends are stored directly and in a PointManager. A Droite
 * is built from them only when the ends lie more than 1e-7 apart. Ends that coincide are treated
 * as a point instead, and isOK accepts either a built Droite or that degenerate case.
 */
package net.dortaria.graphic.representation;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.primitive.Droite;
import net.dortaria.common.manager.PointManager;

public class Line extends ItemGraphique {
    
    protected IPoint3D p1;
    protected IPoint3D p2;
    protected Droite dr;
    
    public 	Line () {
        super ();
    }
    
    public 	Line (double x1,double y1, double z1,double x2,double y2, double z2) {
        this ();
        this.p1 = Geometry.newPoint3D (x1,y1,z1);
        this.p2 = Geometry.newPoint3D (x2,y2,z2);
        this.pm = new PointManager ();
        this.pm.addPoint3D (this.p1);
        this.pm.addPoint3D (this.p2);
        initDr ();
        
    }
    
    /**
     * There is no explicit this(), but the implicit super() still runs ItemGraphique's init.
     */
    public 	Line (IPoint3D  debut, IPoint3D fin) {
        this.p1 = debut;
        this.p2 = fin;
        this.pm = new PointManager ();
        this.pm.addPoint3D (this.p1);
        this.pm.addPoint3D (this.p2);
        initDr ();
        
    }
    
    /**
     * The ends are taken from the Droite as given, with no distance check. A null Droite leaves
     * the ends, manager and dr all null, so isOK is false.
     */
    public 	Line (Droite d) {
        if (d != null) {
            this.p1 = d.getExt1 ();
            this.p2 = d.getExt2 ();
            this.pm = new PointManager ();
            this.pm.addPoint3D (this.p1);
            this.pm.addPoint3D (this.p2);
            this.dr = d;
            this.ok = true;
        }
    }
    
    // Methodes
    
    public void initDr () {
        // For example, ends (0,0,0) and (0,0,1e-8) build no Droite, yet isPt returns true, so isOK
        // still passes.
        if (this.p1 != null && this.p2 != null && this.p1.dist (this.p2) > 1e-7) {
            this.dr = new Droite (this.p1,this.p2,false);
        }
        this.ok = true;
    }
    
    // Accesseurs
    public boolean isOK () {
        return this.dr != null || this.isPt ();
    }
    
    /**
     * This is false when either end is null, so a Line built with no arguments is neither a point
     * nor valid.
     */
    public boolean isPt () {
        return this.p1 != null && this.p2 != null && this.p1.dist (p2) <= 1e-7;
    }
    
    public Droite getDroite () {
        return this.dr;
    }
}
