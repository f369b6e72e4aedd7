package net.dortaria.common.geometry.ego;

import java.text.NumberFormat;
import java.util.Locale;

import net.dortaria.common.calcul.matrice.Matrice;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.ItemGeometrique;
import net.dortaria.common.geometry.primitive.Droite;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.logging.Logging;

/**
 * Gestion des Droites
 */

public class EgoDroite extends Ego {

    private int coordFixe;

    private IPoint3D impaxe;

    private IPoint3D axe;

    private IPoint3D ori;

    /**
     * Constructeur simple
     */

    public EgoDroite(String id) {
        if (id != null) {
            setName(id);
        }
    }

    /**
     * 
     * @param dMesures donnee de mesure necessaire pour calculer l'ajustement
     */

    public EgoDroite(PointManager dMesures) {
        super(dMesures);
    }

    public EgoDroite(PointManager dMesures, String id) {
        this(dMesures);
        if (id != null) {
            setName(id);
        }
    }

    /**
     * initialisation des variables necessaire a l'ajustement.
     * 
     */
    public void init() {

        super.init();
        // There are two constraint rows: the fixed origin coordinate and the axis norm.
        nbCondition(2);
        // There are six unknowns, in solution order: axis x, y, z (1-3), then origin x, y, z
        // (4-6).
        ninc(6);
        // This is only a default. init_internalValues replaces it with the principal direction of
        // the axis.
        coordFixe(2);

        // This clears any imposed axis, so imposerAxe(vecteur) must be called after init().
        impaxe = null;
    }

    /*
     * ajustement des parametres a partir de points valeurs approchees peut etre ecrasee
     */

    protected void affecte_valeursApprochees(IPoint3D[] exts) {
        // With an imposed axis, the approximate line is built from the first point and that axis;
        // otherwise it is built from two points.
        if (imposerAxe()) {
            homologue(new Droite(exts[0], impaxe, true));
        } else {
            homologue(new Droite(exts[0], exts[1], false));
        }
    }

    /**
     * Qualification des donnees pour la valeurs approchees peut etre ecrasee
     * 
     * @param exts IPoint3D[] : sequence d'extremites du segment. La premiere extremite doit etre au moins gaussienne
     * @return boolean : code de validation ou d'erreur.
     */

    protected boolean checkPts_valeursApprochees(IPoint3D[] exts) {
        return controle_valeursApprochees(exts);
    }

    /**
     * Methode statique de qualification des donnees pour la valeurs approchees
     * 
     * @param exts IPoint3D[] : sequence d'extremites du segment. La premiere extremite doit etre au moins gaussienne
     * @return boolean : code de validation ou d'erreur.
     */

    protected static boolean controle_valeursApprochees(IPoint3D[] exts) {
        // The extremities must be at least 1e-7 apart for the line to be defined. exts needs two
        // non-null entries, since only the array itself is tested for null.
        return (exts != null) && (exts[0].dist(exts[1]) > 1.0e-7);
    }

    /**
     * Recherche un segment suffisamment long pour determiner une droite d'une maniere stable.
     * 
     * @return IPoint3D[] : tableau contenant les deux extremites du segment.
     */

    protected IPoint3D[] getPts_valeursApprochees() {
        return getMesures().getLargestSegment(false);
    }

    /*
     * sauvegarde d'informations optimisees
     */
    protected void init_internalValues() {
        /*
         * L'axe est l'axe impose s'il existe, sinon celui de la droite homologue ; l'origine est celle de la droite
         * homologue.
         */
        Droite droite = droiteHomologue();
        if (imposerAxe()) {
            axe(impaxe);
        } else {
            axe(droite.getAxe());
        }
        ori(droite.getOri());
        // The fixed coordinate follows the current axis, so remplirAL and remplirBC pick their
        // equations from it.
        coordFixe(axe().directionPrincipale());
    }

    protected void actualiserPara(Matrice sol) {

        IPoint3D a = newPoint3D();
        IPoint3D o = newPoint3D();

        // The corrections are added to new points rather than to axe and ori in place. Rows 1-3 of
        // sol are the axis, rows 4-6 the origin.
        a.x(axe().x() + sol.outmat(1, 1));
        a.y(axe().y() + sol.outmat(2, 1));
        a.z(axe().z() + sol.outmat(3, 1));

        o.x(ori().x() + sol.outmat(4, 1));
        o.y(ori().y() + sol.outmat(5, 1));
        o.z(ori().z() + sol.outmat(6, 1));
        axe(a);
        ori(o);
    }

