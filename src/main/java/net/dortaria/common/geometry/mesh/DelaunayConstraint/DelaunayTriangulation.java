package net.dortaria.common.geometry.mesh.DelaunayConstraint;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * Calcul une triangulation de Delaunay ( algo de Dwayer )
 *
 */

class DelaunayTriangulation {
	/**
	 * germes holds accepted points only, because duplicates are removed. alignes holds the points
	 * collinear with the first two until the first triangle exists.
	 * debutEnveloppe is a hull edge from which the hull ring is walked through suivantE.
	 */
	Vector germes;
	Vector alignes = new Vector();
	Vector cotes;
	Vector tris;
	Edge debutEnveloppe; // premier cote de l?enveloppe
	/**
	 * Result slot of chercherEdge: the edge it stopped on, read by inserer right after the search.
	 */
	Edge tempC;

	public DelaunayTriangulation(int size)
	// Constructeurs
	{
		tris = new Vector(size);
		germes = new Vector(3 * size);
		cotes = new Vector(3 * size);
	}

	public void Clear()
	// poubelle venctorielle ( pas de delete en java )
	{
		germes.removeAllElements();
		alignes.removeAllElements();
		cotes.removeAllElements();
		tris.removeAllElements();
	}

	/**
	 * The first triangle is oriented so that p3 lies on the +1 side of p1->p2. The search and hull
	 * code treat the -1 side of an edge as outside its triangle.
	 */
	public void inserer(int px, int py, int pc)
	// mise a jour de la triangulation et de la liste des triangles
	{
		Germe ge = new Germe(px, py, pc); // creer un germe selon les coordonnees du point
		germes.addElement(ge);
		// With fewer than three points, the point is only stored, unless it repeats the first one,
		// and no triangle exists yet.
		if (germes.size() < 3) {
			if (germes.size() == 2 && ((Germe) germes.elementAt(0)).x() == ge.x()
					&& ((Germe) germes.elementAt(0)).y() == ge.y())
				germes.removeElementAt(1); // le ge est un doublon
			return;
		}
		if (germes.size() == 3) // creer le premier triangle
		{
			Germe p1 = (Germe) germes.elementAt(0);
			Germe p2 = (Germe) germes.elementAt(1);
			Germe p3 = (Germe) germes.elementAt(2);
			Edge c1 = new Edge(p1, p2);

			// A third point collinear with the first two is put aside, so the next point is tried
			// against the same two; it is inserted once the first triangle exists.
			if (c1.droiteGauche(p3) == 0) // si les points sont alignees
			{
				germes.removeElement(ge); // on le met de cote
				alignes.addElement(ge);
				return;
			}
			if (c1.droiteGauche(p3) == -1) // si le sens est mal oriente
			{
				p1 = (Germe) germes.elementAt(1); // on echange
				p2 = (Germe) germes.elementAt(0);
				c1.miseAJour(p1, p2);
			}
			Edge c2 = new Edge(p2, p3);
			Edge c3 = new Edge(p3, p1);
			c1.setSuivantE(c2);
			c2.setSuivantE(c3);
			c3.setSuivantE(c1);
			debutEnveloppe = c1;
			tris.addElement(new Triangle(cotes, c1, c2, c3));
			while (!alignes.isEmpty()) {
				Germe g = (Germe) alignes.remove(0);
				inserer((int) g.x(), (int) g.y(), g.c);
			}
			return;
		}

		// chercherEdge must get an edge whose -1 side does not hold ge, hence the switch to the
		// twin when it does.
		tempC = (Edge) cotes.elementAt(0); //recherche d?un cote pour demarrer la triangulation
		int testEdge; // resultat du test
		if (tempC.droiteGauche(ge) == -1) // si le point est a droite du cote
		{ // on cherche a gauche du premier cote
			// No twin means tempC is a hull edge and ge lies outside the hull.
			if (tempC.InvC() == null) //le point ne peut ?tre a gauche du premier cote
				testEdge = -1;
			else // apres la recherche du cote testE contient le resultat du test
				// tempC contient le cote en cours
				testEdge = chercherEdge(tempC.InvC(), ge);
		} else // apres la recherche du cote testE contient le resultat du test
			// tempC contient le cote en cours
			testEdge = chercherEdge(tempC, ge);
		if (testEdge == 0) // si le point est un doublon
		{
			germes.removeElement(ge);
			return;
		}
		// 1 means ge is on edge tempC, 2 that it is inside tempC's triangle, negative that it is
		// outside the hull.
		if (testEdge > 0) // si le point est situe dans l'enveloppe
		{
			etendreTriangles(tempC, ge, testEdge);
			// tempC initialise dans la recherche
			// ou contient le pointeur par rapport au point en cours
		} else // si le point est situe hors de l'enveloppe
		{
			etendreEnveloppe(ge);
		}
	}

