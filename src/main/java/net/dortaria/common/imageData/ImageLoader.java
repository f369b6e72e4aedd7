/*
 * Loads images from a file name, URL or existing image into JAI TiledImages with a fixed tile
 * size, and provides static helpers to crop, recolour, merge bands, sharpen or blur, sample
 * pixels, save, and build two-image stereo views. Loading goes through the private loadImage,
 * which dispatches to loadFile, loadURL or makeTiledImage; makeTiledImage retiles the source and
 * computes every tile before returning. getComposite chains getSelectionImage, an optional affine
 * resampling, blurSharp, then either createAnaglyphe (lookup tables plus add) or createComposite
 * (constant alpha images plus JAI composite). Shared state is limited to the public tile-size
 * fields, the JAI default tile cache and the static converter of BlWColorModel; the grey-level
 * methods swap that converter during a call and put the previous one back afterwards.
 */
package net.dortaria.common.imageData;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.IndexColorModel;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.event.IIOReadProgressListener;
import javax.imageio.event.IIOReadWarningListener;
import javax.imageio.stream.ImageInputStream;
import javax.media.jai.ImageLayout;
import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.KernelJAI;
import javax.media.jai.LookupTableJAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RasterFactory;
import javax.media.jai.RenderedOp;
import javax.media.jai.TileCache;
import javax.media.jai.TiledImage;
import javax.media.jai.operator.CompositeDescriptor;

import net.dortaria.common.util.logging.Logging;


public class ImageLoader {

  /**
   * Tile width in pixels used by every sample model and TiledImage built here; it is public and
   * mutable, so a new value applies only to images created after the change.
   */
  public static int TILE_WIDTH = 128;

  public static int TILE_HEIGHT = 128;

  /**
   * Upper limit, in megabytes, that setTileCache allows for the JAI tile cache; 32 gives 32 * 1024
   * * 1024 = 33,554,432 bytes.
   */
  public static int TILE_MEM_CAP = 32;

  public static final String INTERPOLATION_NEAREST_NEIGHBOR = "INTERPOLATION_NEAREST_NEIGHBOR";

  public static final String INTERPOLATION_BILINEAR = "INTERPOLATION_BILINEAR";

  public static final String INTERPOLATION_BICUBIC = "INTERPOLATION_BICUBIC";

  /**
   * Values for getComposite's viewingChanel: GAUCHE shows only the left image, DROITE only the
   * right, PSEUDO swaps the two images and their intensities, and STEREO matches no branch, so
   * both stay as given.
   */
  public static final int GAUCHE = 0;

  public static final int PSEUDO = 1;

  public static final int STEREO = 2;

  public static final int DROITE = 3;



  /**
   * Each public loadImage overload passes exactly one non-null source to the private loadImage;
   * canvas may be null, in which case the cursor is left alone.
   */
  public static RenderedImage loadImage(String fileName, Component canvas) {
    return loadImage(null, fileName, null, canvas);
  }

  public static RenderedImage loadImage(java.net.URL url, Component canvas) {
    return loadImage(null, null, url, canvas);
  }

  public static RenderedImage loadImage(RenderedImage img, Component canvas) {
    return loadImage(img, null, null, canvas);
  }

  public static RenderedOp getSelection(RenderedImage img, Rectangle selection,
      boolean translate) {
    return getSelectionImage(img, selection, translate);
  }

  public static RenderedImage loadImage(byte[] gray) {
    throw new RuntimeException("not implemented");
  }

  public static RenderedImage loadImage(int[] rgb) {
    throw new RuntimeException("not implemented");
  }

/**
 * Loads from whichever source is set, in the order img, fileName, url, and shows a wait cursor on
 * the component while loading; any Throwable is logged and printed, and null is returned instead
 * of propagating.
 */
private static RenderedImage loadImage(RenderedImage img, String fileName,
		          URL url, Component canvas)    {
   


    // Returns before any cursor change, so a call with no source leaves the component untouched.
    if ( (img == null) && (fileName == null) && (url == null)) return null;
    
    RenderedImage renderedImage = null;
    try {
      Cursor oldCursor = null;
      if (canvas != null) {
        oldCursor = canvas.getCursor();
        canvas.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      }
      try {

    	  // An existing image is only retiled; a file name or URL is first read through a JAI
    	  // operator and then retiled by makeTiledImage.
    	  if (img != null) {
    		  renderedImage = makeTiledImage(img);
    	  }
    	  else if (fileName != null) {
    		  renderedImage = loadFile(fileName, canvas);
    	  }
    	  else {
    		  renderedImage = loadURL(url, canvas);
    		  
    	  }	  

      } catch (Throwable e) {
        // A failure leaves renderedImage null, so callers must check the result rather than catch
        // an exception.
        Logging.log
            .println("Erreur ou Exception dans imageLoader.loadImage( img )  : "
                + e);
        Logging.log.println(e);
        e.printStackTrace();
      } finally {
        // The inner finally restores the cursor saved before loading.
        if (canvas != null && oldCursor != null) {
          canvas.setCursor(oldCursor);
        }
      }
    }
    finally {
      // This outer finally runs after the inner one, so a java.awt.Canvas always ends with a
      // crosshair cursor whatever it had before; other component types keep their restored cursor.
      if (canvas != null && canvas instanceof java.awt.Canvas)
        canvas.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
    }
    return renderedImage;
  }
  /**
   * Reads image 0 through an Image I/O reader and returns it, or null if no reader was built or
   * reading threw an IOException.
   */
  public static RenderedImage getRenderedImage(String fileName) {
  	RenderedImage img = null;
  	
  	ImageReader reader = getReader(fileName);
  	if (reader == null)
  		return null;
  	
  	try {
  		img = reader.readAsRenderedImage(0,null);
  	} catch (IOException ioe) {
  		System.out.println("There was an error loading the image: " +
  			fileName);
  		return null;
  	} finally {
  		// This runs on both the success path and the IOException path, so the input stream is
  		// closed and the reader disposed in either case.
  		closeInput(reader);
  		reader.dispose();
  	}
        
        return img;
    
  }
  
  /**
   * Closes the reader's input only when it is an ImageInputStream; an IOException from close is
   * swallowed.
   */
  private static void closeInput(ImageReader reader) {
    try {
      Object input = reader.getInput();
      if (input instanceof ImageInputStream)
        ((ImageInputStream) input).close();
    } catch (IOException ioe) {
    }
  }

