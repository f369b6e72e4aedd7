package net.dortaria.common.geometry.oppi;

import java.util.Enumeration;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.ItemGeometrique;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.geometry.referentiel.MatriceRotation;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.logging.Logging;

/**
 * <font color="#FF8080">"Ensemble de points" Classe mère des primitives géométriques géométriques</font><br><br><p>
 * 
 * Objet Primitive Point Infini, "Something with n IPoint3Ds in Objet 3D", "Soupe de points"...<br>
 * Ensemble de points dont la cohérence est non spécifiée (on pourrait y indiquer le triangle et le quad de la face d'un Polyèdre)</p>
 * <br>
 * 
 */

public class OPPI extends ItemGeometrique 
{
    /** Liste de points.*/
    protected PointManager listePoints;
    
    /** Points minimal et maximal*/
    protected IPoint3D  min;
    protected IPoint3D  max;
    
    /** Met à jour le point d'indice "n" dans la liste de Points.*/
    public void setPoint (IPoint3D  p, int num)
    {
        // An out-of-range num stores nothing, yet p still widens the bounds.
        if ((num > 0) && (num <= nbElements ()))
                listePoints.setElementAt(p, num -1);
        setMinMax (p);
    }
    
    /** Retourne le point d'indice n dans la liste de Points.*/
    public IPoint3D  getPoint (int num)
    {
        // Indices run from 1 to nbElements(); any other num falls back to the first point.
        if ((num > 0) && (num <= nbElements ()))
            return ((IPoint3D )(listePoints.elementAt(num -1)));
        else
            return ((IPoint3D )(listePoints.firstElement()));
    }
    
    /** Renvoie le vecteur représentant la position Minimum du nuage de points*/
    public  IPoint3D getMin () { return min; } 
    
    /** Renvoie le vecteur représentant la position Maximum du nuage de points*/
    public  IPoint3D  getMax ()  { return max;} 
    
    /** Renvoie la liste de Points.*/
    public  PointManager getListe ()  { return listePoints;} 
    
    /** Met à jour la liste des points.*/
    public void setListe (PointManager  vp) { listePoints = vp;}

    /** Renvoie nombre d'éléments dans la liste de Points.*/
    public int nbElements () { return listePoints.size(); }
    
    /** Calcul des bornes (min et max) apartir de la liste de points  
     * min et max doivent avoir été préalablement instanciés, leurs valeurs min  
     * ex : min.affecte (new Pt(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE))
     * cette méthode doit être appelée après la création de la liste.
     */
    public void setMinMax ()
    {
        IPoint3D  tmp;
        
        // This only widens the current bounds. To rebuild them from scratch, min and max must
        // first be reset to the sentinels, as rotation(MatriceRotation) does.
        for (Enumeration e = listePoints.elements(); e.hasMoreElements() ;)
        {
            tmp = (IPoint3D )(e.nextElement ());
            
            if (tmp.x() < min.x()) min.x(tmp.x());
            if (tmp.y() < min.y()) min.y(tmp.y());
            if (tmp.z() < min.z()) min.z(tmp.z());
            if (tmp.x() > max.x()) max.x(tmp.x());
            if (tmp.y() > max.y()) max.y(tmp.y());
            if (tmp.z() > max.z()) max.z(tmp.z());
        }
    }
    /** Met à jour les bornes (min et max) avec le point p  
     * min et max doivent avoir été préalablement instanciés, leurs valeurs min  
     * ex : min.affecte (new Pt(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE))
     */
    public void setMinMax (IPoint3D  p)
    {
        if (p.x() < min.x()) min.x(p.x());
        if (p.y() < min.y()) min.y(p.y());
        if (p.z() < min.z()) min.z(p.z());
        if (p.x() > max.x()) max.x(p.x());
        if (p.y() > max.y()) max.y(p.y());
        if (p.z() > max.z()) max.z(p.z());
    }

    /**
     * Méthode de calcul de la rotation des points autour de l'origine par défaut.
     */
    public void rotation(double omega, double phi, double kappa)
    {
        IPoint3D  inter = new Pt ();
        IPoint3D  tmp = new Pt ();
        
        try
        {
            MatriceRotation matRot = new MatriceRotation ();
            matRot.setAnglesRotation (1, omega, phi, kappa);
            for (int i = 0; i < listePoints.size (); i++)
            {
                inter = new Pt((IPoint3D )listePoints.elementAt(i));
                // Each rotated point goes into a new Pt, so point objects held elsewhere are not
                // moved. If mulmat throws, the loop stops and the remaining points keep their
                // coordinates.
                matRot.mulmat(inter, tmp);
                listePoints.setElementAt(new Pt(tmp), i);
            }
        }
        catch (Exception  e) { Logging.log.println("Exception rotation "+e); }
        min.affecte (new Pt(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE));
        max.affecte (new Pt(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE));
        setMinMax ();
    }
    /** rotation liste de points avec un objet "Rotation" directe ! **/
    public void rotation(MatriceRotation matRot)
    {
        IPoint3D  inter = new Pt ();
        IPoint3D  tmp = new Pt ();
        PointManager v = new PointManager ();
        
        for (Enumeration e = listePoints.elements(); e.hasMoreElements() ;)
        {
            inter = (IPoint3D )e.nextElement();
            try
            {
                // A point whose product throws is logged and left out of the new list, so the
                // point count can drop.
                matRot.mulmat(inter, tmp);
                inter = new Pt(tmp);
                v.addElement(inter);
            }
            catch (Exception  f){ Logging.log.println("Exception "+f); }
            this.listePoints = (PointManager)v.clone();
        }
        // The reset is needed because setMinMax only widens. Without it the bounds from before the
        // rotation would survive.
        min.affecte (new Pt(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE));
        max.affecte (new Pt(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE));
        setMinMax ();
    }
    
    /**
     * Méthode de calcul de la translation selon le vecteur "trans"
     * des points de la forme géométrique.
     */
    public void translation(IPoint3D  trans)
    {
        // Points are shifted in place, so any other holder of the same objects sees the move.
        for (Enumeration e = listePoints.elements(); e.hasMoreElements() ;)
        {
            ((IPoint3D )e.nextElement()).plusEgal(trans);
        }
        // The bounds are shifted by the same vector instead of recomputed. For example, min (0, 0,
        // 0) plus trans (1, 2, 3) gives (1, 2, 3).
        this.min.plusEgal(trans); this.max.plusEgal(trans);
    }
    
    /** Affichage de l'objet */
    public String toString ()
    {
        StringBuffer b = new StringBuffer ("");
        b.append ( "Oppi \r\nNb de Points : " + String.valueOf (nbElements () +"\r\nListe des Points  :\r\n"));
        
        for (Enumeration e = listePoints.elements(); e.hasMoreElements() ;)
        {
            b.append (((IPoint3D )e.nextElement()).toString ()+ "\r\n");
        }
        return (b.toString ());
    }
    
    /** Affecte la valeur de de l'objet List dans l'objet courant*/
    public void affecte (Object o)
    {
        OPPI op = (OPPI)o;
        super.affecte (op);
        
        listePoints = new PointManager ();
        // getPoint is 1-based, hence i runs from 1 to nbElements().
        for (int i = 1; i <= op.nbElements (); i++)
        {
            this.listePoints.addElement (op.getPoint (i));
        }
        // New bound objects are created, so later changes to op's bounds do not reach this object.
        max = new Pt (op.getMax ());
        min = new Pt (op.getMin ());
    }
}
