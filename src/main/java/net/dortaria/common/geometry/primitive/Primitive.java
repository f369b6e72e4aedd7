package net.dortaria.common.geometry.primitive;

import net.dortaria.common.calcul.matrice.DifferentSizeMatrixException;
import net.dortaria.common.geometry.ACalculGeometrique;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.referentiel.MatriceRotation;
import net.dortaria.common.geometry.referentiel.Transformation3D;

/**
 * Base of the primitives: a support point ori, a direction axe, two reference points and the frame
 * built from them by defineTransformation.
 */
public abstract class Primitive extends ACalculGeometrique implements PrimitiveConstants {

    private IPoint3D ori;

    private IPoint3D axe;

    private IPoint3D ext1;

    private IPoint3D ext2;

    // Transformation3D de la primitive
    private Transformation3D transformation;

    Primitive() {
    }

    /**
     * Creates the points that the protected setters fill through affecte; these objects must exist
     * before any setter is called.
     */
    public void init() {
        super.init();
        ori = newPoint3D();
        axe = newPoint3D();
        ext1 = newPoint3D();
        ext2 = newPoint3D();
        transformation = new Transformation3D(newPoint3D(), 0.0);
    }

    /**
     * Generation d'une exception de geometrie
     * 
     * @param s
     */
    protected void fail(String s) {
        // Always throws, so code after a fail call runs only when the check passed.
        throw new PrimitiveException(s);
    }

    public void affecte(Object o) {
        super.affecte(o);
        if (o instanceof Primitive) {
            Primitive p = (Primitive) o;
            // Values are copied into this primitive's own points, so nothing is shared with the
            // source.
            ori.affecte(p.ori());
            axe.affecte(p.axe());
            ext1.affecte(p.ext1());
            ext2.affecte(p.ext2());
            transformation.affecte(p.getTransformation());
        }
    }

    /**
     * Accs au vecteur normal de la primitive.
     * 
     * @return
     */
    protected IPoint3D axe() {
        return axe;
    }

    protected void axe(IPoint3D a) {
        // Copies into the existing axis; setAxe instead replaces the reference and shares the
        // caller's object.
        axe.affecte(a);
    }

    /**
     * Definit le repere en absolu aux elements de la primitive.
     * 
     */
    protected abstract void defineTransformation();

    /**
     * Calcule la distance entre le point p et son projete sur la primitive, -1 si le projete
     * n'existe pas.
     *  
     */
    public double distance(IPoint3D p) {
        // A missing projection is reported as -1, which no real distance can be.
        IPoint3D r = projetteSur(p);
        if (r != null)
            return p.dist(r);
        return -1.0;

    }

    /**
     * Ecart entre le point p et la primitive.
     * 
     * @return la distance du point a la primitive.
     */
    public double ecart(IPoint3D p) {
        return distance(p);
    }

    /**
     * First reference point.
     * 
     * @return
     */
    protected IPoint3D ext1() {
        return ext1;
    }

    protected void ext1(IPoint3D e) {
        ext1.affecte(e);
    }

    /**
     * Second reference point.
     * 
     * @return
     */
    protected IPoint3D ext2() {
        return ext2;
    }

    protected void ext2(IPoint3D e) {
        ext2.affecte(e);
    }

    /**
     * Liste des angles de la matrice de rotation.
     * 
     */
    public double[] getAnglesRotation() {
        return transformation.getAnglesRotation(1);
    }

    /**
     * @param axe The axe to set.
     */
    public void setAxe(IPoint3D axe) {
        this.axe = axe;
    }

    /**
     * Acces a une copie de l'axe de definition de la primitive
     * 
     * @return une copie de l'axe.
     * 
     */
    public IPoint3D getAxe() {
        return newPoint3D(axe());
    }

    /**
     * Retourne une copie de l'extremum 1.
     * 
     * @return Returns the ext1.
     */
    public IPoint3D getExt1() {
        return newPoint3D(ext1());
    }

    /**
     * Retourne l'extrumum 2.
     * 
     * @return Returns the ext2.
     */
    public IPoint3D getExt2() {
        return newPoint3D(ext2());
    }

    /**
     * Origine de la primitive.
     * 
     * @return Returns the ori.
     */
    public IPoint3D getOri() {
        return newPoint3D(ori());
    }

    /**
     * Type de la Primitive construite
     * 
     * @return Droite.DROITE si Droite, Plan.PLAN si Plan, Cercle.CERCLE si cercle
     */
    public abstract int getPrimitiveType();

    /**
     * 
     * @return Retourne la matrice de transformation
     */
    protected Transformation3D getTransformation() {
        return transformation;
    }

    /**
     * Returns a copy of the transformation3D.
     * 
     * @return Transformation3D
     */
    public Transformation3D getTransformation3D() {
        return transformation != null ? (Transformation3D) transformation.clone() : null;
    }

    /**
     * Inverse le vecteur normal de la primitive.
     *  
     */
    public void inverseAxe() {
        // The axis is flipped in place, then the frame is rebuilt from it.
        axe().multiplieEgal(-1);
        defineTransformation();
    }

    protected boolean canIntersectWith(Primitive primitive) {
        return false;
    }

    protected Object intersectWith(Primitive primitive) {
        return null;
    }

