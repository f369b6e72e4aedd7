/*
 * Decides whether an AWT event should trigger a mouse-driven action.
 */
package net.dortaria.graphic.j3D.behavior;

import java.awt.AWTEvent;

public interface IMouseDrive {
	abstract boolean actionIf(AWTEvent me);
}
