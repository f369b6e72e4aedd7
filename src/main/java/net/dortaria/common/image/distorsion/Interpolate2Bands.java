package net.dortaria.common.image.distorsion;

import java.awt.Point;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RasterFactory;
import javax.media.jai.TiledImage;
import javax.media.jai.iterator.RandomIter;
import javax.media.jai.iterator.RandomIterFactory;

/**
 * Writes a byte image with nbands+2 bands: band 0 is image1, the last band is image2, and the
 * bands between are stepped linearly from one to the other.
 */
public class Interpolate2Bands 
{
    public static void main(String[] args) 
    {
	if(args.length != 4) 
        {
            System.err.println("Usage: java data.Interpolate2Bands image1 image2 outputImage nbands");
            System.exit(0);
        }
    
        PlanarImage image1 = JAI.create("fileload", args[0]);
        PlanarImage image2 = JAI.create("fileload", args[1]);
        int w1 = image1.getWidth();
        int h1 = image1.getHeight();
        int w2 = image2.getWidth();
        int h2 = image2.getHeight();
    
        if(w1 != w2 || h1 != h2)
        {
            System.err.println("Sorry, images must have the same dimensions");
            System.exit(0);
        }
    
        // This is read only after the size check. The output has nbands+2 bands, so nbands of 0
        // just stacks the two inputs.
        int nbands = Integer.parseInt(args[3]);

        // array to store pixel data
        int[] imageData = new int[2 + nbands];
    
        // create two random iterators for the images
        RandomIter iterator1 = RandomIterFactory.create(image1, null);
        RandomIter iterator2 = RandomIterFactory.create(image2, null);
    
        // create a writable raster to hold the new image (2 extra bands)
        WritableRaster raster = RasterFactory.createBandedRaster(DataBuffer.TYPE_BYTE, w1, h1, nbands+2,
                new Point(0, 0));
    
        // fill up the raster with the image data
        // (first and last band of the image is set by the input values)
        int pix1[] = new int[image1.getSampleModel().getNumBands()];
        int pix2[] = new int[image2.getSampleModel().getNumBands()];
	for(int h = 0; h < h1; h++)
        {
            for(int w = 0; w < w1; w++)
            {
                // Only the first sample of each input pixel is used.
                iterator1.getPixel(w, h, pix1);
                iterator2.getPixel(w, h, pix2);
    
                imageData[0] = pix1[0];
                imageData[nbands+1] = pix2[0];
    
                float interpolatedValue = (float) pix1[0];
                // The step divides by nbands+1 so that one more step after the last middle band
                // would reach pix2. Example: 10 and 40 with nbands=2 gives a step of 10, so the
                // bands are 10, 20, 30, 40.
                float deltaValue = (float) (pix2[0] - pix1[0]) / (float) (nbands+1);
                
                for(int b = 0; b < nbands; b++)
                {
                    interpolatedValue += deltaValue; 
                    // The cast truncates toward zero; the value is not rounded.
                    imageData[b+1] = (int) interpolatedValue;
                }
                
                raster.setPixel(w, h, imageData);
            }
	}
    
        // write the image on disk in TIFF format
        SampleModel sModel = RasterFactory.createBandedSampleModel(DataBuffer.TYPE_BYTE, w1, h1, nbands+2);
        ColorModel cModel = PlanarImage.createColorModel(sModel);

        // The sample model is w1 x h1, so this image is a single tile at the origin that takes the
        // whole raster.
        TiledImage tiledImage = new TiledImage(0, 0, w1, h1, 0, 0, sModel, cModel);

        tiledImage.setData(raster);
        JAI.create("filestore", tiledImage, args[2], "TIFF");
    }
}
