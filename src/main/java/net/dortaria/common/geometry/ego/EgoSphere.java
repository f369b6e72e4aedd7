/*
 * Fits a sphere to measured points by iterative least squares in four unknowns, the centre's x, y,
 * z and the radius, through the same Ego hooks as the plane fit. Approximate values come from four
 * non-coplanar points: the largest triangle of the measures plus the measure farthest from that
 * triangle's plane, through which a first sphere is built. init_internalValues copies its centre
 * and radius into the working fields. Each observation row linearizes the distance from one point
 * to the centre minus the radius, and actualiserPara adds the solution to those fields. An imposed
 * radius replaces the approximate one and adds one condition row on the radius correction;
 * setOptimisationResult turns the fields into the Sphere homologue read by the getters and the
 * report.
 */
package net.dortaria.common.geometry.ego;

import java.text.NumberFormat;
import java.util.Locale;

import net.dortaria.common.calcul.matrice.Matrice;
import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.ItemGeometrique;
import net.dortaria.common.geometry.primitive.Plan;
import net.dortaria.common.geometry.primitive.Sphere;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.logging.Logging;

public class EgoSphere extends Ego
{
    /**
     * Working radius, corrected at each iteration.
     */
    private double rayon;
    /**
     * Imposed radius, null when the radius is free; a Double so that absence differs from any
     * value.
     */
    private Double impRayon;
    /**
     * Working centre, replaced by a new point at each iteration.
     */
    private IPoint3D ori;

    public EgoSphere(String id)
    {
        super();
        if(id != null) setName(id);
    }

    public EgoSphere(PointManager dMesures)
    {
        super(dMesures);
    }
    public EgoSphere(PointManager dMesures, String id)
    {
        this(dMesures);
        if(id != null) setName(id);
    } 


    public IPoint3D getExt4()
    {
        Sphere sphere = (Sphere) getHomologue();
        if(sphere != null)
        {
            return sphere.getExt4();
        }
        return null;
    }

    public int minimumPointToCompute()
    {
        return 4;
    }

    public void init()
    {
        super.init();
        // No condition in the free case; an imposed radius adds its row through nbLiBC, and init
        // leaves impRayon in place.
        nbCondition(0);
        ninc(4);
    }

    public void imposerRayon(Double d)
    {
        impRayon = d;
    }
    public void imposerRayon(double r)
    {
        impRayon = new Double(r);
    }

    public boolean imposerRayon()
    {
        return impRayon != null;
    }   

    protected Double impRayon()
    {
        return impRayon;
    }

    protected void rayon(double r)
    {
        rayon = r;
    }

    protected double rayon()
    {
        return rayon;
    }

    protected IPoint3D ori()
    {
        return ori;
    }
    protected void ori(IPoint3D o)
    {
        ori = o;
    }

    public IPoint3D getOri()
    {
        Sphere s = (Sphere) getHomologue();
        if(s != null)
        {
            return s.getOri();
        }
        return null;
    }

    public IPoint3D getExt1()
    {
        Sphere s = (Sphere) getHomologue();
        if(s != null)
            return s.getExt1();
        return null;
    }
    public IPoint3D getExt2()
    {
        Sphere s = (Sphere) getHomologue();
        if(s != null)
            return s.getExt2();
        return null;
    }
    public IPoint3D getExt3()
    {
        Sphere s = (Sphere) getHomologue();
        if(s != null)
            return s.getExt3();
        return null;
    }

    protected void affecte_valeursApprochees(IPoint3D[] exts)
    {
        // The sphere through the four points gives the centre in both cases; with an imposed
        // radius only its radius is replaced.
        Sphere c = new Sphere(exts[0],exts[1],exts[2],exts[3]);
        if(imposerRayon())
        {
            homologue(new Sphere(c.getOri(),impRayon().doubleValue()));
        }
        else
        {
            homologue(c);
        }
    }

    protected void init_internalValues()
    {
        // Reads the sphere stored by affecte_valeursApprochees, so that sphere must exist; the
        // imposed radius wins over the sphere's own.
        Sphere sphere = (Sphere) getHomologue();
        if(imposerRayon())
        {
            rayon(impRayon().doubleValue());
        }
        else
        {
            rayon(sphere.rayon());
        }
        ori(sphere.getOri());
    }
    
