package net.dortaria.common.calcul.quaternion;

import javax.vecmath.AxisAngle4d;
import javax.vecmath.Quat4d;
import javax.vecmath.Quat4f;
import javax.vecmath.Tuple4d;
import javax.vecmath.Tuple4f;

import net.dortaria.common.calcul.ItemCalcul;
import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.geometry.referentiel.MatriceRotation;
import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;

/*******************************************************************************
 * <b>Classe  Quaternion.</b><br>
 * bibliotheque utilisee : Vecmath<br>
 * Une classe heritant de Quat4d pour des fonctionnalites de manipulation
 * de quaternions pour le traitement de rotation 3D<br>
 * Les caracteristiques des quaternions :<br>
 * 	- Espace vectoriel de dimension 4 (1;i;j;k)<br> 
 * 	- le produit n'est pas commutatif (ij=k=-ji) mais associatif,  <br>
 *  - Algebre universelle (element neutre pour le produit et addition),  <br>
 *  - Algebre a divisions  <br>
 * <pre>
 * une representation possible :
 * Q = r + (x.i+y.j+z.k)
 *          ^                Vecteur              ^
 *          |                |                    |
 *        A  reel	           B   vecteur
 * </pre>
 * une seconde representation (analogue complexes) version exponentiel -
 * <code>
 * Q = exp( a/2 u ) = cos(a/2) + u sin (a/2)
 *               ^                         ^
 *               |                         |
 *            A  Reel                     B  Vecteur
 * ou u est un vecteur unitaire de l'axe de rotation et a l'angle de rotation
 * x= ux.sin(a/2) ; y= uy.sin(a/2) ; z= uz.sin(a/2)
 * et w =cos (a/2)
 * </code>
 *
 *******************************************************************************
 */

public class Quaternion extends Quat4d implements ItemCalcul
{
	// ------------------------------------------------------------------------------
	// --- Methodes publiques  ----------------------------------------------------------
	// ------------------------------------------------------------------------------

	/**
	 * Extraction de la partie vecteur du quaternion.
	 * 
	 * @return IPoint3D : un vecteur contenant la partie imaginaire du
	 *         quaternion
	 */
	public IPoint3D getVecteur() {
		// Returns a new point, so changing the result does not change this quaternion.
		return Geometry.newPoint3D(this.x, this.y, this.z);
	}

	/**
	 * setVecteur.
	 * 
	 * @param v
	 *            a IPoint3D
	 */
	public void setVecteur(IPoint3D v) {
		// A null vector leaves x, y and z as they were.
		if (v == null) {
			return;
		}
		this.x = v.x();
		this.y = v.y();
		this.z = v.z();
	}

	/**
	 * Extraction de la partie reelle du quaternion.
	 * 
	 * @return double : la partie reelle
	 */
	public double getReel() {
		return this.w;
	}

	/**
	 * setReel.
	 * 
	 * @param r
	 *            a double
	 */
	public void setReel(double r) {
		this.w = r;
	}

	/**
	 * retourne le vecteur rotation.
	 * 
	 * @return IPoint3D
	 */
	public IPoint3D getAxeRotation() {
		IPoint3D ax = Geometry.newPoint3D();
		AxisAngle4d aa = getAxisAngle();
		ax.setX(aa.x);
		ax.setY(aa.y);
		ax.setZ(aa.z);
		return ax;
	}

	/**
	 * Recuperation de l'angle de rotation (autour de l'axe) associe au
	 * quaternion.
	 * 
	 * @return double : l'angle de rotation associe au quaternion.
	 */
	public double getAngle() {
		return getAxisAngle().angle;
	}

	/**
	 * Conversion quaternion -> (angle,axe)
	 */
	private AxisAngle4d getAxisAngle() {
		AxisAngle4d res = new AxisAngle4d();
		IPoint3D rot = Geometry.newPoint3D();
		// Assumes a unit quaternion: if w is outside [-1, 1], acos gives NaN and both angle and
		// axis become NaN.
		double halfAngle = Math.acos(getReel());
		double sinHalfAngle = Math.sin(halfAngle);

		res.angle = halfAngle * 2.;
		// Near w = ±1 there is no rotation and sin(angle/2) is about 0, so the axis is set to zero
		// rather than divided by it.
		if (sinHalfAngle < 1e-08 && sinHalfAngle > -1e-08) {
			rot.affecte(new Pt(0., 0., 0.));
		} else {
			// Example: w = 0.7071 gives half angle pi/4, angle pi/2, and the axis is the vector
			// part divided by 0.7071.
			sinHalfAngle = 1. / sinHalfAngle;
			rot.affecte(this.getVecteur().multiplie(sinHalfAngle));
		}
		res.x = rot.getX();
		res.y = rot.getY();
		res.z = rot.getZ();
		return res;
	}

