/*
 * Mesh triangle stored by index: three vertex indices, three edge indices and a face label fa. The
 * neighbour and equality tests compare vertex indices only. intersection compares edge indices to
 * find a shared edge.
 */
package net.dortaria.common.geometry.polyedre;

import java.io.Serializable;

class Element implements Cloneable, Serializable {

	// 3 point
	int[] point = new int[3];

	// 3 side
	int[] arete = new int[3];

	// un label
	int fa;

	/**
	 * Resets the label and every vertex and edge slot to -1; neither constructor calls it.
	 */
	public void init() {

		fa = -1;
		for (int i = 0; i < 3; i++) {
			point[i] = -1;
			arete[i] = -1;
		}
	}

	public Element(int p1, int p2, int p3, int a1, int a2, int a3, int f) {

		point[0] = p1;
		point[1] = p2;
		point[2] = p3;

		arete[0] = a1;
		arete[1] = a2;
		arete[2] = a3;

		fa = f;

	}

	/**
	 * fa keeps Java's default of 0 here, not -1.
	 */
	public Element(int p1, int p2, int p3, int a1, int a2, int a3) {

		point[0] = p1;
		point[1] = p2;
		point[2] = p3;

		arete[0] = a1;
		arete[1] = a2;
		arete[2] = a3;
	}

	public int point(int i) {

		return point[i];
	}

	public int arete(int i) {

		return arete[i];
	}

	public void setArete(int i, int j) {

		arete[i] = j;
	}

	public void setPoint(int i, int j) {

		point[i] = j;
	}

	public void face(int i) {

		fa = i;
	}

	public int face() {

		return fa;
	}

	/**
	 * One shared vertex index is enough, so triangles that touch only at a corner count too.
	 */
	public boolean voisinElementElement(Element ele) {

		// renvoie true si les 2 elements ont au moins un sommet commun

		for (int j = 0; j < 3; j++) {
			for (int k = 0; k < 3; k++) {
				if (point(j) == ele.point(k)) {

					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Matches under cyclic rotation only: (1,2,3) equals (2,3,1) but not the reversed (1,3,2).
	 */
	public boolean equal(Element ele) {
		// renvoie true si les 2 elements ont les memes sommets,
		// orientés dans le meme sens

		for (int k = 0; k < 3; k++) {
			if (point(0) == ele.point(k) && point(1) == ele.point((k + 1) % 3)
					&& point(2) == ele.point((k + 2) % 3)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns the first of this element's edge indices that also appears in e, or -1 when they
	 * share no edge.
	 */
	public int intersection(Element e) {

		for (int j = 0; j < 3; j++) {
			if (this.arete(j) == e.arete(0) || this.arete(j) == e.arete(1)
					|| this.arete(j) == e.arete(2)) {

				return this.arete(j);
			}
		}
		return -1;
	}

}
