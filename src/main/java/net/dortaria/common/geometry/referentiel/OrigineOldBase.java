/*
 * Origin given directly in the old frame, with selection 1. getOrigine copies the stored point
 * into oldOri and zeroes newOri; rot and lambda are not used.
 */
package net.dortaria.common.geometry.referentiel;

import net.dortaria.common.geometry.IPoint3D;

class OrigineOldBase extends OrigineDefinition {
	
	IPoint3D oldOrigine;
	
	public OrigineOldBase( IPoint3D anOrigine) {
		super(1);
		if (anOrigine == null) { fail("Origine non definie"); }
		oldOrigine = newPoint3D(anOrigine);
	}

	@Override
	void getOrigine(MatriceRotation rot, IPoint3D oldOri, IPoint3D newOri, double lambda) {
		oldOri.affecte(oldOrigine);
		newOri.zero();
	}
}
