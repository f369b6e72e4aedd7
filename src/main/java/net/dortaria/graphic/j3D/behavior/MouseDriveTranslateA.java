/*
 * Accepts mouse drags with meta held and alt released, the same test as MouseDrivePolicy.
 */
package net.dortaria.graphic.j3D.behavior;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;

public class MouseDriveTranslateA extends MouseDrivePolicy{

	@Override
	public boolean actionIf(AWTEvent me) {
		return (me.getID() == MouseEvent.MOUSE_DRAGGED && !((MouseEvent)me).isAltDown() &&((MouseEvent)me).isMetaDown());
	}

}
