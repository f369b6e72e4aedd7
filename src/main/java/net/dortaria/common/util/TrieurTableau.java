package net.dortaria.common.util;

import java.util.Arrays;

/**
 * Tris de tableaux.
 */
public class TrieurTableau {

	/**
	 * tri rapide en place, par ordre croissant.
	 */
	public static void triRapide(double[] t) {
		Arrays.sort(t);
	}
}
