/*
 * Runs two command-line programs through their main methods on small inputs written to a temporary
 * folder. ImportBIL reads a raw file of 16-bit values and writes floatpattern.tif into the working
 * directory, which the test deletes in finally. Interpolate2Bands writes a TIFF of bands stepped
 * between two images, first for grey inputs and then for RGB ones.
 */
package net.dortaria.common.image.distorsion;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DistorsionProgramsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** ImportBIL and Interpolate2Bands write their TIFFs from the command line. */
    @Test
    public void importBilAndInterpolateBands() throws Exception {
        File bil = tmp.newFile("dem.bil");
        // This writes a 10x8 grid of values 100 * y + x, with cell (2, 1) set to -7;
        // DataOutputStream writes each short big-endian.
        try (DataOutputStream o = new DataOutputStream(new FileOutputStream(bil))) {
            for (int y = 0; y < 8; y++)
                for (int x = 0; x < 10; x++)
                    o.writeShort(x == 2 && y == 1 ? -7 : 100 * y + x);
        }
        File bilOut = new File("floatpattern.tif");
        try {
            // The output is 4 wide, and its pixel (3, 2) reads 305, the source value at column 5,
            // row 3. Output (0, 0) therefore lands on the -7 cell at (2, 1), which reads -1.
            ImportBIL.main(new String[] { bil.getPath(), "10", "8", "2", "5", "1", "3" });
            Raster r = ImageIO.read(bilOut).getRaster();
            assertEquals(4, r.getWidth());
            assertEquals(-1f, r.getSampleFloat(0, 0, 0), 0f);
            assertEquals(305f, r.getSampleFloat(3, 2, 0), 0f);
        } finally {
            bilOut.delete();
        }

        // The two 4x2 grey images differ only at (1, 1), with 10 and 40. With 2 the output pixel
        // holds four bands: the two ends and two values between them, in steps of (40 - 10) / 3 =
        // 10.
        BufferedImage a = new BufferedImage(4, 2, BufferedImage.TYPE_BYTE_GRAY);
        BufferedImage b = new BufferedImage(4, 2, BufferedImage.TYPE_BYTE_GRAY);
        a.getRaster().setSample(1, 1, 0, 10);
        b.getRaster().setSample(1, 1, 0, 40);
        File fa = tmp.newFile("a.png"), fb = tmp.newFile("b.png"), out = new File(tmp.getRoot(), "i.tif");
        ImageIO.write(a, "png", fa);
        ImageIO.write(b, "png", fb);
        Interpolate2Bands.main(new String[] { fa.getPath(), fb.getPath(), out.getPath(), "2" });
        assertArrayEquals(new int[] { 10, 20, 30, 40 }, ImageIO.read(out).getRaster().getPixel(1, 1, (int[]) null));
    }

    /** Interpolate2Bands takes RGB inputs and steps from their first band. */
    @Test
    public void interpolateBandsOfRgbImages() throws Exception {
        BufferedImage a = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
        BufferedImage b = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
        // Red is 0x0A = 10 and 0x28 = 40, with green and blue at 5, so the first band alone gives
        // the same 10, 20, 30, 40 as the grey case.
        a.setRGB(1, 0, 0x0A0505);
        b.setRGB(1, 0, 0x280505);
        File fa = tmp.newFile("a.png"), fb = tmp.newFile("b.png"), out = new File(tmp.getRoot(), "i.tif");
        ImageIO.write(a, "png", fa);
        ImageIO.write(b, "png", fb);
        Interpolate2Bands.main(new String[] { fa.getPath(), fb.getPath(), out.getPath(), "2" });
        assertArrayEquals(new int[] { 10, 20, 30, 40 }, ImageIO.read(out).getRaster().getPixel(1, 0, (int[]) null));
    }
}
