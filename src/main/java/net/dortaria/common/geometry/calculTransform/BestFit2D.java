package net.dortaria.common.geometry.calculTransform;

import java.awt.geom.Point2D;

import net.dortaria.common.calcul.matrice.Matrice;
import net.dortaria.common.geometry.ACalculOptimisation;
import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.IPoint2DManager;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.ItemGeometrique;
import net.dortaria.common.geometry.Selector;
import net.dortaria.common.manager.Point2DManager;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.collections.TCollection;

/**
 * Rep&egrave;re des points observ&eacute;s et de r&eacute;f&eacute;rence pour permettre le calcul 
 * des param&egrave;tres de la transformation qui les lie.
 */
public abstract class BestFit2D extends ACalculOptimisation
{
    /** Ensemble de points observ&eacute;s */
    private IPoint2DManager observation;
    /** Ensemble de points de r&eacute;f&eacute;rence correspondants aux points observ&eacute;s */
    private IPoint2DManager reference;


    /**
     * Instanciation du BestFit2D.
     */
    public BestFit2D()
    {
        // Calls the base setter directly to clear the 3D measure set. This class's own setMesures
        // accepts only null, so no 3D manager is ever stored.
        super.setMesures(null);
    }
    
    /**
     * Construction.
     * @param bf BestFit2D
     */
    public BestFit2D(BestFit2D bf)
    {
        // The no-argument constructor runs first so the measure set is cleared before the copy.
        this();
        // The copy goes through affecte, so a copy-built instance holds its own point objects.
        affecte(bf);
    }


