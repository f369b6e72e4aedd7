/*
 * Graphic item for a coordinate frame: a Transformation3D paired with the length of the axis
 * lines, which is 10 unless set.
 */
package net.dortaria.graphic.representation;

import net.dortaria.common.geometry.referentiel.Transformation3D;

public class Referentiel extends ItemGraphique {
    private Transformation3D source;
    private double dim = 10; // dim des lignes du repere sur les axes X,Y,Z
    
    public 	Referentiel () {
        super ();
        source = new Transformation3D();
    }
    
    /**
     * Passing null makes isOK false. The no-argument constructor instead starts from a new
     * Transformation3D.
     */
    public 	Referentiel (Transformation3D s) {
        this.source = s;
    }
    
    public void setDim (double d) {
        this.dim = d;
    }
    public double getDim () {
        return this.dim;
    }
    
    public void setTranformation (Transformation3D tr) {
        this.source = tr;
    }
    
    public Transformation3D getTransformation () {
        return this.source;
    }
    
    public boolean isOK () {
        return this.source != null;
    }
}
