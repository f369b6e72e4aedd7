/*
 * Adds a click report with the Shift state, which the selection behavior forwards.
 */
package net.dortaria.graphic.j3D.behavior;

import javax.media.j3d.TransformGroup;

public interface PickingCallbackMultipleSelect extends PickingCallback
{
  public void transformClicked(int type, TransformGroup tg,
                               boolean isShiftDown);
}