	void etendreTriangles(Edge c, Germe ge, int type)
	// Etendre, au point ge, la triangulation existante ( pas l?enveloppe)
	// C est la base de la recherche de ge, spécifiée par le type
	// type = 1 -> situé sur un cote
	//        2 -> a l'interieur d'un triangle
	{

		Edge c1 = c; // cote vers le germe
		Edge c2 = c1.suivantC();
		Edge c3 = c2.suivantC();
		Germe p1 = c1.P1(); // sommet
		Germe p2 = c2.P1();
		Germe p3 =c3.P1();
		if (type == 2) // point interieur au triangle
		{
			Edge c10 = new Edge(p1, ge); // Creation des Edges vers ge
			Edge c20 = new Edge(p2, ge);
			Edge c30 = new Edge(p3, ge);
			c.Tri().effacerEdges(cotes); // retrait des anciens edges
			tris.removeElement(c.Tri());

			tris.addElement(new Triangle(cotes, c1, c20, c10.creerSymetrique())); // remplacer par les 3 nouveaux triangles
			tris.addElement(new Triangle(cotes, c2, c30, c20.creerSymetrique()));
			tris.addElement(new Triangle(cotes, c3, c10, c30.creerSymetrique()));

			// The spokes to ge lie between the new triangles, so only the three old outer edges
			// need the circle test.
			testParRapportCercle(c1); // tester les triangles pour changer de cote juxtaposes

			testParRapportCercle(c2);
			testParRapportCercle(c3);
			return;
		}

		Edge c4 = c1.InvC(); // c4: cote juxtapose a c1 ( ou non )
		// ge lies on a hull edge. The triangle is split in two and c1 is replaced on the hull ring
		// by c10 then c02.
		if (c4 == null || c4.Tri() == null) { // NULL-Edge -> en bord d?enveloppe
			Edge c30 = new Edge(p3, ge); // Creer un Edge sotant vers ge
			Edge c02 = new Edge(ge, p2); // Creer un deuxieme
			Edge c10 = new Edge(p1, ge); // Creer un 3e
			Edge c03 = c30.creerSymetrique(); // Creer le cote inverse de c30
			c10.setUnEdge();

			// plusAGauche finds the hull edge ending at p1, which must now lead to c10 instead of
			// c1.
			c1.plusAGauche().setSuivantE(c10);

			c10.setSuivantE(c02);
			c02.setSuivantE(c1.suivantE()); // remplacer c1 par c10 et c02
			// debutEnveloppe must not keep pointing at c1, which leaves the hull here.
			debutEnveloppe = c02; // changer le debut d?enveloppe
			tris.removeElement(c1.Tri());
			cotes.removeElement(c1);
			cotes.addElement(c10); // effacer le cote c1 et ajoute les 4 cotes
			cotes.addElement(c02);
			cotes.addElement(c30);
			cotes.addElement(c03);
			tris.addElement(new Triangle(c2, c30, c02)); // remplacer
			tris.addElement(new Triangle(c3, c10, c03)); // par 2 triangles
			testParRapportCercle(c2); // tester les 2 triangles
			testParRapportCercle(c3);
			testParRapportCercle(c30);
			return;
		}

		// ge lies on the edge shared by c's triangle and c4's triangle. Both are replaced by four
		// triangles around ge.
		Edge c5 = c4.suivantC(); //finalement, cote de part et d?autre de la maille de base
		Edge c6 = c5.suivantC(); //ms on part egalement du principe qu?un ne mailles de 4 n?existent pas ds un
		Germe p4 = c6.P1(); // mesh de Delaunay ( 4 co-ordonnes )
		Edge c10 = new Edge(p1, ge); // creation des 4 edges vers ge
		Edge c20 = new Edge(p2, ge);
		Edge c30 = new Edge(p3, ge);
		Edge c40 = new Edge(p4, ge);
		tris.removeElement(c.Tri());
		c.Tri().effacerEdges(cotes);
		tris.removeElement(c4.Tri());
		c4.Tri().effacerEdges(cotes);
		c5.setUnEdge();
		c2.setUnEdge();
		tris.addElement(new Triangle(cotes, c2, c30, c20.creerSymetrique())); // remplacer
		tris.addElement(new Triangle(cotes, c3, c10, c30.creerSymetrique())); // par les 4
		tris.addElement(new Triangle(cotes, c5, c40, c10.creerSymetrique())); // nouveaux triangles
		tris.addElement(new Triangle(cotes, c6, c20, c40.creerSymetrique()));
		testParRapportCercle(c2);
		testParRapportCercle(c3);
		testParRapportCercle(c5);
		testParRapportCercle(c6);
		testParRapportCercle(c10);
		testParRapportCercle(c20);
		testParRapportCercle(c30);
		testParRapportCercle(c40);
	}

