/*
 * Base for the ways of defining a plane's vector. Each subclass passes a selection code and a plan
 * index, and getVecteurPlan computes the vector on request. The static overloads pick the subclass
 * from the arguments.
 */
package net.dortaria.common.geometry.referentiel;

import net.dortaria.common.geometry.IPoint3D;

public abstract class PlanDefinition extends Definition_ {

	protected int planName = 0;

	protected PlanDefinition(int aSelection,int aPlanName) {
		super(aSelection);
		planName = aPlanName;
		// The plan index must be 0, 1 or 2; any other value is passed to fail.
		if ( planName < 0 || planName > 2 ) {
			fail(" Definition de plan hors limite"+aPlanName);
		}
	}

	int getPlanName() { return planName; }

	abstract IPoint3D getVecteurPlan();

	static PlanDefinition newPlanDefinition( int pPal, IPoint3D p1, IPoint3D p2, IPoint3D p3) {  return new PlanParallele_3Points( pPal,p1,p2,p3); }
	static PlanDefinition newPlanDefinition( int pPal, IPoint3D p1, IPoint3D p2) {  return new PlanOrthoVecteur(pPal,p1,p2); }
	static PlanDefinition newPlanDefinition( int pPal, IPoint3D vecteur) {  return new PlanOrthoVecteur( pPal, vecteur); }
	static PlanDefinition newPlanDefinition( ) {  return new PlanHorizontal(); }
	/**
	 * coord picks the rotation axis; PlanParRotation accepts only 0 or 1.
	 */
	static PlanDefinition newPlanDefinition( int pPal, int coord, double aValue) {  return new PlanParRotation( pPal, coord, aValue); }

}
