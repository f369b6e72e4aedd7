package net.dortaria.graphic.j3D.behavior;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3d;

/**
 * MouseTranslator is a Java3D behavior object that lets the user move the view transform group
 * in its own X/Y plane via the mouse (right drag).
 */
public class MouseTranslator extends MouseBehavior {
	/**
	 * View units per pixel.
	 */
	double x_factor = .02;
	double y_factor = .02;
	Vector3d translation = new Vector3d();

	public MouseTranslator(int flags) {
		super(flags);
	}

	public MouseTranslator(int flags, TransformGroup VPTG) {
		super(flags, VPTG);
	}

	/**
	 * Inverts the factors if the INVERT_INPUT flag is set.
	 */
	public void initialize() {
		super.initialize();
		if ((flags & INVERT_INPUT) == INVERT_INPUT) {
			invert = true;
			x_factor *= -1.0d;
			y_factor *= -1.0d;
		}
		callbackBehaviorType = MouseBehaviorCallback.TRANSLATE;
	}

	/**
	 * Moves the view along its own X axis by dx and its own Y axis by -dy (screen y grows
	 * downward).
	 */
	protected void do_action(int dx, int dy) {
		Transform3D currentView = new Transform3D();
		viewRootTG.getTransform(currentView);
		translation.x = dx * x_factor;
		translation.y = -dy * y_factor;
		translation.z = 0;
		transformX.set(translation);
		currentView.mul(currentView, transformX);
		viewRootTG.setTransform(currentView);
	}
}
