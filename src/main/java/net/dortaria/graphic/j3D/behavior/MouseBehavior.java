package net.dortaria.graphic.j3D.behavior;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnAWTEvent;
import javax.vecmath.Vector3d;

/**
 * Base of the mouse behaviors of the 3-D universe (MouseGirator, MouseZoom, MouseTranslator...).
 * It adds to the Java3D utility a modified group, the view group, a rotation centre, a drive
 * policy that tells which events move the group, and a Dortaria callback. Subclasses give
 * do_action(dx, dy), called for each drag the policy accepts.
 */
public abstract class MouseBehavior extends com.sun.j3d.utils.behaviors.mouse.MouseBehavior {
	/** Group moved by the behavior. */
	protected TransformGroup modifiedTransformGroup = null;
	/** Group of the view platform. */
	protected TransformGroup viewRootTG = null;
	protected Transform3D rotationErgonomyCorrection = new Transform3D();
	/** Rotation centre. */
	protected Vector3d cg = new Vector3d();
	protected double factorVelocity = 1.0;
	protected IMouseDrive mouseDrivePolicy = new MouseDrivePolicy();
	protected MouseBehaviorCallback callback = null;
	protected int callbackBehaviorType = MouseBehaviorCallback.UNDEFINED;

	public MouseBehavior(TransformGroup transformGroup) {
		super(transformGroup);
		modifiedTransformGroup = transformGroup;
	}

	public MouseBehavior(int flags) {
		super(flags);
	}

	public MouseBehavior(int flags, TransformGroup viewTG) {
		super(flags);
		viewRootTG = viewTG;
	}

	public void setTransformGroup(TransformGroup transformGroup) {
		super.setTransformGroup(transformGroup);
		modifiedTransformGroup = transformGroup;
	}

	public void setViewTransformGroup(TransformGroup viewTG) {
		viewRootTG = viewTG;
	}

	public void setRotationCenter(Vector3d centre) {
		cg = centre;
	}

	public void setMouseDrivePolicy(IMouseDrive policy) {
		mouseDrivePolicy = policy;
	}

	public void setupCallback(MouseBehaviorCallback callback) {
		this.callback = callback;
	}

	/**
	 * Moves the group for a drag of dx, dy pixels.
	 */
	protected abstract void do_action(int dx, int dy);

	/**
	 * Hook called after each change of the transform.
	 */
	public void transformChanged(Transform3D transform) {
	}

	public void processStimulus(Enumeration criteria) {
		while (criteria.hasMoreElements()) {
			WakeupCriterion wakeup = (WakeupCriterion) criteria.nextElement();
			if (wakeup instanceof WakeupOnAWTEvent) {
				AWTEvent[] events = ((WakeupOnAWTEvent) wakeup).getAWTEvent();
				if (events.length > 0 && events[events.length - 1] instanceof MouseEvent)
					doProcess((MouseEvent) events[events.length - 1]);
			}
		}
		wakeupOn(mouseCriterion);
	}

	/**
	 * A press takes the start position; an event that the policy accepts moves the group by the
	 * delta from the last position (the first one after a reset only takes the position). With
	 * MANUAL_WAKEUP the behavior acts only after wakeup().
	 */
	void doProcess(MouseEvent evt) {
		processMouseEvent(evt);
		if ((buttonPress && (flags & MANUAL_WAKEUP) == 0) || (wakeUp && (flags & MANUAL_WAKEUP) != 0)) {
			if (evt.getID() == MouseEvent.MOUSE_PRESSED) {
				x_last = evt.getX();
				y_last = evt.getY();
			} else if (mouseDrivePolicy != null && mouseDrivePolicy.actionIf(evt)) {
				int x = evt.getX();
				int y = evt.getY();
				if (!reset) {
					do_action(x - x_last, y - y_last);
					transformChanged(currXform);
					if (callback != null)
						callback.transformChanged(callbackBehaviorType, currXform);
				} else {
					reset = false;
				}
				x_last = x;
				y_last = y;
			}
		}
	}
}
