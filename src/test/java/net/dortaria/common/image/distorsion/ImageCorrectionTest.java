/*
 * Exercises ImageCorrection and its PanelImageCorrection on a generated JPEG with a black vertical
 * bar. Matching reference and observed point sets go into the panel, and the test checks the
 * overlay colours, the warped view and the file written by the batch correction. The pRef and pObs
 * lists must be filled before fillPtRef and fillPtObs build the overlays. The toggle and batch
 * handlers read fields of the frame, so those fields are set just before each handler is called.
 * The other two tests drive the panel alone and capture the polynomial strings it reports through
 * an ImageCorrectionListener.
 */
package net.dortaria.common.image.distorsion;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;

import javax.imageio.ImageIO;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.ihm.reflet.Carre;
import net.dortaria.common.imageData.ImageLoader;
import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageCorrectionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A JPEG and two point sets shifted by 8 pixels give an affine warp that moves the
     * picture, shown by the toggle and written by the batch correction; reference points are
     * drawn red and observed points green.
     */
    @Test
    public void warpsShowsAndBatchCorrects() throws Exception {
        SystemConfig.init();
        Logging.init();
        BufferedImage src = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = src.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 64, 48);
        g.setColor(Color.black);
        // The bar covers columns 18 to 23. A shift of 8 pixels moves it to columns 26 to 31, which
        // is why column 29 is expected dark after warping and column 20 light.
        g.fillRect(18, 0, 6, 48);
        g.dispose();
        File img = new File(tmp.getRoot(), "DSC.JPG");
        ImageIO.write(src, "jpg", img);

        ImageCorrection ic = new ImageCorrection(img.getPath());
        try {
            PanelImageCorrection p = ic.warpPanel;
            // These are the corners of a 40 by 30 rectangle. The observed copies add 8 to x only,
            // so the fitted affine map is a pure translation.
            double[][] pts = { { 10, 10 }, { 50, 10 }, { 10, 40 }, { 50, 40 } };
            for (int i = 0; i < pts.length; i++) {
                p.pRef.add(Geometry.newPoint2D("p" + i, i, pts[i][0], pts[i][1]));
                p.pObs.add(Geometry.newPoint2D("p" + i, i, pts[i][0] + 8, pts[i][1]));
            }
            p.fillPtRef(p.pRef);
            p.fillPtObs(p.pObs);
            // 4 reference squares, 4 segments, 4 observed squares, 4 segments
            assertEquals(p.colRef, ((Carre) p.reflet.elementAt(0)).getColor());
            // Index 8 is the first observed marker, because the four reference squares and their
            // four segments come first.
            assertEquals(p.colObs, ((Carre) p.reflet.elementAt(8)).getColor());

            // The handler is called with a null event. It switches the panel to the warped
            // picture, which getRenderedImage then returns.
            ic.jToggleWarp_actionPerformed(null);
            RenderedImage warped = p.getRenderedImage();
            // The mask keeps the blue channel. The thresholds 60 and 200 are used instead of exact
            // 0 and 255 because JPEG compression alters levels near the bar's edges.
            assertTrue((ImageLoader.pixelGrabbedAt(warped, 29, 20) & 0xFF) < 60);
            assertTrue((ImageLoader.pixelGrabbedAt(warped, 20, 20) & 0xFF) > 200);

            // The batch handler reads the image paths, their names and the output directory from
            // these fields.
            ic.TableImage = new String[] { img.getPath() };
            ic.TableImageName = new String[] { "DSC.JPG" };
            ic.lastDirectory = tmp.getRoot();
            ic.jButton1_actionPerformed(null);
            // The corrected file is expected in a Corr subfolder of lastDirectory, with warpee put
            // before the source name.
            BufferedImage out = ImageIO.read(new File(tmp.getRoot(), "Corr/warpeeDSC.JPG"));
            assertTrue((out.getRGB(29, 20) & 0xFF) < 60);
        } finally {
            // Disposing in finally releases the frame even when an assertion fails.
            ic.dispose();
        }
    }

    /** deleteAllPoints also removes the markers and segments and resets the polynomial. */
    @Test
    public void deleteAllPointsClearsOverlays() {
        // The panel is built straight from an image, with no ImageCorrection frame around it.
        PanelImageCorrection p = new PanelImageCorrection(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB));
        final String[] poly = new String[1];
        p.addImageCorrectionlListener(new ImageCorrectionListener() {
            public void notifyChange(ImageCorrectionEvent e) {
                poly[0] = e.getP1();
            }
        });
        double[][] pts = { { 10, 10 }, { 50, 10 }, { 10, 40 } };
        for (int i = 0; i < pts.length; i++) {
            p.pRef.add(Geometry.newPoint2D("p" + i, i, pts[i][0], pts[i][1]));
            // Here the observed x is scaled by 1.1 instead of shifted, so the points define a real
            // distortion before they are cleared.
            p.pObs.add(Geometry.newPoint2D("p" + i, i, pts[i][0] * 1.1, pts[i][1]));
        }
        p.fillPtRef(p.pRef);
        p.fillPtObs(p.pObs);
        // Three point pairs give 12 overlays, four per pair, following the same count as in the
        // first test.
        assertEquals(12, p.getNbReflets());
        p.deleteAllPoints();
        assertEquals(0, p.getNbReflets());
        assertEquals(0, p.reflet.size());
        // substring(5) drops the five characters of the x' = prefix. After clearing, the x
        // polynomial is back to the identity.
        assertEquals("0 + 1*x + 0*y", poly[0].substring(5));
    }

    /** Before any points, toggling the view reports the identity polynomial x' = x, y' = y. */
    @Test
    public void initialPolynomialIsIdentity() {
        PanelImageCorrection p = new PanelImageCorrection(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB));
        final String[] poly = new String[2];
        p.addImageCorrectionlListener(new ImageCorrectionListener() {
            public void notifyChange(ImageCorrectionEvent e) {
                poly[0] = e.getP1();
                poly[1] = e.getP2();
            }
        });
        // setImage alone makes the panel notify its listeners, so the initial polynomials can be
        // read without adding any points.
        p.setImage();
        assertEquals("x' = 0 + 1*x + 0*y", poly[0]);
        assertEquals("y' = 0 + 0*x + 1*y", poly[1]);
    }
}
