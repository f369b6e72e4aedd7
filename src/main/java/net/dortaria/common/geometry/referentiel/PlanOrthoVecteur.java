/*
 * Plane orthogonal to a vector, given either as two points (selection 1) or directly (selection
 * 2).
 */
package net.dortaria.common.geometry.referentiel;

import net.dortaria.common.geometry.IPoint3D;

class PlanOrthoVecteur extends PlanDefinition {
	
	private IPoint3D pl1;
	private IPoint3D pl2;
	private IPoint3D vecteur;
		
	public PlanOrthoVecteur( int pPal, IPoint3D p1, IPoint3D p2) {
		super( 1,pPal);
		if ( ( p1 == null) || ( p2 == null) ) {
			fail("Plan orthogonal e un vecteur forme par 2 points dont au moins un est nul");
		}
		pl1 = newPoint3D( p1);
		pl2 = newPoint3D( p2);
	}
	
	public PlanOrthoVecteur( int pPal, IPoint3D unVecteur) {
		super( 2,pPal);
		if ( ( unVecteur == null) ) {
			fail("Plan orthogonal e un vecteur nul");
		}
		vecteur = newPoint3D( unVecteur);
	}	
	
	@Override
	IPoint3D getVecteurPlan() {
		switch ( selection) {
			// Selection 1 recomputes the vector from pl1 and pl2 and, having no break, falls into
			// case 2 to normalise it. Case 2 normalises the stored field in place, and that field
			// itself is returned.
			case 1:
				vecteur = pl1.vecteur( pl2 );
			case 2:
				vecteur.normer();
			default:
		}
		return vecteur;
	}
}
