/*
 * Fits a plane ax+by+cz+d=0 to the measured points by iterative least squares, filling the hooks
 * of Ego with approximate values, observation rows and condition rows. Approximate values come
 * from the largest shape of the measures: a plane through three points, or through the first point
 * with an imposed normal. init_internalValues then copies that plane's normal, origin and d into
 * the working fields. Each observation row linearizes the plane equation at one point in four
 * unknowns (normal x, y, z and d), while the condition rows either keep the normal at unit length
 * or, when a normal is imposed, tie its three corrections. actualiserPara adds each solution to
 * the working fields, and setOptimisationResult turns them back into the Plan homologue that the
 * public getters and the report read.
 */
package net.dortaria.common.geometry.ego;

import java.text.NumberFormat;
import java.util.Locale;

import net.dortaria.common.calcul.matrice.Matrice;
import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.ItemGeometrique;
import net.dortaria.common.geometry.primitive.Plan;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.DoubleFormater;
import net.dortaria.common.util.logging.Logging;

public class EgoPlan extends Ego
{
    /**
     * Imposed normal, stored normalized; null means the normal is free, and init() sets it back to
     * null, so calling init() drops an imposed normal.
     */
    private IPoint3D impaxe;
    /**
     * Working normal, corrected at each iteration; it starts from the approximation plane's normal
     * or from the imposed one.
     */
    private IPoint3D axe;
    /**
     * Origin taken from the approximation plane; actualiserPara does not change it.
     */
    private IPoint3D ori;
    private double coefD; // ax+by+cz+d=0
    
    //constructeur sans mesures
    public EgoPlan(String id)
    {
        super();
        etatOptimisation(7);
        if(id != null) setName(id);
    }

    //constructeur utilisant un manager de points
    public EgoPlan(PointManager dMesures)
    {
        super(dMesures);
    }
    public EgoPlan(PointManager dMesures, String id)
    {
        this(dMesures);
        if(id != null) setName(id);
    }    

    //initialise le calcul a zero
    public void init()
    {
        super.init();
        impaxe = null;
        // One condition, the unit length of the normal, and four unknowns: the normal's three
        // components and d.
        nbCondition(1);
        ninc(4);
    }

    //! methode de calcul de valeurs approchees
    protected void affecte_valeursApprochees(IPoint3D[] exts)
    {
        // With an imposed normal only the first extreme point is used; otherwise all three are,
        // and they must pass controle_valeursApprochees.
        if(imposerAxe())
        {
            homologue(new Plan(exts[0], impaxe));
        }
        else
        {
            homologue(new Plan(exts[0], exts[1], exts[2]));
        }
    }

    protected boolean checkPts_valeursApprochees(IPoint3D[] exts)
    {
        return controle_valeursApprochees(exts);
    }

    //! methode qui renvoie true si l'on peut extraire 3 points 
    //! significatifs de la geometrie de depart
    protected static boolean controle_valeursApprochees(IPoint3D[] exts)
    {
        boolean result = false;
        if(exts != null)
        {
            IPoint3D p1p2 = (exts[0].vecteur(exts[1])).normer();
            if(p1p2.getNorme() > 1e-07)
            {
                IPoint3D p1p = exts[0].vecteur(exts[2]);
                double nor = p1p.getNorme(); nor *= nor;
                double prodska = p1p.scalaire(p1p2); prodska *= prodska;
                if( (nor - prodska) > 1e-07) result = true;
            }
        }
        return result;
    }

    protected IPoint3D[] getPts_valeursApprochees()
    {
        return getMesures().getLargestShape(false);
    }

    /**
     * Reads the plane that affecte_valeursApprochees stored in homologue, so it needs that plane
     * to exist; an imposed normal overrides the plane's own.
     */
    protected void init_internalValues()
    {
        Plan plan = planHomologue();
        if(imposerAxe()) 
        {
            axe(impaxe);
        }
        else 
        {
            axe(plan.getAxe());
        }
        ori(plan.getOri());
        coefD(plan.coefD());
    }

    protected void actualiserPara(Matrice sol)
    {
        // The corrected normal goes into a new point that replaces axe; solution rows 1 to 3 are
        // the normal corrections and row 4 the correction to d.
        IPoint3D p = newPoint3D();
        p.x(axe().x()+sol.outmat(1,1));
        p.y(axe().y()+sol.outmat(2,1));
        p.z(axe().z()+sol.outmat(3,1));
        axe(p);
        double tmp = coefD();
        coefD(tmp + sol.outmat(4,1));
    }

    protected boolean checkHomologue(ItemGeometrique item)
    {
        // Accepts no homologue or a Plan, which the casts in planHomologue and getPlan depend on.
        return((item==null)||((item instanceof Plan)));    
    } 

