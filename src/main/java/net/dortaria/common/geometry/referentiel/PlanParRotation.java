/*
 * Plane vector obtained by rotating an axis by the angle value, in radians. The plan index picks
 * the plane, and coord picks one of two rotation axes, stored as selection 4 or 5.
 */
package net.dortaria.common.geometry.referentiel;

import static java.lang.Math.cos;
import static java.lang.Math.sin;

import net.dortaria.common.geometry.IPoint3D;

class PlanParRotation extends PlanDefinition {
	
	int axeRotation;
	double value;
	
	public PlanParRotation( int pPal, int coord, double aValue) {
		super( 4,pPal);
		// The selection passed to super is overwritten here: coord 0 gives 4, coord 1 gives 5, and
		// any other coord goes to fail.
		switch ( coord ) {
			case 0: selection = 4; break;
			case 1: selection = 5; break;
			default:
				fail("Rotation autour d'un axe invalide");
		}
		value = aValue;
	}
		
	@Override
	IPoint3D getVecteurPlan() {
		if ( planName < 0 || planName > 2 ) {
			fail(" Definition de plan hors limite"+planName);
		}
		IPoint3D u3 = newPoint3D();
		// Each shown case builds a unit vector from sin and cos. For example, plan 0 with
		// selection 4 gives (0, sin v, cos v): value 0 yields (0, 0, 1) and value π/2 yields (0,
		// 1, 0).
		switch ( planName) {
			case 0:
				switch ( selection) {
					case 4:							// rotation autour de x 
						u3.x( 0.0);
						u3.y( sin( value ));
						u3.z( cos( value ));
						break;
					case 5:							// rotation autour de y
						u3.x( - sin( value ));
						u3.y( 0.0 );
						u3.z( cos( value ));
						break;	
					default:
				} 
				break;
			case 1:
				switch ( selection) {
					case 4:							// rotation autour de x 
						u3.x( 0.0 );
						u3.y( cos( value ));
						u3.z( -sin( value ));
						break;
					case 5:							// rotation autour de z
						u3.x( sin( value ));
						u3.y( cos( value ));
						u3.z( 0.0 );
						break;	
					default:
				}
				break;
			case 2:
				switch ( selection) {
					case 4:							// rotation autour de y 
						u3.x( cos( value ));
						u3.y( 0.0 );
						u3.z( sin( value ));
						break;
					case 5:							// rotation autour de z
						u3.x( cos( value ));
						u3.y( -sin( value ));
						u3.z( 0.0 );
						break;	
					default:
				}
				break;
			default:
		}
		// The vector is normalised before it is returned, whichever branch produced it.
		u3.normer();
		return u3;
	}
}
