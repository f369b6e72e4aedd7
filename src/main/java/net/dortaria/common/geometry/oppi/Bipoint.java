package net.dortaria.common.geometry.oppi;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.primitive.Droite;
import net.dortaria.common.geometry.primitive.Plan;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.manager.PointManager;

/**
 * <font color="#FF8080">Définition d'un bipoint : segment défini par ses deux extrémités.</font>
 * <br><br><p>
 * 
 * On défini également son axe : le vecteur Ext2() - Ext1() normé et orienté.</p>
 * <br>
 * 
 */
public class Bipoint extends Oppi1Dim
{	
    /** Génère un bipoint à tester */
    public Bipoint ()
    {
        super();
        listePoints = new PointManager ();
        // The bounds start inverted (min above max) so that setMinMax takes the first real
        // coordinate on each axis. They must exist before setMinMax, which reads them.
        min = new Pt(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
        max = new Pt(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
        // Two placeholder ends keep Ext1 and Ext2 valid, since they read indices 1 and 2.
        listePoints.addElement(new Pt());
        listePoints.addElement(new Pt());
        setMinMax ();
        init ();
    }
    
    public Bipoint (IPoint3D  ext1, IPoint3D  ext2)
    {
        super ();
        listePoints = new PointManager ();
        min = new Pt(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
        max = new Pt(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
        listePoints.addElement(ext1); listePoints.addElement(ext2);
        setMinMax ();
        init ();
    }
    
    public Bipoint (Bipoint  bp)
    {
        super ();
        listePoints = new PointManager ();
        min = new Pt(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
        max = new Pt(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
        // Only bp's ends are used here. Its bounds are not copied but rebuilt from those ends.
        listePoints.addElement(bp.Ext1()); listePoints.addElement(bp.Ext2());
        setMinMax ();
        init ();
    }
    
    /** Renvoie l' "Extrémité 1" */
    public  IPoint3D Ext1 ()  { return getPoint (1);}
    /** Défini l' "Extrémité 1" */
    public void Ext1 (IPoint3D e) { setPoint (e, 1); setMinMax (e);}

    /** Renvoie l' "Extrémité 2" */
    public  IPoint3D Ext2 ()  { return getPoint (2);}
    /** Défini l' "Extrémité 2" */
    public void Ext2 (IPoint3D  e) { setPoint (e, 2);setMinMax (e);}
    
    /** Calcul un Axe par défaut 
    * par défaut axe est le vecteur Ext2() - Ext1 () normé et orienté
    */
    public  IPoint3D axe ()  { return ((Ext2 ().moins(Ext1()).normer()).orienterSurDirectionPrincipale ()); } 
    /** Sans effet : l'axe est toujours calculé à partir des extrémités */
    public void axe (IPoint3D a) { }

    /** Origine du nuage de points */
    public  IPoint3D ori ()  { return Ext1 (); } 
    /** Défini l' "Origine" */
    public void ori (IPoint3D  o) { Ext1 (o); }

    /**renvoie le projeté d'un IPoint3D P sur le Bipoint
      * par intersection du plan passant par P et normal à l'axe avec la droite du bipoint.*/
    public IPoint3D  projetteSur (IPoint3D P)  
    {
        // The plane through P normal to the axis meets the line of the two ends at the foot of P
        // on that line.
        Plan pl = new Plan (P, axe ());
        return pl.intersectionAvec(new Droite( Ext1(), Ext2(), false));
    }
}
