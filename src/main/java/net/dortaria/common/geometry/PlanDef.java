/*
 * Plane stored as a normal axe and an offset d = -axe·p for a point p on it, so axe·q + d is zero
 * for every point q on the plane.
 */
package net.dortaria.common.geometry;

class PlanDef
{

	IPoint3D axe;

	double d;

	public PlanDef(IPoint3D ax, double d)
	{
		this.axe = ax;
		this.d = d;
	}

	public PlanDef(IPoint3D p1, IPoint3D p2, IPoint3D p3)
	{
		IPoint3D m1m3 = p1.vecteur(p3);
		IPoint3D m1m2 = p1.vecteur(p2);
		axe = m1m2.vectoriel(m1m3);
		axe.normer();
		axe.orienterSurDirectionPrincipale();
		d = -axe.scalaire(p1);
	}

	public PlanDef(IPoint3D v, IPoint3D p)
	{
		axe = v;
		axe.normer();
		axe.orienterSurDirectionPrincipale();
		d = -axe.scalaire(p);
	}
}
