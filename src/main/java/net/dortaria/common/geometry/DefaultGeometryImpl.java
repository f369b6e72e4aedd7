/*
 * Default Geometry subclass whose factory methods build Pt for 3D points and Pt2D for 2D points,
 * mapping each signature to the matching constructor.
 */
package net.dortaria.common.geometry;

import net.dortaria.common.geometry.geom2D.Pt2D;
import net.dortaria.common.geometry.primitive.point.Pt;

final class DefaultGeometryImpl 
	extends Geometry {

	public final IPoint3D newPt(double x, double y, double z,
				    String ida, int idn, boolean isValid) {
		return new Pt(x, y, z, ida, idn, isValid);
	}
	/**
	 * Identifiers come first in this signature but are reordered to coordinates first for the Pt
	 * constructor.
	 */
	public final IPoint3D newPt(String ida, int idn, double x, double y, double z) {
		return new Pt(x, y, z, ida, idn);
	}
	public final IPoint3D newPt(String value) {
		return new Pt(value);
	}
	public final IPoint2D newPt2D(double x, double y, String ida, int idn,
																boolean isValid) {
		return new Pt2D(x, y, ida, idn, isValid);
	}
	/**
	 * Same reordering for 2D points, with coordinates moved ahead of the identifiers.
	 */
	public final IPoint2D newPt2D(String ida, int idn, double x, double y) {
		return new Pt2D(x, y, ida, idn);
	}
}
