package net.dortaria.common.geometry.mesh.DelaunayConstraint;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Edge de la triangulation de Delaunay
 *
 */
class Edge {
	/**
	 * Each triangle owns its own directed edges. coteInverse is the opposite copy in the
	 * neighbouring triangle, and it is missing or has no triangle on the hull.
	 */
	Germe p1, p2; // sommets du cotes
	Edge coteInverse = null; // cote droit sur adjacent
	Edge coteSuivant = null; // cote suivant dans le(s) triangles
	Edge coteSuivantEnveloppe = null; // cote suivant dans l'enveloppe
	Triangle triangleAssocie = null; // triangle contenant l?edge
	double a, b, c; // coeff de l'edge

	public Edge(Germe p1, Germe p2)
	{ miseAJour(p1, p2); } // appel de miseAJour

	/**
	 * Also makes this edge p1's unEdge.
	 */
	public void miseAJour(Germe p1, Germe p2)
	// Modifier les coordonnees du cote et calculer les coeff
	{
		this.p1 = p1;
		this.p2 = p2;
		Setabc();
		setUnEdge();
	}

	Germe P1()
	{ return p1; } // accesseurs diverses
	Germe P2()
	{ return p2; }
	Edge InvC()
	{ return coteInverse; }
	Edge suivantC()
	{ return coteSuivant; }
	Edge suivantE()
	{ return coteSuivantEnveloppe; }
	Triangle Tri()
	{ return triangleAssocie; }
	void setSuivantC(Edge c)
	{ coteSuivant = c; }
	void setSuivantE(Edge c)
	{ coteSuivantEnveloppe = c; }
	void setTri(Triangle t)
	{ triangleAssocie = t; }
	void setInvC(Edge c)
	{ coteInverse = c; }
	Edge creerSymetrique()
	// creer un nouvel edge inverse, fonction creee pour simplifier l?ecriture
	{
		Edge c = new Edge(p2, p1);
		lierSymetrique(c);
		return c;
	}

	void lierSymetrique(Edge c)
	// lier le cote avec l'edge c, le rendre symetrique par rapport a celui-ci
	{
		coteInverse = c;
		// With a null c, only this side is cleared.
		if (c != null)
			c.coteInverse = this;
	}

	public int droiteGauche(Germe ge)
	// voir a droite, a gauche
	{
		// For p1=(0,0), p2=(10,0): a=0, b=-10, c=0, so (5,5) gives -50 (-1) and (5,-5) gives 50
		// (+1). The result is 0 only exactly on the line.
		double s = a * ge.x() + b * ge.y() + c; // permet de  voir la position du point ge
		if (s > 0.)
			return (1); // retourner le resultat
		if (s < 0.)
			return (-1);
		return (0);
	}

	void Setabc()
	{ // calculer les coefficient d?equation du cote
		a = p2.y() - p1.y();
		b = p1.x() - p2.x();
		c = p2.x() * p1.y() - p1.x() * p2.y();
	}

	void setUnEdge()
	// Une methode de connaitre l?edge d?un point, la toute derniere touchee
	{
		p1.unEdge = this;
	}

	/**
	 * Turns around p1 through the edge ending at p1 and its twin, stopping at a missing twin or
	 * after a full turn. Returns the edge ending at p1 in the last triangle reached.
	 */
	Edge plusAGauche()
	// trouve le cote le plus côté à gauche, voir dessin algo Dwayer
	{
		Edge cc;
		Edge c = this;
		while (true) {
			cc = c.suivantC().suivantC().InvC();
			if (cc == null)
				break;
			if (cc == this)
				break;
			c = cc;
		}
		return (c.suivantC().suivantC());
	}

	/**
	 * Turns the other way around p1 and returns the edge starting at p1 in the last triangle
	 * reached.
	 */
	Edge plusADroite()
	// trouver le cote, le plus à droite, voir algo Dwayer
	{
		Edge cc;
		Edge c = this;
		while (true) {
			if (c.InvC() == null)
				break;
			cc = c.InvC().suivantC();
			if (cc == this)
				break;
			c = cc;
		}
		return (c);
	}

	public void tracerEdge(Graphics g)
	// tracer le cote avec Java
	{
		g.setColor(Color.yellow);
		// Red marks a constrained edge (same nonzero code at both ends) and yellow the others. The
		// caller's colour is replaced.
		if (p1.c != 0 && p1.c == p2.c)
		{
			g.setColor(Color.red);
			g.drawLine((int) p1.x(), (int) p1.y(), (int) p2.x(), (int) p2.y());
		} else g.drawLine((int) p1.x(), (int) p1.y(), (int) p2.x(), (int) p2.y());


	}


}
