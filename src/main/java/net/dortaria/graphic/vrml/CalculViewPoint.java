package net.dortaria.graphic.vrml;

import net.dortaria.common.calcul.matrice.Matrice;
import net.dortaria.common.calcul.matrice.MatrixArrayIndexOutOfBoundsException;
import net.dortaria.common.calcul.matrice.MatrixException;
import net.dortaria.common.calcul.matrice.MatrixNullPointerException;
import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.referentiel.MatriceRotation;

/**
 * CalculViewPoint a pour objet de fournir les parametres du noeud Viewpoint
 * vrml permettant de visualiser l'objet graphique avec une certaine direction
 * et une certaine verticale donnees.
 *
 */
public class CalculViewPoint
	{
	/**
	 * source starts with a VRML comment header, whose lines begin with #.
	 */
	private StringBuffer source = new StringBuffer("\n#\n#Calcul du viewPoint\n#\n\n") ;
	private StringBuffer commentaire = new StringBuffer("") ;
	private IPoint3D direction = Geometry.newPoint3D(), verticale = Geometry.newPoint3D(),
			 rotation = Geometry.newPoint3D() ;
	private double angle = 0. ;

public CalculViewPoint(IPoint3D d,IPoint3D v) {
	setDirection(d) ;
	setVerticale(v) ;
	}
/**
 * Builds the rotation that turns the canonical frame onto (dvd, dv, direction), then extracts its
 * angle and axis. Results land in angle and commentaire. Matrix exceptions are recorded in
 * commentaire and reset angle to 0.
 */
void calcul() {
	IPoint3D dv = Geometry.newPoint3D(),dvd = Geometry.newPoint3D(),
			pX = Geometry.newPoint3D(),  pY = Geometry.newPoint3D(),
			 pZ = Geometry.newPoint3D() ,p1 = Geometry.newPoint3D(),
			 p2 = Geometry.newPoint3D() ;
	try {
		MatriceRotation transformation = new MatriceRotation(),
							  rotCanonique = new MatriceRotation(),
							  passage = new MatriceRotation(),
							  tmp1 = new MatriceRotation(),
							  tmp2 = new MatriceRotation(),
							  invPassage = new MatriceRotation(),
							  transformationMoinsUn = new MatriceRotation() ;
		Matrice x = new Matrice(3,1), b = new Matrice (3,1) ;
		MatriceRotation id = new MatriceRotation() ;
		id.identite() ;
		// This threshold is static, so it changes equality tests for every Matrice user after this
		// call.
		Matrice.seuilEgalite = 1.e-8 ;
		// Normalizes the stored direction and vertical in place.
		direction.normer() ;
		verticale.normer() ;
		// A direction parallel to the vertical gives a zero dv; the determinant check then fails
		// and only a message is recorded.
		dv = direction.vectoriel(verticale)  ;
		dv.normer() ;
		dvd = dv.vectoriel(direction)  ;
		dvd.normer() ;
		// Columns 1 to 3 are dvd, dv and direction, the images of X, Y and Z.
		transformation.ptcol(direction,3) ;
		transformation.ptcol(dv,2) ;
		transformation.ptcol(dvd,1) ;
		// A proper rotation has determinant 1; any other frame is reported in commentaire.
		if (Math.abs(transformation.determinant()-1) < MatriceRotation.seuilEgalite ) {
			// For a rotation, trace = 1 + 2 cos(angle), so the identity has trace 3, cos 1 and
			// angle 0. Math.acos gives NaN outside [-1, 1], hence the guard.
			double cosA = (transformation.trace()-1)/2 ;
			if ( Math.abs(cosA) <= 1 ) {
				angle = Math.acos(cosA) ;
				if (angle > Matrice.seuilEgalite) {
					id.mulscalar(-1) ;
					transformationMoinsUn.affecte(transformation) ;
					transformationMoinsUn.addmat(id) ;
					// The axis is the null space of R - I, so that matrix must be singular. pX is
					// one solution, normalized.
					if (Math.abs(transformationMoinsUn.determinant()) < Matrice.seuilEgalite) {
						x.zer() ;
						b.zer() ;
						x.pivotPartiel(transformationMoinsUn,b) ;
						pX = Geometry.newPoint3D(x.outmat(1,1),x.outmat(2,1),x.outmat(3,1)) ;
						pX.normer() ;
			// changement de base
						x = new Matrice(3,1) ;
						x.inmat(1,1,pX.getX()) ;
						x.inmat(2,1,pX.getY()) ;
						x.inmat(3,1,pX.getZ()) ;
						// rotation dans le repere canonique
						rotCanonique.identite() ;
						rotCanonique.getMatrix()[1][1] = Math.cos(angle) ;
						rotCanonique.getMatrix()[1][2] = - Math.sin(angle) ;
						rotCanonique.getMatrix()[2][1] = Math.sin(angle) ;
						rotCanonique.getMatrix()[2][2] = Math.cos(angle) ;
						pY = determineVecteurNormal(pX) ;
						pZ = pX.vectoriel(pY) ;
						passage.ptcol(pX,1) ;
						passage.ptcol(pY,2) ;
						passage.ptcol(pZ,3) ;
						invPassage.inversion(passage,1) ;
						passage.mulmat(rotCanonique,tmp1) ;
						tmp1.mulmat(invPassage,tmp2) ;
						// verification du sens de rotation
						p1 = transformation.ptcol(1) ;
						p2 = tmp2.ptcol(1) ;
						if (Math.abs(p1.scalaire(p2) - 1) > Matrice.seuilEgalite)
							pX = pX.multiplie(-1) ;
						rotation = pX ;
				} else
 					commentaire.append("\nErreur : det R-I non nul\n" + transformationMoinsUn.determinant()) ;
			} else {
				// A near-zero angle leaves the axis undetermined, so Z is used by default.
				angle = 0 ;
				rotation = Geometry.newPoint3D(0.,0.,1.) ;
				commentaire.append("\nAngle nul, orientation par defaut\n") ;
				}
		} else
 				commentaire.append("\nErreur : Cos A > 1\n" + transformation.trace() + "  " + cosA) ;
		} else
			commentaire.append("\nErreurs det != 1\n") ;
	}
 catch (MatrixException e) { erreurMatrice(e) ; }
 	catch (MatrixArrayIndexOutOfBoundsException e) { erreurMatrice(e) ; }
	catch (MatrixNullPointerException e) { erreurMatrice(e) ; }

		}
private void erreurMatrice(Throwable e) {
	angle = 0 ;
	commentaire.append("\nErreur matricielle : " + e + "\n") ;
	}
/**
 * getDirection lit le champ direction
 * @returns la direction
 */
public IPoint3D getDirection() {
	// Returns the stored point itself, which calcul normalizes in place.
	return direction;
	}
/**
 * setDirection ecrit le champ direction
 * @param d nouvelle direction
 */
public void setDirection(IPoint3D d) {
	direction = Geometry.newPoint3D(d) ;
	}
/**
 * getVerticale lit le champ verticale
 * @return la verticale
 */
public IPoint3D getVerticale() {
	return verticale;
	}
/**
 * setVerticale ecrit le champ verticale
 * @param v nouvelle verticale
 */
public void setVerticale(IPoint3D v) {
	verticale = Geometry.newPoint3D(v) ;
	}
/**
 * getSource lit le champ source
 * @return un texte de commentaire
 */
public String getSource() {
	return source.toString() ;
	}
/**
 * setSource ecrit le champ source
 * @param s nouveau texte
 */
public void setSource(String s) {
	source = new StringBuffer(s) ;
	}
/**
 * getCommentaire lit le champ commentaire
 * @return un texte de commentaire
 */
public String getCommentaire() {
	return commentaire.toString() ;
	}
/**
 * setCommentaire ecrit le champ commentaire
 * @param s nouveau commentaire
 */
public void setCommentaire(String s) {
	commentaire = new StringBuffer(s) ;
	}
/**
 * getRotation lit le vecteur normal et centre de la rotation a effectuer
 * @return le vecteur rotation
 */
public IPoint3D getRotation() {
	return rotation;
	}
/**
 * setRotation ecrit le champ rotation
 * @param r nouveau vecteur normal et centre de rotation
 */
public void setRotation(IPoint3D r) {
	rotation = Geometry.newPoint3D(r) ;
	}
/**
 * getAngle lit l'angle de rotation a effectuer
 * @return l'angle
 */
public double getAngle() {
	return angle;
	}
/**
 * setAngle ecrit l'angle de rotation
 * @param a nouvel angle
 */
public void setAngle(double a ) {
	angle = a ;
	}
	/**
	* determineVecteurNormal determine l'un des vecteurs normaux a un vecteur
     * donne
	 * @param point vecteur dont on cherche un vecteur normal
	 * @return un vecteur normal norme
	 */
public IPoint3D determineVecteurNormal(IPoint3D point) {
	// The reference axis is never the dominant component of point, so for a non-zero point the
	// cross product is non-zero. X-dominant uses Y, Y-dominant uses X, and Z-dominant uses Y. A
	// zero point gives a zero cross product before normer.
	int d = directionPrincipale(point) ;
	IPoint3D p ;

	switch(d) {
		case 0 :
			p = Geometry.newPoint3D(0,1,0) ;
			break ;
		case 1 :
			p = Geometry.newPoint3D(1,0,0) ;
			break ;
		case 2 :
			p = Geometry.newPoint3D(0,1,0) ;
			break ;
		default :
			return null ;
			}
	IPoint3D result = point.vectoriel(p) ;
	result.normer() ;
	return result ;
	}
/**
 * directionPrincipale indique la direction du vecteur donne
 * @param p vecteur dont on cherche la direction principale
 * @return 0 si principalement orienté X 1 si principalement orienté Y
 * 2 si MAX principalement orienté Z
 */
public int directionPrincipale(IPoint3D p) {
	// Ties go to X, then Y, then Z: (1,1,1) gives 0 and (0,2,2) gives 1.
	int d=0 ;
	double a = Math.abs(p.x()), b = Math.abs(p.y()), c = Math.abs(p.z())  ;
	double m = (a > b) ? a : b ;
	m = (m > c) ? m : c ;
	if (m == a)
		d = 0 ;
	else if(m == b)
		d = 1 ;
	else if(m == c)
		d = 2 ;
	return d ;
	}
/**
 * Demo with direction (1,1,1) and vertical Z; it prints the angle and the diagnostic text.
 */
public static void main(String args[]) {
	CalculViewPoint cvp = new CalculViewPoint(Geometry.newPoint3D(1,1,1),
			 Geometry.newPoint3D(0,0,1)) ;
	cvp.calcul() ;
   System.out.println(cvp.getAngle()) ;
   System.out.println(cvp.getCommentaire()) ;
	}
}
