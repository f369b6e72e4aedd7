/*
 * Writes a 480 by 120 RGB TIFF test pattern made of eight vertical colour bands, each 60 pixels
 * wide. Colours are first set per pixel in an int array indexed [w][h][channel], then copied row
 * by row into a flat byte array. That array is wrapped as a pixel-interleaved raster, copied into
 * a JAI TiledImage and stored through the filestore operation.
 */
package net.dortaria.common.image.distorsion;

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

public class CreateRGBImage
{
	public static void main( String[ ] args )
	{
		// Generate an RGB TIFF image
		int width = 480;
		int height = 120;
		int [ ][ ][ ] imageData = new int[ width][ height][3];
		for( int w = 0; w < width; w++ )
		{
			for( int h = 0; h < height; h++ )
			{
				// Integer division picks the band: w = 130 gives 130 / 60 = 2, so that pixel is
				// pure green (0, 255, 0); since w runs up to 479, bands 0 to 7 all occur.
				int whichBand = w / 60;
				switch( whichBand )
				{
					case 0:
					{
						imageData[ w][ h][ 0] = 0;
						imageData[ w][ h][ 1] = 0;
						imageData[ w][ h][ 2] = 0;
					}
					break;
					case 1:
					{
						imageData[ w][ h][ 0] = 255;
						imageData[ w][ h][ 1] = 0;
						imageData[ w][ h][ 2] = 0;
					}
					break;
					case 2:
					{
						imageData[ w][ h][ 0] = 0;
						imageData[ w][ h][ 1] = 255;
						imageData[ w][ h][ 2] = 0;
					}
					break;
					case 3:
					{
						imageData[ w][ h][ 0] = 0;
						imageData[ w][ h][ 1] = 0;
						imageData[ w][ h][ 2] = 255;
					}
					break;
					case 4:
					{
						imageData[ w][ h][ 0] = 255;
						imageData[ w][ h][ 1] = 255;
						imageData[ w][ h][ 2] = 0;
					}
					break;
					case 5:
					{
						imageData[ w][ h][ 0] = 0;
						imageData[ w][ h][ 1] = 255;
						imageData[ w][ h][ 2] = 255;
					}
					break;
					case 6:
					{
						imageData[ w][ h][ 0] = 255;
						imageData[ w][ h][ 1] = 0;
						imageData[ w][ h][ 2] = 255;
					}
					break;
					case 7:
					{
						imageData[ w][ h][ 0] = 255;
						imageData[ w][ h][ 1] = 255;
						imageData[ w][ h][ 2] = 255;
					}
				}
			}
		}
		byte [] imageDataSingleArray = new byte[ width * height * 3];
		int count = 0;
		for( int h = 0; h < height; h++ )
		{
			for( int w = 0; w < width; w++ )
			{
				// The cast stores 255 as byte -1, but byte samples are read back unsigned, so it
				// still means 255. Pixel (w, h) lands at offset (h * 480 + w) * 3, so (1, 0)
				// starts at 3.
				imageDataSingleArray[ count + 0] = ( byte ) imageData[ w][ h][ 0];
				imageDataSingleArray[ count + 1] = ( byte ) imageData[ w][ h][ 1];
				imageDataSingleArray[ count + 2] = ( byte ) imageData[ w][ h][ 2];
				count += 3;
			}
		}
		// Create a TIFF image from this array
		DataBufferByte dbuffer = new DataBufferByte( imageDataSingleArray, width * height * 3 );
		// Three interleaved byte bands per pixel match the R, G, B triplet order written into the
		// flat array above.
		SampleModel sampleModel = RasterFactory.createPixelInterleavedSampleModel( DataBuffer.TYPE_BYTE,
			width,
			height,
			3 );
		ColorModel colorModel = PlanarImage.createColorModel( sampleModel );
		Raster raster = RasterFactory.createWritableRaster( sampleModel, dbuffer, new Point( 0, 0 ) );
		TiledImage tiledImage = new TiledImage( 0, 0, width, height, 0, 0, sampleModel, colorModel );
		tiledImage.setData( raster );
		JAI.create( "filestore", tiledImage, "D:/dortariaCurrentVersion/data/photograph/rgbpattern.tif", "TIFF" );
	}
}
