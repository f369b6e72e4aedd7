package net.dortaria.graphic.j3D.behavior;

import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;

/**
 * Rotates the picked transform group with the mouse: the Java3D picking utility.
 */
public class PickRotateBehavior extends com.sun.j3d.utils.behaviors.picking.PickRotateBehavior {

	public PickRotateBehavior(BranchGroup root, Canvas3D canvas, Bounds bounds) {
		super(root, canvas, bounds);
	}
}
