/*
 * Stand-in for com.sun.media.jai.widget.DisplayJAI of Java Advanced Imaging (JAI), which no
 * registry serves: a Swing component that shows a RenderedImage at its natural size, from its
 * top-left corner.
 */
package com.sun.media.jai.widget;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;

import javax.media.jai.PlanarImage;
import javax.media.jai.TiledImage;
import javax.swing.JPanel;

/**
 * set converts any RenderedImage once into a BufferedImage, which paintComponent draws at (0,0); a
 * null image shows nothing and gets a zero preferred size.
 */
public class DisplayJAI extends JPanel {

    private BufferedImage shown;

    public DisplayJAI(RenderedImage image) {
        set(image);
    }

    public void set(RenderedImage image) {
        if (image == null)
            shown = null;
        else if (image instanceof BufferedImage)
            shown = (BufferedImage) image;
        else if (image instanceof PlanarImage)
            shown = ((PlanarImage) image).getAsBufferedImage();
        else {
            TiledImage copy = new TiledImage(image.getMinX(), image.getMinY(), image.getWidth(),
                    image.getHeight(), image.getTileGridXOffset(), image.getTileGridYOffset(),
                    image.getSampleModel(), image.getColorModel());
            copy.set(image);
            shown = copy.getAsBufferedImage();
        }
        setPreferredSize(image == null ? new Dimension(0, 0)
                : new Dimension(image.getWidth(), image.getHeight()));
        revalidate();
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (shown != null)
            g.drawImage(shown, 0, 0, null);
    }
}