    // valeurs approchees : le plus grand triangle des mesures
    // et le point le plus eloigne de son plan
    protected IPoint3D[] getPts_valeursApprochees()
    {
        IPoint3D[] result = new IPoint3D[4];
        IPoint3D[] triangle = getMesures().getLargestShape(true);
        IPoint3D last = getObserv(1);
        // dmax starts at −1 so the first measure is always taken, distances being non-negative; if
        // every measure lies in the triangle's plane, the fourth point does too and the check
        // rejects the set.
        double dmax = -1;
        double d = 0;

        // plan passant par le triangle
        Plan p = new Plan(triangle[0], triangle[1], triangle[2]); 

        // calcul du point le plus eloigne du plan
        for(int i=0;i<nbMesures();i++)
        {
            // Observations are numbered from 1, hence i+1.
            d = Math.abs(p.ecart(getObserv(i+1)));
            if(d>dmax)
            {
                dmax = d;
                last = getObserv(i+1);
            }
        }

        for(int i=0;i<3;i++)
        {
            result[i] = triangle[i];
        }
        result[3] = last;
        return result;
    }

    protected boolean checkPts_valeursApprochees(IPoint3D[] exts)
    {
        // Null is tested here because controle_valeursApprochees reads exts.length without
        // checking.
        return  (exts != null && controle_valeursApprochees(exts)); 
    }
    
    /**
     * Requires exactly four points not all in one plane, since four coplanar points define no
     * unique sphere; any other count is logged and refused.
     */
    protected static boolean controle_valeursApprochees(IPoint3D[] exts)
    {
        if(exts.length != 4)
        {
            Logging.log.println("controle_valeursApprochees 2 " + exts.length);
            return false;
        }
        return (!Geometry.areCoplanaires(exts[0], exts[1], 
                                              exts[2], exts[3]));

    }

    /**
     * Recomputes the four approximation points, projects them onto the fitted sphere and rebuilds
     * the sphere through them, so the extremities lie on the result.
     */
    public void calculerExtremites()
    {
        Sphere s = (Sphere)homologue();
        if(s == null) return;

        IPoint3D[] exts = getPts_valeursApprochees();
        if(exts == null || s == null) return;

        homologue(new Sphere(	s.projetteSur(exts[0]),
				s.projetteSur(exts[1]),
				s.projetteSur(exts[2]),
				s.projetteSur(exts[3])));
        calculExtreme(true);
    }

    protected void actualiserPara(Matrice sol)
    {
        // A new centre is built from the current one; solution rows 1 to 3 shift it and row 4
        // shifts the radius.
        IPoint3D o = newPoint3D(ori());
        double c = rayon();
        o.x(ori().x()+sol.outmat(1,1));
        o.y(ori().y()+sol.outmat(2,1));
        o.z(ori().z()+sol.outmat(3,1));
        rayon(c+sol.outmat(4,1));
        ori(o);
    }

    protected void editerPara(Matrice sol)
    {
        Logging.log.println("Optimisation d'une Sphere \n");
        Logging.log.println("              Iteration : "+String.valueOf(iteration()));
        Logging.log.println("centre    : X "+String.valueOf(ori().x())+
                          "   Dx = "+String.valueOf(sol.outmat(1,1)));
        Logging.log.println("centre    : Y "+String.valueOf(ori().y())+
                          "   Dy = "+String.valueOf(sol.outmat(2,1)));
        Logging.log.println("centre    : Z "+String.valueOf(ori().z())+
                          "   Dz = "+String.valueOf(sol.outmat(3,1))+"\n");
        Logging.log.println("rayon  :   "+String.valueOf(rayon())+
                          "   D  = "+String.valueOf(sol.outmat(4,1)));
    }


    /**
     * One extra row when the radius is imposed, matching the single row remplirBC writes.
     */
    protected int nbLiBC()
    {
        int n = nbCondition();
        if(imposerRayon()) n++;
        return n;
    }

    public int nequ()
    {
        return nbMesures();
    }

    /**
     * Row i linearizes |p − c| − r: centre coefficients are taken from v = c − p after v.normer(),
     * the radius coefficient is −1, misclosure r − |c − p|. Example: centre (0,0,0), r = 10, p =
     * (12,0,0) give v along −x, di = 12 and l = −2.
     */
    protected void remplirAL(Matrice a,Matrice l,int i)
    {
        int ligne = i;
        IPoint3D p = getObserv(i);
        IPoint3D v = ori().moins(p);
        double di = v.getNorme();
        v.normer();
        // Rows past the number of measures are left untouched.
        if(ligne <= nbMesures())
        {
            a.inmat(ligne,1,v.x());
            a.inmat(ligne,2,v.y());
            a.inmat(ligne,3,v.z());
            a.inmat(ligne,4,-1);
            l.inmat(ligne,1,rayon()-di);
        }
    }