    protected void editerPara(Matrice sol) {

        Logging.log.println("Optimisation de la droite \n");
        Logging.log.println("              Iteration : " + String.valueOf(iteration()));
        Logging.log.println("axe  : X " + String.valueOf(axe().x()) + "   Dx = " + String.valueOf(sol.outmat(1, 1)));
        Logging.log.println("axe  : Y " + String.valueOf(axe().y()) + "   Dy = " + String.valueOf(sol.outmat(2, 1)));
        Logging.log.println("axe  : Z " + String.valueOf(axe().z()) + "   Dz = " + String.valueOf(sol.outmat(3, 1)) + "\n");

        Logging.log.println("IPoint3D   : X " + String.valueOf(ori().x()) + "   Dx = " + String.valueOf(sol.outmat(4, 1)));
        Logging.log.println("IPoint3D   : Y " + String.valueOf(ori().y()) + "   Dy = " + String.valueOf(sol.outmat(5, 1)));
        Logging.log.println("IPoint3D   : Z " + String.valueOf(ori().z()) + "   Dz = " + String.valueOf(sol.outmat(6, 1)));
    }

    protected void remplirAL(Matrice a, Matrice l, int i) {

        // Rows 1..nbMesures use the first equation of each observation, and rows
        // nbMesures+1..2*nbMesures reuse the same observation for the second one. The matrix row
        // stays ligne while i is brought back to the observation index.
        int ligne = i;
        if (i > nbMesures()) {
            i -= nbMesures();
        }
        double l1, l2;
        IPoint3D p = getObserv(i);

        // l1 and l2 are two components of the cross product of axe with (p - ori); both are zero
        // when p lies on the line. The pair kept is the one that involves the principal
        // coordinate, so the equations stay well conditioned. Example, case 2 with axe (0,0,1),
        // ori (0,0,0), p (1,0,5): l1 = 1, l2 = 0, the offset of p in x.
        switch (coordFixe()) {
        case 0:
            l1 = (axe().x() * p.y()) - (axe().y() * p.x()) + (ori().x() * axe().y()) - (ori().y() * axe().x());
            l2 = (axe().x() * p.z()) - (axe().z() * p.x()) + (ori().x() * axe().z()) - (ori().z() * axe().x());
            a.inmat(ligne, 1, -ori().y() + p.y());
            a.inmat(ligne, 2, -p.x() + ori().x());
            a.inmat(ligne, 4, axe().y());
            a.inmat(ligne, 5, -axe().x());
            l.inmat(ligne, 1, -l1);
            // For second-equation rows, the coefficients and l are written again with the l2 form,
            // replacing what the first block just set; the columns l2 does not use are reset.
            if (ligne > nbMesures()) {
                a.inmat(ligne, 2, 0.0);
                a.inmat(ligne, 5, 0.0);
                a.inmat(ligne, 1, -ori().z() + p.z());
                a.inmat(ligne, 3, -p.x() + ori().x());
                a.inmat(ligne, 4, axe().z());
                a.inmat(ligne, 6, -axe().x());
                l.inmat(ligne, 1, -l2);
            }
            break;
        case 1:
            l1 = (axe().y() * p.x()) - (axe().x() * p.y()) + (ori().y() * axe().x()) - (ori().x() * axe().y());
            l2 = (axe().y() * p.z()) - (axe().z() * p.y()) + (ori().y() * axe().z()) - (ori().z() * axe().y());
            a.inmat(ligne, 1, ori().y() - p.y());
            a.inmat(ligne, 2, p.x() - ori().x());
            a.inmat(ligne, 4, -axe().y());
            a.inmat(ligne, 5, axe().x());
            l.inmat(ligne, 1, -l1);
            if (ligne > nbMesures()) {
                a.inmat(ligne, 1, 0.0);
                a.inmat(ligne, 4, 0.0);
                a.inmat(ligne, 2, -ori().z() + p.z());
                a.inmat(ligne, 3, -p.y() + ori().y());
                a.inmat(ligne, 5, axe().z());
                a.inmat(ligne, 6, -axe().y());
                l.inmat(ligne, 1, -l2);
            }
            break;
        case 2:
            l1 = (axe().z() * p.x()) - (axe().x() * p.z()) + (ori().z() * axe().x()) - (ori().x() * axe().z());
            l2 = (axe().z() * p.y()) - (axe().y() * p.z()) + (ori().z() * axe().y()) - (ori().y() * axe().z());
            a.inmat(ligne, 1, ori().z() - p.z());
            a.inmat(ligne, 3, p.x() - ori().x());
            a.inmat(ligne, 4, -axe().z());
            a.inmat(ligne, 6, axe().x());
            l.inmat(ligne, 1, -l1);
            if (ligne > nbMesures()) {
                a.inmat(ligne, 1, 0.0);
                a.inmat(ligne, 4, 0.0);
                a.inmat(ligne, 2, ori().z() - p.z());
                a.inmat(ligne, 3, p.y() - ori().y());
                a.inmat(ligne, 5, -axe().z());
                a.inmat(ligne, 6, axe().y());
                l.inmat(ligne, 1, -l2);
            }
            break;
        }
    }