  /**
   * Builds a reader for the file: it takes the first reader registered for the "jpeg" format name,
   * whatever the file's extension, opens an ImageInputStream on the file and attaches a progress
   * listener and a warning listener; it returns null if the stream cannot be created.
   */
  private static ImageReader getReader(String fileName) {
  	ImageReader reader = null;
  	
    try {
    	File source = new File(fileName);

        Iterator readers =
    		ImageIO.getImageReadersByFormatName( "jpeg" );
        reader = (ImageReader)readers.next();
        ImageInputStream iis =
    		ImageIO.createImageInputStream( source );
        // The true argument sets seekForwardOnly, so the reader may only read forward through the
        // stream.
        reader.setInput( iis, true );
        IIOReadWarningListener rwl = new WarningListener( fileName );
        ReadProgressListener mrpl =
          new ReadProgressListener();
        reader.addIIOReadProgressListener( mrpl );
        reader.addIIOReadWarningListener( rwl );
    } catch (IOException ioe) {
      System.out.println("There was an error loading the image: "
              + fileName);
      return null;
    }
    
  	return reader;
  }
  /**
   * Tracks read progress in static fields, so every instance writes to the same percentComplete
   * and doneLoading, and the getters report the latest event from any reader.
   */
  private static class ReadProgressListener 
  implements IIOReadProgressListener{
	private static float percentComplete = 0;
	private static boolean doneLoading = false;
	
	public void imageProgress(ImageReader imageReader, 
		float percentage) {
		percentComplete = percentage;
	   }
	public void readAborted(ImageReader source) {
		}
	
	/**
	 * imageStarted clears doneLoading and imageComplete sets it, so the flag is true only between
	 * the end of one read and the start of the next.
	 */
	public void imageComplete(ImageReader source) {
		doneLoading = true;
	    }
	public void imageStarted(ImageReader source, int imageIndex) {
		doneLoading = false;
		}
	public void imageAborted(ImageReader source) {
		}

	public void sequenceComplete(ImageReader source) {
		}
	
	
	public void sequenceStarted(ImageReader source, int minIndex) {
		}
	
	public void thumbnailComplete(ImageReader source) {
		}
	
	public void thumbnailProgress(ImageReader source, float percentage) {
		}
	
	public void thumbnailStarted(ImageReader source, int imageIndex,
		 int thumbnailIndex) {
		}
	
	  public static float getPercentComplete(){
		  return percentComplete;
	    }
	  public static boolean getDoneLoading(){
		  return doneLoading;
	    }
	  
	 } 
 
 /**
  * Prints each reader warning to standard output together with the file name given to the
  * constructor; fileName is null if the no-argument constructor was used.
  */
 static class WarningListener
         implements IIOReadWarningListener{
	
	          public String fileName = null;
	
	          public WarningListener(){
	 }
	
	          public WarningListener(String name){
		               fileName = name;
	 }
	
	          public void warningOccurred(ImageReader imageReader,
		
	                   String message){
		               System.out.println( "MyWarningListener found a " +
			     "potential problem!!!!" );
		               System.out.println( "Image Name: " + fileName );
		               System.out.println( "Problem Description: " +
			
		                       message );
		
	 }
	

	 }
  
  /**
   * Saves through JAI "filestore" with a format taken from the extension. Examples:
   * "out/photo.jpg" gives JPEG; "scan" becomes "scan.TIF" written as TIFF; "a.ps" keeps its name
   * but is written as TIFF, because extensions shorter than three characters leave the default in
   * place.
   */
  public static void storeImage(RenderedImage img, String fileName) {

	    if ((img == null) || (fileName == null))
	      return;
	    String format = "TIF";
	    // The extension is looked up only in the last path element, so a dot in a directory name
	    // is ignored.
	    String name = new File(fileName).getName();
	    int i = name.lastIndexOf(".");
	    if (i < 0)
	      fileName = fileName + "." + format;
	    else {
	      String s = name.substring(i + 1);
	      if (s.length() >= 3)
	        format = s.toUpperCase();
	    }
	    // Image I/O-style format names differ from common extensions, so JPG and TIF are mapped to
	    // JPEG and TIFF; other extensions are passed through in upper case.
	    if (format.equals("JPG")) {
	      format = "JPEG";
	    } else if (format.equals("TIF")) {
	      format = "TIFF";
	    }

	    JAI.create("filestore", img, fileName, format, null);


	  }


  /**
   * Installs blWConvert as BlWColorModel's static converter for the length of the conversion and
   * then puts the previous one back; the setting is static, so other users of BlWColorModel see it
   * while the call runs.
   */
  public static RenderedImage convertToBlackAndWhite(RenderedImage imgColor,
      Converter blWConvert) {
    Converter oldC = BlWColorModel.getConverter();
    BlWColorModel.setConverter(blWConvert);
    RenderedImage result = convertToBlackAndWhite(imgColor);
    BlWColorModel.setConverter(oldC);
    return result;
  }

  /**
   * Produces a grey image. A 3-band source goes through JAI "bandcombine" using the matrix from
   * BlWColorModel; any other source has its raster copied into an ImageData, converted if it is
   * not already grey, and rebuilt as a tiled image by setImageData. It returns null for a null
   * input or an unsupported data type.
   */
  public static RenderedImage convertToBlackAndWhite(RenderedImage imgColor) {
    if (imgColor == null)
      return null;
    RenderedImage result = null;
    int numBands = imgColor.getSampleModel().getNumBands();
    if (numBands == 3) {
      double matrix[][] = BlWColorModel.getBLWFactor();
      ParameterBlock pb = new ParameterBlock();
      pb.addSource(imgColor);
      pb.add(matrix);
      result = JAI.create("bandcombine", pb, null);
    } else {
      // getData returns the whole image as a single raster, so the data buffer covers every pixel.
      Raster raster = imgColor.getData();
      DataBuffer buf = (raster != null) ? raster.getDataBuffer() : null;
      int dataType = (buf != null) ? buf.getDataType() : -1;
      if (dataType >= 0) {
        ImageData imgData = null;
        int x = imgColor.getMinX();
        int y = imgColor.getMinY();
        int w = imgColor.getWidth();
        int h = imgColor.getHeight();
        SampleModel sm = imgColor.getSampleModel();
        switch (dataType) {
        // Byte pixels are wrapped with the buffer's own offset and a scanline length equal to the
        // image width.
        case DataBuffer.TYPE_BYTE :
          DataBufferByte bytBuf = (DataBufferByte) buf;
          int offs = bytBuf.getOffset();
          byte[] bytPix = bytBuf.getData();
          imgData = new ImageData(bytPix, x, y, w, h, offs, w);
          break;
        case DataBuffer.TYPE_INT :
        case DataBuffer.TYPE_USHORT :
          // 16-bit samples are not held in a DataBufferInt: they are read as ints.
          boolean isInt = (dataType == DataBuffer.TYPE_INT);
          // For USHORT data, getPixels returns a new int array that starts at index 0, so the
          // offset is 0; INT data uses the backing array and its offset.
          offs = isInt ? buf.getOffset() : 0;
          int[] intPix = isInt ? ((DataBufferInt) buf).getData() : raster.getPixels(x, y, w, h, (int[]) null);
          imgData = new ImageData(intPix, x, y, w, h, offs, w);
          break;
        // Any other data type leaves imgData null, and the method returns null.
        default :
          break;
        }
        if (imgData != null) {
          ColorModel cm = imgColor.getColorModel();
          // Images with no colour model or a grey colour space are used as they are; only the
          // others get their colour model attached and converted.
          boolean blw = (cm == null)
              || (cm.getColorSpace().getType() == ColorSpace.TYPE_GRAY);
          if (!blw) {
            imgData.setColorModel(imgColor.getColorModel());
            imgData.convertToBlackAndWhite(false);
          }
          result = setImageData(imgData);
          imgData = null;
        }
      }
    }


    return result;
  }

