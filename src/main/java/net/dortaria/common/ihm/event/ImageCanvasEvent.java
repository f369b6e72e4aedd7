/*
 * AWTEvent whose id tells a canvas that a reflect gained or lost focus or selection.
 */
package net.dortaria.common.ihm.event;

import java.awt.AWTEvent;

public class ImageCanvasEvent extends AWTEvent
{
	//Envoyé à canvas
    public static final int REFLECT_FOCUSED = 3998;
    public static final int REFLECT_UNFOCUSED = 7996;
    public static final int REFLECT_SELECTED = 15992;
    public static final int REFLECT_UNSELECTED = 31984;

	public ImageCanvasEvent(Object source, int id)
	{
		super(source, id);
	}
}
