package net.dortaria.common.geometry.oppi;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.manager.PointManager;

/**
 * <font color="#FF8080">Il s'agit d'un assemblage de points fait pour être une ligne brisée.</font><br><br><p>
 * 
 * Contrairement à une courbe, les points ne sont pas "interpolés".</p>
 * <br>
 * 
 */
public class LigneBrisee extends Oppi1Dim  
{
    /** Contructeur sans paramètre*/
    public LigneBrisee ()
    {
        super ();
        listePoints = new PointManager ();
        min = new Pt(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
        max = new Pt(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
        // setMinMax is not called. With no points, min stays above max.
        init ();
    }
    
    /**. Génère une ligne brisée à partir des "nbIPoint3Ds" premiers points du tableau "lIPoint3Ds" */
    public LigneBrisee (int nbIPoint3Ds, IPoint3D[] lIPoint3Ds)
    {
        super ();
        listePoints = new PointManager ();
        min = new Pt(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
        max = new Pt(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
        for (int i = 0; i < nbIPoint3Ds; i++)
            listePoints.addElement(lIPoint3Ds[i]);
        setMinMax ();
        init ();
    }

    /** contructeur par copie d'un OPPI */
    public LigneBrisee (OPPI  l)
    {
        super ();
        listePoints = (PointManager)l.getListe ().clone();
        min = new Pt(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
        max = new Pt(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
        // The bounds are recomputed from the points rather than copied from l, unlike in
        // Polygone(OPPI).
        setMinMax ();
        init ();
    }
    
    /**. Génère une ligne à partir du PointManager "v" */
    public LigneBrisee (PointManager  v)
    {
        super ();
        listePoints = (PointManager)v.clone();
        min = new Pt(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
        max = new Pt(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
        setMinMax ();
        init ();
    }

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
        // The index is 1-based, matching getPoint and setPoint.
        listePoints.removeElementAt(num-1);	
        min = new Pt(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
        max = new Pt(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
        setMinMax ();
    }	
}
