package net.dortaria.graphic.j3D.behavior;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix3d;
import javax.vecmath.Matrix4d;
import javax.vecmath.Vector3d;

import net.dortaria.common.geometry.IPoint3D;

/**
 * MouseGirator is a Java3D behavior object that lets
 * the user control the rotation of an object via a mouse.
 */

public class MouseGirator extends MouseBehavior {
	private double x_angle, y_angle;
	/**
	 * Radians per pixel: a 100-pixel drag turns about 1.01 rad (roughly 58 degrees), before
	 * factorVelocity is applied.
	 */
	private double x_factor = .0101;
	private double y_factor = .0101;
	
	/**
	 * Creates a rotate behavior given the transform group.
	 * @param transformGroup The transformGroup to operate on.
	 */
	public MouseGirator(TransformGroup transformGroup) {
		super( transformGroup );
	}

	// TG de la vue !!!
	public MouseGirator(TransformGroup transformGroup, TransformGroup viewTG) {
		super( transformGroup );
		setViewTransformGroup(viewTG);
	}

	public MouseGirator(int format, TransformGroup transformGroup, TransformGroup viewTG, Vector3d centre) {
		super( format);
		setTransformGroup(transformGroup);
		setViewTransformGroup(viewTG);
		// cg is the pivot that do_action rotates around.
		cg = centre;
	}

	public MouseGirator(int format, TransformGroup transformGroup, TransformGroup viewTG, IPoint3D centre) {
		super( format);
		setTransformGroup(transformGroup);
		setViewTransformGroup(viewTG);
		// The centre's coordinates are copied into a new vector, so later changes to centre do not
		// move the pivot.
		cg = new Vector3d(centre.getX(), centre.getY(), centre.getZ());
	}
	/**
	 * Creates a default rotate behavior.
	 */
	public MouseGirator() {
		super(0);
	}

	/**
	 * Creates a rotate behavior given the constructor flags.
	 * @param flags The interesting flags (buttons and keys).
	 */
	public MouseGirator(int flags) {
		super(flags );
	}

	/**
	 * Creates a rotate behavior given the constructor flags.
	 * @param flags The interesting flags (buttons and keys)
	 */
	public MouseGirator(int flags, TransformGroup VPTG) {

		super(flags, VPTG);
	}

	/**
	 * Initialize the behavior to its default values.
	 * Resets the rotation angles, inverts the factors if the invert flag
	 * is set, and installs the rotate drive policy.
	 */
	@Override
	public void initialize() {
		super.initialize();
		x_angle = 0;
		y_angle = 0;

		// flag value 2: invert user input
		if ((flags & INVERT_INPUT) == INVERT_INPUT) {
			invert = true;
			x_factor *= -1.0d;
			y_factor *= -1.0d;
		}

		mouseDrivePolicy	= new MouseDriveRotateA();
		callbackBehaviorType = MouseBehaviorCallback.ROTATE;
	}

	/**
	 * Returns the x-axis rotation angle factor.
	 */
	public double getXFactor() {
		return x_factor;
	}

	/**
	 * Returns the y-axis rotation angle factor.
	 */
	public double getYFactor() {
		return y_factor;
	}

	/**
	 * Sets the scale factor for the rotation angles.
	 * @param factor The new rotation factor.
	 */
	public void setFactor(double factor) {
		// Both factors are replaced, sign included, which discards any inversion applied by
		// initialize.
		y_factor = x_factor = factor;
	}

	/**
	 * Sets the scale factors for the both rotation angles.
	 * @param xFactor The new rotation factor for the x-axis.
	 * @param yFactor The new rotation factor for the y-axis.
	 */
	public void setFactor(double xFactor, double yFactor) {
		x_factor = xFactor;
		y_factor = yFactor;
	}

