package net.dortaria.common.util.wrapper;

import java.io.Serializable;

/**
 * Un reel modifiable, pour les parametres en entree/sortie.
 */
public class Reel implements Serializable {

	private double valeur;

	public Reel(double v) {
		valeur = v;
	}

	public double reel() {
		return valeur;
	}

	public void reel(double v) {
		valeur = v;
	}
}
