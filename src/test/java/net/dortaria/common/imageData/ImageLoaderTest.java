/*
 * Runs ImageLoader's static methods on a generated PNG with a red left half and a blue right half:
 * loading into tiles, cropping, translating, grey conversion, blurring, storing, and painting
 * through Cliche2D. Logging is initialised once for the class. One test replaces Logging.log with
 * an in-memory writer to read the failure message, then restores it. Two more tests cover 16-bit
 * grey input and storing under a name that has no extension.
 */
package net.dortaria.common.imageData;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.RenderedImage;
import java.io.File;

import javax.imageio.ImageIO;

import net.dortaria.common.ihm.Cliche2D;
import net.dortaria.common.util.logging.Logging;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void initLog() {
        Logging.init();
    }

    /** An image file that cannot be grabbed is reported in the log, not taken as loaded. */
    @Test
    public void failedGrabIsReported() throws Exception {
        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
        // The previous writer is kept and put back in finally, so later tests log as usual even
        // when this one fails.
        net.dortaria.common.util.logging.BasicLogWriter old = Logging.log;
        Logging.log = new net.dortaria.common.util.logging.BasicLogWriter(buf);
        try {
            // This file is never created. The expected width of -1 shows that the image was not
            // taken as loaded.
            ImageData d = new ImageData(new File(tmp.getRoot(), "missing.png").getPath(), null, false);
            assertEquals(-1, d.getWidth());
        } finally {
            Logging.log = old;
        }
        // The whole log is passed as the assertion message, so a failure shows what was written.
        assertTrue(buf.toString(), buf.toString().contains("Initialisation imageData interrompue"));
    }

    /** Load, crop, translate, grey, blur, store, and the tiles painted by Cliche2D. */
    @Test
    public void loadsTransformsStoresAndPaints() throws Exception {
        BufferedImage src = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = src.createGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 150, 200);
        g.setColor(Color.blue);
        // Columns 0 to 149 are red and 150 to 299 are blue.
        g.fillRect(150, 0, 150, 200);
        g.dispose();
        File in = tmp.newFile("in.png");
        ImageIO.write(src, "png", in);

        RenderedImage im = ImageLoader.loadImage(in.getPath(), (Component) null);
        assertEquals(3, im.getNumXTiles());
        // For a colour image, pixelGrabbedAt returns packed ARGB with full alpha.
        assertEquals(0xFFFF0000, ImageLoader.pixelGrabbedAt(im, 10, 10));

        // The rectangle spans x 140 to 159 and so straddles the boundary at 150. With the true
        // flag, the crop is expected to start at 0,0. Local x 10 is source x 150, the first blue
        // column.
        RenderedImage sel = ImageLoader.getSelection(im, new Rectangle(140, 90, 20, 20), true);
        assertEquals(new Rectangle(0, 0, 20, 20), new Rectangle(sel.getMinX(), sel.getMinY(), sel.getWidth(), sel.getHeight()));
        assertEquals(0xFF0000FF, ImageLoader.pixelGrabbedAt(sel, 10, 0));
        RenderedImage moved = ImageLoader.translate(sel, 5, 7);
        // After translating by 5,7, local x 9, which is source x 149 and the last red column, is
        // found at 14,7.
        assertEquals(0xFFFF0000, ImageLoader.pixelGrabbedAt(moved, 5 + 9, 7));

        // standard luma weights: red is brighter than blue
        RenderedImage grey = ImageLoader.convertToBlackAndWhite(im);
        assertTrue(ImageLoader.isBlackAndWhite(grey));
        // For a grey image the level is returned alone. 0.299 × 255 ≈ 76 for red, and 0.114 × 255
        // ≈ 29 for blue.
        assertEquals(76, ImageLoader.pixelGrabbedAt(grey, 10, 10));
        assertEquals(29, ImageLoader.pixelGrabbedAt(grey, 200, 10));

        RenderedImage blur = ImageLoader.blurSharp(grey, 75);
        // With strength 75, column 149, next to the boundary, drops from 76 towards the blue level
        // and reads 67. Column 100, far from the boundary, keeps 76.
        assertEquals(67, ImageLoader.pixelGrabbedAt(blur, 149, 50));
        assertEquals(76, ImageLoader.pixelGrabbedAt(blur, 100, 50));

        File out = new File(tmp.getRoot(), "grey.png");
        // The .png extension chooses the format, and the grey level reads back unchanged from the
        // stored file.
        ImageLoader.storeImage(grey, out.getPath());
        assertEquals(76, ImageIO.read(out).getRaster().getSample(10, 10, 0));

        BufferedImage screen = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D sg = screen.createGraphics();
        sg.setClip(0, 0, 600, 400);
        // The clip covers the whole target. With a scale of 2, screen point 290,390 maps to source
        // 145,195, which is red, and 310,10 maps to 155,5, which is blue.
        new Cliche2D(im).paintReflet(null, sg, AffineTransform.getScaleInstance(2, 2));
        assertEquals(0xFFFF0000, screen.getRGB(290, 390));
        assertEquals(0xFF0000FF, screen.getRGB(310, 10));
    }

    /** A 16-bit grey image converts without a ClassCastException and keeps its levels. */
    @Test
    public void convertsSixteenBitGrey() {
        BufferedImage src = new BufferedImage(20, 10, BufferedImage.TYPE_USHORT_GRAY);
        src.getRaster().setSample(3, 4, 0, 1234);
        RenderedImage grey = ImageLoader.convertToBlackAndWhite(ImageLoader.loadImage(src, (Component) null));
        // The converted image uses int samples, and level 1234 is kept exactly rather than scaled
        // to 8 bits.
        assertEquals(DataBuffer.TYPE_INT, grey.getSampleModel().getDataType());
        assertEquals(1234, ImageLoader.pixelGrabbedAt(grey, 3, 4));
    }

    /** A name without extension in a folder named with a dot is stored as TIFF. */
    @Test
    public void storesNameWithoutExtensionInDottedFolder() throws Exception {
        File dir = tmp.newFolder("a.b");
        // The dot in the folder name a.b must not be taken as an extension, so .TIF is added to
        // the bare name img.
        ImageLoader.storeImage(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), new File(dir, "img").getPath());
        assertEquals(3, ImageIO.read(new File(dir, "img.TIF")).getWidth());
    }
}
