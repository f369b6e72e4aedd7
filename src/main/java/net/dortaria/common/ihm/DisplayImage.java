/*
 * Canvas that loads an image from a URL and can fix its preferred size and scale the image to that
 * size. It always uses bilinear interpolation and a hand cursor.
 */
package net.dortaria.common.ihm;

import java.awt.Cursor;
import java.awt.Dimension;
import java.net.URL;


public class DisplayImage extends ImageCanvas {
  private Dimension preferredSize;
  
    
  public DisplayImage(URL url, int fixedWidth, int fixedHeight, boolean scaled) {
  	if( setImage(url) && fixedWidth>0 && fixedHeight>0) {
		  preferredSize=new Dimension(fixedWidth,fixedHeight);
		  if (scaled) {
		  	double w = (double) getImageWidth();
		  	// Only the width ratio sets the zoom, so an image 400 wide with fixedWidth 200 gets
		  	// zoom 0.5.
		  	double zoom = (double) fixedWidth / w;
		    setZoom(zoom);
		  }
		}
  	setInterpolation("INTERPOLATION_BILINEAR");
  	setCursor(new Cursor(Cursor.HAND_CURSOR));
  }
  
  
  
  public Dimension getPreferredSize(){
    // Falls back to the canvas's own size when the URL did not load or a fixed dimension was not
    // positive.
    if (preferredSize!=null) return preferredSize;
    return super.getPreferredSize();
  }
}