	/**
	 * Expects ge outside the hull. Every hull edge with ge on its -1 side gets a triangle made of
	 * its reversed copy, c.P1->ge and ge->c.P2. The ring is walked round through suivantE, so such
	 * edges met before the first edge facing away are handled on the next lap. The method returns
	 * when an edge facing away follows a run of new triangles.
	 */
	void etendreEnveloppe(Germe ge)
	{
		Edge c3 = null;
		Edge c = debutEnveloppe;
		Edge prochain = null;
		Edge dernier = null;
		while (true)
		{
			Edge csuiv = c.suivantE(); //suivant de l'enveloppe
			if (c.droiteGauche(ge) == -1) // si le point est a droite du cote c
			{
				if (dernier != null) // equivalent a point a droite du cote precedent
				{
					Edge c1 = c.creerSymetrique(); // cote inverse
					Edge c2 = new Edge(c.P1(), ge); // creation du nouveau triangle
					c3 = new Edge(ge, c.P2()); // triage des nouveaux cote
					if (prochain == null) // si en enveloppe on est au premier cote
					{
						debutEnveloppe = dernier; // nouveau debut de l'enveloppe
						dernier.setSuivantE(c2); // creation du cote
						dernier = c2; // mise a jour du dernier cote
					} else {
						// Neighbouring new triangles share the spoke through their common hull
						// vertex: the previous ge->P2 is twinned with this P1->ge.
						prochain.lierSymetrique(c2); // lier le cote qui est rempli, a droite de l'enveloppe
					}
					prochain = c3; // permet de tester la prochaine entree avec c3
					tris.addElement(new Triangle(cotes, c1, c2, c3)); // ajout du triangle
					// The old hull edge c is now interior, so it gets the circle test.
					testParRapportCercle(c); // mise a jour
				}
			} else {
				if (prochain != null) {
					// Splice: the ring now runs through the first spoke, then the last c3, then c.
					dernier.setSuivantE(c3); // si le point est a gauche, fermer l?enveloppe
					c3.setSuivantE(c); // le dernier cote etant le premier
					return;
				}
				dernier = c; // sinon, le dernier cote rentre en contact avec l?enveloppe
			}
			c = csuiv;
		}
	}

	/**
	 * Walks from triangle to triangle, crossing into the twin of any edge with ge on its -1 side.
	 * Recursion depth grows with the number of triangles crossed. Returns -1 outside the hull, 0
	 * on a vertex, 1 on an edge and 2 inside, with tempC holding the edge found.
	 */
	int chercherEdge(Edge c, Germe ge) // chercher le cote ou se trouve ge
	{
		Edge c0 = null;
		int f2 = c.suivantC().droiteGauche(ge);

		if (f2 == -1) // si le point est a droite : on descend le suivant
		{
			if (c.suivantC().InvC() != null) // si il y a descente
				return (chercherEdge(c.suivantC().InvC(), ge)); // recursivite
			else // bord de mer
			{ tempC = c; // tempC sert d?information ( c pour fr )
				return (-1);
			}
		} else if (f2 == 0) // si le point est siture sur le 2eme cote, dans les 2 autres testes
			c0 = c.suivantC(); // pas de recherche de descente ( fainéant )
		// test du 3eme edge
		Edge cc = c.suivantC();
		int f3 = cc.suivantC().droiteGauche(ge);
		if (f3 == -1) { // si a droite
			if (cc.suivantC().InvC() != null) //descente
				return (chercherEdge(cc.suivantC().InvC(), ge)); //recursivite
			else //sortie de la boucle
			{ //si bord de mer
				tempC = cc.suivantC(); //information
				return (-1); //resultat
			}
		}
		if (f3 == 0) // sur le 3eme cote
			c0 = cc.suivantC(); // idem ci-dessus ( meme remarque )
		// The first edge is only tested for 0: the caller, or the edge just crossed, ensures ge is
		// not on its -1 side.
		if (c.droiteGauche(ge) == 0) // sur le 1er cote
			c0 = c; // si nous descendons c c?est qu?il y des descentes, dc on est en int

		if (c0 != null) // les 3 cas
		{
			tempC = c0;
			// A point on the lines of two edges of one triangle is their shared vertex, so it is a
			// duplicate.
			if (c0.suivantC().droiteGauche(ge) == 0) {
				tempC = c0.suivantC();
				return (0); // le ge est un doublon
			} else if (c0.suivantC().suivantC().droiteGauche(ge) == 0)
				return (0); // le ge est un doublon
			else return (1);//le ge est sur un cote
		} else {
			tempC = cc;
			return (2); // le ge est a l'interieur du triangle
		}
	}

