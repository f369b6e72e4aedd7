package net.dortaria.common.geometry.calculTransform;

import net.dortaria.common.geometry.primitive.point.Pt;

/**
 * Sert au calcul du barycentre des points maitre et chevilles 
 */
class PointBarycentre extends Pt {
	int nx, ny, nz;

	void setPoids(int[] poids) {
		// Any array not of length 3 is ignored, and the previous counts are kept.
		if (poids == null || poids.length != 3)
			return; // normal cela ne marche pas !
		else {
			nx = poids [0]; 	ny = poids [1]; 	nz = poids [2];
		}
	}

	void updateCoord() {
		// Each coordinate is divided by its own count. The counts start at 0, so setPoids must
		// first set nonzero counts.
		x(x()/nx);
		y(y()/ny);
		z(z()/nz);
	}
}
