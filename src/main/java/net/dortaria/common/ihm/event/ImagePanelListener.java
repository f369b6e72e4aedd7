/*
 * Receiver for ImagePanelEvent, delivered through eventDispatched.
 */
package net.dortaria.common.ihm.event;

import java.util.EventListener;

public interface ImagePanelListener extends EventListener
{

	public void eventDispatched(ImagePanelEvent e);

}
