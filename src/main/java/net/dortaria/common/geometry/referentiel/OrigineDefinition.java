/*
 * Base for the two ways of fixing a frame origin. The overloaded factories choose the subclass
 * from the argument shape, and getOrigine writes the old and new origin into the points it is
 * given.
 */
package net.dortaria.common.geometry.referentiel;

import net.dortaria.common.geometry.IPoint3D;

public abstract class OrigineDefinition extends Definition_ {

	protected OrigineDefinition( int aSelection) {
		super( aSelection);
	}
	
	abstract void getOrigine( MatriceRotation rot, IPoint3D oldOri, IPoint3D newOri, double lambda) ;
	
	static OrigineDefinition newOrigineDefinition( IPoint3D[] pOldRef, IPoint3D[] pNewRef ) {
		return new OrigineNewBase( pOldRef,pNewRef);
	}

	static OrigineDefinition newOrigineDefinition( IPoint3D oriOld) {
		return new OrigineOldBase( oriOld);
	}


}
