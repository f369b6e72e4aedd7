/*
 * Fits a circle in 3D to measured points by repeated linearised correction steps, building on the
 * plane fit of EgoPlan. Eight unknowns keep a fixed column order: plane normal (1–3), plane
 * constant coefD (4), centre (5–7) and radius (8). remplirAL, remplirBC, actualiserPara and
 * editerPara all index the correction vector by that order. Each measure gives two equations, one
 * for distance to the centre and one for the plane. Constraint rows tie the centre to the plane,
 * keep the normal unit length or fixed, and can freeze the radius.
 */
package net.dortaria.common.geometry.ego;

import java.text.NumberFormat;
import java.util.Locale;

import net.dortaria.common.calcul.matrice.Matrice;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.ItemGeometrique;
import net.dortaria.common.geometry.primitive.Cercle;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.logging.Logging;

public class EgoCercle extends EgoPlan {


    /**
     * Radius unknown during the fit, seeded by init_internalValues and moved by actualiserPara;
     * getRayon reads the homologue circle instead.
     */
    private double rayon;
    /**
     * Imposed radius, or null when the radius is free; imposerRayon() tests exactly this null.
     */
    private Double impRayon; 


    public EgoCercle(String nom) {
        super(nom);
    }

    public EgoCercle(PointManager points) {
        super(points);
    }

    public EgoCercle(PointManager points, String nom) {
        super(points, nom);
    }

    @Override
    public void init() {
        super.init();
        impRayon = null;
        // Base constraint count of two (centre on plane, normal condition), which nbLiBC extends,
        // and eight unknowns in the column order used by the matrix-filling methods.
        nbCondition(2);
        ninc(8);
    }

    @Override
    protected void affecte_valeursApprochees(IPoint3D[] ext) {
        // The circle through the three extremity points supplies the centre; axis and radius are
        // replaced by imposed values when set, and impRayon is non-null whenever imposerRayon() is
        // true.
        Cercle LeCercle = new Cercle(ext[0], ext[1], ext[2]);
        if (imposerAxe() && imposerRayon()) {
            homologue(new Cercle(LeCercle.getOri(), impaxe(), impRayon.doubleValue()));
        } else if (imposerAxe()) {
            homologue(new Cercle(LeCercle.getOri(), impaxe(), LeCercle.rayon()));
        } else if (imposerRayon()) {
            homologue(new Cercle(LeCercle.getOri(), LeCercle.getAxe(), impRayon.doubleValue()));
        } else {
            homologue(LeCercle);
        }
    }

    @Override
    protected void init_internalValues() {
        super.init_internalValues();
        // The radius unknown starts at the imposed value when there is one, otherwise at the
        // radius of the current homologue circle.
        Cercle c = cercleHomologue();
        if (imposerRayon()) {
            rayon(impRayon.doubleValue());
        } else {
            rayon(c.rayon());
        }
    }

    @Override
    protected void actualiserPara(Matrice D) {
        // Copies are changed and set back only at the end, so axe() and ori() still return the
        // pre-step values while the new ones are built.
        IPoint3D axe = this.newPoint3D(axe());
        IPoint3D ori = this.newPoint3D(ori());

        double cd = coefD();

        axe.x(axe().x() + D.outmat(1, 1));
        axe.y(axe().y() + D.outmat(2, 1));
        axe.z(axe().z() + D.outmat(3, 1));

        coefD(cd + D.outmat(4, 1));

        ori.x(ori().x() + D.outmat(5, 1));
        ori.y(ori().y() + D.outmat(6, 1));
        ori.z(ori().z() + D.outmat(7, 1));

        rayon(rayon() + D.outmat(8, 1));

        axe(axe);
        ori(ori);
    }

    @Override
    public void calculerExtremites() {
        Cercle cl = cercleHomologue();
        if (cl == null) {
            return;
        }
        // Each of the three points is projected onto the current circle, and the circle through
        // those projections replaces the homologue before calculExtreme(true) runs.
        IPoint3D[] extre = getMesures().getLargestShape(false);

        if (extre != null && cl != null) {

            for (int re = 0; re < 3; re++) {
                extre[re] = cl.projetteSur(extre[re]);
            }
            homologue(new Cercle(extre[0], extre[1], extre[2]));
            calculExtreme(true);
        }
    }