	/**
	 * Conversion quaternion -> (axe,angle)
	 *
	 * @return Valeurs de l'axe de rotation identifiees par x, y et z. Angle
	 *         de rotation (rad) en W.
	 */
	public double[] getAxisAndAngle() {
		AxisAngle4d aa = getAxisAngle();
		double[] result = new double[4];
		result[0] = aa.x;
		result[1] = aa.y;
		result[2] = aa.z;
		result[3] = aa.angle;
		return result;
	}

	/**
	 * Remplit le quaternion a partir du cosinus de son angle de rotation et
	 * de son axe de rotation.
	 * 
	 * @param axe
	 *            un axe de rotation (vecteur unitaire)
	 * @param cosAngle
	 *            le cosinus de l'angle de rotation
	 */
	public void setFromAxisAndCosAngle(IPoint3D axe, double cosAngle) {
		// controle des bornes du cosinus
		if (cosAngle > 1) {
			cosAngle = 1;
		}
		if (cosAngle < -1) {
			cosAngle = -1;
		}
		// Example: cosAngle = 0 gives angle pi/2, so w = cos(pi/4) = 0.7071 and the axis is scaled
		// by 0.7071.
		double angle = Math.acos(cosAngle);

		double sinHalfAngle = Math.sin(angle / 2.);
		double cosHalfAngle = Math.cos(angle / 2.);
		axe.multiplieEgal(sinHalfAngle);
		this.setVecteur(axe);
		this.setReel(cosHalfAngle);
	}

	/**
	 * Construction du quaternion a partir d'un axe et d'un angle.
	 * 
	 * @param axe
	 *            un axe de rotation (vecteur unitaire)
	 * @param angle
	 *            l'angle de rotation represente par ce quaternion (rad)
	 */
	public void setFromAxisAndAngle(IPoint3D axe, double angle) {
		// The axis should be unit length; otherwise the result is not a unit quaternion.
		double sinHalfAngle = Math.sin(angle / 2.);
		double cosHalfAngle = Math.cos(angle / 2.);
		axe.multiplieEgal(sinHalfAngle);
		this.setVecteur(axe);
		this.setReel(cosHalfAngle);
	}

	/**
	 * setFromAxisAndAngle.
	 * 
	 * @param aa
	 *            a AxisAngle4d
	 */
	public void setFromAxisAndAngle(AxisAngle4d aa) {
		double sinHalfAngle = Math.sin(aa.angle / 2.);
		double cosHalfAngle = Math.cos(aa.angle / 2.);
		this.x = aa.x * sinHalfAngle;
		this.y = aa.y * sinHalfAngle;
		this.z = aa.z * sinHalfAngle;
		this.w = cosHalfAngle;

	}

	/**
	 * Construction du quaternion d'orientation d'un nœud d'un triaedre.
	 * 
	 * @param pos
	 *            la position du triedre
	 * @param at
	 *            un point pour orienter le vecteur n
	 * @param up
	 *            le vecteur pour orienter le vecteur v
	 */

