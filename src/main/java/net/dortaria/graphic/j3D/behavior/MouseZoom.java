package net.dortaria.graphic.j3D.behavior;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3d;

/**
 * MouseZoom is a Java3D behavior object
 * that lets the user zoom in and out by moving the view
 * transform group via the mouse.
 */

public class MouseZoom extends MouseBehavior {
	/**
	 * View units per pixel: a 50-pixel vertical drag moves the view 2.0 units along its own z
	 * axis.
	 */
	double z_factor = .04;
	Vector3d translation = new Vector3d();

	/**
	 * Creates a zoom behavior given the transform group.
	 * @param transformGroup The transformGroup to operator on.
	 */
	public MouseZoom(TransformGroup transformGroup) {
		super(transformGroup);
	}

	/**
	 * Creates a default zoom behavior
	 */
	public MouseZoom() {
		super( 0 );
	}

	/**
	 * Creates a zoom behavior given the constructor flags.
	 * @param flags The interesting flags (buttons and keys)
	 */
	public MouseZoom(int flags) {
		super( flags);
	}

	public MouseZoom(int flags, TransformGroup VPTG) {
		super(flags, VPTG);
	}

	/**
	 * Initialize the behavior to its default values.
	 * Inverts the zoom factor if the invert flag is set and installs
	 * the zoom drive policy.
	 */
	@Override
	public void initialize() {
		super.initialize();
		// Invert user input if appropriate (flag value 2)
		if ( (flags & INVERT_INPUT) == INVERT_INPUT ) {
			z_factor *= -1.0d;
			invert = true;
		}
		mouseDrivePolicy	= new MouseDriveZoomA();
		callbackBehaviorType = MouseBehaviorCallback.ZOOM;
	}

	/**
	 * Returns the current scaling factor for zooming.
	 */
	public double getFactor() {
		return z_factor;
	}

	/**
	 * Sets the scale factor for zooming.
	 * @param factor The new zoom factor.
	 */
	public void setFactor(double factor) {
		z_factor = factor;
	}

	/**
	 * Performs the automatic zoom behavior, given the y increment
	 * @param dy The y panel distance for the zoom
	 */
	@Override
	protected void do_action(int dx, int dy) {
		Transform3D currentView = new Transform3D();
		viewRootTG.getTransform(currentView);

		// Only z is ever written, so x and y stay 0, and dx is ignored.
		translation.z = dy*z_factor;
		// set(Vector3d) makes transformX a pure translation, replacing whatever it held before.
		transformX.set(translation);
		// Post-multiplying moves the view along its own z axis, not the world's.
		currentView.mul(currentView, transformX);
		viewRootTG.setTransform(currentView);
	}

}
