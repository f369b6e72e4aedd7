/*
 * Display data that filters run on: a filter supplies a scratch pixel buffer through setBuffer,
 * doneBuffer releases it, and filterImage returns the filter's result points.
 */
package net.dortaria.common.imageData;

import java.awt.Component;
import java.awt.Image;
import java.awt.Point;

public interface IFilteredData extends IDisplayImageData {

  public Point[] filterImage(IImageDataFilter filter);

  public Point[] filterImage(IImageDataFilter filter, int x, int y, int w, int h);

  public Object getBuffer();

  public Point getOrigineData();

  public Image newFilteredImageFromMemory(Component comp);

  public void setBuffer(Object buffer);

  public void doneBuffer();

}
