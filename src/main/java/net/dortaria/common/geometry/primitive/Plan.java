package net.dortaria.common.geometry.primitive;

import net.dortaria.common.geometry.BadGeometryConfigException;
import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.referentiel.DefinitionReferentiel;
import net.dortaria.common.geometry.referentiel.MatriceRotation;
import net.dortaria.common.geometry.referentiel.Transformation3D;

/**
 * Un plan ...
 */
public class Plan extends Primitive implements PrimitiveSurfacique {
    // Third extrem of plan
    private IPoint3D ext3;

    // D coef of plan
    private double coefD;

    /** Constructeur par defaut */
    Plan() {
    }

    /**
     * Constructeur par copie
     * 
     * @param plan
     */
    public Plan(Plan plan) {
        // Copies every field of the given plan; the ext3 point is not shared with it.
        this();
        affecte(plan);
    }

    /**
     * Constructeur initialisant le plan avec un vecteur normal et un coefficient
     * 
     * @param vecteur -
     *            vecteur normal au plan
     * @param D -
     *            coef du plan
     * @param keepDir
     */
    public Plan(IPoint3D vecteur, double D, boolean keepDir) {
        // The normal is copied as given, not normalised, so D keeps the caller's scale. Order
        // matters: projetteSur needs axe and D, the circle points need ori, and
        // defineTransformation needs ext1.
        this();
        // A normal shorter than 1e-07 cannot define a plane; fail throws, so nothing after it
        // runs.
        if (vecteur.getNorme() > 1e-07) {
            axe(vecteur);
            double sign = 1.0;
            if (!keepDir) {
                // Orienting may reverse the axis; D then changes sign so n.M + D = 0 keeps the
                // same points. Example: vecteur (0,0,-1), D = 5 gives z = 5; reversed to (0,0,1),
                // D becomes -5, still z = 5.
                axe().orienterSurDirectionPrincipale();
                if (axe().scalaire(vecteur) < 0)
                    sign = -1.0;
            }
            coefD(sign * D);
            // The origin is the projection of newPoint3D() onto the plane.
            IPoint3D o = newPoint3D();
            ori(projetteSur(o));
            // A normal alone gives no points in the plane, so three are placed on a circle of
            // radius 1000 round ori.
            calcul3PointsSurCercle(1000.0);
            defineTransformation();
        } else {
            fail("Construction d'un plan e l'aide d'un vecteur de norme nulle");
        }
    }

    /**
     * Constructeur initialisant le plan avec un vecteur normal et un coefficient
     * 
     * @param vecteur -
     *            vecteur normal au plan
     * @param D -
     *            coef du plan
     * 
     */
    public Plan(IPoint3D vecteur, double D) {
        this(vecteur, D, false);
    }

    /**
     * Constructeur initialisant le plan par trois points non alignes
     * 
     * @param p1 -
     *            Premier point
     * @param p2 -
     *            Deuxieme point
     * @param p3 -
     *            Troisieme point
     */
    public Plan(IPoint3D p1, IPoint3D p2, IPoint3D p3) {
        this();
        // fail throws, so null points never reach the vector arithmetic below.
        if (p1 == null || p2 == null || p3 == null) {
            fail("Plan: construction e l'aide de points nuls");
        }
        IPoint3D p1p2 = newPoint3D(p1.vecteur(p2).normer());
        IPoint3D p1p3 = newPoint3D(p1.vecteur(p3).normer());

        // Aligned points give a null cross product of the edge vectors, which the test below
        // rejects.
        IPoint3D p = p1p2.vectoriel(p1p3).normer();
        if (p.getNorme() > 1e-07) {
            // vecteur normal 
            p.orienterSurDirectionPrincipale();
            // D below is -p1.n, so p1 satisfies n.M + D = 0: n = (0,0,1), p1 = (0,0,2) gives D =
            // -2. ori is the centroid: (0,0,0), (3,0,0), (0,3,0) give (1,1,0).
            axe(p);
            // point p sur le plan moyen des 3 points 
            ori(p1.plus(p2).plus(p3).multiplie(1.0f / 3.0f));
            // et coef D 
            coefD(-p1.scalaire(p));
            // The given points become the reference points; ext1 and ext2 copy their values, while
            // ext3 keeps the p3 object itself.
            ext1(p1);
            ext2(p2);
            ext3(p3);
        } else
            fail("Plan : construction impossible par des points alignes !");
        // Reached only on success, since both failure paths throw.
        defineTransformation();
    }

    /**
     * Constructeur initialisant le plan e l'aide d'un point et d'un vecteur normal
     * 
     * @param point -
     *            Appuie
     * @param vecteur -
     *            Vecteur normal au plan
     */
    public Plan(IPoint3D point, IPoint3D vecteur) {
        this();
        if (point == null || vecteur == null) {
            fail("Plan: construction e l'aide d'un point ou d'un vecteur nul");
        }
        // The normal is normalised before orientation, so ecart gives a true signed distance for
        // this plane.
        IPoint3D v = newPoint3D(vecteur).normer();
        v.orienterSurDirectionPrincipale();
        if (v.getNorme() < 1e-07) {
            fail("Plan : Construction d'un plan e l'aide d'un vecteur de norme nulle");
        }
        axe(v);
        ori(point);
        // D = -point.v puts the given point on the plane; the point is also ori, the circle
        // centre.
        coefD(-point.scalaire(v));
        calcul3PointsSurCercle(1000.0);
        defineTransformation();
    }

