package net.dortaria.common.geometry.referentiel;

import net.dortaria.common.geometry.IPoint3D;

/**
 * Ensemble des parametres permettant de definir un referentiel :
 * une definition de plan principal (ppXOY ppXOZ ppYOZ),
 * une definition d'axe et une definition d'origine,
 * ainsi qu'un facteur d'echelle lambda.
 * getTransformation() en deduit la transformation correspondante.
 */
public class DefinitionReferentiel extends Definition_ {

    /**
     * Principal plane codes, returned by planPrincipal.
     */
    public static final int ppXOY = 0;
    public static final int ppXOZ = 1;
    public static final int ppYOZ = 2;

    private PlanDefinition definitionPlan;
    private AxeDefinition definitionAxe;
    private OrigineDefinition definitionOrigine;
    /**
     * Defaults to 1.0 when no scale factor is given.
     */
    private double lambda = 1.0;     // facteur d'echelle

    private DefinitionReferentiel() {
        super(-1);
    }

    /**
     * constructeur commande par les objets definissant les parametres
     * de la transformation de référentiel.
     *
     * @param defPlan Objet definissant le plan principal.
     * @param defAxe  Objet definissant l'axe.
     * @param defOrigine Objet definissant l'origine.
     */
    public DefinitionReferentiel(PlanDefinition defPlan
            , AxeDefinition defAxe
            , OrigineDefinition defOrigine) {
        this();
        definitionPlan = defPlan;
        definitionAxe = defAxe;
        definitionOrigine = defOrigine;
    }

    /**
     * @param lambda facteur d'echelle, strictement positif.
     */
    public DefinitionReferentiel(PlanDefinition defPlan
            , AxeDefinition defAxe
            , OrigineDefinition defOrigine
            , double lambda) {
        this(defPlan, defAxe, defOrigine);
        // Zero is rejected along with negative values. The field is assigned before the check.
        this.lambda = lambda;
        if (lambda <= 0.0)
            throw new RefDefinitionException(
                    "DefinitionReferentiel : lambda negatif ou nul !");
    }

    private int planPrincipal() {
        // Returns -1 when no plane is defined.
        if (definitionPlan != null) return definitionPlan.getPlanName();
        return -1;
    }

    /**
     * Definition d'un plan par l'exterieur.
     * voir la classe PlanDefinition pour le detail
     * des services accessibles.
     *
     * @param pPal   plan concerne ppXOY,ppXOZ ou ppYOZ
     * @param p1     1er point.
     * @param p2     2e point.
     * @param p3     3e point.
     * @return une definition de plan ou null
     */
    public static PlanDefinition definitionPlan(
            int pPal, IPoint3D p1, IPoint3D p2, IPoint3D p3) {
        return PlanDefinition.newPlanDefinition(pPal, p1, p2, p3);
    }

    /**
     * Definition d'un plan par l'exterieur.
     * voir la classe PlanDefinition pour le detail
     * des services accessibles.
     *
     * @param pPal   plan concerne ppXOY,ppXOZ ou ppYOZ
     * @param p1     1 ere origine du vecteur.
     * @param p2     2e point delimitant le vecteur.
     * @return une definition de plan ou null
     */
    public static PlanDefinition definitionPlan(
            int pPal, IPoint3D p1, IPoint3D p2) {
        return PlanDefinition.newPlanDefinition(pPal, p1, p2);
    }

    /**
     * Definition d'un plan par l'exterieur.
     * voir la classe PlanDefinition pour le detail
     * des services accessibles.
     *
     * @param pPal        plan concerne ppXOY,ppXOZ ou ppYOZ
     * @param vecteur point delimitant le vecteur d'origine 0,0,0
     * @return une definition de plan ou null
     */
    public static PlanDefinition definitionPlan(int pPal, IPoint3D vecteur) {
        return PlanDefinition.newPlanDefinition(pPal, vecteur);
    }

    /**
     * Definition d'un plan par l'exterieur.
     * creation d'un plan incomplet.
     *
     * @return una definition de plan ou null
     */
    public static PlanDefinition definitionPlan() {
        return PlanDefinition.newPlanDefinition();
    }

    /**
     * Definition d'un plan par une coordonnee et une valeur.
     *
     * @param pPal coordonnee.
     * @param aValue valeur.
     * @return une definition de plan ou null
     */
    public static PlanDefinition definitionPlan(int pPal, double aValue) {
        return PlanDefinition.newPlanDefinition(ppXOY, pPal, aValue);
    }

