/*
 * Origin defined from three point pairs, with selection 0. Coordinate i of the new origin is taken
 * from new point i, less lambda times row i of the rotation applied to old point i.
 */
package net.dortaria.common.geometry.referentiel;

import net.dortaria.common.geometry.IPoint3D;

class OrigineNewBase extends OrigineDefinition {

	IPoint3D[] inOldRef;
	IPoint3D inNewRef;
	
	public OrigineNewBase(IPoint3D[] pOldRef, IPoint3D[] pNewRef) {
		super(0);
		if ( ( pOldRef == null) || ( pNewRef == null) || (pOldRef.length != 3) || ( pNewRef.length != 3)) {
			fail("Definition de l'origine : points non definis");
		}
		inOldRef =  new  IPoint3D[3];
		inNewRef = newPoint3D();
		for ( int i = 0; i <= 2; i++) {
			if ( ( pOldRef[i] == null )|| ( pNewRef[i]==null)) {  fail("Definition de l'origine : points nuls"); }
			inOldRef[i] = newPoint3D( pOldRef[i]);
			// Only coordinate i of new point i is kept, so each of the three new points supplies
			// one axis of the new origin.
			inNewRef.setCoord(i, pNewRef[i].getCoord(i));
		}
	}

	@Override
	void getOrigine(MatriceRotation rot, IPoint3D oldOri, IPoint3D newOri, double lambda) {
		// outmat indices are 1-based. For example, with an identity rotation, lambda 1, old point
		// (2,0,0) and a new x of 5, the new origin x is 5 - 2 = 3.
		newOri.x(inNewRef.x() - lambda*(rot.outmat(1, 1)*inOldRef[0].x() + rot.outmat(1, 2)*inOldRef[0].y() + rot.outmat(1, 3)*inOldRef[0].z()));
		newOri.y(inNewRef.y() - lambda*(rot.outmat(2, 1)*inOldRef[1].x() + rot.outmat(2, 2)*inOldRef[1].y() + rot.outmat(2, 3)*inOldRef[1].z()));
		newOri.z(inNewRef.z() - lambda*(rot.outmat(3, 1)*inOldRef[2].x() + rot.outmat(3, 2)*inOldRef[2].y() + rot.outmat(3, 3)*inOldRef[2].z()));
		// The old origin is reported as zero, so the whole offset is carried by newOri.
		oldOri.zero();
	}
}