    // --------------------------------------------------------------------------------------------
    // Op&eacute;rations courantes sur les objets
    // --------------------------------------------------------------------------------------------
    /**
     * Affectation des donn&eacute;es de "o" &agrave; l'objet courant.
     * @param o Object : Objet &agrave; affecter
     */
    public void affecte(Object o)
    {        
        try
        {
            // Base data is copied first. The 2D point sets are then replaced below, and only when
            // the source is a BestFit2D.
            super.affecte(o);
            if(o instanceof BestFit2D)
            {
                // Each slot of the cloned manager is overwritten with a clone of the source point.
                // The copy therefore holds its own point objects, whatever the manager clone does
                // with its elements.
                BestFit2D source = (BestFit2D) o;
                // Points d'observation
                IPoint2DManager obs = 
                    (source.observation==null) ? null : (IPoint2DManager) source.observation.clone();
                // An empty or null source set skips the loop. A null source gives a null set here.
                if((source.observation!=null)&&(source.observation.size()>0))
                    for(int i=0;i<source.observation.size();i++)
                        obs.setElementAt((IPoint2D) source.observation.getPointAt(i).clone(),i);
                // obs is a new object, so it always differs from the current field and any
                // selector the manager returns is applied.
                setObservation(obs);
                // Points de r&eacute;f&eacute;rence
                IPoint2DManager ref = 
                    (source.reference==null) ? null : (IPoint2DManager) source.reference.clone();
                if((source.reference!=null)&&(source.reference.size()>0))
                    for(int i=0;i<source.reference.size();i++)
                        ref.setElementAt((IPoint2D) source.reference.getPointAt(i).clone(),i);
                // References are stored as given, with no selector step.
                setReference(ref);
            }
        }
        finally
        {
        }
    }

    
    // --------------------------------------------------------------------------------------------
    // Options des param&egrave;tres d'optimisation 
    // --------------------------------------------------------------------------------------------
    /**
     * @return Param&egrave;tres d'optimisation de double
     */
    protected ParamsDouble getParamsDouble() {  return (ParamsDouble) data_result();  }
    /**
     * @return Les param&egrave;tres calcul&eacute;s par l'optimisation
     */
    public abstract double[] getParameters();
    /**
     * Instanciation des nouveaux param&egrave;tres de la transformation.
     * @param params double[] : Array des nouveaux param&egrave;tres
     */
    public abstract void setParameters(double[] params);
    /**
     * @return Nombre de param&egrave;tres
     */
    public abstract int getNbParameters();
    

    
    // --------------------------------------------------------------------------------------------
    // Interface calculOptimisation
    // --------------------------------------------------------------------------------------------
    /**
     * @return null car les points de mesure sont ici des points 2D (voir getObservation/getReference).
     */
    public PointManager getMesures() {    return null;   }
    /**
     * Sans effet : les points de mesure 3D ne sont pas utilis&eacute;s.
     */
    protected void setDefaultMesures() {  }
    /**
     * @param m PointManager : Remplacement des points de mesure
     * @throws RuntimeException 3D manager non support&eacute; par les donn&eacute;es 2D
     */
    public void setMesures(PointManager m)
    {
        // Only null is accepted. Any 3D manager fails here because this optimisation works on 2D
        // points only.
        if(m!=null)
            throw new RuntimeException("BestFit2D doesn't support 3D Manager");
    }
    /**
     * <b>initialisation des param&egrave;tres :</b>
     * <ul>
     * <li>Contr&ocirc;le de la validit&eacute; des valeurs approch&eacute;es (utilise la formulation abstraite checkPts_valeursApprochees)
     * <li>Affectation des valeurs approch&eacute;es (utilise affecte_valeursApprochees)
     * </ul>
     * @return True:valeurs re&ccedil;ues valides et affect&eacute;es.
     */
    protected boolean getAndSet_valeursApprochees()
    {
        // The values are fetched, then checked, then assigned. Nothing is assigned when the check
        // fails.
        IPoint2D exts[] = getPts_valeursApprochees2D();
        if(checkPts_valeursApprochees(exts))
        {
            affecte_valeursApprochees(exts);
            return true;
        }
        return false;
    }
    /** Interdiction de r&eacute;cup&eacute;rer des "valeurs approch&eacute;es" 3D. La r&eacute;cup&eacute;ration doit se faire dans le formalisme 2D */
    protected void affecte_valeursApprochees(IPoint3D[] exts) {
        // The 3D form is a no-op, so 3D approximate values never reach the parameters.
        return;
    }
    /** return false. Vous devez utiliser "checkPts_valeursApprochees(IPoint2D[] exts)" */
    protected boolean checkPts_valeursApprochees(IPoint3D[] exts) {
        // Always false, so any path using 3D approximate values is rejected.
        return false;
    }
    /** return null. Vous devez utiliser "getPts_valeursApprochees2D()" */
    protected IPoint3D[] getPts_valeursApprochees()
    {
        // Always null. Approximate values come only from getPts_valeursApprochees2D.
        return null;
    }
    /**
     * @return Points approch&eacute;s de l'optimisation en 2D
     */
    protected abstract IPoint2D[] getPts_valeursApprochees2D();
    /**
     * Contr&ocirc;le des valeurs approch&eacute;es propos&eacute;es par l'utilisateur.
     * @param exts IPoint2D[] : "Valeurs approch&eacute;es" pour le calcul de l'optimisation.
     * @return True si les valeurs approch&eacute;es propos&eacute;es sont Ok.
     */
    protected abstract boolean checkPts_valeursApprochees(IPoint2D[] exts);
    /**
     * Affectation des valeurs approch&eacute;es propos&eacute;es par l'utilisateur.
     * @param exts IPoint2D[] : "Valeurs approch&eacute;es" pour le calcul de l'optimisation.
     */
    protected abstract void affecte_valeursApprochees(IPoint2D[] exts);

    
    /**
     * <b>Initialisation des param&egrave;tres avant lancement de l'optimisation.</b>
     * <ul>
     * <li>Initialisation des param&egrave;tres auxiliaires de l'optimisation
     * <li>Contr&ocirc;le et affectation des valeurs approch&eacute;es
     * </ul>
     */
    protected abstract void init_internalValues();
    /**
     * Controle d'un objet g&eacute;om&eacute;trique repr&eacute;sentant le r&eacute;sultat obtenu par l'optimisation
     * @param geom ItemGeometrique : Objet g&eacute;om&eacute;trique r&eacute;sultat soumis au controle
     * @return true si l'objet consiste en une repr&eacute;sentation acceptable du r&eacute;sultat attendu
     */
    protected abstract boolean checkDataResult(ItemGeometrique geom);
    /**
     * @return Le nom logiciel de l'optimisation.
     */
    protected abstract String defaultName();
    
    
    