    protected void remplirBC(Matrice b,Matrice  c,int li)
    {
        if(imposerRayon())
        {
            // A 1 in column 4, the radius correction, ties that correction to the c entry of this
            // row, which is not written here.
            b.inmat(li,4,1);
            li++;
        }
    }

    protected void setOptimisationResult()
    {
        homologue(new Sphere(ori(),rayon()));
    }

    public Sphere getSphere()
    {
        return (Sphere) getHomologue();
    }
    
    protected String defaultName()
    {
        return "sphere";
    }    

    /**
     * Returns −1 when no sphere has been computed.
     */
    public double getRayon()
    {
        Sphere sphere = (Sphere) getHomologue();
        if(sphere != null)
            return sphere.rayon();
        return -1;
    }

    /**
     * Copies the base state, then the radius, the imposed radius and a centre rebuilt with
     * newPoint3D from the source's.
     */
    public void affecte(Object o)
    {
        super.affecte(o);
        if(o instanceof EgoSphere)
        {
            EgoSphere source = (EgoSphere) o;
            rayon(source.rayon());
            imposerRayon(source.impRayon() == null ? null : source.impRayon());
            ori(newPoint3D(source.ori()));
        }
    }

    protected boolean checkHomologue(ItemGeometrique item)
    {
        return((item==null)||((item instanceof Sphere)));    
    }        

    /**
     * Same layout as the plane report, with each point's deviation from the sphere at three
     * decimals and a fourth extremity; on an exception the text gathered so far is returned.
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
            rapport.append("\r\nRapport d'optimisation de Cercle \r\n");
            rapport.append("\r\nAlpha  Num   X       Y      Z     Residus\r\n");
            Sphere sphere = (Sphere) getHomologue() ;
            if(sphere != null)
            {
                for (int i = 1; i <= nbMesures(); i++)
                {
                    String item = new String(getObserv(i) + "   "  + formCoord.format(sphere.ecart(getObserv(i))) + "\r\n");
                    rapport.append(item);
                }
            }
            rapport.append("\r\n  Nb. iterations effectuees     : " + iteration() + "\r\n");
            rapport.append("  Seuil de sortie du calcul     : " + seuil() + "\r\n");
            rapport.append("  Nombre maximum d'iterations   : " + maxit() + "\r\n");
            rapport.append("  Nombre d'equations ........   : " + nequ() + "\r\n");
            rapport.append("\r\n  Resultats :\r\n");
            rapport.append(((Sphere) getHomologue()));
            rapport.append("  Extremites calculees : \r\n");
            rapport.append("  Extremite 1 : "+getExt1()+"\r\n");
            rapport.append("  Extremite 2 : "+getExt2()+"\r\n");
            rapport.append("  Extremite 3 : "+getExt3()+"\r\n");
            rapport.append("  Extremite 4 : "+getExt4()+"\r\n");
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
        pm.addElement(newPoint3D(22.78252323795521, 399.44494437885623, -375.74857206879597));
        pm.addElement(newPoint3D(104.81302078396467, 426.35091413288023, -490.4273374976042));
        pm.addElement(newPoint3D(184.23715900761096, 414.6551307249923, -463.0474780782947));
        pm.addElement(newPoint3D(231.24665848849943, 345.8962651907272, -358.3988411257237));
        pm.addElement(newPoint3D(217.92424152361752, 290.06340928274557, -466.4184597868407));
        pm.addElement(newPoint3D(209.68274707004878, 273.67067908127945, -536.9349970836302));
        pm.addElement(newPoint3D(101.30965706371686, 257.2159087300598, -543.7332811967517));
        pm.addElement(newPoint3D(68.91828483513675, 264.920089098091, -487.8958111364468));
        pm.addElement(newPoint3D(11.804556387628764, 310.7784594696845, -453.96434112268025));
        pm.addElement(newPoint3D(10.752390385088958, 351.88468317172465, -419.9168563088019));

        EgoSphere ec = new EgoSphere(pm);
        // Ten points with the radius imposed at 1000; extremities are then recomputed and the
        // final state is compared with CALCUL_OK.
        ec.imposerRayon(1000);
        ec.calculerEgo(true,false);
        ec.calculerExtremites();
        boolean calculOk = (ec.etatOptimisation() == CALCUL_OK);
        Logging.log.println("Tostring : sphere calcul : " + calculOk);
        ec.getExt1();
        Logging.log.println(((Sphere) ec.getHomologue()).toString());
        Logging.log.println("Tostring : EgoSphere");
        Logging.log.println(ec.toString());
    }
}
