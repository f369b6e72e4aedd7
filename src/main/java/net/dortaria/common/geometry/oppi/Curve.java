package net.dortaria.common.geometry.oppi;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.manager.PointManager;

/**
 * <font color="#FF8080">Il s'agit d'un assemblage de points fait pour être une courbe.</font><br><br><p>
 * 
 * par défaut, les vecteurs de tangence au début et à la fin valent (1, 0, 0).
 * On peut les changer comme bon nous semble.</p>
 * <br>
 * 
 */
public class Curve extends Oppi1Dim  
{    
    /**.constructeur par défaut*/ 
    public Curve ()
    {
        super ();
        listePoints = new PointManager ();
        min = new Pt(10000.0, 10000.0, 10000.0);
        max = new Pt(-10000.0, -10000.0, -10000.0);
        // The default tangents are the unit x vector (1, 0, 0) until setVect1 or setVect2 is
        // called.
        tan1 = new Pt (1.0, 0.0, 0.0); tan2 = new Pt (1.0, 0.0, 0.0);
        setMinMax ();
        init ();
    }
    
    /**. Génère une courbe à partir des "nbIPoint3Ds" premiers points du tableau "lIPoint3Ds" */
    public Curve (int nbIPoint3Ds, IPoint3D[] lIPoint3Ds)
    {
        super ();
        listePoints = new PointManager ();
        min = new Pt(10000.0, 10000.0, 10000.0);
        max = new Pt(-10000.0, -10000.0, -10000.0);
        // nbIPoint3Ds must not exceed the array length. Zero gives an empty curve whose bounds
        // stay at the inverted sentinels.
        for (int i = 0; i < nbIPoint3Ds; i++)
            listePoints.addElement(lIPoint3Ds[i]);
        tan1 = new Pt (1.0, 0.0, 0.0); tan2 = new Pt (1.0, 0.0, 0.0);
        setMinMax ();
        init ();
    }

        /** Génère une courbe à partir d'un OPPI */
    public Curve (OPPI  l, IPoint3D  t1, IPoint3D  t2)
    {
        super ();
        listePoints = (PointManager)l.getListe ().clone();
        min = new Pt(10000.0, 10000.0, 10000.0);
        max = new Pt(-10000.0, -10000.0, -10000.0);
        // This replaces the sentinels just set. The bounds are taken from l as they stand, not
        // recomputed from its points.
        min = new Pt(l.getMin ()); max = new Pt(l.getMax ());
        // The tangents are stored as new Pt objects, while setVect1 and setVect2 keep the
        // reference they are given.
        tan1 = new Pt (t1); tan2 = new Pt (t2); 
        init ();
    }
    
    /**. Génère une courbe à partir du PointManager "v" */
    public Curve (PointManager  v, IPoint3D  t1, IPoint3D  t2)
    {
        super ();
        listePoints = (PointManager)v.clone();
        min = new Pt(10000.0, 10000.0, 10000.0);
        max = new Pt(-10000.0, -10000.0, -10000.0);
        setMinMax ();
        tan1 = new Pt (t1); tan2 = new Pt (t2); 
        init ();
    }

    /** Vecteurs de tangences au début */
    private IPoint3D tan1; 
    /** Renvoie Vecteur1 */
    public  IPoint3D getVect1 ()  { return tan1;}
    /** Défini Vecteur1 */
    public void setVect1 (IPoint3D p) { tan1 = p; }
    
    /** Vecteurs de tangences à la fin */
    private IPoint3D tan2; 
    /** Renvoie Vecteur2 */
    public  IPoint3D getVect2 ()  { return tan2;}
    /** Défini Vecteur2 */
    public void setVect2 (IPoint3D p) { tan2 = p; }

    /** Ajoute un point à l'objet courant. */
    public void addPoint (IPoint3D  p)
    {
        listePoints.addElement(p);
        setMinMax (p);
    }
    
    /** Supprime le point d'indice num.
      * ATTENTION [1;n]. */
    public void supPoint (int num)
    {
        // num is 1-based, so supPoint(1) removes the first point. The bounds are reset first,
        // since setMinMax only widens them.
        listePoints.removeElementAt(num-1);	
        min = new Pt(10000.0, 10000.0, 10000.0);
        max = new Pt(-10000.0, -10000.0, -10000.0);
        setMinMax ();
    }			
}
