/*
 * Plane with plan index 0 and selection 3, whose vector is always the unit z axis.
 */
package net.dortaria.common.geometry.referentiel;

import net.dortaria.common.geometry.IPoint3D;

class PlanHorizontal extends PlanDefinition {
	
	public PlanHorizontal( ) {
		super( 3,0);
	}
	
	@Override
	IPoint3D getVecteurPlan() {
		return newPoint3D( 0.0, 0.0, 1.0 );	
	}
}
