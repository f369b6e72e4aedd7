package net.dortaria.common.geometry.primitive;

import net.dortaria.common.geometry.BadGeometryConfigException;
import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.referentiel.DefinitionReferentiel;
import net.dortaria.common.geometry.referentiel.MatriceRotation;
import net.dortaria.common.geometry.referentiel.Transformation3D;
import net.dortaria.common.util.DoubleFormater;

/**
 * une Sphere...
 * 
 */
public class Sphere extends Primitive implements PrimitiveSurfacique {

	/**
	 * rayon de la sphere
	 */
	private double rayon;

	// Third extrem of sphere
	private IPoint3D ext3;

	// Fourth extrem of sphere
	private IPoint3D ext4;

	/** Constructeur par defaut */
	Sphere() {
	}

	/**
	 * Constructeur par copie
	 * 
	 * @param sphere
	 */
	public Sphere(Sphere sphere) {
		this();
		affecte(sphere);
	}

	/**
	 * Constructeur par 4 extrumums
	 * 
	 * @param p1
	 * @param p2
	 * @param p3
	 * @param p4
	 */
	public Sphere(IPoint3D p1, IPoint3D p2, IPoint3D p3, IPoint3D p4) {
		// The centre is equidistant from the four points, so the distance to p2 is the radius.
		// ext3 and ext4 keep the p3 and p4 objects themselves.
		try {
			// centre de la sphere passant par les 4 points
			ori(Geometry.centreSphere(p1, p2, p3, p4));
			rayon(ori().dist(p2));
			defineTransformation();
			ext1(p1);
			ext2(p2);
			ext3(p3);
			ext4(p4);
		} catch (BadGeometryConfigException e) {
			// An unchecked PrimitiveException replaces the geometry exception.
			fail("Sphere : construction impossible");
		}

	}

	/**
	 * Constructeur par centre et rayon
	 * 
	 * @param centre
	 * @param r
	 */
	public Sphere(IPoint3D centre, double r) {
		// The radius is stored as given, with no check of its sign.
		rayon(r);
		ori(centre);
		defineTransformation();
	}

	/**
	 * initialisation
	 */
	public void init() {
		super.init();
		setName("Sphere");
		// caracteristique propre e ce type de surface
		ext3 = newPoint3D();
		ext4 = newPoint3D();
	}

	/**
	 * Affectation of proprietes
	 */
	public void affecte(Object o) {
		super.affecte(o);
		if (o instanceof Sphere) {
			Sphere c = (Sphere) o;
			rayon(c.rayon());
			// ext3 and ext4 get their own points, not the source's.
			ext3 = newPoint3D(c.ext3());
			ext4 = newPoint3D(c.ext4());
		}
	}

	public int getPrimitiveType() {
		return SPHERE;
	}

	/**
	 * @see net.dortaria.common.geometry.primitive.Primitive#getExt1()
	 */
	public IPoint3D getExt1() {
		return newPoint3D(ext1());
	}

	/**
	 * @see net.dortaria.common.geometry.primitive.Primitive#getExt2()
	 */
	public IPoint3D getExt2() {
		return newPoint3D(ext2());
	}

	/**
	 * Copie de la troisieme extremite
	 */
	public IPoint3D getExt3() {
		return newPoint3D(ext3());
	}

	/**
	 * Copie de la quatrieme extremite
	 */
	public IPoint3D getExt4() {
		return newPoint3D(ext4());
	}

	/**
	 * Acces e la quatrieme extremite de la primitive.
	 *  
	 */
	protected IPoint3D ext4() {
		return ext4;
	}

	protected void ext4(IPoint3D e) {
		ext4 = e;
	}

	/**
	 * Acces e la troisieme extremite de la primitive.
	 *  
	 */
	protected IPoint3D ext3() {
		return ext3;
	}

	protected void ext3(IPoint3D e) {
		ext3 = e;
	}

	/**
	 * Acces au rayon
	 *  
	 */
	public double rayon() {
		return rayon;
	}

	/**
	 * affectation rayon
	 *  
	 */
	protected void rayon(double r) {
		rayon = r;
	}

	public void changeWith(Transformation3D transformation3D) {
		if (transformation3D == null)
			return;

		// Moved before super.changeWith, which replaces the frame read by paramsChangedWith.
		ext3(paramsChangedWith(ext3(), transformation3D));
		ext4(paramsChangedWith(ext4(), transformation3D));
		super.changeWith(transformation3D);
	}

	public void rotate(MatriceRotation rot) {
		if (rot == null)
			return;

		ext3(rotatePoint(rot, ext3()));
		ext4(rotatePoint(rot, ext4()));

		super.rotate(rot);
	}

	public void translate(IPoint3D t) {
		if (t == null)
			return;

		ext3(ext3().plus(t));
		ext4(ext4().plus(t));

		super.translate(t);
	}

	/**
	 * Calcul de l'ecart entre le point p et la sphere
	 * 
	 * @param p
	 * @return
	 */
	public double ecart(IPoint3D p) {
		// Positive inside, negative outside: centre (0,0,0), rayon 2, p at distance 5 gives -3.
		return rayon() - ori().dist(p);
	}

	/**
	 * Calcul du projete du point p sur la sphere
	 * 
	 * @param p
	 * @return
	 */
	public IPoint3D projetteSur(IPoint3D p) {
		// The result lies on the ray from the centre through p: centre (0,0,0), rayon 2, p =
		// (0,0,5) gives (0,0,2).
		IPoint3D v = ori().vecteur(p);
		v.normer();
		return ori().offsetSur(v, rayon());
	}

	protected boolean canIntersectWith(Primitive primitive) {
		// Only lines; a sphere with a plane has no handler on either side, so
		// Primitive.intersectionAvec throws.
		return primitive instanceof Droite;
	}

	protected Object intersectWith(Primitive primitive) {
		// Relies on canIntersectWith having accepted a Droite; any other type fails the cast.
		return intersectionAvec((Droite) primitive);
	}

	/**
	 * Calcul des intersections avec une droite. Le resultat est sous forme e 0, 1 ou 2 points
	 * 
	 * @param dr droite qui coupe la sphere.
	 * @return tableau de resultats.
	 */
	public IPoint3D[] intersectionAvec(Droite dr) {
		if (dr != null) 
			return Geometry.intersectionDroiteSphere_axe(dr.ext1(), dr.axe(),ori(), rayon());
		return null;
	}

	/**
	 * Definit la transformation en absolu du repere de la sphere
	 *  
	 */
	protected void defineTransformation() {
		// The frame depends only on the centre; the four points do not orient it.
		Transformation3D result = new Transformation3D(
				new DefinitionReferentiel(DefinitionReferentiel.definitionPlan(),
						DefinitionReferentiel.definitionAxe(0.0), DefinitionReferentiel
								.definitionOrigine(new IPoint3D[] { ori(), ori(),
										ori()}, 0, 0, 0)));
		setTransformation(result);
	}

	public String toString() {
		DoubleFormater fmt = new DoubleFormater(3, 9);
		StringBuffer r = new StringBuffer();
		r.append("Sphere \r\n");
		r.append(" Centre         : " + ori() + "\r\n");
		r.append(" Rayon          : " + rayon() + "\r\n");
		r.append("--- \r\n");
		return r.toString();
	}

}