    /**
     * Constructeur initialisant le plan e l'aide d'une droite et d'un point hors de cette droite
     * 
     * @param d -
     *            Droite du plan
     * @param p -
     *            Point hors de la droite
     */
    public Plan(Droite d, IPoint3D p) {
        this();
        if (d == null || p == null) {
            fail("Plan : construction e l'aide d'une Droite ou d'un point nul");
        }
        double cos = d.axe().vectoriel(d.ori().moins(p).normer()).getNorme();
        if (Math.abs(cos) > 1e-07) {
            // vecteur e la droite et contenu dans le plan 
            IPoint3D po = d.ori().moins(p).normer();
            // Crossing the line axis with the direction towards p gives the normal of the plane
            // holding both.
            IPoint3D v = d.axe().vectoriel(po);
            // vecteur normal du plan 
            v.normer();
            v.orienterSurDirectionPrincipale();
            axe(v);
            // et coefficient 
            coefD(-p.scalaire(v));
            // D = -p.v puts p on the plane. ori is p projected on the line, ext1 lies one axis
            // length along the line, ext2 lies in the plane across it, and ext3 keeps the p object
            // itself.
            try {
                // un point du plan est le projete de p e la droite 
                IPoint3D proj = Geometry.projectionSurDroite_axe(p, d.ori(), d.axe());
                ori(proj);
                // ext 1 : le projete decale selon l'axe de la droite 
                ext1(proj.plus(d.axe()));
                // ext 2 point est le croisement de ext1, et axe0 et vecteur normal of plan 
                ext2(proj.plus(axe().vectoriel(d.axe())));
                //        	trois points definissent le plan 
                ext3(p);
            } catch (BadGeometryConfigException e) {
                // The checked geometry exception becomes an unchecked PrimitiveException.
                fail(" Plan: construction impossible");
            }
        } else
            fail("Plan : construction e l'aide d'une Droite et d'un point, le point est sur la droite");
        // Runs only if no fail occurred; it needs the ori and ext1 set above.
        defineTransformation();
    }

    public void init() {
        super.init();
        setName("Plan");
        ext3 = newPoint3D();
        // caracteristique propre e ce type de surface 
        coefD = 0.0;
    }

    public void affecte(Object o) {
        super.affecte(o);
        if (o instanceof Plan) {
            Plan pl = (Plan) o;
            // ext3 gets its own point, so the copy does not share it with the source plan.
            ext3 = newPoint3D(pl.ext3());
            coefD = pl.coefD();
        }
    }

    public int getPrimitiveType() {
        return PrimitiveConstants.PLAN;
    }

    /**
     * Acces e l'extremite 3 du plan.
     *  
     */
    protected IPoint3D ext3() {
        return ext3;
    }

    protected void ext3(IPoint3D e) {
        ext3 = e;
    }

    /**
     * Acces au coefficient du plan
     *  
     */
    public double coefD() {
        return coefD;
    }

    /**
     * Affectation du coef du plan (n.M + D = 0)
     *  
     */
    protected void coefD(double r) {
        coefD = r;
    }

    /**
     * Determine trois points sur un cercle de rayon fixe et les attribue au plan
     * 
     * @param rayon
     */
    protected void calcul3PointsSurCercle(double rayon) {
        // A negative radius is taken as its absolute value.
        rayon = Math.abs(rayon);

        // Local frame built from the normal, the X direction and ori; the points below are given
        // in it and mapped back to absolute coordinates.
        Transformation3D transf =
            new Transformation3D(new DefinitionReferentiel(DefinitionReferentiel.definitionPlan(
                0, axe()), DefinitionReferentiel.definitionAxe(
                0, newPoint3D(1, 0, 0)), DefinitionReferentiel
                .definitionOrigine(new IPoint3D[] { ori(), ori(), ori() }, 0, 0, 0)));
        // Each point is at distance rayon from the centre: for 1000, (500, -866.03), (500, 866.03)
        // and (-500, -866.03), since 500² + 866.03² ≈ 1000².
        IPoint3D e1 = newPoint3D(rayon / 2, -Math.sqrt(3.0) * rayon / 2, 0);
        IPoint3D e2 = newPoint3D(rayon / 2, Math.sqrt(3.0) * rayon / 2, 0);
        IPoint3D e3 = newPoint3D(-rayon / 2, -Math.sqrt(3.0) * rayon / 2, 0);
        ext1(transf.transformeInverse(e1));
        ext2(transf.transformeInverse(e2));
        ext3(transf.transformeInverse(e3));
    }