	public Quaternion(IPoint3D pos, IPoint3D at, IPoint3D up) {
		// Builds the rotation in two steps, first turning n into place, then turning about it so
		// that y lines up with v.
		Quaternion normQuat = new Quaternion();
		Quaternion invNormQuat = new Quaternion();
		Quaternion yQuat = new Quaternion(new Pt(0, 1, 0), 0.);
		Quaternion newYQuat = new Quaternion();
		Quaternion rotYQuat = new Quaternion();
		Quaternion rotQuat = new Quaternion();

		// n est la direction de regard normalise
		IPoint3D n = at.moins(pos);
		n.normer();

		// v est la direction initiale normalise
		up.normer();
		// Removes the component of up along n, so v is perpendicular to n; up must not be parallel
		// to n, or v is zero.
		IPoint3D v = up.moins(n.multiplie(up.scalaire(n)));
		v.normer();

		// axe de normalisation de n (perpendiculaire a n et a z)
		IPoint3D normAxis = new Pt(n.y(), -n.x(), 0.);

		if (normAxis.scalaire(normAxis) < 1e-08) {
			if (n.z() > 0) {
				normQuat = new Quaternion(new Pt(0, 1, 0), 0.);
			} else {
				normQuat = new Quaternion(new Pt(0, 0, 0), 1.);
			}
		} else {
			normAxis.normer();
			// The cosine is n·(0, 0, -1).
			normQuat.setFromAxisAndCosAngle(normAxis, -n.z());
		}

		// On applique la normalisation sur l'axe y
		
		invNormQuat = new Quaternion(normQuat.getVecteur().multiplie(-1.), normQuat.getReel());
		yQuat = new Quaternion(new Pt(0., 1., 0.), 0.);
		// q·y·q⁻¹ rotates the pure quaternion (0, 1, 0) by normQuat.
		newYQuat = normQuat.multiplie(yQuat);
		newYQuat = newYQuat.multiplie(invNormQuat);

		// recherche rotation de newYQuat vers v :
		IPoint3D newY = newYQuat.getVecteur();
		IPoint3D tempV = newY.vectoriel(v);

		// newY is parallel to v, so any axis perpendicular to v is used instead.
		if (tempV.scalaire(tempV) < 1e-08) {
			// (0, -v.z, v.y) is perpendicular to v; it is zero only when v lies along x, and then
			// (v.z, 0, -v.x) is used.
			tempV = new Pt(0, -v.z(), v.y());
			if (tempV.scalaire(tempV) < 1e-08) {
				tempV = new Pt(v.z(), 0, -v.x());
			}
			
		}

		tempV.normer();
		rotYQuat.setFromAxisAndCosAngle(tempV, newY.scalaire(v));
		// In this product normQuat is applied first and rotYQuat second; swapping the operands
		// changes the result.
		rotQuat = rotYQuat.multiplie(normQuat);

		this.x = rotQuat.x;
		this.y = rotQuat.y;
		this.z = rotQuat.z;
		this.w = rotQuat.w;

	}


	// ------------------------------------------------------------------------------
	// --- Constructeur(s) ----------------------------------------------------------------------
	// ------------------------------------------------------------------------------
	/**
	 * Quaternion.
	 */
	public Quaternion() {
		super();
	}

	/**
	 * Constructeur de quaternion sur 4 double.
	 */
	public Quaternion(double[] q) {
		super(q);
	}

	/**
	 * Contructeur par  copie d'un Quat4d.
	 */
	public Quaternion(Quat4d q) {
		super(q);
	}

	/**
	 * Contructeur par  copie d'un Quat4f.
	 */
	public Quaternion(Quat4f q) {
		super(q);
	}

	/**
	 * Constructeur de quaternion sur un Tuple4f.
	 */
	public Quaternion(Tuple4f q) {
		super(q);
	}

	/**
	 * Constructeur de quaternion sur un Tuple4d.
	 */
	public Quaternion(Tuple4d q) {
		super(q);
	}

	// ******************************************************************************
	// --  Quaternion - MatriceRotation
	// ******************************************************************************

