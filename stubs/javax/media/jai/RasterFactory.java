/*
 * Stand-in for javax.media.jai.RasterFactory of Java Advanced Imaging (JAI), which no registry
 * serves: sample models and rasters of java.awt.image for every data type.
 */
package javax.media.jai;

import java.awt.Point;
import java.awt.image.BandedSampleModel;
import java.awt.image.DataBuffer;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;

public class RasterFactory {

    public static PixelInterleavedSampleModel createPixelInterleavedSampleModel(int dataType,
            int width, int height, int numBands) {
        int[] offsets = new int[numBands];
        for (int i = 0; i < numBands; i++)
            offsets[i] = i;
        return new PixelInterleavedSampleModel(dataType, width, height, numBands,
                width * numBands, offsets);
    }

    public static SampleModel createBandedSampleModel(int dataType, int width, int height,
            int numBands) {
        return new BandedSampleModel(dataType, width, height, numBands);
    }

    public static WritableRaster createBandedRaster(int dataType, int width, int height,
            int bands, Point location) {
        return Raster.createWritableRaster(
                new BandedSampleModel(dataType, width, height, bands), location);
    }

    public static WritableRaster createWritableRaster(SampleModel sampleModel,
            DataBuffer dataBuffer, Point location) {
        return Raster.createWritableRaster(sampleModel, dataBuffer, location);
    }
}
