package net.dortaria.graphic.j3D.behavior;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Node;
import javax.media.j3d.SceneGraphPath;

import net.dortaria.graphic.j3D.item.ItemTransformGroup;

/**
 * Picks nodes under the mouse: the Java3D picking utility, plus the flag ITEM_TRANSFORM_GROUP
 * (1024) for which pickNode returns the ItemTransformGroup nearest to the picked leaf.
 */
public class PickObject extends com.sun.j3d.utils.behaviors.picking.PickObject {
	public static final int ITEM_TRANSFORM_GROUP = 1024;

	public PickObject(Canvas3D c, BranchGroup root) {
		super(c, root);
	}

	public Node pickNode(SceneGraphPath sgPath, int flags) {
		if (flags != ITEM_TRANSFORM_GROUP)
			return super.pickNode(sgPath, flags);
		if (sgPath == null)
			return null;
		for (int i = sgPath.nodeCount() - 1; i >= 0; i--) {
			if (sgPath.getNode(i) instanceof ItemTransformGroup)
				return sgPath.getNode(i);
		}
		return null;
	}
}
