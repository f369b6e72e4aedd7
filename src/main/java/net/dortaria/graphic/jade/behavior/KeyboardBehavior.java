package net.dortaria.graphic.jade.behavior;

import java.awt.Component;
import java.util.Enumeration;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3d;

import com.sun.j3d.utils.behaviors.keyboard.KeyNavigatorBehavior;

import net.dortaria.graphic.jade.IJadeTransformable;
import net.dortaria.graphic.jade.JadeBehavior;

/**
 * Keyboard navigation (arrows, page up/down...) of the group of a transformable object, usually
 * a JadeVisualization: the Java3D KeyNavigatorBehavior listening to the behavior's component.
 */
public class KeyboardBehavior extends JadeBehavior {
	/** Keyboard navigator utility behavior */
	KeyNavigatorBehavior keyNavigator = null;

	/** Ref. on the bound object */
	protected IJadeTransformable bind = null;

	public KeyboardBehavior(String ids, Component c) {
		super(ids, c);
	}

	public void initialize() {
	}

	public void processStimulus(Enumeration criteria) {
	}

	public void attachTo(Object o) {
		if (o instanceof IJadeTransformable) {
			bind = (IJadeTransformable) o;
			TransformGroup tg = (TransformGroup) bind.getGroup();
			// read and written by the navigator and by the visualization's view points; set
			// before the group is live or compiled
			tg.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			keyNavigator = getComponent() != null ? new KeyNavigatorBehavior(getComponent(), tg)
					: new KeyNavigatorBehavior(tg);
			keyNavigator.setSchedulingBounds(new BoundingSphere(new Point3d(), 1000.0));
			tg.addChild(keyNavigator);
		} else {
			System.err.println("[JADE ERROR]: The KeyboardBehavior must be attached to a Transformable Object");
			bind = null;
		}
	}
}
