package net.dortaria.common.geometry.oppi;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.manager.PointManager;

/**
 * <font color="#FF8080">Il s'agit d'un polygone avec une liste de points chaînée.</font><br><br><p>
 * 
 * C'est un objet traitable par le programme</p>
 * <br>
 * 
 */
public class Polygone extends Oppi2Dim  
{
    /** Contructeur sans paramètre */
    public Polygone ()
    {
        super ();
        listePoints = new PointManager ();
        min = new Pt(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
        // An empty polygon keeps these inverted bounds until points are added and setMinMax is
        // called.
        max = new Pt(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
    }
    
    /**. Génère un polygone à partir des "nbIPoint3Ds" premiers points du tableau "lIPoint3Ds" */
    public Polygone (int nbIPoint3Ds, IPoint3D[] lIPoint3Ds)
    {
        super ();
        listePoints = new PointManager ();
        min = new Pt(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
        max = new Pt(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
        // nbIPoint3Ds must not exceed the array length.
        for (int i = 0; i < nbIPoint3Ds; i++)
            listePoints.addElement(lIPoint3Ds[i]);
        setMinMax ();
    }
    
    /**. constructeur par copie d'un OPPI */
    public Polygone (OPPI  l)
    {
        super ();
        listePoints = (PointManager)l.getListe ().clone();
        // The bounds are copied from l, not recomputed from the cloned points.
        min = new Pt(l.getMin ()); max = new Pt(l.getMax ()); 
    }
    
    /**. Génère un polygone à partir du PointManager "v" */
    public Polygone (PointManager  v)
    {
        super ();
        listePoints = (PointManager)v.clone();
        min = new Pt(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
        max = new Pt(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
        setMinMax ();
    }
}
