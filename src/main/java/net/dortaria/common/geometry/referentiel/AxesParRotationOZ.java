package net.dortaria.common.geometry.referentiel;

import net.dortaria.common.geometry.IPoint3D;

class AxesParRotationOZ extends AxeDefinition {
	double theta;

	public AxesParRotationOZ(double aValue)
	{
		super(4);
		theta = aValue;
	}

	/*
	 * Construction des axes dans le plan principal XOY : v1 = (cos theta, -sin theta, 0), puis produit vectoriel du
	 * vecteur principal par v1, et permutation des vecteurs.
	 */
	void getVecteurAxe(int planPrincipal, IPoint3D vPrincipal, IPoint3D v1, IPoint3D v2)
	{
		if (planPrincipal != 0)
		{
			fail("Rotation autour de l'axe OZ: le plan choisi doit etre XOY");
		}
		// Theta is in radians, and v1's input is ignored. With theta 0 and vPrincipal (0,0,1), the
		// outputs are (1,0,0), (0,1,0), (0,0,1).
		v1.x(Math.cos(theta));
		v1.y(-Math.sin(theta));
		v1.z(0.0);
		IPoint3D u2 = vPrincipal.vectoriel(v1);
		u2.normer();
		// Permutation des vecteurs
		v2.affecte(vPrincipal);
		vPrincipal.affecte(v1);
		v1.affecte(u2);
	}
}
