/*
 * Accepts only mouse drags made with the meta modifier held and the alt modifier released.
 */
package net.dortaria.graphic.j3D.behavior;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;

public class MouseDrivePolicy implements IMouseDrive {
	public boolean actionIf(AWTEvent me) {
		return me.getID() == MouseEvent.MOUSE_DRAGGED && ((MouseEvent) me).isMetaDown() && ! ((MouseEvent) me).isAltDown();
	}
}
