package net.dortaria.common.geometry.mesh.DelaunayConstraint;

import java.awt.Graphics;
import java.util.Vector;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.oppi.Polygone;

/**
 * Triangle de la triangulation de Delaunay : trois edges chaines (unEdge, son suivant, le suivant
 * du suivant) et le cercle circonscrit (centre c_cx, c_cy).
 */
class Triangle {
	Edge unEdge; // premier cote du triangle
	double c_cx, c_cy; // centre du cercle circonscrit
	private double c_r2; // rayon du cercle circonscrit au carre

	public Triangle(Vector cotes, Edge c1, Edge c2, Edge c3)
	{
		miseAJour(c1, c2, c3);
		cotes.addElement(c1);
		cotes.addElement(c2);
		cotes.addElement(c3);
	}

	public Triangle(Edge c1, Edge c2, Edge c3)
	{ miseAJour(c1, c2, c3); }

	/** Lie les trois cotes, leur donne ce triangle et recalcule le cercle circonscrit. */
	public void miseAJour(Edge c1, Edge c2, Edge c3)
	{
		unEdge = c1;
		c1.setSuivantC(c2);
		c2.setSuivantC(c3);
		c3.setSuivantC(c1);
		c1.setTri(this);
		c2.setTri(this);
		c3.setTri(this);
		cercleCirconscrit(c1.P1(), c2.P1(), c3.P1());
	}

	private void cercleCirconscrit(Germe p1, Germe p2, Germe p3)
	{
		double ax = p1.x(), ay = p1.y();
		double bx = p2.x() - ax, by = p2.y() - ay;
		double cx = p3.x() - ax, cy = p3.y() - ay;
		double d = 2. * (bx * cy - by * cx);
		double b2 = bx * bx + by * by, c2 = cx * cx + cy * cy;
		double ux = (cy * b2 - by * c2) / d;
		double uy = (bx * c2 - cx * b2) / d;
		c_cx = ax + ux;
		c_cy = ay + uy;
		c_r2 = ux * ux + uy * uy;
	}

	/** Retire les trois cotes du triangle de la liste des cotes. */
	void effacerEdges(Vector cotes)
	{
		cotes.removeElement(unEdge);
		cotes.removeElement(unEdge.suivantC());
		cotes.removeElement(unEdge.suivantC().suivantC());
	}

	/** Vrai si p est strictement a l'interieur du cercle circonscrit. */
	boolean dansCercle(Germe p)
	{
		double dx = p.x() - c_cx, dy = p.y() - c_cy;
		return dx * dx + dy * dy < c_r2;
	}

	void tracerCercles(Graphics g)
	{
		double r = Math.sqrt(c_r2);
		g.drawOval((int) (c_cx - r), (int) (c_cy - r), (int) (2 * r), (int) (2 * r));
	}

	/** Numeros des trois sommets dans l'ordre des cotes. */
	int[] getAllPtId()
	{
		return new int[] { unEdge.P1().getIdn(), unEdge.suivantC().P1().getIdn(),
				unEdge.suivantC().suivantC().P1().getIdn() };
	}

	/** Position dans tris du triangle voisin par chaque cote, -1 s'il n'y en a pas. */
	int[] getAllTrId(Vector tris)
	{
		int[] ids = new int[3];
		Edge e = unEdge;
		for (int k = 0; k < 3; k++, e = e.suivantC()) {
			Edge inv = e.InvC();
			ids[k] = (inv == null || inv.Tri() == null) ? -1 : tris.indexOf(inv.Tri());
		}
		return ids;
	}

	Object getPolygone()
	{
		return new Polygone(3, new IPoint3D[] { unEdge.P1(), unEdge.suivantC().P1(),
				unEdge.suivantC().suivantC().P1() });
	}
}