    // --------------------------------------------------------------------------------------------
    // Calcul des r&eacute;sidus
    // --------------------------------------------------------------------------------------------
    /** 
     * Interdiction d'appeler cette m&eacute;thode car nous travaillons ici en 2D.
     * @exception RuntimeException Appel non autoris&eacute;.
     */
    public double ecart(IPoint3D pt)
    {
        // Residuals are computed only in 2D, through calculerEmq.
        throw new RuntimeException("BestFit2D doesn't support 3D points");
    }
    /**
     * @return Nombre de points pris en compte dans le calcul de l'optimisation
     */
    public int getNbPointCalcul()
    {
        // Counts index pairs where the reference i and the observation i are both non-null, active
        // and valid.
        int nb  = 0;
        // The loop is bounded by the reference count. When there are fewer observations,
        // getHomologueObservation returns null for the extra indices, and those pairs are not
        // counted.
        for(int i=0;i<nbReference();i++)
        {
            IPoint2D pRef = getReferenceAt(i);
            if(pointActifValide(pRef))
            {
                IPoint2D pMes = getHomologueObservation(i);
                if(pointActifValide(pMes))
                    nb += 1;
            }
        }
        return nb;
    }
    /**
     * @param p IPoint2D : Point &agrave; tester
     * @return true si le point re&ccedil;u en param&egrave;tre
     * est actif et ne comporte pas de coordonn&eacute;es incoh&eacute;rentes
     * (i.e. v&eacute;rifie sa m&eacute;thode valid())
     */
    protected boolean pointActifValide(IPoint2D p)
    {
        // A null point counts as unusable rather than raising an error.
        return ((p!=null)&&(p.actif())&&(p.valid()));
    }
    protected abstract void actualiserParametres(Matrice mats[]);
    protected abstract Matrice[] allocationMatrices();
    protected abstract void editerParametres(Matrice mats[]);
    protected abstract boolean finOptimisation(Matrice mats[],boolean iterationOk);
    protected abstract void remplirMatrices(Matrice mats[]);

    protected abstract boolean solutionSysteme(Matrice mats[]);
    protected abstract void setOptimisationResult();
    
    
    // --------------------------------------------------------------------------------------------
    // Contr&ocirc;le de possibilit&eacute; de calcul.
    // --------------------------------------------------------------------------------------------
    /**
     * @return true si l'&eacute;tat d'optimisation vaut 2 ou si le nombre de points pris en compte
     * atteint le minimum n&eacute;cessaire.
     */
    public boolean optiPossible()
    {
        // State 2 bypasses the point-count check entirely.
        if(etatOptimisation()==VAL_APP_OK)
            return true;
        // Otherwise the usable pair count must reach the subclass minimum.
        return(getNbPointCalcul()>=minimumPointToCompute());
    }
    /**
     * @return Nombre minimum de points n&eacute;cessaires &agrave; la r&eacute;solution de l'optimisation
     */
    public abstract int minimumPointToCompute();

    
    // --------------------------------------------------------------------------------------------
    // Observation (points Observ&eacute;s)
    // --------------------------------------------------------------------------------------------
    /**
     * Remplacement de l'Array d'observations par "p_Points"
     * @param p_Points IPoint2D[] : Nouvel ensemble de points Observ&eacute;s
     */
    public void setObservation(IPoint2D[] p_Points)
    {
        // The array is wrapped in a new manager, so it always counts as a replacement and the
        // selector path runs.
        Point2DManager pm = new Point2DManager(p_Points);
        setObservation(pm);
    }
    /**
     * Remplacement de l'ensemble des points Observ&eacute;s
     * @param m IPoint2DManager : Nouvel ensemble de points observ&eacute;s
     */
    public void setObservation(IPoint2DManager m)
    {
        setObservation(m,false);
    }
    /**
     * Remplacement de l'ensemble des points Observ&eacute;s
     * @param m IPoint2DManager : Manager de points observ&eacute;s
     * @param forceUpdate boolean : true force la mise &agrave; jour du r&eacute;f&eacute;rent physique
     */
    public void setObservation(IPoint2DManager m, boolean forceUpdate)
    {
        // m is stored first, so it stays in place when there is no selector or nothing has
        // changed.
        IPoint2DManager oldM = observation;
        observation = m;
        Selector selc = (m!=null)? m.getSelector(this):null;
        // The selector is applied only when m differs from the current field or forceUpdate is
        // true. Passing the same manager again without forceUpdate leaves it unfiltered.
        if((selc!=null)&&((oldM!=m)||(forceUpdate)))
        {
            // A selector that is itself a point manager replaces the set directly.
            if (selc instanceof IPoint2DManager)
                observation = (IPoint2DManager)selc;
            else
            {
                // Ne conserve que les points retenus par le s&eacute;lecteur
                observation = new Point2DManager(m.size());
                // The kept points are the same objects as in m, in the same order. m.size() serves
                // only as the initial capacity.
                for(int i=0;i<m.size();i++)
                {
                    IPoint2D p2D = m.getPointAt(i);
                    if(selc.selectItem(p2D))
                        observation.addPoint2D(p2D);
                }
            }
        }
    }
    /**
     * @return Manager de points OBSERVES
     */
    public IPoint2DManager getObservation()
    {
        return observation;
    }
    /**
     * @return Nombre de points OBSERVES
     */
    public int nbObservation()
    {
        // Requires an observation set. A null set fails here.
        return observation.size();
    }


