/*
 * AWTEvent carrying only a source and an id.
 */
package net.dortaria.common.ihm.event;

import java.awt.AWTEvent;

public class ImagePanelEvent extends AWTEvent
{

	public ImagePanelEvent(Object source, int id)
	{
		super(source, id);
	}


}