	/**
	 * Flips the diagonal of the two triangles sharing c1 when either circumcircle holds the
	 * other's opposite vertex, then re-tests the four outer edges.
	 */
	void testParRapportCercle(Edge c1) { // verifier le changement de cote
		Edge c2 = c1.InvC();
		if (c2 == null || c2.Tri() == null)
			return;
		Edge c3 = c1.suivantC(); // recouper les cotes concernes
		Edge c4 = c3.suivantC();
		Edge c5 = c2.suivantC();
		Edge c6 = c5.suivantC();
		// An edge joining two points with the same nonzero code is never flipped. Code 0 means
		// free.
		if (c1.P1().c != 0 && c1.P1().c == c1.P2().c) // cote contraint : pas de changement
			return;
		if (c1.Tri().dansCercle(c5.P2()) || c2.Tri().dansCercle(c3.P2())) {
			c1.miseAJour(c5.P2(), c3.P2()); // changer le cote
			c2.miseAJour(c3.P2(), c5.P2()); // de sens
			c1.lierSymetrique(c2); // lier les inverses
			c4.Tri().miseAJour(c4, c5, c1); // changer les cotes
			c6.Tri().miseAJour(c6, c3, c2); // des triangles juxtaposes

			c3.setUnEdge(); // changer les infos d'Edge/point
			c5.setUnEdge();

			testParRapportCercle(c3); // test des 4 triangles autour
			testParRapportCercle(c5);
			testParRapportCercle(c4);
			testParRapportCercle(c6);
		}
	}

	/**
	 * Linear scan. Returns null when there are no points and keeps the first found on ties.
	 */
	Germe plusProche(double x, double y) //retourne le point le plus proche ( double )
	{
		double s, dismin = 0.;
		Germe ge = null;
		for (int i = 0; i < germes.size(); i++) {
			s = ((Germe) germes.elementAt(i)).distance(x, y);
			if (s < dismin || ge == null) {
				dismin = s;
				ge = (Germe) germes.elementAt(i);

			}
		}
		return ge;
	}

	public void tracerPoints(Graphics g, Color color)
	// tracer des points en carres
	{
		g.setColor(color);
		for (int i = 0; i < germes.size(); i++) {
			// drawRect with width 2 covers 3x3 pixels centred on the point.
			g.drawRect((int) (((Germe) germes.elementAt(i)).x() - 1), (int) (((Germe) germes.elementAt(i)).y() - 1), 2, 2);
		}

	}

	public void tracerTriangles(Graphics g, Color color)
	// tracer les triangles
	{
		g.setColor(color);
		if (germes.size() == 1) {
			g.drawRect((int) ((Germe) germes.elementAt(0)).x(), (int) ((Germe) germes.elementAt(0)).y(), 1, 1);
		}

		if (germes.size() == 2) // deux points : rien a tracer
		{
		}
		for (int i = 0; i < tris.size(); i++) {
			Triangle t = (Triangle) tris.elementAt(i);
			// tracerEdge sets its own colour, and edges shared by two triangles are drawn twice.
			t.unEdge.tracerEdge(g);
			t.unEdge.suivantC().tracerEdge(g);
			t.unEdge.suivantC().suivantC().tracerEdge(g);
		}
	}

	public void tracerCercles(Graphics g, Color color)
	// tracer les cercles circonscrits
	{

		g.setColor(color);
		for (int i = 0; i < tris.size(); i++) {
			((Triangle) tris.elementAt(i)).tracerCercles(g);
		}
	}

	public void tracerDiagrammeVoronoi(Graphics g, Color color)
	{
		g.setColor(color);
		// Joins each edge's circumcentre to its neighbour's, so interior Voronoi edges are drawn
		// once from each side.
		for (int i = 0; i < cotes.size(); i++) {
			Edge c = (Edge) cotes.elementAt(i);
			Edge cc = c.InvC();
			double tcx, tcy;
			if (cc == null || cc.Tri() == null) {
				// On a hull edge, the line leaves the circumcentre along the edge turned a right
				// angle toward its -1 (outer) side, as long as the edge. For (0,0)->(10,0) the
				// offset is (0,10).
				tcx = c.Tri().c_cx - c.P2().y() + c.P1().y();
				tcy = c.Tri().c_cy - c.P1().x() + c.P2().x();
			} else {
				tcx = cc.Tri().c_cx;
				tcy = cc.Tri().c_cy;
			}
			g.drawLine((int) c.Tri().c_cx, (int) c.Tri().c_cy, (int) tcx, (int) tcy);
		}

	}
}