  private static RenderedImage loadFile(String fileName, Component component) {
    if (fileName == null)
      return null;
    return makeTiledImage(fileName);
  }

  private static RenderedImage loadURL(URL url, Component component) {
    if (url == null)
      return null;
    String fileName = url.getFile().toLowerCase();
    return makeTiledImage(url);
  }

  /**
   * Turns an ImageData into a single-band TiledImage. Grey data uses the work pixels, otherwise
   * the plain pixels are used; a byte array gives TYPE_BYTE and anything else is treated as an int
   * array. It returns null if the width or height is 0 or less.
   */
  private static RenderedImage setImageData(ImageData imageData) {
    RenderedImage result = null;
    if (imageData == null)
      return null;
    int width = imageData.getWidth();
    int height = imageData.getHeight();
    int size = width * height;
    if (width > 0 && height > 0) {
      Point origin = new Point();
      Object tabData = null;
      if (imageData.isBlackAndWhite())
        tabData = imageData.getWorkPixels(false);
      else
        tabData = imageData.getPixels();
      boolean isByte = (tabData instanceof byte[]);
      int dataType = isByte ? DataBuffer.TYPE_BYTE : DataBuffer.TYPE_INT;
      // One band with pixel stride 1 and scanline stride equal to the width, so pixel (x, y) is at
      // index y * width + x of the array.
      SampleModel sampleModel = new PixelInterleavedSampleModel(dataType,
          width, height, 1, width, new int[]{0});
      ColorModel colorModel = imageData.isBlackAndWhite() ? PlanarImage
          .createColorModel(sampleModel) : imageData.getColorModel();

      DataBuffer dataBuffer = null;
      if (isByte)
        dataBuffer = new DataBufferByte((byte[]) tabData, size);
      else
        dataBuffer = new DataBufferInt((int[]) tabData, size);
      WritableRaster raster = null;
      raster = Raster.createWritableRaster(sampleModel, dataBuffer, origin);
      TiledImage tiledImage = null;
      // Grey data is copied straight into a TiledImage with TILE_WIDTH x TILE_HEIGHT tiles and a
      // colour model chosen by JAI.
      if (imageData.isBlackAndWhite()) {
        tiledImage = TiledImage.createInterleaved(0, 0, width, height, 1,
            dataType, TILE_WIDTH, TILE_HEIGHT, new int[]{0});
        tiledImage.setData(raster);
      } else {
        // Colour data is first wrapped in a TiledImage whose single tile covers the whole image
        // and that uses the ImageData colour model, then copied into a second TiledImage with
        // standard-size tiles.
        tiledImage = new TiledImage(0, 0, width, height, 0, 0, sampleModel,
            colorModel);
        tiledImage.setData(raster);
        sampleModel = sampleModel.createCompatibleSampleModel(TILE_WIDTH,
            TILE_HEIGHT);
        TiledImage tim = new TiledImage(0, 0, width, height, 0, 0, sampleModel,
            colorModel);
        tim.set(tiledImage);
        tiledImage = tim;

      }
      result = tiledImage;
      tiledImage = null;
    }
    return result;
  }

  private static TiledImage makeTiledImage(String fileName) {
    return makeTiledImage(JAI.create("fileload", fileName));
  }

  private static TiledImage makeTiledImage(URL url) {
    return makeTiledImage(JAI.create("URL", url));
  }

  /**
   * Copies any rendered image into a TiledImage with TILE_WIDTH x TILE_HEIGHT tiles, keeping the
   * source origin, tile grid offset and colour model; it returns null for a null source.
   */
  private static TiledImage makeTiledImage(RenderedImage im) {
    if (im == null)
      return null;

    SampleModel sampleModel = im.getSampleModel();
    // A compatible sample model keeps the band count and data type and changes only the tile
    // dimensions.
    sampleModel = sampleModel.createCompatibleSampleModel(TILE_WIDTH,
        TILE_HEIGHT);
    TiledImage tim = new TiledImage(im.getMinX(),
        im.getMinY(),
        im.getWidth(), im.getHeight(), im.getTileGridXOffset(),
        im.getTileGridYOffset(), sampleModel, im.getColorModel());
    tim.set(im);


    // touch every tile so that it gets computed now
    for (int ty = tim.getMinTileY(); ty <= tim.getMaxTileY(); ty++) {
      for (int tx = tim.getMinTileX(); tx <= tim.getMaxTileX(); tx++) {
        Raster raster = tim.getTile(tx, ty);
      }
    }

    return tim;
  }

  /**
   * Crops imSource to cadre and uses a tile layout equal to the crop size, so the crop is a single
   * tile. Example: cadre (100, 50, 64, 32) gives bounds (100, 50, 64, 32), or (0, 0, 64, 32) when
   * translateToZero is true.
   */
  private static RenderedOp getSelectionImage(RenderedImage imSource,
      Rectangle cadre, boolean translateToZero) {
    RenderedOp result = null;
    int tW = cadre.width;
    int tH = cadre.height;
    ImageLayout il = new ImageLayout().setTileWidth(tW).setTileHeight(tH);
    RenderingHints rh = new RenderingHints(JAI.KEY_IMAGE_LAYOUT, il);


    ParameterBlock pb = new ParameterBlock();
    pb.addSource(imSource);
    pb.add((float) cadre.x);
    pb.add((float) cadre.y);
    pb.add((float) cadre.width);
    pb.add((float) cadre.height);
    RenderedOp crop = JAI.create("crop", pb, rh);

    // JAI "crop" keeps source coordinates, so moving the result to the origin needs a separate
    // translate by minus the rectangle corner.
    if (translateToZero) {
      result = JAI.create("translate", crop, -(float) cadre.x, -(float) cadre.y, null);
    } else
      result = crop;

    return result;
  }

