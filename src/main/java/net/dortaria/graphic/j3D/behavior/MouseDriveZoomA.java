/*
 * Accepts mouse drags with alt held and meta released; MouseZoom installs it for zooming.
 */
package net.dortaria.graphic.j3D.behavior;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;

public class MouseDriveZoomA extends MouseDrivePolicy {

	@Override
	public boolean actionIf(AWTEvent me) {
		return (me.getID() == MouseEvent.MOUSE_DRAGGED && !((MouseEvent)me).isMetaDown() &&((MouseEvent)me).isAltDown());
	}

}