    protected void editerPara(Matrice sol)
    {
        Logging.log.println("Optimisation du plan \n");
        Logging.log.println("              Iteration : "+String.valueOf(iteration()));
        Logging.log.println("axe  : X "+String.valueOf(axe().x())+
                          "   Dx = "+String.valueOf(sol.outmat(1,1)));
        Logging.log.println("axe  : Y "+String.valueOf(axe().y())+
                          "   Dy = "+String.valueOf(sol.outmat(2,1)));
        Logging.log.println("axe  : Z "+String.valueOf(axe().z())+
                          "   Dz = "+String.valueOf(sol.outmat(3,1))+"\n");
        Logging.log.println("CoefD  : "+String.valueOf(coefD())+
                          "   Dx = "+String.valueOf(sol.outmat(4,1)));
    }    

    /**
     * Row i, counted from 1, is the plane equation linearized at point i: coefficients x, y, z for
     * the normal and 1 for d, misclosure −(p·n + d). Example: n=(0,0,1), d=−5, p=(1,2,7) give the
     * row (1,2,7,1) and l=−2.
     */
    protected void remplirAL(Matrice a,Matrice l,int i)
    {
        IPoint3D p = getObserv(i);
        int ligne = i;
        double cumul = p.scalaire(axe())+coefD();        
        
        a.inmat(ligne,1,p.x());
        a.inmat(ligne,2,p.y());
        a.inmat(ligne,3,p.z());
        a.inmat(ligne,4,1);
        l.inmat(ligne,1,-cumul);
    }


    protected void remplirBC(Matrice b,Matrice  c,int li)
    {
       // Free normal: |n|² = 1 linearized as 2n·dn = 1 − |n|². Example: n=(0,0,1.1) gives
       // b=(0,0,2.2) and c=−0.21, so dz ≈ −0.095 brings |n| back to 1 to first order.
       if((!imposerAxe()))
       {
            b.inmat(li,1,axe().x()*2.0);
            b.inmat(li,2,axe().y()*2.0);
            b.inmat(li,3,axe().z()*2.0);
            c.inmat(li,1,(1.0-(axe().getNorme()*axe().getNorme())));
       }
       else
       {
            // Imposed normal: three rows from li, each with a 1 against one normal component,
            // which is why nbLiBC adds two rows; their c entries are not written here.
            b.inmat(li,1,1.0);
            li++;
            b.inmat(li,2,1.0);
            li++;
            b.inmat(li,3,1.0);
       }
    }

    protected void setOptimisationResult()
    {
        // The result plane carries the adjusted normal and coefD.
        homologue(new Plan(axe(),coefD()));
    }

    protected IPoint3D axe()
    {
        return axe;
    }

    protected void axe(IPoint3D a)
    {
        axe = a;
    }    

    protected void coefD(double c)
    {
        coefD = c;
    }

    protected double coefD()
    {
        return coefD;
    }

    protected String defaultName()
    {
        return "Plan";
    }

    /**
     * The public getters read the stored Plan, not the working fields; with no plane they return
     * null, and getCoefD returns 0.0.
     */
    public IPoint3D getAxe()
    {
        Plan pl = planHomologue();
        if(pl != null)
        {
            return pl.getAxe();
        }
        else
        {
            return null;
        }
    }

    public double getCoefD()
    {
        Plan pl = planHomologue();
        if(pl != null)
        {
            return pl.coefD();
        }
        else return 0.0;
    }    

    public IPoint3D getExt1()
    {
        Plan plan = planHomologue();
        if(plan != null) return plan.getExt1();
        else return null;
    }
    public IPoint3D getExt2()
    {
        Plan plan = planHomologue();
        if(plan != null) return plan.getExt2();
        else return null;
    }
    public IPoint3D getExt3()
    {
        Plan plan = planHomologue();
        if(plan != null) return plan.getExt3();
        else return null;
    }

    /**
     * Returns a point built with newPoint3D from the imposed normal, not the field itself, or null
     * when the normal is free.
     */
    public IPoint3D getAxeImpose()
    {
        return impaxe == null ? null : newPoint3D(impaxe);
    }
    
    public IPoint3D getOri()
    {
        Plan pl = planHomologue();
        if(pl != null)
        {
            return  pl.getOri();
        }
        else
        {
            return null;
        }
    }
    
    public Plan getPlan()
    {
        return (Plan) getHomologue();
    }


    protected IPoint3D impaxe()
    {
        return impaxe;
    }

    /**
     * One row for the unit-norm condition, or 1 + 2 = 3 when the normal is imposed, matching the
     * rows remplirBC writes.
     */
    protected int nbLiBC()
    {
        int n = nbCondition();
        if(imposerAxe()) n += 2;
        return n;
    }

    /**
     * One equation per measured point.
     */
    public int nequ()
    {
        return nbMesures();
    }

    public int minimumPointToCompute()
    {
        return 3;
    }

    protected IPoint3D ori()
    {
        return ori;
    }
    protected void ori(IPoint3D o)
    {
        ori = o;
    }
    private Plan planHomologue()
    {
        return (Plan)homologue();
    }
    

