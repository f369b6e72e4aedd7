package net.dortaria.common.ihm.reflet;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class RefletRectangulaireTest {

    /** A point and a horizontal segment, with bounds of zero height, are drawn. */
    @Test
    public void drawsZeroHeightReflets() {
        BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setClip(0, 0, 20, 20);
        new RefletPoint(5, 5, Color.red, true).paintReflet(null, g, new AffineTransform());
        new RefletSegment(2, 10, 15, 10, Color.green, false, true).paintReflet(null, g, new AffineTransform());
        assertEquals(0xFFFF0000, img.getRGB(5, 5));
        assertEquals(0xFF00FF00, img.getRGB(8, 10));
    }

    /** A line being digitized draws the rubber segment from its first point to the current point. */
    @Test
    public void digitizedLineDrawsRubberSegment() {
        BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setClip(0, 0, 20, 20);
        DigitLine line = new DigitLine(Color.red, new Point2D.Double(2, 10));
        line.setCurrent(new Point2D.Double(15, 10));
        line.paintReflet(null, g, new AffineTransform());
        assertEquals(0xFFFF0000, img.getRGB(8, 10));
    }
}
