/*
 * The contract for displayable image data. It can be converted to black and white, and it maps
 * screen points through a display origin to image and data coordinates. It builds display views
 * and filtered data over a rectangle, and renders images, including one at a given brightness.
 * Implementations decide the behaviour.
 */
package net.dortaria.common.imageData;

import java.awt.Component;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

public interface IDisplayImageData extends IImageData {

  public abstract Image convertToBlackAndWhite(boolean blw);

  public abstract Point getOrigineDisplay();

  public abstract int getRGBPixelAt(Point aPt);

  public abstract boolean isBlackAndWhite();

  public abstract IDisplayImageData newDisplayImage(Rectangle cadre);

  public abstract IFilteredData newFilteredImageData(int x, int y, int w, int h);

  public abstract IFilteredData newFilteredImageData();

  public abstract Image newImageFromMemory(Component comp);

  public abstract Image newLuminosite(int luminosite, Component comp);

  public abstract Point pointEcranToImage(Point pt);

  public abstract Point pointImageToDatas(Point pt);

  public abstract void setOrigineDisplay(Point pt);

}
