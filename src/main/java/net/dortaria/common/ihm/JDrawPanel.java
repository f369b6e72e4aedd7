/*
 * Swing panel with an off-screen ARGB drawing surface: init sizes a BufferedImage to the panel,
 * fills it with the background colour and turns on antialiasing, after which the circle and arc
 * methods and clear draw through that surface's Graphics2D. The file-name constructors instead
 * load an image into the surface and build a TexturePaint from it, which paintComponent uses to
 * tile the whole panel. init must run once the panel has a non-zero size and before any drawing
 * call, because the graphics context is only created there.
 */
package net.dortaria.common.ihm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class JDrawPanel extends JPanel {
    private int startMouseX = 0;
    private int startMouseY = 0;
    private int endMouseX = 0;
    private int endMouseY = 0;

    private BufferedImage drawSurface;
    private Graphics2D graphicsContext;

    private RenderingHints qualityHints;
    private TexturePaint texture = null;

    private Color defaultBackgroundColor;
    private Color defaultDrawColor;

    public JDrawPanel() {
        super();
        this.setBackground(Color.white);
        this.setLayout(new BorderLayout());

        this.defaultBackgroundColor = Color.white;
        this.defaultDrawColor = Color.black;
    }

    /**
     * The panel's own background stays white; the two colours only reach the surface through init
     * and clear.
     */
    public JDrawPanel(Color newBackgroundgColor, Color newDrawColor) {
        super();

        this.setBackground(Color.white);
        this.setLayout(new BorderLayout());

        this.defaultBackgroundColor = newBackgroundgColor;
        this.defaultDrawColor = newDrawColor;
    }

    public JDrawPanel(String fileName) {
        this.drawSurface = toBufferedImage(Toolkit.getDefaultToolkit().getImage(fileName));
        // The anchor rectangle is the image's own size at the origin, so the texture tiles at
        // native resolution from the top-left corner.
        this.texture = new TexturePaint(drawSurface, new Rectangle(0, 0,
                drawSurface.getWidth(), drawSurface.getHeight()));
    }

    public JDrawPanel(String fileName, int width, int height) {
        this.drawSurface = toBufferedImage(Toolkit.getDefaultToolkit().getImage(fileName));
        this.texture = new TexturePaint(drawSurface, new Rectangle(0, 0,
                drawSurface.getWidth(), drawSurface.getHeight()));
        this.setSize(width, height);
    }

    public void init() {
        // BufferedImage rejects a zero width or height, so calling this before layout has given
        // the panel a size throws.
        this.drawSurface = new BufferedImage(this.getWidth(), this.getHeight(),
                BufferedImage.TYPE_4BYTE_ABGR);
        this.graphicsContext = this.drawSurface.createGraphics();
        this.graphicsContext.setColor(defaultBackgroundColor);

        this.qualityHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        this.qualityHints.put(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);
        this.graphicsContext.setRenderingHints(qualityHints);

        this.graphicsContext.fillRect(0, 0, this.getWidth(), this.getHeight());
        this.graphicsContext.setColor(defaultDrawColor);

        // Paints the component itself onto the freshly filled surface.
        this.paint(graphicsContext);
    }

    public void clear() {
        // Refills with the background colour, then restores the draw colour so later shapes are
        // not drawn in the background colour.
        graphicsContext.setColor(defaultBackgroundColor);
        graphicsContext.fillRect(0, 0, this.getWidth(), this.getHeight());
        graphicsContext.setColor(defaultDrawColor);
        this.repaint();
    }

    public void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        g2d.setPaint(this.texture);
        g2d.fillRect(0, 0, this.getWidth(), this.getHeight());
    }

    public void drawCircle(int x, int y, int radius) {
        // radius is used as both width and height of the bounding box whose top-left is (x, y), so
        // drawCircle(10, 10, 20) covers 10 to 30 on each axis: a circle of diameter 20, not 40.
        this.graphicsContext.drawOval(x, y, radius, radius);
    }

    public void fillCircle(int x, int y, int radius) {
        this.graphicsContext.fillOval(x, y, radius, radius);
    }

    public void drawArc(int x, int y, int width, int height, int startAngle,
                        int arcAngle) {
        this.graphicsContext.drawArc(x, y, width, height, startAngle, arcAngle);
    }

    public void fillArc(int x, int y, int width, int height, int startAngle,
                        int arcAngle) {
        this.graphicsContext.fillArc(x, y, width, height, startAngle, arcAngle);
    }

    private BufferedImage toBufferedImage(Image image) {
        // Passing the image through ImageIcon waits for the Toolkit image to load, so
        // getWidth(null) and getHeight(null) return real sizes rather than -1.
        image = new ImageIcon(image).getImage();
        BufferedImage bufferedImage = new BufferedImage(image.getWidth(null),
                image.getHeight(null), BufferedImage.TYPE_INT_RGB);
        Graphics g = bufferedImage.createGraphics();
        // The buffer has no alpha channel, so transparent pixels of the source come out white.
        g.setColor(Color.white);
        g.fillRect(0, 0, image.getWidth(null), image.getHeight(null));
        g.drawImage(image, 0, 0, null);
        g.dispose();

        return bufferedImage;
    }

}
