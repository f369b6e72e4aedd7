/*
 * Single-method listener interface: canvasChanged receives a CanvasEvent whose source is a 3D
 * canvas.
 */
package net.dortaria.graphic.j3D.event;

import java.util.EventListener;

abstract public interface CanvasListener extends EventListener{

public void canvasChanged(CanvasEvent ui);
}
