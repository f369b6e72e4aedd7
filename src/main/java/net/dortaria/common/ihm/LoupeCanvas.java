/*
 * Magnifier canvas that shows a zoomed window of a source image around a moving position.
 * setImageSource stores the full image and its reflets; each positionUpdate or update then goes
 * through defineVisu, which asks getViewRect for a crop rectangle around the position, crops and
 * blur-sharpens that region, installs it as the rendered image, rebuilds the transform so the crop
 * fills the view at the current zoom, and moves the reticule reflet onto the position. The source
 * image must be set before a non-null position reaches defineVisu, since getViewRect reads its
 * bounds.
 */
package net.dortaria.common.ihm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.RenderedImage;

import javax.swing.JScrollPane;

import net.dortaria.common.ihm.reflet.RefletCollection;
import net.dortaria.common.ihm.reflet.RefletPoint;
import net.dortaria.common.imageData.ImageLoader;

public class LoupeCanvas
        extends ImageCanvas
{
    /**
     * The preferred side becomes 2 * 100 + 1 = 201 pixels, an odd count that leaves a single
     * centre pixel.
     */
    public static int HALFSIZE = 100;

    
    private Dimension preferredSize = new Dimension(2 * HALFSIZE + 1, 2 * HALFSIZE + 1);

    public static double DEFAULT_ZOOM = 3.0;

    public static Color reticuleColor = Color.blue;

    /**
     * Identifier returned by addReflet for the reticule, used by the later lookups and moves.
     */
    private int reticule;
    protected Point2D position;

    private RenderedImage imgSource;
    
    private int blurSharp = 150;

    public LoupeCanvas(JScrollPane panel) {
        this(panel, null, null, true);
    }

    public LoupeCanvas(JScrollPane panel, ImageStatusBar aInfoBar, Reflet aReticule,
            boolean reticuleOn)
    {
        super(panel, aInfoBar);
        setReticule(aReticule, reticuleOn);
    }

    protected int getBlurSharp() {
        return blurSharp;
    }
    
    protected RenderedImage getImageSource() {
        return imgSource;
    }

    public Dimension getPreferredSize() {
        // Returns a copy: LoupeFrame.updateSize edits it and hands it back through
        // setPreferredSize, which is what actually applies a new size.
        return new Dimension(preferredSize);
    }

    /**
     * Runs after a source is installed: bilinear interpolation, default zoom, then the wait state
     * is ended.
     */
    protected void imageLoaded() {
        setInterpolation("INTERPOLATION_BILINEAR");
        setDefaultZoom();
        endWait();
    }

    protected void moveDelta(Point2D delta) {
        // position must already be set; the delta is in image coordinates, and the shifted point
        // is recropped through positionUpdate.
        Point2D pos =
                new Point2D.Double(position.getX() + delta.getX(), position.getY() + delta.getY());
        positionUpdate(pos);
    }

    protected void setReticule(Reflet aReticule, boolean reticuleOn)
    {
        // Removes the reticule registered by the previous call before adding the replacement; the
        // placement at the end does nothing while position is still null, as during construction.
        removeReflet(reticule);
        if (aReticule == null) {
            aReticule = new RefletPoint(0.0, 0.0, reticuleColor, reticuleOn);
        }
        aReticule.setEnabled(reticuleOn);
        reticule = addReflet(aReticule, Reflet.TYPE_INTERNAL);
        positionneReticule(position);
    }

    protected void setReticuleColor(Color aColor) {
        Reflet reticle = refletAt(reticule);
        if (reticle == null || aColor == null ) {
            return;
        }
        reticle.setColor(aColor);
        repaintReflet(reticle);
    }

    protected void positionUpdate(Point2D pImage) {
        defineVisu(pImage);
        repaint();
    }

    protected void setImageSource(RenderedImage image, RefletCollection reflets) {
        imgSource = image;
        addRefletSource(reflets);
        imageLoaded();
    }

    @Override
    public void setPreferredSize(Dimension aSize) {
        // Stored as a copy, then the crop is recomputed for the new window size.
        preferredSize = new Dimension(aSize);
        defineVisu();
    }
    
    protected boolean setRenderedImage(RenderedImage rop) {
        // Writes the inherited field directly and runs prepareCliche2D even for null; the return
        // value tells whether an image is now shown.
        renderedImage = rop;
        prepareCliche2D();
        return (rop != null);
    }

    protected void setDefaultZoom() {
        setZoom(DEFAULT_ZOOM);
    }

    protected void setBlurSharp(int blur) {
        blurSharp = blur;
        update();
    }
    
    protected void update() {
        defineVisu();
        repaint();
    }

    protected void defineVisu(Point2D position) {
        this.position = position;
        defineVisu();
    }

    protected void defineVisu() {
        // getViewRect returns null only when position is null, and the canvas then shows nothing.
        Rectangle r = getViewRect(position, getPreferredSize(),
                                  getAffineTransform(), getImageSource());
        if (r == null)
        {
            setRenderedImage(null);
            return;
        }

        RenderedImage croped = ImageLoader.getSelection(imgSource, r, false);
        setRenderedImage(ImageLoader.blurSharp(croped, blurSharp));

        // The transform is rebuilt from the new rectangle's origin every time, because clamping at
        // the image edges can move the crop off-centre.
        defineTransformation(r);
        positionneReticule(position);
    }

    protected void defineTransformation(Rectangle r) {
        if (getRenderedImage() == null)
            return;

        int minx = r.x;
        int miny = r.y;

        AffineTransform af = getAffineTransform();
        // concatenate applies tr first, so image point (minx + a, miny + b) lands on screen at
        // (zoom * a, zoom * b); with zoom 3 and crop origin (40, 60), image (50, 70) lands at (30,
        // 30).
        AffineTransform tr = AffineTransform.getTranslateInstance(-minx, -miny);

        double zoom = getZoom();
        af.setToScale(zoom, zoom);

        af.concatenate(tr);
    }

    protected final static Rectangle getViewRect(Point2D p, Dimension size,
                                         AffineTransform transform,
                                         RenderedImage imgSrc)
    {
        if (p == null)
            return null;

        // Linear part of the transform only: the window corners are expressed around the centre
        AffineTransform transf =
            new AffineTransform(transform.getScaleX(), transform.getShearY(),
                                transform.getShearX(), transform.getScaleY(), 0, 0);


        // The four corners of the view, centred on the origin, are passed separately through
        // pointEcranToImage so that a rotation or shear still yields their full bounding box.
        Point2D o1 = pointEcranToImage(new Point2D.Double(-size.width / 2.,
                                                          -size.height / 2.),
                                       transf);
        Point2D o2 = pointEcranToImage(new Point2D.Double(-size.width / 2., size.height / 2.),
                                       transf);
        Point2D o3 =
                pointEcranToImage(new Point2D.Double(size.width / 2., size.height / 2.), transf);
        Point2D o4 =
                pointEcranToImage(new Point2D.Double(size.width / 2., -size.height / 2.), transf);
        double x = o1.getX() < o2.getX() ? o1.getX() : o2.getX();
        x = o3.getX() < x ? o3.getX() : x;
        x = o4.getX() < x ? o4.getX() : x;
        double y = o1.getY() < o2.getY() ? o1.getY() : o2.getY();
        y = o3.getY() < y ? o3.getY() : y;
        y = o4.getY() < y ? o4.getY() : y;
        double x1 = o1.getX() > o2.getX() ? o1.getX() : o2.getX();
        x1 = o3.getX() > x1 ? o3.getX() : x1;
        x1 = o4.getX() > x1 ? o4.getX() : x1;
        double y1 = o1.getY() > o2.getY() ? o1.getY() : o2.getY();
        y1 = o3.getY() > y1 ? o3.getY() : y1;
        y1 = o4.getY() > y1 ? o4.getY() : y1;
        double w = x1 - x;
        double h = y1 - y;

        // Shifting by p centres the box on the position; the tests below slide it back inside the
        // image without shrinking it.
        x += p.getX();
        y += p.getY();

        if (x < imgSrc.getMinX())
            x = imgSrc.getMinX();
        if (y < imgSrc.getMinY())
            y = imgSrc.getMinY();
        if (x + w > imgSrc.getMinX() + imgSrc.getWidth())
            x = imgSrc.getMinX() + imgSrc.getWidth() - w;
        if (y + h > imgSrc.getMinY() + imgSrc.getHeight())
            y = imgSrc.getMinY() + imgSrc.getHeight() - h;

        // If the window is larger than the image, the slide above can leave x below minX, so the
        // origin is pinned to minX and the size capped at the image's. Example: corners at ±33.5
        // give w = h = 67; with p = (10, 50) in a large image, x = -23.5 is raised to 0 and y =
        // 16.5 floors to 16, giving Rectangle(0, 16, 67, 67).
        int x0 = x < imgSrc.getMinX() ? imgSrc.getMinX() : (int)Math.floor(x);
        int y0 = y < imgSrc.getMinY() ? imgSrc.getMinY() : (int)Math.floor(y);
        int w0 = w > imgSrc.getWidth() ? imgSrc.getWidth() : (int)Math.ceil(w);
        int h0 = h > imgSrc.getHeight() ? imgSrc.getHeight() : (int)Math.ceil(h);
        
        return new Rectangle(x0, y0, w0, h0);
    }

    protected final static Rectangle getViewRect0(Point2D p, Dimension size,
                                                 AffineTransform transform,
                                                 RenderedImage imgSrc)
    {
        if (p == null)
            return null;

        // Alternative sizing from the half-size vector alone: if the half of a 201-pixel view maps
        // to (33.5, 33.5), then x = floor(p.x - 33.5) and w = floor(67) + 1 = 68.
        Point2D ori = new Point2D.Double(size.width / 2., size.height / 2.);
        Point2D v = vecteurEcranToImage(ori, transform);
        int x = (int)Math.floor(p.getX() - v.getX());
        int y = (int)Math.floor(p.getY() - v.getY());

        if (x < imgSrc.getMinX())
            x = imgSrc.getMinX();
        if (y < imgSrc.getMinY())
            y = imgSrc.getMinY();
        int w = (int)Math.floor(v.getX() * 2) + 1;
        int h = (int)Math.floor(v.getY() * 2) + 1;
        if (x + w > imgSrc.getWidth())
            x = imgSrc.getWidth() - w;
        if (y + h > imgSrc.getHeight())
            y = imgSrc.getHeight() - h;

        x = x < imgSrc.getMinX() ? imgSrc.getMinX() : x;
        y = y < imgSrc.getMinY() ? imgSrc.getMinY() : y;
        w = w > imgSrc.getWidth() ? imgSrc.getWidth() : w;
        h = h > imgSrc.getHeight() ? imgSrc.getHeight() : h;
        return new Rectangle(x, y, w, h);
    }

    protected void positionneReticule(Point2D position) {
        if (position == null)
            return;

        // Image coordinates are rounded to the nearest pixel for moveRefletTo.
        moveRefletTo(reticule, (int)Math.round(position.getX()), (int)Math.round(position.getY()));
    }
}
