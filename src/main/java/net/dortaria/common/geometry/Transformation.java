/*
 * Base for geometric transformations. The calcul methods take a point and return nothing, while
 * transforme and transformeInverse return an IPoint3D.
 */
package net.dortaria.common.geometry;

public abstract class Transformation extends ACalculGeometrique
{

	public abstract void calculPoint3D(IPoint3D p);

	public abstract void calculInverse3D(IPoint3D p);

	public abstract void calculVecteur(IPoint3D p);

	public abstract IPoint3D transforme(IPoint3D p);

	public abstract IPoint3D transformeInverse(IPoint3D p);

}