    protected void remplirBC(Matrice b, Matrice c, int li) {

        /* construction de la matrice de contraintes b */
        switch (coordFixe()) {
        case 0:
            b.inmat(li, 4, 1.0d);
            break;
        case 1:
            b.inmat(li, 5, 1.0d);
            break;
        case 2:
            b.inmat(li, 6, 1.0d);
            break;
        }

        /* contrainte sur l'axe : norme unitaire, ou axe impose */
        li++;
        // This is the linearised unit-norm condition 2 a.da = 1 - |a|^2. Example: |a| = 0.99 gives
        // c = 1 - 0.9801 = 0.0199.
        if (!imposerAxe()) {
            b.inmat(li, 1, 2.0d * axe().x());
            b.inmat(li, 2, 2.0d * axe().y());
            b.inmat(li, 3, 2.0d * axe().z());
            c.inmat(li, 1, 1.0d - (axe().getNorme() * axe().getNorme()));
        } else {
            // With an imposed axis, three rows pin the axis corrections instead of the single norm
            // row. This is why nbLiBC adds 2 rows.
            b.inmat(li++, 1, 1.0d);
            b.inmat(li++, 2, 1.0d);
            b.inmat(li, 3, 1.0d);
        }

    }

    protected IPoint3D axe() {
        return axe;
    }

    protected void axe(IPoint3D a) {
        axe = a;
    }

    protected String defaultName() {
        return "Droite";
    }

    /**
     * Renvoie l'axe impose (vecteur normalise).
     */
    protected IPoint3D impaxe() {
        return impaxe;
    }

    /*
     * Interrogations
     */

    /**
     * renvoie l'axe portant la droite pour une solution optimisee
     * 
     * @return IPoint3D : vecteur normal unitaire
     */
    public IPoint3D getAxe() {
        Droite dr = droiteHomologue();
        if (dr != null) {
            return dr.getAxe();
        } else {
            return null;
        }
    }

    /**
     * renvoie la premiere extremite de la droite calculee a partir des points observes et de la gestion de la normale
     */
    public IPoint3D getExt1() {

        Droite dr = droiteHomologue();
        if (dr != null) {
            return dr.getExt1();
        } else {
            return null;
        }
    }

    /**
     * renvoie la seconde extremite de la droite calculee a partir des points observes et de la gestion de la normale
     */
    public IPoint3D getExt2() {

        Droite dr = droiteHomologue();
        if (dr != null) {
            return dr.getExt2();
        } else {
            return null;
        }
    }

    /**
     * Renvoie une copie de l'axe impose de la droite. Renvoie null si aucun axe n'est impose.
     * 
     * @return IPoint3D
     */
    public IPoint3D getAxeImpose() {
        return (impaxe == null) ? null : newPoint3D(impaxe);
    }

    /**
     * Calcul d'un point proche sur la droite souhaitee
     * 
     * @return IPoint3D : le point d'origine de la solution optimisee
     */
    public IPoint3D getOri() {
        Droite dr = droiteHomologue();
        if (dr != null) {
            return dr.getOri();
        } else {
            return null;
        }
    }

    /**
     * Nombre d'equation
     */
    public int nequ() {
        // Two equations per observation, see remplirAL.
        return 2 * nbMesures();
    }

    /**
     * nombre de lignes de b et de c : nbCondition, + 2 si l'axe est impose
     */
    protected int nbLiBC() {
        // There are three axis rows instead of one norm row, hence + 2.
        int n = nbCondition();
        if (imposerAxe()) {
            n += 2;
        }
        return n;
    }

    protected IPoint3D ori() {
        return ori;
    }

    protected void ori(IPoint3D o) {
        ori = o;
    }

    public int minimumPointToCompute() {
        return 2;
    }

    public void affecte(Object o) {
        super.affecte(o);
        if (o instanceof EgoDroite) {
            EgoDroite source = (EgoDroite) o;

            coordFixe(source.coordFixe());
            // New points are built so that the copy and the source hold distinct point objects.
            impaxe = (source.impaxe == null) ? null : newPoint3D(source.impaxe);
            axe = (source.axe == null) ? null : newPoint3D(source.axe);
            ori = (source.ori == null) ? null : newPoint3D(source.ori);
        }
    }

    /**
     * Teste si un axe de direction a ete impose ou non.
     * 
     * @return boolean
     */
    public boolean imposerAxe() {
        return (impaxe != null);
    }

    /**
     * Choisir l'axe de direction .
     */
    public void imposerAxe(IPoint3D vecteur) {
        // Passing null removes the imposed axis. Otherwise the stored axis is normalised, as the
        // norm constraint expects.
        impaxe = null;
        if (vecteur != null) {
            impaxe = newPoint3D(vecteur).normer();
        }
    }

