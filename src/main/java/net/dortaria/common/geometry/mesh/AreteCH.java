package net.dortaria.common.geometry.mesh;

import net.dortaria.common.geometry.polyedre.Arete;

/** Classe héritée d'arete<br>
 * C'est une classe permettant de définir les arêtes de la classe 
 * Polyedre.Elle est interne à la classe ConvexHull.<br>
 * Elle est dérivée de la classe Arete. Une AreteCH est définie par 2
 * faces dont elle dépend et par les 2 points qui les composent.<br>
 * Les faces sont dans un tableau logique de 2 cases, des booléens
 * permettent de connaître leur état.
 */

class AreteCH extends Arete
{
	/**
	 * Tableau de référence vers les 2 faces dont dépend l'arête
	 */
	private FaceCH[] faces = new FaceCH[2];

	/**
	 * Constructeur de l'arête
	 * @param pt1 (int)point n°1
	 * @param pt2 (int)point n°2
	 * @param fac1 (FaceCH)1ère face d'appartenance
	 * @param fac2 (FaceCH)2ème face d'appartenance
	 * @param marquage
	 * @param frontiere
	 */
	public AreteCH(int pt1, int pt2, FaceCH fac1, FaceCH fac2,
			boolean marquage, boolean frontiere)
	{
		// The two point indices and both flags go to Arete; only the two adjacent faces are kept
		// here, in slots 0 and 1.
		super(pt1, pt2, marquage, frontiere);

		faces[0] = fac1;
		faces[1] = fac2;
		return;
	}

	/**
	 * Modifie la face n°i
	 * @param n (int) numéro de la face
	 * @param f1 (FaceCH) référence vers la FaceCH modifiée
	 */
	public void setFace(int n, FaceCH f1)
	{
		// n must be 0 or 1, otherwise ArrayIndexOutOfBoundsException; makeFace replaces one slot
		// when the face on that side is rebuilt.
		faces[n] = f1;
		return;
	}

	/**
	 * Retourne la face n°i
	 * @param i (int) numéro de la face
	 * @return (FaceCH) la ie face
	 */
	public FaceCH face(int i)
	{		
		// Same 0 or 1 range as setFace; a slot may hold null until setAreteElement fills it.
		return faces[i];
	}
}
