/*
 * The minimal image contract: size, black-and-white state, and work pixels returned as an Object
 * array whose type callers must check.
 */
package net.dortaria.common.imageData;

import java.awt.Image;

public interface IImageData {

  public Image convertToBlackAndWhite(boolean blw);

  public int getHeight();

  public int getWidth();

  public Object getWorkPixels(boolean blw)
          throws ENonConvertibleDataException;

  public boolean isBlackAndWhite();

}