    @Override
    protected void editerPara(Matrice D) {
        Logging.log.println("Optimisation du Cercle \n");
        Logging.log.println("              Iteration : " + String.valueOf(iteration()));
        Logging.log.println("axe    : X " + String.valueOf(axe().x()) + "   Dx = "+ String.valueOf(D.outmat(1,1)));
        Logging.log.println("axe    : Y " + String.valueOf(axe().y()) + "   Dy = "+ String.valueOf(D.outmat(2,1)));
        Logging.log.println("axe    : Z " + String.valueOf(axe().z()) + "   Dz = "+ String.valueOf(D.outmat(3,1)) +"\n");
        Logging.log.println("CoefD  :   " + String.valueOf(coefD())   + "   D  = "+ String.valueOf(D.outmat(4,1)));
        Logging.log.println("Centre : X " + String.valueOf(ori().x()) + "   Dx = "+ String.valueOf(D.outmat(5,1)));
        Logging.log.println("Centre : Y " + String.valueOf(ori().y()) + "   Dy = "+ String.valueOf(D.outmat(6,1)));
        Logging.log.println("Centre : Z " + String.valueOf(ori().z()) + "   Dz = "+ String.valueOf(D.outmat(7,1)) +"\n");
        Logging.log.println("Rayon  :   " + String.valueOf(rayon())   + "   D  = "+ String.valueOf(D.outmat(8,1)));
    }

    @Override
    protected int nbLiBC() {
        // A fixed axis uses three rows instead of the single norm row, so it adds 2, and a fixed
        // radius adds 1; with both imposed this gives 2+2+1 = 5 rows, matching what remplirBC
        // fills.
        int nombre = nbCondition();
        if (imposerAxe()) {
            nombre += 2;
        }
        if (imposerRayon()) {
            nombre += 1;
        }
        return nombre;
    }

    @Override
    public int nequ() {
        // Rows 1..n are radial equations and rows n+1..2n plane equations for the same n measures.
        return (2 * nbMesures());
    }

    @Override
    protected void remplirAL(Matrice A, Matrice L, int i) {
        // Row index ibis picks the equation type while i is folded back to an observation; with 5
        // measures, row 7 is the plane equation of observation 2.
        int ibis = i;
        if (i > nbMesures()) {
            i = i - nbMesures();
        }
        IPoint3D p = getObserv(i);
        IPoint3D oc = ori().moins(p);
        double d = oc.getNorme();
        oc.normer();
        // Radial row: the derivative of |ori − p| with respect to the centre is the unit vector oc
        // and the radius column gets −1, so the misclosure is rayon − d.
        if (ibis <= nbMesures()) {
            A.inmat(ibis, 5, oc.x());
            A.inmat(ibis, 6, oc.y());
            A.inmat(ibis, 7, oc.z());
            A.inmat(ibis, 8, -1);
            L.inmat(ibis, 1, rayon() - d);
        } else {
            // Plane row: the derivatives of p·axe + coefD are p for the normal and 1 for the
            // constant, and the misclosure is the negated residual P.
            double P = p.scalaire(axe()) + coefD();
            A.inmat(ibis, 1, p.x());
            A.inmat(ibis, 2, p.y());
            A.inmat(ibis, 3, p.z());
            A.inmat(ibis, 4, 1);
            L.inmat(ibis, 1, -P);
        }
    }

    @Override
    protected void remplirBC(Matrice B, Matrice C, int li) {

        // The first row linearises ori·axe + coefD = 0, keeping the centre on the plane; C holds
        // its current negated value.
        B.inmat(li, 1, ori().x());
        B.inmat(li, 2, ori().y());
        B.inmat(li, 3, ori().z());
        B.inmat(li, 4, 1);
        B.inmat(li, 5, axe().x());
        B.inmat(li, 6, axe().y());
        B.inmat(li, 7, axe().z());
        C.inmat(li, 1, -ori().scalaire(axe()) - coefD());
        li++;

        // A fixed radius gets a row with 1 in column 8, and no C value is written for it here.
        if (imposerRayon()) {
            B.inmat(li, 8, 1);
            li++;
        }
        // Free normal: linearising |axe|² = 1 gives 2·axe·Δ = 1 − |axe|², so a normal of length
        // 0.9 yields C = 1 − 0.81 = 0.19; a fixed normal instead gets one row each with 1 in
        // columns 1, 2 and 3.
        if (!imposerAxe()) {
            B.inmat(li, 1, axe().x() * 2);
            B.inmat(li, 2, axe().y() * 2);
            B.inmat(li, 3, axe().z() * 2);
            C.inmat(li, 1, (1 - axe().getNorme() * axe().getNorme()));
        } else {
            B.inmat(li, 1, 1);
            li++;
            B.inmat(li, 2, 1);
            li++;
            B.inmat(li, 3, 1);
        }
    }