    /**
     * Tries this primitive first, then the other one; if neither handles the pair, a
     * RuntimeException is thrown. A null argument fails at the second test with a
     * NullPointerException.
     */
    public Object intersectionAvec(Primitive primitive) {
        // quelle primitive est capable d'etre intersectee avec l'autre ...
        if (canIntersectWith(primitive))
            return intersectWith(primitive);
        if (primitive.canIntersectWith(this))
            return primitive.intersectWith(this);
        throw new RuntimeException("intersectionAvec : not implemented yet");
    }

    /**
     * Acces et modification du point d'appui de la primitive.
     * 
     * @return
     */
    protected IPoint3D ori() {
        return ori;
    }

    protected void ori(IPoint3D o) {
        ori.affecte(o);
    }

    /**
     * Calcul du projete du point p sur la primitive.
     * 
     * @param p
     * @return
     */
    public abstract IPoint3D projetteSur(IPoint3D p);

    /**
     * Effectue une rotation de la primitive.
     * 
     * @param rot la matrice de rotation.
     * 
     */
    public void rotate(MatriceRotation rot) {
        if (rot == null)
            return;
        ori(rotatePoint(rot, ori()));
        ext1(rotatePoint(rot, ext1()));
        ext2(rotatePoint(rot, ext2()));
        // The rotated axis is normalised again; the frame is rebuilt from the new points.
        axe(rotatePoint(rot, axe()).normer());
        defineTransformation();
    }

    /**
     * Effectue les transformations pour calculer les nouveaux points de definition de la primitive
     * a partir d'un referentiel donne par transformation3D.
     * 
     * @param params le point e transformer.
     * @param transformation3D le referentiel.
     * @return le point transforme.
     */
    protected final IPoint3D paramsChangedWith(IPoint3D params,
                                               Transformation3D transformation3D) {
        // Moves a point into the primitive's own frame, applies transformation3D there, then
        // returns to absolute coordinates. It reads the current frame, so it must run before
        // changeWith replaces it.
        return transformation.transformeInverse(transformation3D.transforme(transformation
            .transforme(params)));
    }

    /**
     * Calculer les nouveaux attributs d'une primitive. Le referentiel actuel de la primitive est
     * abandonne et remplace par referentiel transforme par la matrice de Transformation3D.
     *  
     */
    public void changeWith(Transformation3D transformation3D) {
        if (transformation3D == null)
            return;

        ori(paramsChangedWith(ori(), transformation3D));
        ext1(paramsChangedWith(ext1(), transformation3D));
        ext2(paramsChangedWith(ext2(), transformation3D));
        // The axis is a direction: it goes through the same three steps as vector transforms, with
        // no translation.
        transformation.calculVecteur(axe);
        transformation3D.calculVecteur(axe);
        transformation.calculVecteurInverse(axe);

        // The new frame composes the previous one with transformation3D; defineTransformation is
        // not called here.
        Transformation3D previousTransform = new Transformation3D(transformation);

        transformation = new Transformation3D(previousTransform, transformation3D);
    }

    public void rotateAboutAxis(double theta) {
        changeWith(new Transformation3D(newPoint3D(), theta));
    }

    protected IPoint3D rotatePoint(MatriceRotation rot, IPoint3D p) {
        IPoint3D result = newPoint3D();
        try {
            rot.mulmat(p, result);
            return result;
        } catch (DifferentSizeMatrixException e) {
            // Null when the matrix and point sizes differ.
            return null;
        }
    }

    public void setTransformation(Transformation3D aTransform) {
        transformation = aTransform;
    }

    public String toString() {
        StringBuffer r = new StringBuffer();
        r.append("...");
        return r.toString();
    }

    /**
     * Transforme le point absolu p en point relatif au referentiel propre a la primitive.
     * 
     * @param p le point e transformer.
     * @return le point transforme.
     */
    public final IPoint3D transforme(IPoint3D p) {
        return transformation.transforme(p);
    }

    /**
     * Transforme le point relatif p en point absolu dans le referentiel de la primitive.
     * 
     * @param p le point e transformer.
     * @return le point transforme.
     */
    public final IPoint3D transformeInverse(IPoint3D p) {
        return transformation.transformeInverse(p);
    }

    /**
     * Transforme le vecteur direct dans le referentiel local. Les sens se conserve.
     * 
     * @param v le vecteur e transformer.
     * @return le vecteur transforme.
     */
    public final IPoint3D transformeVecteur(IPoint3D v) {
        // Works on a copy, so the argument is left unchanged.
        IPoint3D vecteur = newPoint3D(v);
        transformation.calculVecteur(vecteur);
        return vecteur;
    }

    /**
     * Transforme le vecteur inverse dans le referentiel local. Les sens se conserve.
     * 
     * @param v le vecteur e transformer.
     * @return le vecteur transforme.
     */
    public final IPoint3D transformeInverseVecteur(IPoint3D v) {
        IPoint3D vecteur = newPoint3D(v);
        transformation.calculVecteurInverse(vecteur);
        return vecteur;
    }

    /**
     * Applique la translation e la Primitive.
     * 
     * @param t le parametre de translation.
     * 
     */
    public void translate(IPoint3D t) {
        if (t == null)
            return;
        // Translation leaves the axis direction unchanged; the frame is rebuilt.
        ori(ori().plus(t));
        ext1(ext1().plus(t));
        ext2(ext2().plus(t));
        defineTransformation();
    }
}
