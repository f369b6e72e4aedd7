/*
 * Graphic item for a polygon that may carry a texture. The Polygone is built from an array, a
 * point manager, a sorted collection or another polygon. The texture is described by an image
 * location, the polygon's points as placed in the image, and the size of the image region used.
 */
package net.dortaria.graphic.representation;

import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.polyedre.Polygone;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.collections.TSortedCollection;

    /**
     * element de type Polygone
     */

public class Shape extends ItemGraphique {
    
    protected Polygone poly;

    protected String urlTexture;
    protected IPoint2D [] ptsTexture; // points relatifs dans la texture
    protected IPoint2D dimTexture; // dimension de la partie de la texture a prendre en compte
    
    public 	Shape () {
        super ();
    }
    
    public 	Shape (IPoint3D [] liP) {
        this ();
        poly = new Polygone (liP);
        this.ok = true;
    }
    
    /**
     * A null manager throws NullPointerException at liP.size().
     */
    public 	Shape (PointManager liP) {
        IPoint3D [] pts = new IPoint3D[liP.size()];
        for (int i = 0; i < liP.size(); i++)
            pts[i] = liP.getPointAt(i);
        poly = new Polygone (liP);
        ok = true;
    }
    
    public 	Shape (TSortedCollection liP) {
        this ();
        poly = new Polygone (liP);
        this.ok = true;
    }
    
    public 	Shape (Polygone pol) {
        this ();
        poly = new Polygone (pol);
        this.ok = true;
    }
    /**
     * This tests poly, not the inherited ok flag, so a Shape from the no-argument constructor
     * always reports false.
     */
    public boolean isOK () {
        return poly != null;
    }
    public Polygone getPolygone () {
        return this.poly;
    }
    
    public String getUrlTexture () {
        return this.urlTexture;
    }
    
    public void setUrlTexture (String url) {
        this.urlTexture = url;
    }
    
    /**
     * Returns the stored array itself, so changing its elements changes this shape's trace.
     */
    public IPoint2D [] getTraceSurImage () {
        return this.ptsTexture;
    }
    
    public void setTraceSurImage (IPoint2D [] pts) {
        this.ptsTexture = pts;
    }
    
    public IPoint2D getDimTexture () {
        return this.dimTexture;
    }
    
    public void setDimTexture (IPoint2D dim) {
        this.dimTexture = dim;
    }
}