  /**
   * Shrinks the JAI default tile cache to 2048 bytes, which makes the cache drop cached tiles; the
   * capacity stays at that value until setTileCache is called again.
   */
  public static void flushTileCache() {
    setTileCache(2048);
  }


  /**
   * Sets the default JAI tile cache capacity to nBytes, capped at TILE_MEM_CAP megabytes.
   */
  static void setTileCache(long nBytes) {
    TileCache cache = JAI.getDefaultInstance().getTileCache();
    long first = cache.getMemoryCapacity();
    long sizeMax = TILE_MEM_CAP * 1024 * 1024L;

    if (nBytes > sizeMax)
      nBytes = sizeMax;
    cache.setMemoryCapacity(nBytes);



  }

  /**
   * Tests whether a point lies inside the image bounds, with the minimum edges included and the
   * maximum edges excluded. Example: for an image at (0, 0) of width 100, x = 99 is inside and x =
   * 100 is not.
   */
  public static boolean pointSurImage(RenderedImage img, Point2D pImage) {
    if (img == null)
      return false;
    int nbCol = img.getWidth();
    int nbLig = img.getHeight();
    int xmin = img.getMinX();
    int ymin = img.getMinY();
    return ((pImage.getX() >= xmin) && (pImage.getY() >= ymin)
        && (pImage.getX() < xmin + nbCol) && (pImage.getY() < ymin + nbLig));
  }

  /**
   * Packs three samples into an opaque ARGB int using only the low 8 bits of each; it returns -1
   * unless there are exactly three samples. Example: {200, 100, 50} gives 0xFFC86432.
   */
  private static int convertToRGB(int[] data) {
    if (data == null || data.length != 3)
      return -1;
    int result = 0xFF000000 | ((data[0] & 0xFF) << 16)
        | ((data[1] & 0xFF) << 8) | ((data[2] & 0xFF) << 0);

    return result;
  }

  /**
   * Returns one pixel as an int. For a grey image or one with no colour model this is the raw
   * first sample; a single band with another colour model goes through that model's getRGB;
   * several bands are packed by convertToRGB. It returns -1 for a null image or a missing tile.
   */
  public static final int pixelGrabbedAt(RenderedImage renderedImage,
      int xImage, int yImage) {

    if (renderedImage == null)
      return -1;

    // Converts image coordinates into tile indices using the image's tile grid offset and tile
    // size, so only the tile holding the pixel is fetched.
    int x = PlanarImage.XToTileX(xImage, renderedImage.getTileGridXOffset(),
        renderedImage.getTileWidth());
    int y = PlanarImage.YToTileY(yImage, renderedImage.getTileGridYOffset(),
        renderedImage.getTileHeight());

    Raster tile = renderedImage.getTile(x, y);

    if (tile == null)
      return -1;

    // Tile rasters use image coordinates, so the pixel is read at (xImage, yImage) and not at
    // tile-relative coordinates.
    int[] data = tile.getPixel(xImage, yImage, (int[]) null);
    ColorModel cm = renderedImage.getColorModel();
    boolean isBlackAndWhite = (cm != null)
        && (cm.getColorSpace().getType() == ColorSpace.TYPE_GRAY);
    if (data == null)
      return -1;
    else if (cm == null)
      return data[0];
    else if (data.length == 1)
      if (isBlackAndWhite)
        return data[0];
      else
        return cm.getRGB(data[0]);
    else
      return convertToRGB(data);
  }

  /**
   * Fills pixels in row-major order with pixelGrabbedAt values for rectangle r, allocating width *
   * height ints if pixels is null. It returns pixels unchanged for a null image, a null rectangle
   * or a non-positive area.
   */
  public static final int[] getPixels(RenderedImage img, Rectangle r,
      int[] pixels) throws EOutOfLimitException {
    int[] result = pixels;
    if ((img == null) || (r == null) || ((r.width * r.height) <= 0))
      return result;

    if (result == null)
      result = new int[r.width * r.height];

    // Both the top-left and bottom-right corners must lie on the image, otherwise
    // EOutOfLimitException is thrown before anything is written.
    if (!pointSurImage(img, r.getLocation())
        || !pointSurImage(img, new Point(r.x + r.width - 1, r.y + r.height - 1)))
      throw new EOutOfLimitException(
          "ImageLoader.getPixels : les pixels demandes sont hors image ! (" + r
              + ")");

    for (int i = 0; i < r.height; i++) {
      for (int j = 0; j < r.width; j++) {
        // Example: for r = (10, 20, 3, 2), result[1 * 3 + 2] holds the pixel at (12, 21).
        result[i * r.width + j] = pixelGrabbedAt(img, r.x + j, r.y + i);
      }
    }
    return result;
  }

  /**
   * Reads the rectangle as packed pixels and turns each one into a grey level from 0 to 255 with
   * BlWColorModel, using converter for the length of the loop; the result is indexed [row][column]
   * and allocated as r.height x r.width if pixels is null.
   */
  public static final int[][] getPixels(RenderedImage img, int[][] pixels,
      Rectangle r, Converter converter) throws EOutOfLimitException {
    int[] rgbPix = getPixels(img, r, null);
    if (rgbPix != null) {
      if (pixels == null)
        pixels = new int[r.height][r.width];
      Converter oldC = BlWColorModel.getConverter();
      BlWColorModel.setConverter(converter);
      for (int j = 0; j < r.width; j++) {
        for (int i = 0; i < r.height; i++) {
          // The 0xFF mask keeps only the low byte of the converter's result, so every stored value
          // is between 0 and 255.
          pixels[i][j] = 0xFF & BlWColorModel.getBlackAndWhite(rgbPix[i
              * r.width + j]);
        }
      }
      BlWColorModel.setConverter(oldC);
    }
    return pixels;
  }

  /**
   * Band indices for red, green and blue, passed by createAnaglyphe to lookUp_RGB.
   */
  private static int RED = 0;

  private static int GREEN = 1;

