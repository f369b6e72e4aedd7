package net.dortaria.common.image.distorsion;

import java.awt.Point;
import java.awt.image.DataBuffer;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;

import javax.media.jai.JAI;
import javax.media.jai.RasterFactory;
import javax.media.jai.TiledImage;

/**
 * Builds a volume image with one band per depth slice, where each sample is the
 * distance to the centre of the volume, and saves it as a TIFF file.
 */
public class CreateVolumeImage
{
	public static void main( String [ ] args )
	{
		int width = 128;
		int height = width;
		int depth = width;
		// This holds one sample per band, meaning one per depth slice, for a single (w, h).
		int [ ] columnData = new int[ depth ];

    // Build a banded raster with one band per depth slice.
	  WritableRaster raster = RasterFactory.createBandedRaster( DataBuffer.TYPE_INT,
			width,
			height,
			depth,
			new Point( 0, 0 ) );

    // Fill the raster.
		int [ ] pix1 = new int[ 1 ];
		int [ ] pix2 = new int[ 1 ];
		for( int h = 0; h < height; h++ )
		{
			for( int w = 0; w < width; w++ )
			{
				for(int d = 0; d < depth; d++)
				{
					// Integer halves put the centre at (64, 64, 64). The values run from 0 there
					// to about 110.85 at corner (0, 0, 0), truncated to 110 by the cast.
					double value = Math.sqrt( ( w - width / 2 ) * ( w - width / 2 ) +
						( h - height / 2 ) * ( h - height / 2 ) +
						( d - depth / 2 ) * ( d - depth / 2 ) );
					columnData[ d] = ( int ) value;
				}
				// All depth bands are written at once, so columnData's length must equal the band
				// count.
				raster.setPixel( w, h, columnData );

			}
		}

		// Build a TiledImage from this raster.
		SampleModel sModel = RasterFactory.createBandedSampleModel( DataBuffer.TYPE_INT, width, height, depth );
		// No colour model is given; the file stores 128 int bands of raw distances.
		TiledImage tiledImage = new TiledImage( 0, 0, width, height, 0, 0, sModel, null );
		tiledImage.setData( raster );

		JAI.create( "filestore", tiledImage, "D:/dortariaCurrentVersion/data/photograph/toto.tiff", "TIFF" );
	}
}
