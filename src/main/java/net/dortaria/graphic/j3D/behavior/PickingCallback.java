/*
 * Callback through which the pick behaviors report a picked, moved, clicked or double-clicked
 * transform group, tagged with a code naming the behavior.
 */
package net.dortaria.graphic.j3D.behavior;

import javax.media.j3d.TransformGroup;

public interface PickingCallback
{
	public static final int ROTATE = 0;
	public static final int TRANSLATE = 1;
	public static final int ZOOM = 2;
	public static final int SELECTION = 5;
	public static final int PROPERTIES = 6;
	public static final int ORBIT = 4;
	/**
	 * Sent with a null group when nothing usable is picked.
	 */
	public static final int NO_PICK = 3;

	public void transformChanged(int type, TransformGroup tg);
	public void transformClicked(int type, TransformGroup tg);
	public void transformDoubleClicked(int type, TransformGroup tg);
}