  private static int BLUE = 2;

/**
 * Gives an RGB or 3-band image a fourth, fully opaque alpha band; any other image is returned
 * unchanged. The blue band is duplicated as a fourth band, the data is copied into an 8-bit sRGB
 * model with alpha, and that band is then multiplied by 0 and raised by 255.
 */
public static final RenderedImage addAlphaChannelToRGB(RenderedImage src) {
    if (src == null)
      return null;
    RenderedImage result = src;
    ColorModel cm = src.getColorModel();
    ColorSpace cs = (cm != null) ? cm.getColorSpace() : ColorSpace
        .getInstance(ColorSpace.CS_sRGB);
    int colorType = cs.getType();
    int numBands = src.getSampleModel().getNumBands();
    if (!((colorType == ColorSpace.TYPE_RGB) || (numBands == 3))) {
      return result;
    }
    // The fourth index repeats band 2 only so the output has four bands; its values are cleared
    // later.
    int[] bandIndices = new int[4];
    bandIndices[0] = 0;
    bandIndices[1] = 1;
    bandIndices[2] = 2;
    bandIndices[3] = 2;
    ParameterBlock pb = new ParameterBlock();
    pb.addSource(src);
    pb.add(bandIndices);
    src = JAI.create("bandSelect", pb);
    

    


    // Four 8-bit components with alpha, not premultiplied, stored as bytes.
    cm = new ComponentColorModel(
        ColorSpace.getInstance(ColorSpace.CS_sRGB), 
        new int[]{8,8,8,8}, true,
       false, Transparency.BITMASK, DataBuffer.TYPE_BYTE);
    SampleModel sm = cm.createCompatibleSampleModel(src.getWidth(),src.getHeight());
    TiledImage tim = new TiledImage(src.getMinX(),src.getMinY(),src.getWidth(),src.getHeight(),src.getTileGridXOffset(),src.getTileGridYOffset(),sm,cm);
    tim.set(src);
    
    pb = new ParameterBlock();
    pb.addSource(tim);
    double[] valeursMult = {1,1,1,0};
    pb.add(valeursMult);
    // Multiplying by {1, 1, 1, 0} keeps the colour bands and zeroes the alpha band.
    src = JAI.create("multiplyconst", pb);
    
    pb = new ParameterBlock();
    pb.addSource(src);
    double[] valeursAdd = {0,0,0,255};
    pb.add(valeursAdd);
    // Adding {0, 0, 0, 255} sets alpha to 255 in every pixel and leaves the colours unchanged.
    result = JAI.create("addconst", pb, null);

    return result;
  }  
  
  
  

  /**
   * Stacks the bands of several byte images into one TiledImage over the intersection of their
   * bounds, in the order of the array. Example: a 3-band and a 1-band image give 4 bands, and the
   * second image fills band 3. A null entry, non-byte data or an empty intersection throws
   * RuntimeException.
   */
  public static final RenderedImage bandMerge(RenderedImage[] src) {
    if (src == null || src.length == 0)
      return null;
    int numBands = 0;
    Rectangle bounds = null;
    int[] bands = new int[src.length];
    for (int i = 0; i < src.length; i++) {
      if (src[i] == null)
        throw new RuntimeException("ImageLoader.bandMerge : image nulle");
      SampleModel ssm = src[i].getSampleModel();
      if (ssm.getTransferType() != DataBuffer.TYPE_BYTE)
        throw new RuntimeException(
            "ImageLoader.bandMerge : accepte byte data only");
      bands[i] = ssm.getNumBands();
      numBands = numBands + bands[i];
      Rectangle srcBounds = ((src[i] instanceof PlanarImage)) ? ((PlanarImage) src[i])
          .getBounds()
          : new Rectangle(src[i].getMinX(), src[i].getMinY(),
              src[i].getWidth(), src[i].getHeight());
      if (bounds == null)
        bounds = srcBounds;
      else {
        bounds = bounds.intersection(srcBounds);
        if (bounds.isEmpty())
          throw new RuntimeException(
              "ImageLoader.bandMerge : pas d'intersection entre images");
      }
    }
    // The destination uses standard-size tiles with the tile grid anchored at the intersection's
    // corner.
    SampleModel sm = RasterFactory.createPixelInterleavedSampleModel(
        DataBuffer.TYPE_BYTE, TILE_WIDTH, TILE_HEIGHT, numBands);
    ColorModel cm = PlanarImage.createColorModel(sm);
    TiledImage dst = new TiledImage(bounds.x, bounds.y, bounds.width,
        bounds.height, bounds.x, bounds.y, sm, cm);
    int ny = dst.getNumYTiles();
    int nx = dst.getNumXTiles();
    for (int ty = 0; ty < ny; ty++) {
      for (int tx = 0; tx < nx; tx++) {
        WritableRaster parent = dst.getWritableTile(tx, ty);
        // bounds is reused here to hold the current tile's rectangle; the overall intersection is
        // no longer needed once dst exists.
        bounds = parent.getBounds();
        int startBand = 0;
        // Each source writes through a child raster that exposes only its own run of consecutive
        // destination bands, starting at startBand.
        for (int i = 0; i < src.length; i++) {
          int[] bandList = new int[bands[i]];
          for (int j = 0, k = startBand; j < bands[i]; j++) {
            bandList[j] = k++;
          }
          startBand += bands[i];
          WritableRaster child = parent.createWritableChild(bounds.x,
              bounds.y, bounds.width, bounds.height, bounds.x, bounds.y,
              bandList);
          Raster raster = src[i].getData(bounds);
          if (raster != null)
            child.setRect(raster);
        }
        // Each tile is released after it has been filled, so every getWritableTile call here has a
        // matching release.
        dst.releaseWritableTile(tx, ty);
      }

    }
    return dst;
  }

  /**
   * Converts the source to RGB, forcing palette expansion, then keeps the bands listed in bands
   * (in that order) if the result has three bands in an RGB space; otherwise it returns the
   * converted image.
   */
  private static RenderedImage bandSelect(RenderedImage src, int[] bands) {
    if (src == null || bands == null)
      return null;
    RenderedImage result = convertToRGB(src, true);
    ColorModel cm = result.getColorModel();
    ColorSpace cs = (cm != null) ? cm.getColorSpace() : ColorSpace
        .getInstance(ColorSpace.CS_sRGB);
    int colorType = cs.getType();
    int numBands = result.getSampleModel().getNumBands();
    if (numBands == 3 && colorType == ColorSpace.TYPE_RGB) {
      int[] bandIndices = new int[bands.length];
      for (int i = 0; i < bands.length; i++) {
        bandIndices[i] = bands[i];
      }
      ParameterBlock pb = new ParameterBlock();
      pb.addSource(result);
      pb.add(bandIndices);
      result = JAI.create("bandSelect", pb);
    }
    return result;
  }