	/**
	 * Construction du quaternion a partir d'une matrice de rotation.
	 */
	public Quaternion(MatriceRotation m) {
		double N, Q1, Q2, Q3, Q4;

		// sqrt(1 + trace) / 2 equals |w|, so w is never negative here; a trace below -1 gives NaN.
		Q4 = 0.5 * (Math.sqrt((1) + m.outmat(1, 1) + m.outmat(2, 2) + m.outmat(3, 3)));
		// For a matrix built by getMatrice, (m23 - m32) = 4xw, so with w >= 0 this sign is the
		// sign of x; the root is |x|, since m22 + m33 = 2(w² - x²).
		Q1 = ((m.outmat(2, 3) - m.outmat(3, 2)) >= 0 ? 1 : -1)
				* Math.sqrt((Q4 * Q4) - 1. / 2 * (m.outmat(2, 2) + m.outmat(3, 3)));
		Q2 = ((m.outmat(3, 1) - m.outmat(1, 3)) >= 0 ? 1 : -1)
				* Math.sqrt((Q4 * Q4) - 1. / 2 * (m.outmat(1, 1) + m.outmat(3, 3)));
		Q3 = ((m.outmat(1, 2) - m.outmat(2, 1)) >= 0 ? 1 : -1)
				* Math.sqrt((Q4 * Q4) - 1. / 2 * (m.outmat(1, 1) + m.outmat(2, 2)));
		// When w is not the largest component, the signs are taken relative to the largest
		// vector component, using the sums (m12 + m21) = 4xy, (m13 + m31) = 4xz, (m23 + m32) = 4yz.
		if (Math.abs(Q1) >= Math.abs(Q2) && Math.abs(Q1) >= Math.abs(Q3) && Math.abs(Q1) > Q4) {
			Q2 = Math.copySign(Q2, Q1 * (m.outmat(1, 2) + m.outmat(2, 1)));
			Q3 = Math.copySign(Q3, Q1 * (m.outmat(1, 3) + m.outmat(3, 1)));
		} else if (Math.abs(Q2) >= Math.abs(Q3) && Math.abs(Q2) > Q4) {
			Q1 = Math.copySign(Q1, Q2 * (m.outmat(1, 2) + m.outmat(2, 1)));
			Q3 = Math.copySign(Q3, Q2 * (m.outmat(2, 3) + m.outmat(3, 2)));
		} else if (Math.abs(Q3) > Q4) {
			Q1 = Math.copySign(Q1, Q3 * (m.outmat(1, 3) + m.outmat(3, 1)));
			Q2 = Math.copySign(Q2, Q3 * (m.outmat(2, 3) + m.outmat(3, 2)));
		}

		N = Math.sqrt((Q1 * Q1) + (Q2 * Q2) + (Q3 * Q3) + (Q4 * Q4));
		Q1 = Q1 / N;
		Q2 = Q2 / N;
		Q3 = Q3 / N;
		Q4 = Q4 / N;

		this.x = Q1;
		this.y = Q2;
		this.z = Q3;
		this.w = Q4;
	}

	/**
	 * <b>Constructeur de quaternion </b><br>
	 * a partir des angles d'euleurs classiques (Tait-Bryan) <br>
	 * par matriceDeRotation
	 */

	public Quaternion(double Alpha, double Beta, double Gamma) {
		// If building the matrix throws, the exception is dropped and the fields keep their
		// default values.
		try {
			MatriceRotation m = new MatriceRotation();

			// The rotation matrix is filled column by column, using indices 1 to 3.
			IPoint3D col1 = new Pt(Math.cos(Beta) * Math.cos(Gamma),
					Math.sin(Alpha) * Math.sin(Beta) * Math.cos(Gamma) + Math.cos(Alpha) * Math.sin(Gamma),
					-Math.cos(Alpha) * Math.sin(Beta) * Math.cos(Gamma) + Math.sin(Alpha) * Math.sin(Gamma));

			IPoint3D col2 = new Pt(-Math.cos(Beta) * Math.sin(Gamma),
					-Math.sin(Alpha) * Math.sin(Beta) * Math.sin(Gamma) + Math.cos(Alpha) * Math.cos(Gamma),
					Math.cos(Alpha) * Math.sin(Beta) * Math.sin(Gamma) + Math.sin(Alpha) * Math.cos(Gamma));

			IPoint3D col3 = new Pt(Math.sin(Beta), -Math.sin(Alpha) * Math.cos(Beta),
					Math.cos(Alpha) * Math.cos(Beta));

			m.ptcol(col1, 1);
			m.ptcol(col2, 2);
			m.ptcol(col3, 3);

			Quaternion q = new Quaternion(m);
			this.x = q.x;
			this.y = q.y;
			this.z = q.z;
			this.w = q.w;

		} catch (Exception e) {

		}
	}

	// ------------------------------------------------------------------------------
	// ---  Quaternion - Quaternion  ----------------------------------------------------------------------------
	// ------------------------------------------------------------------------------

	/**
	 * Constructeur de quaternion par copie d'un autre quaternion.
	 */
	public Quaternion(Quaternion q) {
		this.x = q.x;
		this.y = q.y;
		this.z = q.z;
		this.w = q.w;
	}

	// ------------------------------------------------------------------------------
	// ---  Quaternion - (Vecteur, reel)  ----------------------------------------------------------------------------
	// ------------------------------------------------------------------------------

	/**
	 * Constructeur de quaternion a partir de sa partie vecteur et de sa partie reelle.
	 */
	public Quaternion(IPoint3D v, double r) {
		this.x = v.x();
		this.y = v.y();
		this.z = v.z();
		this.w = r;
	}

	// ******************************************************************************
	// -- Quaternion > MatriceRotation
	// ******************************************************************************

