/*
 * Checks reflets drawn over an ImageFrame's canvas. Tag markers must follow the view transform
 * under zoom and rotation, and fence selections sort reflets in four fence modes. A circle inside
 * a fence must be picked, and the cursor maker must draw distinct shapes. Fences are built as in
 * ImageViewerTest: fence menu, first click, rubber update, closing click, then getSelectShape. All
 * windows are disposed after each test.
 */
package net.dortaria.common.ihm;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;

import net.dortaria.common.ihm.reflet.CustomCursorMaker;
import net.dortaria.common.ihm.reflet.DataPoint;
import net.dortaria.common.ihm.reflet.DigitizableConstants;
import net.dortaria.common.ihm.reflet.RefletCercle;
import net.dortaria.common.util.logging.Logging;

import org.junit.After;
import org.junit.Test;

public class RefletOverlayTest {

    @After
    public void closeWindows() {
        for (Window w : Window.getWindows())
            w.dispose();
    }

    /**
     * Tags stay centred on their point on a zoomed, rotated image; each fence mode picks
     * the reflets by their vertices.
     */
    @Test
    public void tagsFollowViewAndFenceModesSelect() {
        Logging.init();
        ImageFrame f = new ImageFrame();
        f.setImage(new BufferedImage(200, 100, BufferedImage.TYPE_BYTE_GRAY));
        ImagePanel p = f.getImagePanel();
        ImageCanvas c = p.imageCanvas;
        // Zoom 2 and a quarter turn are set before tagging, so the markers must be placed through
        // the scaled, rotated view.
        p.setZoom(2.);
        p.setRotationImage(Math.PI / 2);
        c.tagPoint(new Point2D.Double(50, 40));
        c.tagPoint(new Point2D.Double(150, 80));
        // Each tagPoint adds one reflet, so the last two are the tags at (50, 40) and (150, 80).
        Reflet in = c.refletAt(c.nbReflets() - 2), out = c.refletAt(c.nbReflets() - 1);

        // The view transform gives the screen position of the tag's data point; the drawn bounds
        // are centred there and are 10 pixels wide at this zoom of 2.
        AffineTransform view = c.getAffineTransform();
        Point2D centre = view.transform(new Point2D.Double(50, 40), null);
        Rectangle2D drawn = ((DataPoint) in).getDrawingBounds(view);
        assertEquals(centre.getX(), drawn.getCenterX(), 1e-6);
        assertEquals(centre.getY(), drawn.getCenterY(), 1e-6);
        assertEquals(10., drawn.getWidth(), 1e-6);

        // The fence (20, 20)-(100, 60) holds (50, 40) but not (150, 80). Inside and overlap
        // therefore return the first tag, and outside and outside-overlap return the second.
        ImageViewerTest.menu(p, ImagePanel.CADRER);
        p.doClickData(new Point2D.Double(20, 20));
        p.updateDefinitionDigitization(new Point2D.Double(100, 60));
        p.doClickData(new Point2D.Double(100, 60));
        Reflet fence = c.getSelectShape();
        assertArrayEquals(new Reflet[] { in }, p.getRefletsInSelection(fence, DigitizableConstants.FENCE_INSIDE));
        assertArrayEquals(new Reflet[] { in }, p.getRefletsInSelection(fence, DigitizableConstants.FENCE_OVERLAP));
        assertArrayEquals(new Reflet[] { out }, p.getRefletsInSelection(fence, DigitizableConstants.FENCE_OUTSIDE));
        assertArrayEquals(new Reflet[] { out }, p.getRefletsInSelection(fence, DigitizableConstants.FENCE_OUTSIDE_OVERLAP));
    }

    /** A circle of centre (50, 40) and radius 10 lies inside the fence (35, 25)-(65, 55). */
    @Test
    public void circleInsideFenceIsSelected() {
        Logging.init();
        ImageFrame f = new ImageFrame();
        f.setImage(new BufferedImage(200, 100, BufferedImage.TYPE_BYTE_GRAY));
        ImagePanel p = f.getImagePanel();
        // With centre (50, 40) and radius 10, the circle spans (40, 30)-(60, 50), which fits
        // within (35, 25)-(65, 55).
        RefletCercle circle = new RefletCercle(50, 40, 10, Color.red, true, true);
        p.addReflet(circle);
        ImageViewerTest.menu(p, ImagePanel.CADRER);
        p.doClickData(new Point2D.Double(35, 25));
        p.updateDefinitionDigitization(new Point2D.Double(65, 55));
        p.doClickData(new Point2D.Double(65, 55));
        Reflet fence = p.imageCanvas.getSelectShape();
        assertArrayEquals(new Reflet[] { circle }, p.getRefletsInSelection(fence, DigitizableConstants.FENCE_INSIDE));
    }

    /** Each cursor name gets its own drawing: "CROIX (X)" an X, "PLUS  (+)" a +, and "PLUS  (+)+" builds. */
    @Test
    public void cursorsAreDrawnAsNamed() throws Exception {
        // drawCursor is private, so it is reached by reflection after setAccessible; invoke with a
        // null receiver calls it as a static method.
        Method draw = CustomCursorMaker.class.getDeclaredMethod("drawCursor", Graphics2D.class,
                Rectangle.class, int.class, Color.class);
        draw.setAccessible(true);
        // The entry at CROIX's index in cursorNames draws the X, and the next entry, croix + 1,
        // draws the plus.
        int croix = java.util.Arrays.asList(CustomCursorMaker.cursorNames).indexOf(CustomCursorMaker.CROIX);
        BufferedImage x = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        BufferedImage plus = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        draw.invoke(null, x.createGraphics(), new Rectangle(32, 32), croix, Color.red);
        draw.invoke(null, plus.createGraphics(), new Rectangle(32, 32), croix + 1, Color.red);
        // On a 32-pixel square the X touches the corner (2, 2) but not the top middle (16, 2), and
        // the plus does the reverse; undrawn ARGB pixels stay 0.
        assertTrue(x.getRGB(2, 2) != 0 && x.getRGB(16, 2) == 0);
        assertTrue(plus.getRGB(16, 2) != 0 && plus.getRGB(2, 2) == 0);
        // PLUSPLUS yields a cursor of its own rather than the default one.
        assertNotSame(CustomCursorMaker.DEFAULT_CURSOR,
                CustomCursorMaker.getCursor(new java.awt.Canvas(), CustomCursorMaker.PLUSPLUS, Color.red));
    }
}