    // --------------------------------------------------------------------------------------------
    // R&eacute;f&eacute;rences
    // --------------------------------------------------------------------------------------------
    /**
     * Remplacement de l'array de r&eacute;f&eacute;rences op&eacute;ratoires par "p_Points".
     * @param p_Points IPoint2D[] : Nouvel ensemble de r&eacute;f&eacute;rences
     */
    public void setReference(IPoint2D[] p_Points)
    {
        Point2DManager pm = new Point2DManager(p_Points);
        setReference(pm);
    }
    /**
     * Remplacement de l'ensemble des points de r&eacute;f&eacute;rence
     * @param t IPoint2DManager : nouvel ensemble de r&eacute;f&eacute;rences
     */
    public void setReference(IPoint2DManager t)
    {
        reference = t;
    }
    /**
     * @return Manager de points de R&eacute;f&eacute;rence
     */
    public IPoint2DManager getReference()
    {
        return reference;
    }
    /**
     * @return Nombre de points de R&eacute;f&eacute;rence
     */
    public int nbReference()
    {
        // Requires a reference set. Loops bounded by nbReference fail when it is null.
        return reference.size();
    }
   /** 
    * @return true si la transformation de point est possible (i.e. si l'&eacute;tat d'optimisation vaut 2 ou 3)
    */
    public boolean canTransformPoints()
    {
        // Transforming points is allowed in state 2 or 3.
        int etat = etatOptimisation();
        return(etat == VAL_APP_OK ||
               etat == CALCUL_OK );
    }
    // --------------------------------------------------------------------------------------- //
    // Sauvegarde et portabilit&eacute; des donn&eacute;es                                           //
    // --------------------------------------------------------------------------------------- //
    /**
     * Importe les donn&eacute;es 'raw'. 
     * @param data TCollection.
     * @return boolean
     */
    public abstract boolean importData(TCollection data);
    /**
     * Exporte les donn&eacute;es 'raw' de l'objet.
     * @return TCollection
     */
    public abstract TCollection exportData();
    /**
     * Renvoie le flux d'exportation des donn&eacute;es brutes
     * @return String exportData brut
     */
    public abstract String exportDataString();
    
