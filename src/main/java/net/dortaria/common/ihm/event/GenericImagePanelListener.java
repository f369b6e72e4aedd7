/*
 * Callback through which GenericImagePanelEvent notifications are received.
 */
package net.dortaria.common.ihm.event;

import java.util.EventListener;

public interface GenericImagePanelListener extends EventListener
{

  public void imagePanelChanged(GenericImagePanelEvent e);

}
