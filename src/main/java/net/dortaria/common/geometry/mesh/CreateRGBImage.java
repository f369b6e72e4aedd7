/*
 * Builds a test RGB pattern in memory and saves it as a TIFF through Java Advanced Imaging. The
 * instance fields only hold a size and a name, and the argument constructor hands them straight to
 * makeImage. main does all the pixel work on its own: it fills a width by height by 3 array,
 * flattens it into interleaved bytes, wraps those in a raster and tiled image, and stores the
 * result.
 */
package net.dortaria.common.geometry.mesh;

import java.awt.Point;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.SampleModel;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RasterFactory;
import javax.media.jai.TiledImage;

public class CreateRGBImage {
	
	/**
	 * Parameters of the image
	 */
	int width=0;
	int height=0;
	
	String nameImage="_";
	
	// Constructeur
	public CreateRGBImage()
	{}
	
	/**
	 * The fields are set before makeImage is called, so makeImage gets the same values the object
	 * keeps; filepath is passed on but not stored.
	 */
	public CreateRGBImage(int w,int h,String nom,String filepath)
	{
		width=w;
		height=h;
		nameImage=nom;
		makeImage(width,height,nameImage,filepath);
	}

	public void makeImage(int w,int h,String nom,String filepath)
	{}
	
	public void makeImage()
	{}

	public static void main(String[] args) {

	     int width = 480;
	     int height = 120;
	 
	     // Indexed by column, then row, then channel (red, green, blue); an int array starts at
	     // zero, so any pixel no case sets stays black.
	     int imageData[][][] = new int[width][height][3];
	 
	     // Set the color of each pixel
	     for (int w = 0; w < width; w++) {
	       for (int h = 0; h < height; h++) {
	 
	         // Splits the width into eight bands of width/8 columns each; with 480 that is 60, so
	         // column 130 gives 130/60 = 2, green. A width below 8 makes the divisor zero and
	         // throws, and a width not divisible by 8 gives the last columns a band above 7 that
	         // no case handles.
	         int whichBand = w / (width/8);
	         switch (whichBand) {
	           // Black
	           case 0:
	             imageData[w][h][0] = 0;
	             imageData[w][h][1] = 0;
	             imageData[w][h][2] = 0;
	             break;
	 
	           // Red
	           case 1:
	             imageData[w][h][0] = 255;
	             imageData[w][h][1] = 0;
	             imageData[w][h][2] = 0;
	             break;
	           // Green
	           case 2:
	             imageData[w][h][0] = 0;
	             imageData[w][h][1] = 255;
	             imageData[w][h][2] = 0;
	             break;
	           // Blue
	           case 3:
	             imageData[w][h][0] = 0;
	             imageData[w][h][1] = 0;
	             imageData[w][h][2] = 255;
	             break;
	           // Yellow
	           case 4:
	             imageData[w][h][0] = 255;
	             imageData[w][h][1] = 255;
	             imageData[w][h][2] = 0;
	             break;
	           // Aqua
	           case 5:
	             imageData[w][h][0] = 0;
	             imageData[w][h][1] = 255;
	             imageData[w][h][2] = 255;
	             break;
	           // Magenta
	           case 6:
	             imageData[w][h][0] = 255;
	             imageData[w][h][1] = 0;
	             imageData[w][h][2] = 255;
	             break;
	           // White
	           case 7:
	             imageData[w][h][0] = 255;
	             imageData[w][h][1] = 255;
	             imageData[w][h][2] = 255;
	             break;
	           }
	         }
	       }
	 
	     // Convert imageData to byte[] for the raster data
	     byte[] imageDataSingleArray = new byte[width * height * 3];
	     int count = 0;
	     // Rows outer and columns inner, so the bytes run row by row with three per pixel, the
	     // order a pixel-interleaved sample model reads.
	     for (int h = 0; h < height; h++) {
	       for (int w = 0; w < width; w++) {
	         // Casting 255 to byte keeps the bit pattern 0xFF, which the byte data type reads back
	         // as an unsigned 255.
	         imageDataSingleArray[count + 0] = (byte) imageData[w][h][0];
	         imageDataSingleArray[count + 1] = (byte) imageData[w][h][1];
	         imageDataSingleArray[count + 2] = (byte) imageData[w][h][2];
	         count = count + 3;
	       }
	     }
	 
	     // Create image
	     DataBufferByte dbuffer = new DataBufferByte(imageDataSingleArray,
	                                               width * height * 3);
	     SampleModel sampleModel =
	       RasterFactory.createPixelInterleavedSampleModel(DataBuffer.TYPE_BYTE,
	                                                       width,
	                                                       height,
	                                                       3);
	     ColorModel colorModel = PlanarImage.createColorModel(sampleModel);
	     Raster raster =
	       RasterFactory.createWritableRaster(sampleModel, dbuffer, new Point(0, 0));
	     // Origin and tile grid offset are zero and the sample model is as large as the image, so
	     // the image is a single tile.
	     TiledImage tiledImage = new TiledImage(0,
	                                            0,
	                                            width,
	                                            height,
	                                            0,
	                                            0,
	                                            sampleModel,
	                                            colorModel);
	     tiledImage.setData(raster);
	     
	     // Save the image to a file
	     // Specify the name of the operator to use
	     // This one saves an image
	     String operator = "filestore";
	     // Specify the file format
	     String format = "TIFF";
	     // The filestore operation writes the image to the given path in the given format.
	     JAI.create(operator, tiledImage,
	         "C:/dev/user/testdata/rgbpattern.tif", format);
	   }

}
