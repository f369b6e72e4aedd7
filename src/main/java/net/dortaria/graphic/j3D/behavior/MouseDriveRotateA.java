/*
 * Accepts only mouse drags with neither meta nor alt held; MouseGirator installs it to drive
 * rotation.
 */
package net.dortaria.graphic.j3D.behavior;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;

public class MouseDriveRotateA extends MouseDrivePolicy {

	@Override
	public boolean actionIf(AWTEvent me) {
		return  me.getID() == MouseEvent.MOUSE_DRAGGED && ! ((MouseEvent) me).isMetaDown() &&
						 ! ((MouseEvent) me).isAltDown();
	}
}
