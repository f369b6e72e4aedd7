package net.dortaria.common.util;

/**
 * Tris de tableaux.
 */
public class TrieurTableau {

	/**
	 * tri rapide en place, par ordre croissant.
	 */
	public static void triRapide(double[] t) {
		triRapide(t, 0, t.length - 1);
	}

	private static void triRapide(double[] t, int debut, int fin) {
		while (debut < fin) {
			double pivot = t[(debut + fin) >>> 1];
			int i = debut, j = fin;
			while (i <= j) {
				while (t[i] < pivot) i++;
				while (t[j] > pivot) j--;
				if (i <= j) {
					double tmp = t[i];
					t[i] = t[j];
					t[j] = tmp;
					i++;
					j--;
				}
			}
			// the shorter part is sorted recursively, the longer one in this loop
			if (j - debut < fin - i) {
				triRapide(t, debut, j);
				debut = i;
			} else {
				triRapide(t, i, fin);
				fin = j;
			}
		}
	}
}
