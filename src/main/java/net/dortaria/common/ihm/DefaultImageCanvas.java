/*
 * Gives ImageCanvas a no-argument constructor that passes null for both the scroll pane and the
 * status bar.
 */
package net.dortaria.common.ihm;

import javax.swing.JScrollPane;

public class DefaultImageCanvas extends ImageCanvas{
	public DefaultImageCanvas(){
	   this(null,null);
	}
	
  public DefaultImageCanvas(JScrollPane panel, ImageStatusBar aInfoBar){
		super(panel,aInfoBar);
  }
}
