/*
 * Drives the image viewer through its popup menu and through simulated data clicks. Two tests use
 * a 200x100 image; the first writes it, in one colour, to a temporary PNG. They cover zoom,
 * rotation, luminosity, grey conversion, tagging, line digitising, fence selection and extraction,
 * saving, a stopped fence, and a loupe following the reticle. The menu helper dispatches an
 * ActionEvent to the labelled item as a click would. All windows are disposed after each test,
 * which matters because the extraction check finds its new frame by scanning Window.getWindows.
 */
package net.dortaria.common.ihm;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.MenuItem;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;

import javax.imageio.ImageIO;

import net.dortaria.common.ihm.reflet.DigitLine;
import net.dortaria.common.imageData.ImageLoader;
import net.dortaria.common.util.logging.Logging;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageViewerTest {

    /**
     * Holds the input and output image files; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void closeWindows() {
        for (Window w : Window.getWindows())
            w.dispose();
    }

    /** Picks the popup menu item with this label, as a click does. */
    static void menu(ImagePanel p, String label) {
        // The item is looked up by label in the panel's popup menu; dispatching ACTION_PERFORMED
        // with its action command runs the listener a click would.
        MenuItem item = ImgPopupMenu.getMenuItem(p.popupMenu, label, true);
        item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand()));
    }

    /**
     * Open, zoom, rotate, luminosity, grey, tag, digitise, select and extract, save as,
     * and the loupe following the pointer.
     */
    @Test
    public void viewerAndLoupe() throws Exception {
        Logging.init();
        BufferedImage src = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = src.createGraphics();
        g.setColor(new Color(100, 50, 20));
        g.fillRect(0, 0, 200, 100);
        g.dispose();
        File in = tmp.newFile("in.png");
        ImageIO.write(src, "png", in);
        ImageFrame f = new ImageFrame();
        f.setImage(in.getPath());
        f.setVisible(true);
        ImagePanel p = f.getImagePanel();

        // Zoom x2 and then a quarter turn: the 200x100 image becomes 100x200, which doubles to a
        // 200x400 canvas.
        menu(p, ImagePanel.ZOOM_x2);
        menu(p, ImagePanel._90_CW);
        assertEquals(2., p.getZoom(), 1e-9);
        assertEquals(new Dimension(200, 400), p.imageCanvas.getPreferredSize());
        // The label with 30 appended picks a luminosity step of 30, so (100, 50, 20) becomes (130,
        // 80, 50), which is 0x825032. OR-ing in the alpha byte makes the comparison ignore the
        // alpha that the grab returns.
        menu(p, ImagePanel.LUM_PLUS + 30);
        assertEquals(0xFF825032, ImageLoader.pixelGrabbedAt(p.getRenderedImage(), 5, 5) | 0xFF000000);

        // grey at zoom 1: the scroll pane follows the smaller canvas
        menu(p, ImagePanel.CNV_N_BL);
        assertTrue(ImageLoader.isBlackAndWhite(p.getRenderedImage()));
        // invokeAndWait runs validate on the event thread and waits, so the viewport size is read
        // after layout; the rotated image is 200 high.
        java.awt.EventQueue.invokeAndWait(f::validate);
        assertEquals(200, p.getViewport().getViewSize().height);

        // In tag mode one data click stores that point as the canvas's data point.
        menu(p, ImagePanel.TAG_POINTS);
        p.doClickData(new Point2D.Double(20, 30));
        assertEquals(new java.awt.Point(20, 30), p.imageCanvas.getDataPoints().elementAt(0));

        // The reflet count is taken first so that the DigitLine made by the two clicks shows up as
        // a new last reflet.
        int n = p.imageCanvas.nbReflets();
        menu(p, ImagePanel.LINE);
        p.doClickData(new Point2D.Double(10, 10));
        p.doClickData(new Point2D.Double(60, 40));
        assertTrue(p.imageCanvas.refletAt(p.imageCanvas.nbReflets() - 1) instanceof DigitLine);
        assertTrue(p.imageCanvas.nbReflets() > n);

        // A first click, a rubber update to the second point and a closing click give the fence
        // from (30, 20) to (90, 70), which is 60 wide and 50 high.
        menu(p, ImagePanel.CADRER);
        p.doClickData(new Point2D.Double(30, 20));
        p.updateDefinitionDigitization(new Point2D.Double(90, 70));
        p.doClickData(new Point2D.Double(90, 70));
        assertEquals(new Rectangle(30, 20, 60, 50), p.getSelectionRect());
        // Extraction opens a new visible ImageFrame; it is found as the visible frame other than
        // f, and it holds the 60-pixel-wide selection.
        menu(p, ImagePanel.EXTRAIRE);
        RenderedImage extracted = null;
        for (Window w : Window.getWindows())
            if (w != f && w instanceof ImageFrame && w.isVisible())
                extracted = ((ImageFrame) w).getImagePanel().getRenderedImage();
        assertEquals(60, extracted.getWidth());

        File out = new File(tmp.getRoot(), "out.png");
        // The saved file is 200 wide, the source width, although the view is rotated and zoomed.
        p.saveImageAs(out.getPath());
        assertEquals(200, ImageIO.read(out).getWidth());

        // After the reticle moves to (100, 50), the loupe's image spans x = 100, and the loupe
        // zooms by 3.
        LoupeFrame loupe = new LoupeFrame(f, p);
        loupe.pack();
        p.reticleMoved(p, new Point2D.Double(100, 50));
        RenderedImage seen = loupe.getLoupePanel().getRenderedImage();
        assertTrue(seen.getMinX() < 100 && seen.getMinX() + seen.getWidth() > 100);
        assertEquals(3., loupe.getLoupePanel().getZoom(), 1e-9);
    }

    /** A fence stopped before it is drawn leaves no rectangle behind on the next clicks. */
    @Test
    public void stoppedFenceDrawsNothing() {
        Logging.init();
        ImageFrame f = new ImageFrame();
        f.setImage(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB));
        ImagePanel p = f.getImagePanel();
        int n = p.imageCanvas.nbReflets();
        // Stopping the fence right after starting it means the later clicks and the rubber update
        // add no reflet, so the count stays n.
        menu(p, ImagePanel.CADRER);
        menu(p, ImagePanel.STOP_CADRER);
        p.doClickData(new Point2D.Double(30, 20));
        p.updateDefinitionDigitization(new Point2D.Double(90, 70));
        p.doClickData(new Point2D.Double(90, 70));
        assertEquals(n, p.imageCanvas.nbReflets());
    }

    /** A generic image panel reports on the status bar it is built with. */
    @Test
    public void genericPanelUsesItsStatusBar() {
        Logging.init();
        // Whatever the bar showed before, setting an image on a panel built with that bar changes
        // its info message.
        ImageStatusBar bar = new ImageStatusBar();
        String before = bar.getInfoMessage();
        new GenericImagePanel(bar).setImage(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB));
        assertNotEquals(before, bar.getInfoMessage());
    }
}