  /**
   * Applies a 3x3 convolution whose centre weight is alpha and whose eight other weights are (1 -
   * alpha) / 8, so the weights always add up to 1. A value of 150 returns the source unchanged.
   */
  public static final RenderedImage blurSharp(RenderedImage src, int blurSharp) {

    if ((src == null) || (blurSharp == 150))
      return src;

    ParameterBlock pb = new ParameterBlock();
    pb.addSource(src);


    float kData[] = new float[9];
    float alpha;

    // Above 150 alpha grows past 1 and the kernel sharpens; for example 175 gives alpha 2 and
    // outer weights -0.125. Below 150 the kernel blurs; for example 75 gives alpha 0.5 and outer
    // weights 0.0625. Both formulas give 1 at 150.
    if (blurSharp > 150)
      alpha = ((float) blurSharp - 125) / 25;
    else
      alpha = (float) blurSharp / 150;

    float beta = (1 - alpha) / 8;
    for (int i = 0; i < 9; i++) {
      kData[i] = beta;
    }
    kData[4] = alpha;

    KernelJAI k = new KernelJAI(3, 3, 1, 1, kData);
    pb.add(k);

    return JAI.create("convolve", pb, null);
  }

  /**
   * Builds a 3-band byte image from the first band of a byte source: every band index listed in
   * colors receives that sample and the other bands stay 0. Example: colors {0, 2} and sample 120
   * give (120, 0, 120).
   */
  public static final RenderedImage convertBlW_toRGB(RenderedImage src,
      int[] colors) {
    if (src == null)
      return null;
    int numBands = 3;
    SampleModel ssm = src.getSampleModel();
    if (ssm.getTransferType() != DataBuffer.TYPE_BYTE)
      throw new RuntimeException(
          "ImageLoader.convertBlW_toRGB : accept byte data only");
    Rectangle bounds = (src instanceof PlanarImage) ? ((PlanarImage) src)
        .getBounds() : new Rectangle(src.getMinX(), src.getMinY(), src
        .getWidth(), src.getHeight());
    SampleModel sm = RasterFactory.createPixelInterleavedSampleModel(
        DataBuffer.TYPE_BYTE, TILE_WIDTH, TILE_HEIGHT, numBands);
    ColorModel cm = PlanarImage.createColorModel(sm);
    TiledImage dst = new TiledImage(bounds.x, bounds.y, bounds.width,
        bounds.height, bounds.x, bounds.y, sm, cm);
    int data[] = new int[]{0};
    // Pixels are visited one at a time, with source and destination tile indices recomputed for
    // each pixel from each image's own tile grid.
    for (int j = bounds.x; j < bounds.x + bounds.width; j++) {
      for (int i = bounds.y; i < bounds.y + bounds.height; i++) {
        int x = PlanarImage.XToTileX(j, src.getTileGridXOffset(), src
            .getTileWidth());
        int y = PlanarImage.YToTileY(i, src.getTileGridYOffset(), src
            .getTileHeight());
        Raster tile = src.getTile(x, y);
        // Pixels whose source tile is null are skipped and stay 0 in the destination.
        if (tile == null)
          continue;
        data = tile.getPixel(j, i, data);
        x = PlanarImage.XToTileX(j, dst.getTileGridXOffset(), dst.getTileWidth());
        y = PlanarImage.YToTileY(i, dst.getTileGridYOffset(), dst
            .getTileHeight());
        WritableRaster parent = dst.getWritableTile(x, y);
        int[] rgb = new int[]{0, 0, 0};
        for (int k = 0; k < colors.length; k++)
          rgb[colors[k]] = data[0];
        parent.setPixel(j, i, rgb);
      }
    }
    return dst;
  }

  /**
   * Returns an sRGB view of src. Grey images that do not have three bands are expanded by
   * paletteToRGB; other non-RGB spaces go through JAI "colorconvert" to sRGB; RGB images are
   * returned as they are, or sent through paletteToRGB when forcePalette is true. A null colour
   * model is treated as sRGB.
   */
  public static RenderedImage convertToRGB(RenderedImage src,
                                           boolean forcePalette) {
    if (src == null)
      return null;
    RenderedImage result = src;
    ColorModel cm = src.getColorModel();
    ColorSpace cs = (cm != null) ? cm.getColorSpace() : ColorSpace
        .getInstance(ColorSpace.CS_sRGB);
    int colorType = cs.getType();
    int numBands = src.getSampleModel().getNumBands();
    if (colorType == ColorSpace.TYPE_GRAY && numBands != 3)
      result = paletteToRGB(src);
    else if (colorType != ColorSpace.TYPE_RGB) {
      ParameterBlock pb = new ParameterBlock();
      pb.addSource(src);
      pb.add(ColorSpace.getInstance(ColorSpace.CS_sRGB));
      result = JAI.create("colorconvert", pb);
    } else if (forcePalette)
      result = paletteToRGB(src);
    return result;
  }

  /**
   * Builds a red/cyan anaglyph pixel by pixel over the left image's bounds: the first band of the
   * left image becomes red and the first band of the right image fills green and blue. Example:
   * left 90 and right 40 give (90, 40, 40).
   */
  public static final RenderedImage createAnaglyphe(RenderedImage srcG,
      RenderedImage srcD) {
    if (srcG == null || srcD == null)
      return null;
    int numBands = 3;
    SampleModel ssm = srcG.getSampleModel();
    if (ssm.getTransferType() != DataBuffer.TYPE_BYTE)
      throw new RuntimeException(
          "ImageLoader.convertBlW_toRGB : accept byte data only");
    Rectangle bounds = (srcG instanceof PlanarImage) ? ((PlanarImage) srcG)
        .getBounds() : new Rectangle(srcG.getMinX(), srcG.getMinY(),
        srcG.getWidth(), srcG.getHeight());
    SampleModel sm = RasterFactory.createPixelInterleavedSampleModel(
        DataBuffer.TYPE_BYTE, TILE_WIDTH, TILE_HEIGHT, numBands);
    ColorModel cm = PlanarImage.createColorModel(sm);
    TiledImage dst = new TiledImage(bounds.x, bounds.y, bounds.width,
        bounds.height, bounds.x, bounds.y, sm, cm);
    int dataG[] = new int[]{0};
    int dataD[] = new int[]{0};
    for (int j = bounds.x; j < bounds.x + bounds.width; j++) {
      for (int i = bounds.y; i < bounds.y + bounds.height; i++) {
        int xG = PlanarImage.XToTileX(j, srcG.getTileGridXOffset(), srcG
            .getTileWidth());
        int yG = PlanarImage.YToTileY(i, srcG.getTileGridYOffset(), srcG
            .getTileHeight());
        int xD = PlanarImage.XToTileX(j, srcD.getTileGridXOffset(), srcD
            .getTileWidth());
        int yD = PlanarImage.YToTileY(i, srcD.getTileGridYOffset(), srcD
            .getTileHeight());
        Raster tileG = srcG.getTile(xG, yG);
        Raster tileD = srcD.getTile(xD, yD);
        dataG = tileG.getPixel(j, i, dataG);
        dataD = tileD.getPixel(j, i, dataD);
        int x = PlanarImage
            .XToTileX(j, dst.getTileGridXOffset(), dst.getTileWidth());
        int y = PlanarImage
            .YToTileY(i, dst.getTileGridYOffset(), dst.getTileHeight());
        WritableRaster parent = dst.getWritableTile(x, y);
        int[] rgb = new int[]{dataG[0], dataD[0], dataD[0]};
        parent.setPixel(j, i, rgb);
      }
    }
    return dst;
  }