    // --------------------------------------------------------------------------------------------
    // Calcul EMQ
    // --------------------------------------------------------------------------------------------
    /**
     * Calcul des &eacute;carts quadratiques, sous la contrainte de l'&eacute;tat de l'optimisation, de l'&eacute;cart moyen, 
     * des &eacute;carts minimum et maximum et de la moyenne des &eacute;carts.
     * @return boolean true si l'optimisation est possible et que le calcul a &eacute;t&eacute; effectu&eacute;.
     */
    public boolean calculerEmq()
    {
        boolean result = false;
        // State 2 satisfies optiPossible without any usable pair, so the loop below may count
        // none.
        if((optiPossible())&&(etatOptimisation()>=VAL_APP_OK))
        {
            // Initialisation
            em(0.0);
            // The statistics are reset on each call, so repeated calls do not accumulate.
            emq(0.0);
            emax(0.0);
            // This large start value is replaced by the first residual below it.
            emin(999990.1);
    
            int nbObservation = 0;
            for(int i=0;i<nbReference();i++)
            {
                IPoint2D pref = getReferenceAt(i);
                if(pointActifValide(pref))
                {
                    IPoint2D pobs = getHomologueObservation(i);
                    if(pointActifValide(pobs))
                    {
                        // The residual is the distance from the transformed observation to its
                        // reference. For example, a transformed point at (3,4) against a reference
                        // at (0,0) gives 5.
                        IPoint2D ptr = transforme(pobs);
                        double residu = ptr.distance(pref);
    
                        // This hook receives the residual before the statistics are updated. It
                        // has no effect unless overridden.
                        setResidu(pobs,residu);
                        emax((emax()>residu)? emax():residu);
                        emin((emin()<residu)? emin():residu);
                        emq(emq()+residu*residu);
                        em(em()+residu);
                        nbObservation++;
                    }
                }
            }
            if(nbObservation>0)
            {
                // em is the mean of the residuals, divided by the number of usable pairs.
                em(em()/nbObservation);
                // emq divides by n-1. For residuals 3 and 4: sum of squares 25, divided by 1, gives
                // emq = 5, with em = 3.5. With a single pair the divisor is zero.
                emq(Math.sqrt(emq()/(nbObservation-1)));
                result = true;
            }
        }
        return result;
    }
    /**
     * @param i int : Num&eacute;ro de l'observation
     * @return L'observation de num&eacute;ro i si pr&eacute;sent dans l'array, null sinon.
     */
    public IPoint2D getObservationAt(int i)
    {
        // An out-of-range index returns null rather than throwing.
        if(i<nbObservation()&&i>-1)
            return getObservation().getPointAt(i);
        return null;
    }
    /**
     * @param i int : Num&eacute;ro de la r&eacute;f&eacute;rence
     * @return La r&eacute;f&eacute;rence de num&eacute;ro i si pr&eacute;sente dans l'array, null sinon.
     */
    public IPoint2D getReferenceAt(int i)
    {
        // An out-of-range index returns null rather than throwing.
        if(i<nbReference()&&i>-1)
            return getReference().getPointAt(i);
        return null;
    }
    /**
     * Homologue en r&eacute;f&eacute;rence du point "pm" : le point lui-m&ecirc;me.
     * @param pm IPoint2D : Point Observ&eacute;
     * @return Le point "pm"
     * @see getHomologueObservation(IPoint2D)
     */
    public IPoint2D getHomologueReference(IPoint2D pm)
    {
        // The default pairing by object is identity. Subclasses may redefine it.
        return pm;
    }
    /**
     * Homologue en observation du point "pm" : le point lui-m&ecirc;me.
     * @param pm IPoint2D : Point de R&eacute;f&eacute;rence
     * @return Le point "pm"
     * @see getHomologueReference(IPoint2D)
     */
    public IPoint2D getHomologueObservation(IPoint2D pm)
    {
        // The default pairing by object is identity. Subclasses may redefine it.
        return pm;
    }
    /**
     * @param i int : Num&eacute;ro de la r&eacute;f&eacute;rence
     * @return La r&eacute;f&eacute;rence de num&eacute;ro i homologue de l'observation i, null sinon.
     * @see getHomologueObservation(int)
     */
    public IPoint2D getHomologueReference(int i)
    {
        // Pairing by number is by index: reference i goes with observation i.
        if((i>-1)&&(i<nbReference()))
            return getReferenceAt(i);
        return null;
    }
    /**
     * @param i int : Num&eacute;ro de l'observation
     * @return L'observation de num&eacute;ro i homologue de la r&eacute;f&eacute;rence i
     * @see getHomologueReference(int)
     */
    public IPoint2D getHomologueObservation(int i)
    {
        // The index is bounded by the reference count, then by the observation count inside
        // getObservationAt. The result is null when the observations are fewer.
        if((i>-1)&&(i<nbReference()))
            return getObservationAt(i);
        return null;
    }
    
    /**
     * Enregistrement d'un &eacute;cart r&eacute;siduel pour un point observ&eacute; (en lien avec emq).
     * Sans effet ici ; &agrave; red&eacute;finir pour conserver les &eacute;carts.
     * @param p IPoint2D : Point observ&eacute;
     * @param residu double : &Eacute;cart r&eacute;siduel correspondant
    */
    protected void setResidu(IPoint2D p,double residu)
    {
    }