    /**
     * Definit la transformation en absolu du repere du plan
     */
    protected void defineTransformation() {
        // The frame axis runs from ori towards ext1, so ext1 must be set and differ from ori
        // before this call.
        Transformation3D result =
            new Transformation3D(new DefinitionReferentiel(DefinitionReferentiel.definitionPlan(
                0, axe()), DefinitionReferentiel.definitionAxe(
                0, ori(), ext1()), DefinitionReferentiel
                .definitionOrigine(new IPoint3D[] { ori(), ori(), ori() }, 0, 0, 0)));
        setTransformation(result);
    }

    /**
     * @return une copie du troisieme extrmum du plan
     */
    public IPoint3D getExt3() {
        return newPoint3D(ext3());
    }

    protected boolean canIntersectWith(Primitive primitive) {
        return primitive instanceof Droite || primitive instanceof Plan;
    }

    protected Object intersectWith(Primitive primitive) {
        if (primitive instanceof Droite)
            return intersectionAvec((Droite) primitive);
        else if (primitive instanceof Plan)
            return intersectionAvec((Plan) primitive);
        return super.intersectWith(primitive);
    }

    /**
     * Calcul de intersection entre une droite et le plan.
     *  
     */
    public IPoint3D intersectionAvec(Droite dr) {
        // Null when dr is null or the computation throws BadGeometryConfigException.
        IPoint3D result = null;
        if (dr != null) {
            try {
                result =
                    Geometry.intersectionDroitePlan(dr.ext1(), dr.axe(), axe(), coefD());
            } catch (BadGeometryConfigException e) {
            }
        }
        return result;
    }

    /**
     * Calcul de l'intersection entre le plan et un autre plan.
     *  
     */
    public Droite intersectionAvec(Plan pl) {
        Droite result = null;
        if (pl != null) {
            IPoint3D[] dr =
                Geometry.intersectionPlanPlan(axe(), coefD(), pl.axe(), pl.coefD());
            // Null when the two planes give no line.
            if (dr != null)
                result = new Droite(dr[0], dr[1], true);
        }
        return result;
    }

    /**
     * Inverse le sens du vecteur normal au plan.
     *  
     */
    public void inverseAxe() {
        // D changes sign with the normal so the plane keeps its points: n = (0,0,1), D = -2
        // becomes n = (0,0,-1), D = 2, still z = 2. The parent then rebuilds the frame.
        coefD(-coefD());
        super.inverseAxe();
    }

    /**
     * Calcul du projete d'un point sur le plan.
     *  
     */
    public IPoint3D projetteSur(IPoint3D p) {
        try {
            return Geometry.projectionSurPlan(p, axe(), coefD());
        } catch (BadGeometryConfigException e) {
            return null;
        }
    }

    /**
     * Calcul de l'ecart algebrique entre un point et le plan.
     *  
     */
    public double ecart(IPoint3D p) {
        // Signed, unlike Primitive.ecart: positive on the side the normal points to, and a
        // distance only for a unit normal. n = (0,0,1), D = -2, p = (0,0,5) gives 3.
        return axe().scalaire(p) + coefD();
    }

    /**
     * Calculer les nouveaux attributs d'une primitive. Le referentiel actuel de la primitive est
     * abandonné et remplacé par referentiel transforme par la matrice de Transformation3D.
     *  
     */
    public void changeWith(Transformation3D transformation3D) {
        if (transformation3D == null)
            return;

        // ext3 must move before super.changeWith, which replaces the transformation that
        // paramsChangedWith reads.
        ext3(paramsChangedWith(ext3(), transformation3D));
        super.changeWith(transformation3D);
    }

    /**
     * Effectue une rotation de la primitive avec la matrice de rotation rot.
     *  
     */
    public void rotate(MatriceRotation rot) {
        if (rot == null)
            return;
        // Primitive only moves ori, axe, ext1 and ext2; ext3 is handled here.
        ext3(rotatePoint(rot, ext3()));
        super.rotate(rot);
    }

    /**
     * Effectue une translation de la primitive par le point de translation t.
     *  
     */
    public void translate(IPoint3D t) {
        if (t == null)
            return;
        ext3(ext3().plus(t));
        super.translate(t);
    }

    /**
     * Retourne une representation textuelle du plan.
     *  
     */
    public String toString() {
        StringBuffer r = new StringBuffer();
        r.append("Plan \r\n");
        IPoint3D a = axe();
        int ndi = a.getNbDigit();
        int nde = a.getNbDecimale();
        // The print precision is set on the shared axis object and restored afterwards, so other
        // output of the axis keeps its format.
        a.setNbDecimale(6);
        a.setNbDigit(10);
        r.append(" Vecteur normal : " + axe().toString() + "\r\n");
        r.append(" Coef           : " + coefD + "\r\n");
        a.setNbDecimale(nde);
        a.setNbDigit(ndi);
        r.append("3 points du plan : \r\n");
        r.append("   " + ext1().toString() + "\r\n");
        r.append("   " + ext2().toString() + "\r\n");
        r.append("   " + ext3().toString() + "\r\n");
        r.append("--- \r\n");
        return r.toString();
    }
}