    @Override
    protected void setOptimisationResult() {
        homologue(new Cercle(ori(), axe(), rayon()));
    }

    private Cercle cercleHomologue() {
        return (Cercle) homologue();
    }

    @Override
    protected String defaultName() {
        return "Cercle";
    }

    public Cercle getCercle() {
        return (Cercle) getHomologue();
    }

    public double getRayon() {
        // Returns −1 when no circle has been set.
        Cercle c = cercleHomologue();
        if (c != null) {
            return (c.rayon());
        }
        return -1;
    }

    /**
     * Passing null clears the constraint, since imposerRayon() only checks for null.
     */
    public void imposerRayon(Double d) {
        impRayon = d;
    }

    public void imposerRayon(double d) {
        impRayon = new Double(d);
    }

    public boolean imposerRayon() {
        return impRayon != null;
    }

    protected Double impRayon() {
        return impRayon;
    }

   
    protected void rayon(double r) {
        rayon = r;
    }

    protected double rayon() {
        return rayon;
    }

   

    @Override
    public void affecte(Object o) {
        super.affecte(o);
        if (o instanceof EgoCercle) {
            EgoCercle that = (EgoCercle) o;
            rayon = that.rayon();
            // Double values are immutable, so sharing the source's object is enough.
            impRayon = that.impRayon == null ? null : that.impRayon();
        }
    }

    @Override
    protected boolean checkHomologue(ItemGeometrique item) {
        // Accepts only null or a Cercle, matching the cast in cercleHomologue.
        return ((item == null) || (item instanceof Cercle));
    }

    @Override
    public void ecrireContraintes(StringBuffer rapport) {
        if (this.imposerAxe()) {
            rapport.append("Attention Vecteur Normal impose");
        }
        if (this.imposerRayon()) {
            rapport.append("Attention rayon impose");
        }
    }

    @Override
    public String toString() {
        String item = new String("Probleme de conversion numerique");
        StringBuffer rapport = new StringBuffer();
        try {
            // The English locale fixes the decimal point; coordinates use three decimals and
            // residual statistics five, all without digit grouping.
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
            Cercle c = cercleHomologue();
            if (c != null) {
                for (int i = 1; i <= nbMesures(); i++) {
                    // Each line pairs the observation with its distance from the fitted circle as
                    // given by ecart.
                    item = new String(getObserv(i) + "   " + formCoord.format(c.ecart(getObserv(i))) + "\r\n");
                    rapport.append(item);
                }
            }
            item = new String("\r\n  Nb. iterations effectuees     : " + iteration() + "\r\n");
            rapport.append(item);
            item = new String("  Seuil de sortie du calcul     : " + seuil() + "\r\n");
            rapport.append(item);
            item = new String("  Nombre maximum d'iterations   : " + maxit() + "\r\n");
            rapport.append(item);
            item = new String("  Nombre d'equations ........   : " + nequ() + "\r\n");
            rapport.append(item);
            item = new String("\r\n  Resultats :\r\n");
            rapport.append(item);
            rapport.append(cercleHomologue());
            item = new String("  Extremites calculees : \r\n");
            rapport.append(item);
            item = new String("  Extremite 1 : " + this.getExt1() + "\r\n");
            rapport.append(item);
            rapport.append("  Extremite 2 : " + this.getExt2() + "\r\n");
            rapport.append("  Extremite 3 : " + this.getExt3() + "\r\n");

            rapport.append("  Residus  dans l'espace :\r\n");
            rapport.append("  Moyenne des residus .................. : " + formCoef.format(em()) + "\r\n");

            rapport.append("  Residu maximum ....................... : " + formCoef.format(emax()) + "\r\n");

            rapport.append("  Residu minimum ....................... : " + formCoef.format(emin()) + "\r\n");

            rapport.append("  Residu moyen quadratique ............. : " + formCoef.format(emq()) + "\r\n");
            rapport.append("  \r\n      ------- E O F ---------\r\n");
        } catch (Exception pe) {
        }

        // Any exception stops the report early, and the text built up to that point is still
        // returned.
        return rapport.toString();
    }

    

}