  /**
   * Builds an anaglyph with JAI operators: the left crop is reduced to its red channel and the
   * right crop to green and blue, each scaled by a weight from the intensities, and the two are
   * added.
   */
  private static RenderedImage createAnaglyphe(RenderedImage cropG, int iG,
      RenderedImage cropD, int iD) {

    if (cropG == null || cropD == null)
      return null;

    double intG = 1;
    double intD = 1;
    // A zero intensity switches that side off completely. When the two intensities differ, the
    // larger side keeps weight 1 and the other gets the square root of the ratio; for example iG
    // 100 and iD 200 give intG of about 0.707 and intD 1. Equal non-zero values keep both at 1.
    if (iG == 0 || iD == 0) {
      intG = (iG == 0) ? 0 : intG;
      intD = (iD == 0) ? 0 : intD;
    } else if (iG != iD) {
      double iMax = (iG > iD) ? iG : iD;
      intG = Math.sqrt((double) iG / iMax);
      intD = Math.sqrt((double) iD / iMax);
    }

    cropG = lookUp_RGB(cropG, new int[]{RED}, intG);
    cropD = lookUp_RGB(cropD, new int[]{GREEN, BLUE}, intD);

    ParameterBlock pb = new ParameterBlock();
    pb.addSource(cropG);
    pb.addSource(cropD);
    // The bands the two images keep do not overlap, so adding them places both eyes in one RGB
    // image.
    return JAI.create("add", pb);


  }

  /**
   * Builds a constant image the size of src with every band set to value cast to a byte, then
   * moves it to src's origin. The cast keeps the low 8 bits, so 255 is stored as the byte pattern
   * 0xFF.
   */
  private static RenderedOp createConstant(RenderedImage src, int value) {

    int numBands = src.getSampleModel().getNumBands();
    Byte[] bandValues = new Byte[numBands];
    Byte alpha = new Byte((byte) value);
    for (int i = 0; i < numBands; i++)
      bandValues[i] = alpha;

    ParameterBlock pb = new ParameterBlock();
    pb.add((float) src.getWidth());
    pb.add((float) src.getHeight());
    pb.add(bandValues);
    RenderedOp tmp = JAI.create("constant", pb, null);
    float x = src.getMinX();
    float y = src.getMinY();
    // The constant image starts at (0, 0), so it is translated to src's minimum corner to line up
    // with src.
    return JAI.create("translate", tmp, x, y, null);
  }

  /**
   * As above, but with one value per band; bands beyond the array reuse values[0]. Example: {10,
   * 20} on 3 bands gives {10, 20, 10}. A null or empty array returns src itself.
   */
  private static RenderedImage createConstant(RenderedImage src, int[] values) {
    if (values == null || values.length == 0)
      return src;
    int numBands = src.getSampleModel().getNumBands();
    Byte[] bandValues = new Byte[numBands];
    for (int i = 0; i < numBands; i++) {
      Byte bandValue = (i < values.length) ? new Byte((byte) values[i])
          : new Byte((byte) values[0]);
      bandValues[i] = bandValue;
    }
    ParameterBlock pb = new ParameterBlock();
    pb.add((float) src.getWidth());
    pb.add((float) src.getHeight());
    pb.add(bandValues);
    RenderedOp tmp = JAI.create("constant", pb, null);
    float x = src.getMinX();
    float y = src.getMinY();
    return JAI.create("translate", tmp, x, y, null);
  }

  /**
   * Blends two images with JAI "composite", using a constant alpha image for each source built
   * from b1 and b2.
   */
  public static RenderedOp createComposite(RenderedImage src1, int b1,
      RenderedImage src2, int b2) {
    if (src1 == null || src2 == null)
      return null;
    RenderedImage afa1 = createConstant(src1, b1);
    RenderedImage afa2 = createConstant(src2, b2);

    ParameterBlock pb = new ParameterBlock();
    pb.addSource(src1);
    pb.addSource(src2);
    pb.add(afa1);
    pb.add(afa2);
    // The false flag marks the alpha as not premultiplied, and no alpha band is added to the
    // destination.
    pb.add(new Boolean(false));
    pb.add(CompositeDescriptor.NO_DESTINATION_ALPHA);
    return JAI.create("composite", pb, null);

  }

