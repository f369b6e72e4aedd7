/*
 * Gives ImagePanel a no-argument constructor that passes a null status bar.
 */
package net.dortaria.common.ihm;

public class DefaultImagePanel extends ImagePanel {

	public DefaultImagePanel(){
		this(null);
	}
	
	
	public DefaultImagePanel(ImageStatusBar infoBar) {
		super(infoBar);
	}

}
