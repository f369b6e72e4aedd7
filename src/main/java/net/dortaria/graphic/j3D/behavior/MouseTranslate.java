package net.dortaria.graphic.j3D.behavior;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

/**
 * MouseTranslate is a Java3D behavior object that lets the user drag a transform group (a picked
 * object) in the screen plane via the mouse (right drag). When a view transform group is given,
 * the drag follows the view axes, otherwise the world X/Y axes. Its factors and inversion are
 * those of MouseTranslator.
 */
public class MouseTranslate extends MouseTranslator {

	public MouseTranslate(int flags) {
		super(flags);
	}

	public MouseTranslate(int flags, TransformGroup VPTG) {
		super(flags, VPTG);
	}

	protected void do_action(int dx, int dy) {
		modifiedTransformGroup.getTransform(currXform);
		translation.x = dx * x_factor;
		translation.y = -dy * y_factor;
		translation.z = 0;
		if (viewRootTG != null) {
			// screen axes in world coordinates
			Transform3D view = new Transform3D();
			viewRootTG.getTransform(view);
			view.transform(translation);
		}
		transformX.set(translation);
		currXform.mul(transformX, currXform);
		modifiedTransformGroup.setTransform(currXform);
	}
}