    /**
     * Definition d'un axe par l'exterieur.
     *
     * @param coordRot  axe.
     * @param p1        : 1 ere origine du vecteur.
     * @param p2        2e point delimitant le vecteur.
     * @return : une definition d'axe
     */
    public static AxeDefinition definitionAxe(
            int coordRot
            , IPoint3D p1
            , IPoint3D p2 ) {
        return AxeDefinition.newAxeDefinition(coordRot, p1, p2);
    }

    /**
     * definition d'un axe par le vecteur delimitant.
     *
     * @param coordRot : axe.
     * @param vecteur vecteur d'origine 0,0,0
     * @return : une definition d'axe ou null
     */
    public static AxeDefinition definitionAxe(int coordRot, IPoint3D vecteur) {
        return AxeDefinition.newAxeDefinition(coordRot, vecteur);
    }

    /**
     * definition d'un axe rotation autour de OZ.
     *
     * @param  rotationZ : rotation autour de OZ.
     * @return : une definition d'axe ou null
     */
    public static AxeDefinition definitionAxe(double rotationZ) {
        return AxeDefinition.newAxeDefinition(rotationZ);
    }

    /**
     * Definition de l'origine definie dans la nouvelle base.
     *
     * @param pOldRef    : 3 points dans l'ancien referentiel.
     * @param pNewRef    : les points correspondants dans le nouveau referentiel.
     * @return : une definition d'origine ou null
     */
    public static OrigineDefinition definitionOrigine(
            IPoint3D[] pOldRef
            , IPoint3D[] pNewRef) {
        return OrigineDefinition.newOrigineDefinition(pOldRef, pNewRef);
    }

    /**
     * Definition de l'origine definie dans la nouvelle base.
     *
     * @param pOldRef   : 3 points par exemple OX,OY,OZ dans l'ancien referentiel.
     * @param newX,Y,Z  : origine dans le nouveau systeme.
     * @return : une definition d'origine ou null
     */
    public static OrigineDefinition definitionOrigine(
            IPoint3D[] pOldRef
            , double newX
            , double newY
            , double newZ) {
        // Each new coordinate sits on its own axis. For example, newX=10, newY=35, newZ=50 give
        // (10,0,0), (0,35,0) and (0,0,50).
        IPoint3D nwe[] = {
                      newPoint3D(newX,   0,    0)
                    , newPoint3D(  0 , newY,   0)
                    , newPoint3D(  0 ,   0, newZ)
        };
        return definitionOrigine(pOldRef, nwe);
    }

    /**
     * Definition de l'origine definie dans la nouvelle base.
     *
     * @param oldX,Y,Z  : 3 points dans l'ancien referentiel.
     * @param newX,Y,Z  : origine dans le nouveau systeme.
     *
     * @return : une definition d'origine ou null
     */
    public static OrigineDefinition definitionOrigine(
            IPoint3D oldX
            , IPoint3D oldY
            , IPoint3D oldZ
            , double newX
            , double newY
            , double newZ) {
        IPoint3D old[] = {oldX, oldY, oldZ};
        IPoint3D nwe[] = {
                      newPoint3D(newX,   0,    0)
                    , newPoint3D(  0 , newY,   0)
                    , newPoint3D(  0 ,   0, newZ)
        };
        return definitionOrigine(old, nwe);
    }

    /**
     * Definition de l'origine definie dans la nouvelle base.
     *
     * @param oldXYZ  : 1 point origine dans l'ancien referentiel.
     * @param newX,Y,Z  : origine dans le nouveau systeme.
     *
     * @return : une definition d'origine ou null
     */
    public static OrigineDefinition definitionOrigine(
            IPoint3D   oldXYZ
            , double newX
            , double newY
            , double newZ) {
        // The single old point is repeated three times so it pairs with each of the three axis
        // points.
        IPoint3D old[] = {oldXYZ, oldXYZ, oldXYZ};
        IPoint3D nwe[] = {
                      newPoint3D(newX,   0,    0)
                    , newPoint3D(  0 , newY,   0)
                    , newPoint3D(  0 ,   0, newZ)
        };
        return definitionOrigine(old, nwe);
    }

    /**
     * Definition de l'origine definie dans la nouvelle base.
     *
     * @param oriOld coordonnees de l'origine de l'ancien referentiel
     *			         dans le nouveau referentiel.
     *
     * @return : une definition d'origine ou null
     */
    public static OrigineDefinition definitionOrigine(IPoint3D oriOld) {
        return OrigineDefinition.newOrigineDefinition(oriOld);
    }