    // -------------------------------------------------------------------------------------------- //
    // R&eacute;alisation des transformations                                                          //
	// -------------------------------------------------------------------------------------------- //
    /**
     * @param p IPoint2D : Point &agrave; transformer
     * @return Nouveau point transform&eacute;
     */
    public abstract IPoint2D transforme(IPoint2D p);
    /**
     * @param p IPoint2D : Point &agrave; transformer
     * @return Nouveau point transform&eacute; inversement
     */
    public abstract IPoint2D transformeInverse(IPoint2D p);
    /**
     * @param p Point2D : Point &agrave; transformer
     * @return Nouveau point transform&eacute;
     */
    public abstract IPoint2D transforme(Point2D p);
    /**
     * @param p Point2D : Point &agrave; transformer
     * @return Nouveau point transform&eacute; inversement
     */
    public abstract IPoint2D transformeInverse(Point2D p);
    /**
     * Transformation directe entre 2 points.
     * @param src IPoint2D : Point source
     * @param dest IPoint2D : Point de destination
     * @return IPoint2D
     */
    public abstract IPoint2D transform(IPoint2D src, IPoint2D dest);

    /**
     * Transforme un ensemble de points.
     * @param src IPoint2D[] : source des points geometriques
     * @param p_src_offset int : offset de d&eacute;marrage du tableau source 
     * @param pt_dest IPoint2D[] : destinations des points geometriques
     * @param p_dest_offset int : offset de d&eacute;marrage du tableau destination
     * @param p_numpt int : nombre de points transform&eacute;s
     */
    public abstract void transform(IPoint2D[] src, int p_src_offset , IPoint2D[] pt_dest, int p_dest_offset, int p_numpt);

    /**
     * Transforme un nuage de points.
     * @param src float[] : source des points geometriques
     * @param p_src_offset int : offset de d&eacute;marrage du tableau source 
     * @param pt_dest float[] : destinations des points geometriques
     * @param p_dest_offset int : offset de d&eacute;marrage du tableau destination
     * @param p_numpt int : nombre de points transform&eacute;s
     */
    public abstract void transform(float[] src, int p_src_offset , float[] pt_dest, int p_dest_offset, int p_numpt);

    /**
     * Transforme un nuage de points.
     * @param src double[] : source des points geometriques
     * @param p_src_offset int : offset de d&eacute;marrage du tableau source 
     * @param pt_dest double[] : destinations des points geometriques
     * @param p_dest_offset int : offset de d&eacute;marrage du tableau destination
     * @param p_numpt int : nombre de points transform&eacute;s
     */
    public abstract void transform(double[] src, int p_src_offset , double[] pt_dest, int p_dest_offset, int p_numpt);

    /**
     * Transforme un nuage de points.
     * @param src float[] : source des points geometriques
     * @param p_src_offset int : offset de d&eacute;marrage du tableau source 
     * @param pt_dest double[] : destinations des points geometriques
     * @param p_dest_offset int : offset de d&eacute;marrage du tableau destination
     * @param p_numpt int : nombre de points transform&eacute;s
     */
    public abstract void transform(float[] src, int p_src_offset , double[] pt_dest, int p_dest_offset, int p_numpt);

    /**
     * Transforme un nuage de points.
     * @param src double[] : source des points geometriques
     * @param p_src_offset int : offset de d&eacute;marrage du tableau source 
     * @param pt_dest float[] : destinations des points geometriques
     * @param p_dest_offset int : offset de d&eacute;marrage du tableau destination
     * @param p_numpt int : nombre de points transform&eacute;s
     */
    public abstract void transform(double[] src, int p_src_offset , float[] pt_dest, int p_dest_offset, int p_numpt);

    /**
     * Transformation inverse.
     * @param src IPoint2D
     * @param dest IPoint2D
     * @return IPoint2D
     */
    public abstract IPoint2D inverseTransform(IPoint2D src, IPoint2D dest);
    
    /**
     * Transformation inverse d'un nuage de points.
     * @param src double[]
     * @param p_src_offset int
     * @param dest double[]
     * @param p_dest_offset int
     * @param p_numpt int
     */
    public abstract void inverseTransform(double[] src, int p_src_offset, double[] dest, int p_dest_offset, int p_numpt);


}
