/*
 * Plane through three points. Its vector is the normalised cross product of the two vectors that
 * pl1.vecteur builds toward pl2 and pl3.
 */
package net.dortaria.common.geometry.referentiel;

import net.dortaria.common.geometry.IPoint3D;

class PlanParallele_3Points extends PlanDefinition {
	
private IPoint3D pl1;
private IPoint3D pl2;
private IPoint3D pl3;
	
	public PlanParallele_3Points( int pPal, IPoint3D p1, IPoint3D p2, IPoint3D p3) {
		super( 0,pPal);
		if ( ( p1 == null) || ( p2 == null) || ( p3 == null) ) {
			fail("Plan // e 3 points dont au moins un nul");
		}
		pl1 = newPoint3D( p1);
		pl2 = newPoint3D( p2);
		pl3 = newPoint3D( p3);
	}

	@Override
	IPoint3D getVecteurPlan() {
		IPoint3D u = pl1.vecteur( pl2 );
		IPoint3D v = pl1.vecteur( pl3 );
		// If the three points are collinear, this cross product is the zero vector before normer
		// is applied.
		IPoint3D u3 = u.vectoriel( v );
		u3.normer();
		return u3;
	}
}
