package net.dortaria.common.ihm.activethumbnail;

import java.util.EventListener;

/** 
 * The listener interface for receiving "interesting" events of an ActiveThumbnailPanel.
 * The class that is interested in processing a ActiveThumbnailEvent events either implements this interface .
 * The listener object created from that class is then registered with an ActiveThumbnailPanel using the ActiveThumbnailPanel.addActiveThumbnailListener method.
 * When the event occurs, that object's eventDispatched() method is invoked.
 * 
 * @see ActiveThumbnailEvent
 * @see ActiveThumbnailPanel#addActiveThumbnailListener
 */
public interface ActiveThumbnailListener extends EventListener
{

	/**
	 * Invoked when a ActiveThumbnailEvent occurs.
	 */
	public void eventDispatched(ActiveThumbnailEvent athe);
}
