/*
 * Stores a mesh edge as two vertex indices and the indices of the elements on its two sides, with
 * shell and boundary flags, and -1 meaning unset. The accessors point and ele return -1 for an
 * out-of-range slot instead of throwing. equal compares endpoint pairs in both directions, so an
 * edge and its reverse match.
 */
package net.dortaria.common.geometry.polyedre;

import java.io.Serializable;

public class Arete implements Cloneable, Serializable {
	private boolean shell = false;
	private boolean boundary = false;

	/**
	 * Endpoint vertex indices: slot 0 holds the start and slot 1 the end, in the order given to
	 * the constructors.
	 */
	private int[] point = new int[2];

	// la face d'un triangle
	private int[] ele = new int[2];

	/**
	 * Resets both endpoints and both side elements to -1, the value that marks an unset index.
	 */
	public void init() {

		for (int i = 0; i < 2; i++) {

			point[i] = -1;
			ele[i] = -1;

		}
	}

	public Arete(int s, int e) {
		init();

		point[0] = s;
		point[1] = e;

	}

	public Arete(int s, int e, boolean sh, boolean b) {
		init();

		point[0] = s;
		point[1] = e;

		shell = sh;
		boundary = b;

	}

	/**
	 * Sets all six values directly without calling init, so every slot takes the value given.
	 */
	public Arete(int s, int e, int l, int r, boolean sh, boolean b) {
		point[0] = s;
		point[1] = e;

		ele[0] = l;
		ele[1] = r;

		shell = sh;
		boundary = b;

	}

	public void setElement(int i, int j) {

		ele[i] = j;
	}

	public void setSommet(int i, int s) {
		point[i] = s;
	}

	public void shell(boolean sh) {
		shell = sh;
	}

	public void boundary(boolean b) {
		boundary = b;
	}

	public boolean shell() {
		return shell;
	}

	public boolean boundary() {
		return boundary;
	}

	public int point(int i) {
		int result = -1;
		if (i >= 0 && i < 2) {

			result = point[i];

		}
		return result;
	}

	public int ele(int i) {
		int result = -1;
		if (i >= 0 && i < ele.length) {

			result = ele[i];
		}
		return result;
	}

	public boolean equal(Arete a) {
		// renvoie true si les 2 aretes ont les memes extrémités,
		// quel que soit leur sens

		for (int j = 0; j < 2; j++) {
			// Tries both pairings, so for example (2,5) matches (5,2) when j=0 and k=1.
			for (int k = 0; k < 2; k++) {
				if (point(j) == a.point(k)
						&& point((j + 1) % 2) == a.point((k + 1) % 2))
					return true;
			}
		}

		return false;
	}

	public boolean voisin(Arete a) {

		// renvoie true si les 2 aretes ont les memes extrémités,
		// ou une extremite commune

		for (int j = 0; j < 2; j++) {
			for (int k = 0; k < 2; k++) {
				if ((!equal(a) && point(j) == a.point(k))
						|| point((j + 1) % 2) == a.point((k + 1) % 2))
					return true;
			}
		}

		return false;
	}
}
