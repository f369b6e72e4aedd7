package net.dortaria.common.util.wrapper;

import java.io.Serializable;

/**
 * Un entier modifiable, pour les parametres en entree/sortie.
 * Deux Entier de meme valeur sont egaux.
 */
public class Entier implements Serializable {

	private int valeur;

	public Entier(int v) {
		valeur = v;
	}

	public int entier() {
		return valeur;
	}

	public void entier(int v) {
		valeur = v;
	}

	public int intValue() {
		return valeur;
	}

	public boolean equals(Object o) {
		return (o instanceof Entier) && ((Entier) o).valeur == valeur;
	}

	public int hashCode() {
		return valeur;
	}
}