    /**
     * Renvoie la coordonnee fixee. 0 si x, 1 si y, 2 si z
     */
    public int coordFixe() {
        return coordFixe;
    }

    protected void coordFixe(int c) {
        coordFixe = c;
    }

    public void normaliser() {
        axe(axe().normer());
    }

    public void ecrireContraintes(StringBuffer f) {
        if (imposerAxe()) {
            f.append("Attention Vecteur Normal impose");
        }
    }

    /**
     * calcule les extremites de la droite en projetant sur la droite optimisee les points observes extremes le long
     * de l'axe
     */

    public void calculerExtremites() {
        Droite dr = droiteHomologue();
        if (dr != null) {
            IPoint3D extr1 = getObserv(1);
            IPoint3D extr2 = getObserv(1);

            double lambda;
            // The position of each observation along the axis is its scalar product with the axis.
            // The extremes start from observation 1.
            double lmax = getObserv(1).vecteur(getOri()).scalaire(getAxe());
            double lmin = getObserv(1).vecteur(getOri()).scalaire(getAxe());

            for (int i = 2; i <= nbMesures(); i++) {
                IPoint3D p = getObserv(i).vecteur(getOri());
                lambda = p.scalaire(getAxe());
                if (lambda > lmax) {
                    extr1 = getObserv(i);
                    lmax = lambda;
                }
                if (lambda < lmin) {
                    extr2 = getObserv(i);
                    lmin = lambda;
                }
            }

            // The extreme observations are projected onto the optimised line. The homologue
            // becomes the segment between them, so getExt1 and getExt2 return these points.
            extr1 = dr.projetteSur(extr1);
            extr2 = dr.projetteSur(extr2);

            homologue(new Droite(extr1, extr2, false));
            calculExtreme(true);
        }
    }

    protected boolean checkHomologue(ItemGeometrique homologue) {
        return (homologue == null) || (homologue instanceof Droite);
    }

    /**
     * This cast holds because checkHomologue accepts only a Droite or null.
     */
    private Droite droiteHomologue() {
        return (Droite) homologue();
    }

    public Droite getDroite() {
        return (Droite) getHomologue();
    }

    protected void setOptimisationResult() {
        homologue(new Droite(ori(), axe(), true));
    }

    public String toString() {
        String item, message = new String("Probleme de conversion numerique");

        StringBuffer rapport = new StringBuffer();

        try {
            // The English locale gives a '.' decimal separator, and grouping is off so values stay
            // parseable. Residuals show 3 decimals and the statistics 5.
            NumberFormat formCoord = NumberFormat.getNumberInstance(Locale.ENGLISH);
            formCoord.setGroupingUsed(false);
            formCoord.setMaximumFractionDigits(3);
            formCoord.setMinimumFractionDigits(3);
            NumberFormat formCoef = NumberFormat.getNumberInstance(Locale.ENGLISH);
            formCoef.setGroupingUsed(false);
            formCoef.setMaximumFractionDigits(5);
            formCoef.setMinimumFractionDigits(5);

            rapport.append("\r\nRapport d'optimisation de Droite \r\n");

            rapport.append("Nombre de points ..........   : " + nbMesures() + "\r\n");
            rapport.append("\r\nAlpha  Num   X       Y      Z     Residus\r\n");
            Droite droite = droiteHomologue();
            if (droite != null) {
                for (int i = 1; i <= nbMesures(); i++) {
                    item = new String(getObserv(i) + "   " + formCoord.format(droite.ecart(getObserv(i))) + "\r\n");
                    rapport.append(item);
                }
            }
            rapport.append("\r\n  Nb. iterations effectuees     : " + iteration() + "\r\n");
            rapport.append("  Seuil de sortie du calcul     : " + seuil() + "\r\n");
            rapport.append("  Nombre maximum d'iterations   : " + maxit() + "\r\n");
            rapport.append("  Nombre d'equations ........   : " + nequ() + "\r\n");
            rapport.append("\r\n  Resultats :\r\n");
            rapport.append(droiteHomologue());
            rapport.append("  Extremites calculees : \r\n");
            rapport.append("  Extremite 1 : " + getExt1() + "\r\n");
            rapport.append("  Extremite 2 : " + getExt2() + "\r\n");
            rapport.append("  Residus  dans l'espace :\r\n");
            rapport.append("  Moyenne des residus .................. : " + formCoef.format(em()) + "\r\n");
            rapport.append("  Residu maximum ....................... : " + formCoef.format(emax()) + "\r\n");
            rapport.append("  Residu minimum ....................... : " + formCoef.format(emin()) + "\r\n");
            rapport.append("  Residu moyen quadratique ............. : " + formCoef.format(emq()) + "\r\n");

            // fin
            rapport.append("  " + "\r\n" + "      ------- E O F ---------" + "\r\n");
        } catch (Exception pe) {
        }
        return (rapport.toString());
    }
}
