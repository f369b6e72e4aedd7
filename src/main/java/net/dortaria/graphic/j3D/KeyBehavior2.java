package net.dortaria.graphic.j3D;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.WakeupOnAWTEvent;
import javax.vecmath.Vector3f;

class KeyBehavior2 extends Behavior {
	private TransformGroup TG;
	private Transform3D rot = new Transform3D();
	private Transform3D rotation = new Transform3D();
	private Vector3f translation = new Vector3f();
	/**
	 * Only key presses wake this behavior.
	 */
	private WakeupOnAWTEvent keyEvent = new WakeupOnAWTEvent(KeyEvent.KEY_PRESSED);

	public KeyBehavior2(final TransformGroup TG) {
		this.TG = TG;
	}

	// initialize the key event
	public void initialize() {
		wakeupOn(keyEvent);
	}

	/**
	 * Each key press applies one step: 0.075 along X or Z, or 0.0125 radians about Y (about 503
	 * presses per full turn). Only the first event is read, and other keys apply an identity step.
	 * The step is multiplied on the right, so it acts in the group's own frame. wakeupOn is
	 * re-armed because a wakeup fires once.
	 */
	public void processStimulus(Enumeration criteria) {
		AWTEvent[] events = keyEvent.getAWTEvent();
		// Reset the step transform and read the current transform
		rot.setIdentity();
		TG.getTransform(rotation);
		// Apply an action on the object depending on the numpad key pressed
		if (((KeyEvent) events[0]).getKeyCode() == KeyEvent.VK_NUMPAD1) {
			// Translate along +X
			translation.set(0.075f, 0.0f, 0.0f);
			rot.setTranslation(translation);
		} else if (((KeyEvent) events[0]).getKeyCode() == KeyEvent.VK_NUMPAD3) {
			// Translate along -X
			translation.set(-0.075f, 0.0f, 0.0f);
			rot.setTranslation(translation);
		} else if (((KeyEvent) events[0]).getKeyCode() == KeyEvent.VK_NUMPAD2) {
			// Translate along +Z
			translation.set(0.0f, 0.0f, 0.075f);
			rot.setTranslation(translation);
		} else if (((KeyEvent) events[0]).getKeyCode() == KeyEvent.VK_NUMPAD8) {
			// Translate along -Z
			translation.set(0.0f, 0.0f, -0.075f);
			rot.setTranslation(translation);
		} else if (((KeyEvent) events[0]).getKeyCode() == KeyEvent.VK_NUMPAD4) {
			// Rotate around the Y axis
			rot.rotY(0.0125);
		} else if (((KeyEvent) events[0]).getKeyCode() == KeyEvent.VK_NUMPAD6) {
			// Rotate around the Y axis the other way
			rot.rotY(-0.0125);
		}
		// Combine the step transform with the current transform
		rotation.mul(rot);
		// Apply the result to the transform group
		TG.setTransform(rotation);
		// wait for the next key press
		wakeupOn(keyEvent);
	}
}
