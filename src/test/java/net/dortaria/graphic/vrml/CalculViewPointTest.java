/*
 * Checks CalculViewPoint, which takes a view direction and a vertical and gives an axis and an
 * angle. The result is compared once with the javax.vecmath conversion of the expected frame
 * matrix, and once by turning the Z axis with it.
 */
package net.dortaria.graphic.vrml;

import static org.junit.Assert.*;

import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

import org.junit.Test;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;

public class CalculViewPointTest {

	@Test
	public void viewPointOfADirectionAndAVertical() {
		CalculViewPoint cvp = new CalculViewPoint(Geometry.newPoint3D(1, 1, 1), Geometry.newPoint3D(0, 0, 1));
		cvp.calcul();
		// columns: (dv x d, dv, d) with d the unit direction and dv = d x vertical, unit
		double s3 = 1 / Math.sqrt(3), s2 = 1 / Math.sqrt(2), s6 = 1 / Math.sqrt(6);
		// For d = (1, 1, 1)/√3, dv = (1, -1, 0)/√2 and dv × d = (-1, -1, 2)/√6. Matrix3d takes
		// rows, so each column here is one of those vectors.
		Matrix3d m = new Matrix3d(-s6, s2, s3, -s6, -s2, s3, 2 * s6, 0, s3);
		AxisAngle4d expected = new AxisAngle4d();
		expected.set(m);
		// This input must yield an empty comment.
		assertEquals("", cvp.getCommentaire());
		assertEquals(expected.angle, cvp.getAngle(), 1e-6);
		IPoint3D axis = cvp.getRotation();
		assertEquals(expected.x, axis.x(), 1e-6);
		assertEquals(expected.y, axis.y(), 1e-6);
		assertEquals(expected.z, axis.z(), 1e-6);
	}

	/** the rotation of (0,-1,0) turns the view axis Z onto that direction */
	@Test
	public void viewPointTurnsZOntoTheDirection() {
		CalculViewPoint cvp = new CalculViewPoint(Geometry.newPoint3D(0, -1, 0), Geometry.newPoint3D(0, 0, 1));
		cvp.calcul();
		IPoint3D a = cvp.getRotation();
		Matrix3d m = new Matrix3d();
		// The axis and angle are rebuilt into a matrix, which must send (0, 0, 1) to (0, -1, 0).
		m.set(new AxisAngle4d(a.x(), a.y(), a.z(), cvp.getAngle()));
		Vector3d z = new Vector3d(0, 0, 1);
		m.transform(z);
		assertEquals(0, z.x, 1e-6);
		assertEquals(-1, z.y, 1e-6);
		assertEquals(0, z.z, 1e-6);
	}
}
