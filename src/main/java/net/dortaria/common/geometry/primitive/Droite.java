package net.dortaria.common.geometry.primitive;

import net.dortaria.common.geometry.BadGeometryConfigException;
import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.referentiel.DefinitionReferentiel;
import net.dortaria.common.geometry.referentiel.Transformation3D;
import net.dortaria.common.util.DoubleFormater;

/**
 * Une droite : un point d'appui ori (= ext1), un vecteur directeur unitaire axe, et une seconde
 * extremite ext2.
 */
public class Droite extends Primitive {

    /** Constructeur par defaut */
    Droite() {
    }

    /**
     * Constructeur par copie
     * 
     * @param droite
     */
    public Droite(Droite droite) {
        this();
        affecte(droite);
    }

    /**
     * Droite passant par deux points (p2IsVector faux) ou par un point et un vecteur directeur
     * (p2IsVector vrai).
     * 
     * @param p1 point d'appui et premiere extremite
     * @param p2 seconde extremite, ou vecteur directeur
     * @param p2IsVector vrai si p2 est un vecteur
     */
    public Droite(IPoint3D p1, IPoint3D p2, boolean p2IsVector) {
        this();
        if (p1 == null || p2 == null) {
            fail("Droite : construction a l'aide de points nuls");
        }
        IPoint3D v = p2IsVector ? newPoint3D(p2) : p1.vecteur(p2);
        if (v.getNorme() < 1e-07) {
            fail("Droite : construction impossible, points confondus ou vecteur nul");
        }
        axe(v.normer());
        ori(p1);
        ext1(p1);
        ext2(p2IsVector ? p1.plus(axe()) : p2);
        defineTransformation();
    }

    public void init() {
        super.init();
        setName("Droite");
    }

    public int getPrimitiveType() {
        return PrimitiveConstants.DROITE;
    }

    /**
     * Repere de la droite : origine ori, axe Z selon la droite, axe X perpendiculaire a la droite
     * dans la direction de l'axe canonique le moins aligne avec elle.
     */
    protected void defineTransformation() {
        IPoint3D a = axe();
        IPoint3D canon;
        double ax = Math.abs(a.x()), ay = Math.abs(a.y()), az = Math.abs(a.z());
        if (ax <= ay && ax <= az)
            canon = newPoint3D(1, 0, 0);
        else if (ay <= az)
            canon = newPoint3D(0, 1, 0);
        else
            canon = newPoint3D(0, 0, 1);
        IPoint3D vx = a.vectoriel(canon).vectoriel(a).normer();
        Transformation3D result =
            new Transformation3D(new DefinitionReferentiel(DefinitionReferentiel.definitionPlan(
                DefinitionReferentiel.ppXOY, a), DefinitionReferentiel.definitionAxe(0, vx), DefinitionReferentiel
                .definitionOrigine(new IPoint3D[] { ori(), ori(), ori() }, 0, 0, 0)));
        setTransformation(result);
    }

    /**
     * Projete orthogonal de p sur la droite, null si impossible.
     */
    public IPoint3D projetteSur(IPoint3D p) {
        try {
            return Geometry.projectionSurDroite_axe(p, ori(), axe());
        } catch (BadGeometryConfigException e) {
            return null;
        }
    }

    public String toString() {
        StringBuffer r = new StringBuffer();
        DoubleFormater df = new DoubleFormater(3, 9);
        r.append("Droite \r\n");
        r.append(" Axe       : " + df.toString(axe().x(), axe().y(), axe().z()) + "\r\n");
        r.append(" Point     : " + ori() + "\r\n");
        r.append(" Extremites: " + ext1() + "\r\n");
        r.append("             " + ext2() + "\r\n");
        r.append("--- \r\n");
        return r.toString();
    }
}
