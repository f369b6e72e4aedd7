package net.dortaria.graphic.j3D.behavior;

import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;

/**
 * Base of the pick behaviors (PickTranslateBehavior, PickZoomBehavior): the Java3D utility
 * (currGrp added to root, mevent, buttonPress, updateScene on a press) with the Dortaria
 * PickObject as pickScene.
 */
public abstract class PickMouseBehavior extends com.sun.j3d.utils.behaviors.picking.PickMouseBehavior {

	public PickMouseBehavior(Canvas3D canvas, BranchGroup root, Bounds bounds) {
		super(canvas, root, bounds);
		pickScene = new PickObject(canvas, root);
	}
}
