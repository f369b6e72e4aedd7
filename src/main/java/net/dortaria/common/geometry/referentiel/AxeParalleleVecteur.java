/*
 * Defines an axis parallel to a vector, given either by two points or directly, and turns it into
 * an orthonormal frame. getVecteurAxe checks the principal plane and lets initAxes turn plane and
 * coord into selection. It then builds the frame from the vector and the incoming vX and permutes
 * it into vX, vY, vZ. Selection is mutable shared state: the constructor fixes its family and each
 * call resets the value within it.
 */
package net.dortaria.common.geometry.referentiel;

import net.dortaria.common.geometry.IPoint3D;

class AxeParalleleVecteur extends AxeDefinition {
	// Deux points definissant un vecteur
	private IPoint3D d1;
	private IPoint3D d2;
	// Vecteur defini par d1,d2
	private IPoint3D vecteur;
	// Coordonnee de l'axe
	private int coord;

	/**
	 * super(0) puts selection in the two-point family (0 or 1); the points are copied and the axis
	 * vector is taken from d1.vecteur(d2).
	 */
	public AxeParalleleVecteur(int coord, IPoint3D point1, IPoint3D point2)
	{
		super(0);
		if (point1 == null || point2 == null)
		{
			fail("Axe // e un vecteur defini par 2 points dont au moins un est nul");
		}
		this.coord = coord;
		d1 = newPoint3D(point1);
		d2 = newPoint3D(point2);
		vecteur = d1.vecteur(d2);
		initVecteur();
	}

	/**
	 * super(2) puts selection in the vector family (2 or 3), which initAxes keeps apart from the
	 * two-point family.
	 */
	public AxeParalleleVecteur(int coord, IPoint3D unVecteur)
	{
		super(2);
		if (unVecteur == null)
		{
			fail("Axe parallele e un vecteur : vecteur nul");
		}
		this.coord = coord;
		vecteur = newPoint3D(unVecteur);
		initVecteur();

	}

	// planPrincipal : 0 = XOY, 1 = XOZ, 2 = YOZ
	private void initAxes(int planPrincipal)
	{
		// Only the position inside the family changes: the plane's first axis gives 0 or 2, its
		// second 1 or 3, and any other coord fails; for example XOZ with coord 2 gives 1 or 3.
		if (selection != 2 && selection != 3)
		{
			switch (planPrincipal)
			{
			case 0:
				switch (coord)
				{
				case 0:
					selection = 0;
					break;
				case 1:
					selection = 1;
					break;
				default:
					fail("Axe // e 2 points: axe invalide");
					break;
				}
				break;
			case 1:
				switch (coord)
				{
				case 0:
					selection = 0;
					break;
				case 2:
					selection = 1;
					break;
				default:
					fail("Axe // e 2 points: axe invalide");
					break;
				}
				break;
			case 2:
				switch (coord)
				{
				case 1:
					selection = 0;
					break;
				case 2:
					selection = 1;
					break;
				default:
					fail("Axe // e 2 points: axe invalide");
					break;
				}
				break;
			default:
				fail("Definition de plan hors limites");
				break;
			}

		}
		else
		{
			switch (planPrincipal)
			{
			case 0:
				switch (coord)
				{
				case 0:
					selection = 2;
					break;
				case 1:
					selection = 3;
					break;
				default:
					fail("Axe // e un vecteur: axe invalide");
					break;
				}
				break;
			case 1:
				switch (coord)
				{
				case 0:
					selection = 2;
					break;
				case 2:
					selection = 3;
					break;
				default:
					fail("Axe // e un vecteur: axe invalide");
					break;
				}
				break;
			case 2:
				switch (coord)
				{
				case 1:
					selection = 2;
					break;
				case 2:
					selection = 3;
					break;
				default:
					fail("Axe // e un vecteur: axe invalide");
					break;
				}
				break;
			default:
				fail("Definition de plan hors limites");
				break;
			}
		}
	}

	private void initVecteur()
	{
		vecteur.normer();
		// Normalizing lets getVecteurAxe use the vector as a unit direction; the 0.9 bound allows
		// for rounding around unit length.
		if (vecteur.getNorme() < 0.9)
		{ // note : norme==1 en principe !
			fail("Axe parallele e un vecteur : la norme du vecteur est nulle");
		}
	}

	// Recherche le repere direct dortaria de la base orthonorme lie au vecteur de
	// l'axe de definition
	void getVecteurAxe(int planPrincipal, IPoint3D vX, IPoint3D vY, IPoint3D vZ)
	{
		if (planPrincipal < 0 || planPrincipal > 2)
		{
			fail("Definition de plan hors limites");
		}
		initAxes(planPrincipal);
		// Tout se fait comme si on calculait un repere direct
		// puis permutation d'axes selon le plan principal
		// a la fin afin que vX vY soit direct pour l'dortaria
		// Le vecteur vX est deduit par l'algo suivant
		IPoint3D u1 = newPoint3D(vX); // Copie
		// u1 × (vecteur × u1) is vecteur with its component along u1 removed, scaled by |u1|², so
		// after normer u2 is the axis direction made perpendicular to the seed vX.
		IPoint3D u2 = vecteur.vectoriel(u1);
		u2 = u1.vectoriel(u2);
		u2.normer();
		IPoint3D u3 = null;
		switch (selection)
		{
		case 0:
		case 2:
			switch (planPrincipal)
			{
			case 0:
			case 2:
				u3 = u1.vectoriel(u2);
				break;
			case 1:
				u3 = u2.vectoriel(u1);
				break;
			}
			break;
		case 1:
		case 3:
			switch (planPrincipal)
			{
			case 0:
			case 2:
				u3 = u2.vectoriel(u1);
				break;
			case 1:
				u3 = u1.vectoriel(u2);
				break;
			}
			break;
		}
		u3.normer();
		// Affectation des vecteurs selon le plan principal
		switch (selection)
		{
		// The axis u2 goes to the axis named by coord and the seed u1 to the plane normal (vZ for
		// XOY, vY for XOZ, vX for YOZ); the product order above gives vX × vY = vZ in each case,
		// e.g. selection 1 in XOY gives u3 = u2 × u1, and u3 × u2 = u1.
		case 0:
		case 2:
			switch (planPrincipal)
			{
			case 0:
				vX.affecte(u2);
				vY.affecte(u3);
				vZ.affecte(u1);
				break;
			case 1:
				vX.affecte(u2);
				vY.affecte(u1);
				vZ.affecte(u3);
				break;
			case 2:
				vX.affecte(u1);
				vY.affecte(u2);
				vZ.affecte(u3);
				break;
			}
			break;
		case 1:
		case 3:
			switch (planPrincipal)
			{
			case 0:
				vX.affecte(u3);
				vY.affecte(u2);
				vZ.affecte(u1);
				break;
			case 1:
				vX.affecte(u3);
				vY.affecte(u1);
				vZ.affecte(u2);
				break;
			case 2:
				vX.affecte(u1);
				vY.affecte(u3);
				vZ.affecte(u2);
				break;
			}
			break;
		}
	}
}
