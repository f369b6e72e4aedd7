package net.dortaria.graphic.jade.behavior;

import java.awt.Component;
import java.util.Enumeration;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3d;

import com.sun.j3d.utils.behaviors.mouse.MouseRotate;

import net.dortaria.graphic.jade.IJadeTransformable;
import net.dortaria.graphic.jade.JadeBehavior;

/**
 * Mouse rotation (left drag) of the group of a transformable object, usually a
 * JadeVisualization: the Java3D MouseRotate listening to the behavior's component, with the
 * given flags (2 = invert input).
 */
public class MouseRotateBehavior extends JadeBehavior {
	/** Mouse Rotation utility behavior */
	MouseRotate myMouseRotate = null;

	/** Ref. on the bound object */
	protected IJadeTransformable bind = null;

	public MouseRotateBehavior(String ids, Component c, int flags) {
		super(ids, c);
		myMouseRotate = c != null ? new MouseRotate(c, flags) : new MouseRotate(flags);
		myMouseRotate.setSchedulingBounds(new BoundingSphere(new Point3d(), 1000.0));
	}

	public void initialize() {
	}

	public void processStimulus(Enumeration criteria) {
	}

	public void attachTo(Object o) {
		if (o instanceof IJadeTransformable) {
			bind = (IJadeTransformable) o;
			TransformGroup tg = (TransformGroup) bind.getGroup();
			// read and written by the rotation and by the visualization's view points; set
			// before the group is live or compiled
			tg.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			myMouseRotate.setTransformGroup(tg);
			tg.addChild(myMouseRotate);
		} else {
			System.err.println("[JADE ERROR]: The MouseRotateBehavior must be attached to a Transformable Object");
			bind = null;
		}
	}
}