	/**
	 * Performs the automatic rotation behavior, given the x and y increments
	 * @param dx The x panel distance for the rotation.
	 * @param dy The y panel distance for the rotation.
	 */
	@Override
	protected void do_action(int dx, int dy) {
		// The vertical delta dy sets the X-axis angle and the horizontal delta dx sets the Y-axis
		// angle.
		x_angle = dy * y_factor * factorVelocity;
		y_angle = dx * x_factor * factorVelocity;

		transformX.rotX(x_angle);
		transformY.rotY(y_angle);

		// Concatenate the rotation onto the current world transform
		// Et si on separe la translation des autres matrices et que l'on fait un stockage de la valeur
		// initiale ???
		// X Wtr = T * R * Vtr
		// Rs = T^-1 * R * T
		modifiedTransformGroup.getTransform(currXform);
		Transform3D 	T_CG = new Transform3D();
		T_CG.setTranslation(cg);

		Transform3D VPTG_T3D = new Transform3D();
		viewRootTG.getTransform(VPTG_T3D);
		Matrix3d mat2 = new Matrix3d();
		// Only the rotation and scale part of the view transform is kept; the view's position
		// plays no part.
		VPTG_T3D.getRotationScale(mat2);
		Transform3D Rvue = new Transform3D();
		Rvue.setRotation(mat2);

		// Moves into a frame centred on cg and aligned with the view and the ergonomy correction,
		// so the rotation below happens about that pivot.
		currXform.mul(currXform, T_CG);
		currXform.mul(currXform, Rvue);
		currXform.mul(currXform, rotationErgonomyCorrection);
		Matrix4d mat = new Matrix4d();
		// The translation is captured here and zeroed, so the rotation changes only orientation;
		// it is restored just before the frame is undone.
		currXform.get(mat);
		currXform.setTranslation(new Vector3d(0.0d,0.0d,0.0d));

		// With invert the rotations are post-multiplied and act about the local axes; otherwise
		// they are pre-multiplied and act about the frame axes.
		if (invert) {
			currXform.mul(currXform, transformX);
			currXform.mul(currXform, transformY);
		} else {
			currXform.mul(transformX, currXform);
			currXform.mul(transformY, currXform);
		}
		Vector3d translation = new Vector3d(mat.m03, mat.m13, mat.m23);
		currXform.setTranslation( translation);
		// mulInverse(a, b) gives a * b^-1. These three calls must undo the three mul calls in
		// exactly the reverse order.
		currXform.mulInverse(currXform, rotationErgonomyCorrection);
		currXform.mulInverse(currXform, Rvue);
		currXform.mulInverse(currXform, T_CG);
		modifiedTransformGroup.setTransform(currXform);
	}


	/**
	 * Takes absolute cursor positions and derives the deltas from x_last and y_last, but never
	 * updates them itself.
	 */
	private void do_action_1(int x, int y) {
		int dx = x - x_last;
		int dy = y - y_last;

		x_angle = dy*y_factor*factorVelocity;
		y_angle = dx*x_factor*factorVelocity;

		transformX.rotX(x_angle);
		transformY.rotY(y_angle);

		// Concatenate the rotation onto the current world transform

		modifiedTransformGroup.getTransform(currXform);

		Transform3D oldWorld = new Transform3D();
		modifiedTransformGroup.getTransform(oldWorld);

		Transform3D VPTG_T3D = new Transform3D();
		viewRootTG.getTransform(VPTG_T3D);

		currXform.setTranslation(cg);
		Matrix3d mat2 = new Matrix3d();
		VPTG_T3D.getRotationScale(mat2);
		currXform.setRotation(mat2);

		if (invert) {
			currXform.mul(currXform, transformX);
			currXform.mul(currXform, transformY);
		} else {
			currXform.mul(transformX, currXform);
			currXform.mul(transformY, currXform);
		}
		mat2.invert();
		Transform3D w0TOIT = new Transform3D(mat2, new Vector3d(0.0d,0.0d,0.0d), 1.0d);
		currXform.mul(w0TOIT, currXform);
		Vector3d moinsCG = new Vector3d(-cg.x,-cg.y,-cg.z);
		currXform.setTranslation(moinsCG);

		modifiedTransformGroup.setTransform(currXform);
	}

	private void do_OriginalAction(int x, int y) {
		int dx = x - x_last;
		int dy = y - y_last;


		// When reset is set, one event is consumed only to take a new starting position, so the
		// first drag does not jump.
		if (!reset) {
			x_angle = dy*y_factor*factorVelocity;
			y_angle = dx*x_factor*factorVelocity;

			transformX.rotX(x_angle);
			transformY.rotY(y_angle);

			// Concatenate the rotation onto the current world transform
			// Et si on separe la translation des autres matrices et que l'on fait un stockage de la valeur
			// initiale ???
			modifiedTransformGroup.getTransform(currXform);
			Matrix4d mat = new Matrix4d();
			currXform.get(mat);
			currXform.setTranslation(new Vector3d(0.0d,0.0d,0.0d));

			Transform3D VPTG_T3D = new Transform3D();
			viewRootTG.getTransform(VPTG_T3D);
			// The view rotation is used without its translation, then inverted, so the rotation is
			// applied in view-aligned axes and afterwards mapped back.
			VPTG_T3D.setTranslation(new Vector3d(0.0d,0.0d,0.0d));
			VPTG_T3D.invert();
			currXform.mul(VPTG_T3D, currXform);
			if (invert) {
				currXform.mul(currXform, transformX);
				currXform.mul(currXform, transformY);
			} else {
				currXform.mul(transformX, currXform);
				currXform.mul(transformY, currXform);
			}
			VPTG_T3D.invert();
			currXform.mul(VPTG_T3D, currXform);
			Vector3d translation = new Vector3d(mat.m03, mat.m13, mat.m23);
			currXform.setTranslation( translation);

			// Now we get the current cumulative
			// transform which contains the sum of the all rotations
			// done on the object.

			modifiedTransformGroup.setTransform(currXform);

			transformChanged( currXform );
			if( callback!=null )
				callback.transformChanged( MouseBehaviorCallback.TRANSLATE, currXform );

		}
		else {
			reset = false;
		}

		// Stored on every call, so the next delta is measured from this event.
		x_last = x;
		y_last = y;
	}

}
