/*
 * Receiver for ImageCanvasEvent, delivered through eventDispatched.
 */
package net.dortaria.common.ihm.event;

import java.util.EventListener;

public interface ImageCanvasListener extends EventListener
{

	public void eventDispatched(ImageCanvasEvent e);

}
