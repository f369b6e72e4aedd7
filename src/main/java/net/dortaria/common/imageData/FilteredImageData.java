/*
 * Image data over a rectangle of a source ImageData that an IImageDataFilter can run on. The
 * filter supplies a scratch buffer through setBuffer. After execute, that buffer is copied back
 * into the image's byte or int pixels and then released. Filter errors are logged, and null is
 * returned instead of being propagated. It also renders an image with a TransparentColorModel
 * swapped in for a moment.
 */
package net.dortaria.common.imageData;

import java.awt.Component;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ColorModel;

import net.dortaria.common.util.logging.Logging;

public class FilteredImageData extends ImageData implements IFilteredData {

  protected Object bufPixels = null;
  protected int[] bufInts;
  protected byte[] bufByte;

  public FilteredImageData(ImageData imgd) {
    this(imgd, 0, 0, imgd.getWidth(), imgd.getHeight());
  }

  public FilteredImageData(ImageData imgd, int x, int y, int w, int h) {
    super(imgd, x, y, w, h);
  }

  public Point[] filterImage(IImageDataFilter filter) {
    return filterImage(filter, 0, 0, getWidth(), getHeight());
  }

  /**
   * The order matters: execute must call setBuffer with an array of the same type as the pixels,
   * or arraycopy throws, the error is logged and null is returned.
   */
  public Point[] filterImage(IImageDataFilter filter, int x, int y, int w, int h) {
    try {
      filter.execute(this, x, y, w, h);
      restorePixels();
      return filter.getResultPoints();
    } catch (Exception e) {
      Logging.log.println(e);
      return null;
    }
  }

  public Object getBuffer() {
    return bufPixels;
  }

  public Image newFilteredImageFromMemory(Component comp) {
    ColorModel cm = getColorModel();
    // The transparent model is used only for the super call, and dstImageModel is then set to the
    // image's own color model.
    dstImageModel = new TransparentColorModel();
    Image result = super.newImageFromMemory(comp);
    dstImageModel = cm;
    return result;
  }

  @Override
  public IDisplayImageData newDisplayImage(Rectangle cadre) {
    return new FilteredImageData(this, cadre.x, cadre.y, cadre.width, cadre.height);
  }

  private void restorePixels() {
    if (bytePixels != null) {
      // Copies bytePixels.length entries, so the buffer must be at least that long.
      System.arraycopy(bufByte, 0, bytePixels, 0, bytePixels.length);
    } else if (intPixels != null) {
      System.arraycopy(bufInts, 0, intPixels, 0, intPixels.length);
    }
    doneBuffer();
  }

  public void doneBuffer() {
    bufPixels = null;
    bufByte = null;
    bufInts = null;
  }

  public void setBuffer(Object buffer) {
    bufPixels = buffer;
    // Only byte[] or int[] fill the typed fields; any other object stays in bufPixels, and
    // restorePixels ignores it.
    if (buffer instanceof byte[]) {
      bufByte = (byte[]) buffer;
    } else if (buffer instanceof int[]) {
      bufInts = (int[]) buffer;
    }
  }

}
