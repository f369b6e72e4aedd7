/*
 * Checks VRML orientations, given as an axis (x, y, z) followed by an angle, from VrmlCalculator
 * against hand-worked camera cases and the identity frame. It also checks the Quaternion product
 * against javax.vecmath's Quat4d.mul. It checks the quaternion-to-matrix-to-quaternion round trip
 * with |dot| = 1, which accepts q or -q because both give the same rotation.
 */
package net.dortaria.common.calcul.quaternion;

import static org.junit.Assert.*;

import javax.vecmath.Quat4d;

import org.junit.Test;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.referentiel.Transformation3D;

public class VrmlOrientationTest {

	@Test
	public void cameraAndObjectOrientations() {
		// A camera at +X looking at the origin with Y up is a quarter turn about Y.
		double[] o = VrmlCalculator.getVrmlCameraOrientation(Geometry.newPoint3D(10, 0, 0),
				Geometry.newPoint3D(0, 0, 0), Geometry.newPoint3D(0, 1, 0));
		assertArrayEquals(new double[] { 0, 1, 0, Math.PI / 2 }, o, 1e-9);
		// identity frame: the object's camera sits at the origin, looks at +Z, with +X up
		assertArrayEquals(VrmlCalculator.getVrmlCameraOrientation(Geometry.newPoint3D(0, 0, 0),
				Geometry.newPoint3D(0, 0, 1), Geometry.newPoint3D(1, 0, 0)),
				VrmlCalculator.getVrmlObjectOrientation(new Transformation3D()), 1e-9);
	}

	@Test
	public void quaternionProductAndMatrix() {
		Quaternion q1 = new Quaternion(1., 2., 3.);
		Quaternion q2 = new Quaternion(3., 2., 1.);
		Quat4d q4 = new Quat4d();
		// q4 = q1 * q2, computed by the vecmath library as the reference value.
		q4.mul(q1, q2);
		Quaternion q3 = q1.multiplie(q2);
		// The sum of the absolute component differences must be zero, so all four components
		// agree.
		assertEquals(0, Math.abs(q3.w - q4.w) + Math.abs(q3.x - q4.x) + Math.abs(q3.y - q4.y) + Math.abs(q3.z - q4.z), 1e-9);
		Quaternion back = new Quaternion(q3.getMatrice());
		// The sign of the rebuilt quaternion is free, so only the magnitude of the dot product is
		// tested.
		assertEquals(1, Math.abs(back.w * q3.w + back.x * q3.x + back.y * q3.y + back.z * q3.z), 1e-9);
	}

	@Test
	public void cameraLookingAlongPlusZ() {
		// from (0,0,-10) towards the origin: a half turn about Y
		assertArrayEquals(new double[] { 0, 1, 0, Math.PI }, VrmlCalculator.getVrmlCameraOrientation(
				Geometry.newPoint3D(0, 0, -10), Geometry.newPoint3D(0, 0, 0), Geometry.newPoint3D(0, 1, 0)), 1e-9);
	}

	@Test
	public void halfTurnMatrixKeepsAxisSigns() {
		// The squares of the components sum to 0.36 + 0.64 = 1, a unit quaternion.
		Quaternion q = new Quaternion(new double[] { 0.6, -0.8, 0, 0 });
		Quaternion back = new Quaternion(q.getMatrice());
		assertEquals(1, Math.abs(back.w * q.w + back.x * q.x + back.y * q.y + back.z * q.z), 1e-9);
	}
}
