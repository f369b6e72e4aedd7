package net.dortaria.common.image.distorsion;

import java.awt.Point;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferFloat;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RasterFactory;
import javax.media.jai.TiledImage;

/**
 * A simple class that imports a .BIL file to a TIFF
 * Syntax: java data.ImportBIL file width height startx endx starty endy
 */
public class ImportBIL
{
    /**
     * Copies an inclusive window of a raw grid of 16-bit samples to floatpattern.tif in the
     * working directory. For example, startX 0 and endX 99 give a width of 100. Any eighth
     * argument turns on verbose output.
     */
    public static void main(String[] args) throws IOException
    {
        if (args.length < 7)
        {
            System.out.println("Usage: java data.ImportBIL file width height startx endx starty endy");
            System.exit(1);
        }
        boolean verbose = false;
        if (args.length > 7)
        {
            verbose = true;
        }

        int fullWidth = Integer.parseInt(args[1]);
        int fullHeight = Integer.parseInt(args[2]);
        int startX = Integer.parseInt(args[3]);
        int endX = Integer.parseInt(args[4]);
        int startY = Integer.parseInt(args[5]);
        int endY = Integer.parseInt(args[6]);
        int width = endX - startX + 1;
        int height = endY - startY + 1;
        float[][] imageData = new float[width][height];
        RandomAccessFile raf = new RandomAccessFile(args[0], "r");

        for (int y = 0; y < height; y++)
        {
            // Each sample takes 2 bytes and each row holds fullWidth samples. With fullWidth 1000,
            // startY 10 and startX 5, row 0 starts at 10*1000*2 + 5*2 = 20010. The offset is
            // computed in long, so it stays correct past 2^31 bytes.
            raf.seek((((long) (startY + y) * fullWidth) * 2) + ((long) startX * 2));
            if (verbose)
            {
                System.out.print("y=" + (startY + y));
            }
            for (int x = 0; x < width; x++)
            {
                // readShort reads two bytes big-endian as a signed value from -32768 to 32767.
                // Every negative value becomes -1.
                float f = raf.readShort();
                // print data to terminal
                if (verbose)
                {
                    System.out.print(" " + f);
                }

                // filter out invalid height values
                if (f < 0)
                {
                    f = -1.0f;
                }

                imageData[x][y] = f;
            }
            if (verbose)
            {
                System.out.println();
            } else
            {
                System.out.println("Finished line " + y + " of " + height);
            }
        }
        //construct a data buffer that Jai can use directly
        float[] imageDataSingleArray = new float[width * height];
        int count = 0;
        // imageData is indexed [x][y]. This loop copies it row by row into the row-major order the
        // banded sample model expects.
        for (int h = 0; h < height; h++)
        {
            for (int w = 0; w < width; w++)
            {
                imageDataSingleArray[count++] = imageData[w][h];
            }
        }
        DataBufferFloat dbuffer = new DataBufferFloat(imageDataSingleArray, width * height);

        //construct a sample model and corresponding image
        SampleModel sampleModel = RasterFactory.createBandedSampleModel(DataBuffer.TYPE_FLOAT, width, height, 1);
        ColorModel colorModel = PlanarImage.createColorModel(sampleModel);
        Raster raster = RasterFactory.createWritableRaster(sampleModel, dbuffer, new Point(0, 0));
        TiledImage tiledImage = new TiledImage(0, 0, width, height, 0, 0, sampleModel, colorModel);
        tiledImage.setData(raster);

        JAI.create("filestore", tiledImage, "floatpattern.tif", "TIFF");
    }
}
