/*
 * A filter that runs over a rectangle of filtered data, can be chained through next links, and
 * reports result points after execute.
 */
package net.dortaria.common.imageData;

import java.awt.Point;

public interface IImageDataFilter {

  public void execute(IFilteredData srcData, int x, int y, int w, int h) throws Exception;

  public IImageDataFilter getNext();

  public Point[] getResultPoints();

  public int getTX();

  public int getTY();

  public void setJump(boolean aBoolean);

  public void setNext(IImageDataFilter afilter);

}
