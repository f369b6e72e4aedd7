/*
 * Base for axis definitions that fill three output vectors through getVecteurAxe. The factories
 * pick the subclass: two points or a vector give an axis parallel to a vector, and a single angle
 * gives a rotation about OZ.
 */
package net.dortaria.common.geometry.referentiel;

import net.dortaria.common.geometry.IPoint3D;

public abstract class AxeDefinition extends Definition_ {
	protected AxeDefinition(int aSelection)
	{
		super(aSelection);
	}

	abstract void getVecteurAxe(int planPrincipal, IPoint3D vX, IPoint3D vY, IPoint3D vZ);

	static AxeDefinition newAxeDefinition(int coord, IPoint3D point1, IPoint3D point2)
	{
		return new AxeParalleleVecteur(coord, point1, point2);
	}

	static AxeDefinition newAxeDefinition(int coord, IPoint3D vecteur)
	{
		return new AxeParalleleVecteur(coord, vecteur);
	}

	static AxeDefinition newAxeDefinition(double rotationZ)
	{
		return new AxesParRotationOZ(rotationZ);
	}
}
