package net.dortaria.graphic.jade.behavior;

import com.sun.j3d.utils.behaviors.mouse.MouseRotate;
import com.sun.j3d.utils.behaviors.mouse.MouseTranslate;
import com.sun.j3d.utils.behaviors.mouse.MouseZoom;

import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnBehaviorPost;
import javax.media.j3d.WakeupOr;
import javax.vecmath.Point3d;

import net.dortaria.graphic.jade.IJadeTransformable;
import net.dortaria.graphic.jade.JadeBehavior;

/**
 * Drives one TransformGroup with the rotate, translate and zoom utilities together; none of them
 * is parented into the scene until attachTo receives an IJadeTransformable.
 */
public class MouseNavigationBehavior extends JadeBehavior {
	/** Mouse Rotation Behavior object */
	MouseRotate myMouseRotate = null; 		// MouseRotate utility behavior

	/** Mouse Translation Behavior object */
	MouseTranslate myMouseTranslate = null; // MouseTranslate utility behavior

	/** Mouse Zoom Behavior object */
	MouseZoom myMouseZoom = null;			// MouseZoom utility behavior

	/** The bounding sphere for the scheduling region */
	BoundingSphere mouseBounds = null;

	/** Set once the behavior has been bound to a transformable object */
	protected boolean reset = false;

	/** Ref. on the bound object */
	protected IJadeTransformable bind = null;

	public MouseNavigationBehavior(String ids)
	{
		super(ids);

		/** We create our scheduling bounds */
		mouseBounds = new BoundingSphere(new Point3d(),1000.0);

		/** Then, three mouse behaviors utility are initialized with the same flags */
		myMouseRotate = new MouseRotate(MouseRotate.INVERT_INPUT);
		// Utility behaviors only run while their scheduling bounds meet the view's activation
		// volume, so each gets the same 1000-unit sphere around the origin.
		myMouseRotate.setSchedulingBounds(mouseBounds);

		myMouseTranslate = new MouseTranslate(MouseTranslate.INVERT_INPUT);
		myMouseTranslate.setSchedulingBounds(mouseBounds);

		myMouseZoom = new MouseZoom(MouseZoom.INVERT_INPUT);
		myMouseZoom.setSchedulingBounds(mouseBounds);
	}

	public void initialize()
	{
		// Define criterion for activation
		WakeupCriterion[] mouseEvents = new WakeupCriterion[3];
		// Wakes on ids posted by this behavior itself, not on raw AWT events.
		mouseEvents[0] = new WakeupOnBehaviorPost(this,MouseEvent.MOUSE_DRAGGED);
		mouseEvents[1] = new WakeupOnBehaviorPost(this,MouseEvent.MOUSE_PRESSED);
		mouseEvents[2] = new WakeupOnBehaviorPost(this,MouseEvent.MOUSE_RELEASED);
		this.wakeupOn(new WakeupOr(mouseEvents));
	}

	public void processStimulus(Enumeration E)
	{
		myMouseRotate.processStimulus(E);
		myMouseTranslate.processStimulus(E);
		myMouseZoom.processStimulus(E);
	}

	@Override
	public void attachTo(Object o)
	{
		IJadeTransformable t = null;
		if (o instanceof IJadeTransformable) {
			t = (IJadeTransformable) o;
			// Throws ClassCastException if the group is not a TransformGroup.
			TransformGroup tg = (TransformGroup)t.getGroup();
			bind = t;
			this.reset = true;
			// The utilities read and write this transform on every drag; both capabilities must be
			// set before the group is live or compiled.
			tg.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

			// A node can have only one parent, so a second attachTo on the same instance throws
			// MultipleParentException here.
			tg.addChild(this);

			myMouseRotate.setTransformGroup(tg);
			tg.addChild(myMouseRotate);

			myMouseTranslate.setTransformGroup(tg);
			tg.addChild(myMouseTranslate);

			myMouseZoom.setTransformGroup(tg);
			tg.addChild(myMouseZoom);

		}
		else
		{
			System.err.println("[JADE ERROR]: The MouseNavigationBehavior must be attached to a Transformable Object");
			bind = null;
		}
	}

}