	public MatriceRotation getMatrice() {
		try {
			MatriceRotation m = new MatriceRotation();
			// Entry (1, 2) is 2(xy + zw), the transpose of the usual column-vector form; the
			// quaternion constructor above reads the matrix in this same layout.
			m.inmat(1, 1, this.x * this.x - this.y * this.y - this.z * this.z + this.w * this.w);
			m.inmat(1, 2, 2 * (this.z * this.w + this.x * this.y));
			m.inmat(1, 3, 2 * (this.x * this.z - this.y * this.w));

			m.inmat(2, 1, 2 * (this.x * this.y - this.z * this.w));
			m.inmat(2, 2, -this.x * this.x + this.y * this.y - this.z * this.z + this.w * this.w);
			m.inmat(2, 3, 2 * (this.x * this.w + this.y * this.z));

			m.inmat(3, 1, 2 * (this.x * this.z + this.y * this.w));
			m.inmat(3, 2, 2 * (this.y * this.z - this.x * this.w));
			m.inmat(3, 3, -this.x * this.x - this.y * this.y + this.z * this.z + this.w * this.w);
			return m;
		} catch (Exception e) {
			// Any exception from MatriceRotation makes this method return null instead of a
			// matrix.
			return null;
		}
	}

	// ------------------------------------------------------------------------------
	// --- Methodes calcul -----------------------------------------------------------------
	// ------------------------------------------------------------------------------

	/**
	 * Multiplication de deux quaternions.
	 * 
	 * @param q
	 *            le quaternion a multiplier avec this. this n'est pas modifie
	 * @return le quaternion resultant de la multiplication (this x q)
	 */
	public Quaternion multiplie(Quaternion q) {
		// Works on a copy, so this stays unchanged; the product is this × q, and the order
		// matters.
		Quaternion tmp = new Quaternion(this);
		tmp.mul(q);
		return tmp;
	}

	/**
	 * Multiplication de this par un quaternion.
	 * 
	 * @param q
	 *            le quaternion par lequel multiplier this
	 */

	public void multiplieEgal(Quaternion q) {
		// Replaces this with this × q.
		this.mul(q);
	}


	// ------------------------------------------------------------------------------
	// --- Methodes debug -----------------------------------------------------------------
	// ------------------------------------------------------------------------------
	/**
	 * toString.
	 * 
	 * @return a {@link java.lang.String} object.
	 */
	@Override
	public String toString() {
		return new String(String.valueOf(getReel()) + "  " + getVecteur());
	}

	/**
	 * writeAxisAndAngle.
	 * 
	 * @param f
	 *            a {@link java.lang.StringBuffer} object.
	 */
	public void writeAxisAndAngle(StringBuffer f) {
		AxisAngle4d aa = getAxisAngle();
		f.append(aa.x + " " + aa.y + " " + aa.z + " " + aa.angle + "\n");
	}

	/**
	 * writeAxisAndAngle.
	 */
	public String writeAxisAndAngle() {
		AxisAngle4d aa = getAxisAngle();
		return "" + aa.x + " " + aa.y + " " + aa.z + " " + aa.angle;
	}

	// ------------------------------------------------------------------------------
	// --- Methodes utilitaires -----------------------------------------------------------
	// ------------------------------------------------------------------------------

	public void affecte(Quaternion q) {
		this.x = q.x;
		this.y = q.y;
		this.z = q.z;
		this.w = q.w;
	}

	@Override
	public Object clone() {
		// Copies the fields into a new Quaternion instead of calling super.clone.
		Quaternion q = new Quaternion();
		q.affecte(this);
		return q;
	}

	// ------------------------------------------------------------------------------
	// --- Methode main -----------------------------------------------------------------
	// ------------------------------------------------------------------------------
	public static void main(String[] s) {
		SystemConfig.init();
		Logging.init();
		new Pt(0, 0, 1);
		new Pt(0, 0, 0);
		new Pt(1, 0, 1);
		Quaternion q1 = new Quaternion(1., 2., 3.);
		Quaternion q2 = new Quaternion(3., 2., 1.);

		Quaternion q3 = q1.multiplie(q2);
		Quaternion q4 = new Quaternion();
		
		// q3 and q4 should print the same product, one from multiplie and one from Quat4d.mul.
		q4.mul(q1, q2);
		Logging.log.println("q3 : " + q3);
		Logging.log.println("q4 : " + q4);

	}

}