    /**
     * Copies the base state, then the plane fields, rebuilding each non-null point with
     * newPoint3D.
     */
    public void affecte(Object o)
    {
        super.affecte(o);
        if(o instanceof EgoPlan)
        {
            EgoPlan source = (EgoPlan) o;
            impaxe = source.impaxe == null ? null : newPoint3D(source.impaxe);
            axe =  source.axe == null ? null : newPoint3D(source.axe);
            ori = source.ori == null ? null : newPoint3D(source.ori);
            coefD = source.coefD();
        }
    }

    public boolean imposerAxe()
    {
        return impaxe != null;
    }

    /**
     * Any length is accepted because the vector is normalized here.
     */
    public void imposerAxe(IPoint3D p)
    {
        impaxe = (newPoint3D(p)).normer();
    }     
    
    public void normaliser()
    {
        axe(axe().normer());
    }

    public void ecrireContraintes(StringBuffer f)
    {
        if(imposerAxe())
        {
            f.append("Attention Vecteur Normal impose");
        }
    }

    /**
     * Projects the three largest-shape points onto the current plane and rebuilds the plane
     * through them, so the extremities lie on the fitted plane; returns early without a plane or a
     * shape.
     */
    public void calculerExtremites()
    {
        Plan pl = planHomologue();
        if(pl == null) return;

        IPoint3D[] exts = getMesures().getLargestShape(false); 
        if(exts == null || pl == null) return;

        for(int i=0;i<3;i++)
        {
            exts[i] = pl.projetteSur(exts[i]);                
        }

        homologue(new Plan(exts[0],exts[1],exts[2]));
        calculExtreme(true);
    }

    /**
     * Report: each point with its deviation from the plane, run settings, the plane, its
     * extremities and residual statistics; if any step throws, the text gathered so far is
     * returned.
     */
    public String toString()
    {
        new String("Probleme de conversion numerique");
        StringBuffer rapport = new StringBuffer();
        try
        {
            NumberFormat formCoord = NumberFormat.getNumberInstance(Locale.ENGLISH);
            formCoord.setGroupingUsed(false);
            formCoord.setMaximumFractionDigits(3);
            formCoord.setMinimumFractionDigits(3);
            NumberFormat formCoef = NumberFormat.getNumberInstance(Locale.ENGLISH);
            formCoef.setGroupingUsed(false);
            formCoef.setMaximumFractionDigits(5);
            formCoef.setMinimumFractionDigits(5);
            rapport.append("\r\nRapport d'optimisation de plan \r\n");
            rapport.append("\r\nAlpha  Num   X       Y      Z     Residus\r\n");
            Plan plan = planHomologue();
            DoubleFormater df = new DoubleFormater(8,5);
            if(plan != null)
            {
                for (int i = 1; i <= nbMesures(); i++)
                {
                    String item = new String(getObserv(i) + "   "  + df.toString(plan.ecart(getObserv(i))) + "\r\n");
                    rapport.append(item);
                }
            }
            rapport.append("\r\n  Nb. iterations effectuees     : " + iteration() + "\r\n");
            rapport.append("  Seuil de sortie du calcul     : " + seuil() + "\r\n");
            rapport.append("  Nombre maximum d'iterations   : " + maxit() + "\r\n");
            rapport.append("  Nombre d'equations ........   : " + nequ() + "\r\n");
            rapport.append("\r\n  Resultats :\r\n");
            rapport.append(planHomologue());
            rapport.append("  Extremites calculees : \r\n");
            rapport.append("  Extremite 1 : "+getExt1()+"\r\n");
            rapport.append("  Extremite 2 : "+getExt2()+"\r\n");
            rapport.append("  Extremite 3 : "+getExt3()+"\r\n");
            rapport.append("  Residus  dans l'espace :\r\n");
            rapport.append("  Moyenne des residus .................. : " + formCoef.format(em()) + "\r\n");
            rapport.append("  Residu maximum ....................... : " + formCoef.format(emax()) + "\r\n");
            rapport.append("  Residu minimum ....................... : " + formCoef.format(emin()) + "\r\n");
            rapport.append("  Residu moyen quadratique ............. : " + formCoef.format(emq()) + "\r\n");
            rapport.append("  \r\n      ------- E O F ---------\r\n");
        }catch (Exception pe) 
        {
        }
        return rapport.toString();
    }

    // main de test
    public static void main(String[] args)
    { 
        Logging.init();
        PointManager pm = new PointManager();
        pm.addPoint3D(Geometry.newPoint3D(-7858.6, 1755.9, -242.9));
        pm.addPoint3D(Geometry.newPoint3D(3208.5, 3797.5, -661.8));
        pm.addPoint3D(Geometry.newPoint3D(3553.4, -3797.8, -529.5)); 

        // Three points are exactly the minimum, so the fit has no redundancy.
        EgoPlan ep = new EgoPlan(pm);
        ep.calculerEgo(true,false);
        Logging.log.println(ep);
    }
}