    public Transformation3D getTransformation() {

        Transformation3D result = null;

        // Missing parts get defaults: an incomplete plane, an axis from selection 0 along (1,0,0),
        // and an origin at (0,0,0). These defaults are stored in the fields, so later calls and
        // toString see them.
        if (definitionPlan == null) definitionPlan = definitionPlan();
        if (definitionAxe == null)
            definitionAxe = definitionAxe(0, newPoint3D(1., 0., 0.));
        if (definitionOrigine == null)
            definitionOrigine = definitionOrigine(newPoint3D());

        // An axis set by rotation around OZ is accepted only with a horizontal plane; otherwise
        // RefDefinitionException is thrown.
        if (definitionAxe.getSelection() == ROTATION_AUTOUR_OZ
                    && definitionPlan.getSelection()
                    != PLAN_HORIZONTAL) throw new RefDefinitionException(
                      "Rotation autour de l'axe OZ: le plan doit etre horizontal");

        IPoint3D uPlanPrincipal = definitionPlan.getVecteurPlan();
        IPoint3D uAxe1 = newPoint3D();
        IPoint3D uAxe2 = newPoint3D();

        // uAxe1 and uAxe2 are filled in place.
        definitionAxe.getVecteurAxe(planPrincipal(), uPlanPrincipal, uAxe1, uAxe2);

        // A vector with norm 1e-7 or less is treated as degenerate and null is returned. For
        // example, two identical points give a zero vector.
        if (uPlanPrincipal.getNorme() > 1e-07
                && uAxe1.getNorme() > 1e-07
                && uAxe2.getNorme() > 1e-07) {

            MatriceRotation rotation =
                    Transformation3D.newMatriceRotation(
                      uPlanPrincipal, uAxe1, uAxe2);
            // A null rotation also gives a null result.
            if (rotation != null) {
                IPoint3D oldOri = newPoint3D();
                IPoint3D newOri = newPoint3D();
                // oldOri and newOri are filled in place from the rotation and lambda.
                definitionOrigine.getOrigine(rotation, oldOri, newOri, lambda);
                return new Transformation3D(oldOri, rotation, newOri, lambda);
            }
        }
        return result;
    }

    @Override
    public String toString() {
        String result = "Definition de referentiel :  \r\n"
                + definitionPlan + "\r\n"
                + definitionAxe  + "\r\n"
                + definitionOrigine;
        return result;
    }

    /**
     * Demonstration: builds a transformation from a plane perpendicular to vz, an axis along vx
     * and origin p2, then prints the transformed points.
     */
    public static void main(String[] args) {
        IPoint3D p1 = newPoint3D(100., 100., 100.);
        p1.setIdn(1);
        IPoint3D p2 = newPoint3D(-100., 100., 100.);
        p2.setIdn(2);
        IPoint3D p3 = newPoint3D(100., -100., 100.);
        p3.setIdn(3);
        IPoint3D p4 = newPoint3D(-100., -100., 100.);
        p4.setIdn(4);
        IPoint3D p5 = newPoint3D(100., 100., 0.);
        p5.setIdn(5);

        IPoint3D[] t0 = {p1, p2, p3};
        IPoint3D z = newPoint3D(10., 35., 50.);
        IPoint3D[] t1 = {z, z, z};
        DefinitionReferentiel def = new DefinitionReferentiel();
        definitionPlan(ppXOY, p1, p2, p3);
        definitionAxe(0, p1, p2);
        definitionOrigine(p1, 0, 0, 0);
        def.getTransformation();

        IPoint3D vz = p1.vecteur(p5).normer();
        IPoint3D vx = p1.vecteur(p2).normer();

        Transformation3D tr =
                new Transformation3D(
                  new DefinitionReferentiel(
                    definitionPlan(ppXOZ, vz)
                    , definitionAxe(0, vx)

                    , definitionOrigine(p2, 0, 0, 0)
                    , 1.0));
        System.out.println("             ----- ");
        System.out.println(tr);
        System.out.println(" ----- ");
        System.out.println("getTranslation :" + tr.getTranslation());
        System.out.println("angles         :" + tr.getMatriceRotation().getAnglesRotation_());
        System.out.println("orient.x       :" + tr.getMatriceRotation().outmat(1, 3));
        System.out.println("orient.y       :" + tr.getMatriceRotation().outmat(2, 3));
        System.out.println("orient.z       :" + tr.getMatriceRotation().outmat(3, 3));
        System.out.println("scale          :" + tr.getLambda());
        tr.calculPoint3D(p1);
        tr.calculPoint3D(p2);
        tr.calculPoint3D(p3);
        tr.calculPoint3D(p4);
        tr.calculPoint3D(p5);
        System.out.println(p1);
        System.out.println(p2);
        System.out.println(p3);
        System.out.println(p4);
        System.out.println(p5);
        System.out.println(" ----- ");
    }
}
