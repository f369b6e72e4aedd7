package net.dortaria.common.geometry.filtres;

import javax.vecmath.Matrix3d;

/**
* Définition des filtres.
*
*/
public interface Filtres {

	/** Définition d'un filtre moyenne de taille 3 (3*3). */
	public void filtreMoyenne();
	
	/** Définition d'un filtre médian de taille 3 (3*3). */
	public void filtreMedian();
	
	/**
	 * Définition d'un filtre "noyau" 3*3 personnalisé.
	 * Le noyau est centré autour du pixel courant.
	 * @param kernel Noyau 3*3 représenté par une matrice 3*3.
	 */
	public void filtreNoyau33(
		Matrix3d kernel
	);
	
}