  /**
   * Builds the view shown for a left/right image pair. Both rectangles are cropped, the right crop
   * is aligned with the left through transformDroit, both are blurred or sharpened, the
   * intensities are clamped and adjusted for viewingChanel, and then an anaglyph or an alpha
   * composite is produced. It returns null if any image, rectangle or the transform is null.
   */
  public static RenderedImage getComposite(RenderedImage srcG, Rectangle rG,
      int iG, RenderedImage srcD, Rectangle rD, int iD,
      AffineTransform transformDroit, int interpolationValue, int blurSharp,
      int viewingChanel, boolean getAnaglyphe) {

    if (srcG == null || rG == null || srcD == null || rD == null
        || transformDroit == null)
      return null;

    RenderedImage result = null;

    // Crops keep their source coordinates, so the right crop must be moved onto the left crop's
    // position before the two can be combined.
    RenderedImage cropG = getSelectionImage(srcG, rG, false);
    RenderedImage cropD = getSelectionImage(srcD, rD, false);

    float trX = rG.x - rD.x;
    float trY = rG.y - rD.y;

    // If the transform maps the right rectangle's corner to within 0.1 pixel of the left corner on
    // both axes, a translation by the corner difference is enough; otherwise the full affine
    // transform is applied.
    Point2D tr = transformDroit.transform(new Point2D.Float(rD.x, rD.y), null);
    if (Math.abs(tr.getX() - (double) rG.x) < 0.1
        && Math.abs(tr.getY() - (double) rG.y) < 0.1) {
      cropD = JAI.create("translate", cropD, trX, trY, null);
    } else {
      Interpolation interpolation;
      // interpolationValue must be one of JAI Interpolation's INTERP_ type codes, otherwise
      // getInstance throws.
      interpolation = Interpolation.getInstance(interpolationValue);

      cropD = JAI.create("affine", cropD, transformDroit,
          interpolation);

      // Outside anaglyph mode the left crop is also sent through an identity affine with the same
      // interpolation, so both inputs come from the affine operator.
      if (!getAnaglyphe)
        cropG = JAI.create("affine", cropG,
            new AffineTransform(), interpolation);
    }


    cropG = blurSharp(cropG, blurSharp);

    cropD = blurSharp(cropD, blurSharp);



    // Intensities are clamped to 0 to 255, the range of a byte alpha value.
    iG = (iG > 255) ? 255 : iG;
    iD = (iD > 255) ? 255 : iD;
    iG = (iG < 0) ? 0 : iG;
    iD = (iD < 0) ? 0 : iD;
    if (viewingChanel == GAUCHE) {
      iG = 255;
      iD = 0;
    } else if (viewingChanel == DROITE) {
      iG = 0;
      iD = 255;
    } else if (viewingChanel == PSEUDO) {
      RenderedImage tmp = cropG;
      int itmp = iG;
      cropG = cropD;
      iG = iD;
      cropD = tmp;
      iD = itmp;
    }
    // The anaglyph path turns intensities into channel weights, while the composite path uses them
    // as constant alpha values.
    if (getAnaglyphe)
      result = createAnaglyphe(cropG, iG, cropD, iD);

    else
      result = createComposite(cropG, iG, cropD, iD);

    return result;
  }

  /**
   * True only when the colour model exists and its colour space is grey; a null image or a null
   * colour model gives false.
   */
  public static boolean isBlackAndWhite(RenderedImage renderedImage) {
    boolean result = false;
    ColorModel cm = (renderedImage == null) ? null : renderedImage
        .getColorModel();
    if (cm != null)
      result = (cm.getColorSpace().getType() == ColorSpace.TYPE_GRAY);
    return result;
  }

  /**
   * Builds a 3-band image that keeps only the channels listed in colors, scaled by value. It uses
   * an identity table, or the palette when the colour model is indexed, zeroes the table rows of
   * the other channels, applies JAI "lookup" and multiplies the result when needed.
   */
  private static RenderedImage lookUp_RGB(RenderedImage src, int[] colors,
      double value) {
    if (src == null)
      return null;

    RenderedImage dst = src;
    ColorModel cm = src.getColorModel();

    // An identity table maps each byte value to itself in all three output bands, so a single grey
    // band expands to three equal bands.
    byte[][] data = new byte[3][256];
    for (int i = 0; i < 256; i++) {
      for (int j = 0; j < 3; j++) {
        data[j][i] = (byte) (i & 0xFF);
      }
    }

    if (cm instanceof IndexColorModel) {
      IndexColorModel icm = (IndexColorModel) src.getColorModel();
      data = new byte[3][icm.getMapSize()];
      icm.getReds(data[0]);
      icm.getGreens(data[1]);
      icm.getBlues(data[2]);
    }
    double vals[] = {0, 0, 0};
    // Only indices 0 to 2 are used. Example: colors {RED} with value 0.707 gives vals {0.707, 0,
    // 0}.
    for (int i = 0; i < colors.length; i++) {
      if (colors[i] >= 0 && colors[i] < 3)
        vals[colors[i]] = value;
    }
    // A channel whose factor is 0 is cleared in the table, so the lookup already outputs 0 there
    // whatever the later multiply does.
    for (int i = 0; i < 3; i++) {
      if (vals[i] == 0) {
        for (int j = 0; j < data[i].length; j++)
          data[i][j] = 0;
      }
    }

    LookupTableJAI lut = new LookupTableJAI(data);
    dst = JAI.create("lookup", dst, lut);
    // Values between 0.98 and 1.02 skip the multiply, because the lookup result is already close
    // enough.
    if (value < 0.98 || value > 1.02) {
      ParameterBlock pb = new ParameterBlock();
      pb.addSource(dst);
      pb.add(vals);
      dst = JAI.create("multiplyconst", pb);
    }

    return dst;
  }

  /**
   * Expands an indexed image through its palette, or a single-component or colour-model-less image
   * through an identity table, into three bands; any other image is returned unchanged. Example:
   * grey 77 becomes (77, 77, 77).
   */
  private static RenderedImage paletteToRGB(RenderedImage src) {
    if (src == null)
      return null;

    RenderedImage dst = src;
    ColorModel cm = src.getColorModel();

    if (cm instanceof IndexColorModel) {
      IndexColorModel icm = (IndexColorModel) src.getColorModel();

      byte[][] data = new byte[3][icm.getMapSize()];
      icm.getReds(data[0]);
      icm.getGreens(data[1]);
      icm.getBlues(data[2]);

      LookupTableJAI lut = new LookupTableJAI(data);
      dst = JAI.create("lookup", src, lut);
    } else if (cm == null || (cm != null && cm.getNumComponents() == 1)) {
      byte[][] data = new byte[3][256];
      for (int i = 0; i < 256; i++) {
        for (int j = 0; j < 3; j++) {
          data[j][i] = (byte) (i & 0xFF);
        }
      }
      LookupTableJAI lut = new LookupTableJAI(data);
      dst = JAI.create("lookup", src, lut);
    }

    return dst;
  }

  /**
   * Shifts the image origin by (dx, dy) with JAI "translate".
   */
  public static RenderedImage translate(RenderedImage img, float dx, float dy) {

    return JAI.create("translate", img, dx, dy, null);
  }

  /**
   * Logs the size, sample data type, band count and colour space type; a null colour model is
   * logged and its type then reported as sRGB.
   */
  private static void printInfo(RenderedImage result) {
    int w = result.getWidth(), h = result.getHeight();
    SampleModel sm = result.getSampleModel();
    Logging.log.println("WH" + w + " " + h + " " + "DataType =  "
        + sm.getDataType());
    ColorModel cm = result.getColorModel();
    if (cm == null)
      Logging.log.println("null colorModel");
    ColorSpace cs = (cm != null) ? cm.getColorSpace() : ColorSpace
        .getInstance(ColorSpace.CS_sRGB);
    int colorType = cs.getType();
    int numBands = sm.getNumBands();
    Logging.log.println("Numbands =  " + numBands + " colorType =  "
        + colorType);
  }

}
