/*
 * Stand-in for javax.media.jai.PlanarImage of Java Advanced Imaging (JAI), which no registry
 * serves. A RenderedImage whose tiles are java.awt.image Rasters in image coordinates, with the
 * static tile-grid and colour-model helpers of JAI.
 */
package javax.media.jai;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.ComponentSampleModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.Hashtable;
import java.util.Vector;

public abstract class PlanarImage implements RenderedImage {

    protected int minX, minY, width, height;
    protected int tileGridXOffset, tileGridYOffset, tileWidth, tileHeight;
    protected SampleModel sampleModel;
    protected ColorModel colorModel;
    protected Hashtable<String, Object> properties = new Hashtable<String, Object>();

    protected PlanarImage() {
    }

    public abstract Raster getTile(int tileX, int tileY);

    public int getMinX() { return minX; }
    public int getMinY() { return minY; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getTileWidth() { return tileWidth; }
    public int getTileHeight() { return tileHeight; }
    public int getTileGridXOffset() { return tileGridXOffset; }
    public int getTileGridYOffset() { return tileGridYOffset; }
    public SampleModel getSampleModel() { return sampleModel; }
    public ColorModel getColorModel() { return colorModel; }

    public int getMinTileX() { return XToTileX(minX, tileGridXOffset, tileWidth); }
    public int getMinTileY() { return YToTileY(minY, tileGridYOffset, tileHeight); }
    public int getMaxTileX() { return XToTileX(minX + width - 1, tileGridXOffset, tileWidth); }
    public int getMaxTileY() { return YToTileY(minY + height - 1, tileGridYOffset, tileHeight); }
    public int getNumXTiles() { return getMaxTileX() - getMinTileX() + 1; }
    public int getNumYTiles() { return getMaxTileY() - getMinTileY() + 1; }

    public Rectangle getBounds() {
        return new Rectangle(minX, minY, width, height);
    }

    public Vector<RenderedImage> getSources() {
        // Always null in this stub, whereas the JAI PlanarImage returns a Vector of the image's
        // sources and gives null only when the image has none.
        return null;
    }

    public Object getProperty(String name) {
        Object value = properties.get(name.toLowerCase());
        return value == null ? Image.UndefinedProperty : value;
    }

    public String[] getPropertyNames() {
        return properties.isEmpty() ? null : properties.keySet().toArray(new String[0]);
    }

    public Raster getData() {
        return getData(getBounds());
    }

    public Raster getData(Rectangle region) {
        Rectangle r = region.intersection(getBounds());
        WritableRaster raster = Raster.createWritableRaster(
                sampleModel.createCompatibleSampleModel(r.width, r.height), new Point(r.x, r.y));
        return copyData(raster);
    }

    public WritableRaster copyData(WritableRaster raster) {
        if (raster == null)
            raster = Raster.createWritableRaster(
                    sampleModel.createCompatibleSampleModel(width, height), new Point(minX, minY));
        Rectangle r = raster.getBounds().intersection(getBounds());
        if (r.isEmpty())
            return raster;
        for (int ty = YToTileY(r.y, tileGridYOffset, tileHeight);
             ty <= YToTileY(r.y + r.height - 1, tileGridYOffset, tileHeight); ty++)
            for (int tx = XToTileX(r.x, tileGridXOffset, tileWidth);
                 tx <= XToTileX(r.x + r.width - 1, tileGridXOffset, tileWidth); tx++) {
                Raster tile = getTile(tx, ty);
                if (tile != null)
                    Operations.copy(raster, tile);
            }
        return raster;
    }

    /** A copy of the whole image, placed at (0,0). */
    public BufferedImage getAsBufferedImage() {
        return Operations.toBufferedImage(this);
    }

    public static ColorModel createColorModel(SampleModel sm) {
        if (!(sm instanceof ComponentSampleModel))
            return null;
        int bands = sm.getNumBands();
        if (bands < 1 || bands > 4)
            return null;
        ColorSpace cs = ColorSpace.getInstance(bands < 3 ? ColorSpace.CS_GRAY : ColorSpace.CS_sRGB);
        boolean alpha = bands == 2 || bands == 4;
        return new ComponentColorModel(cs, alpha, false,
                alpha ? Transparency.TRANSLUCENT : Transparency.OPAQUE, sm.getDataType());
    }

    public static int XToTileX(int x, int tileGridXOffset, int tileWidth) {
        return Math.floorDiv(x - tileGridXOffset, tileWidth);
    }

    public static int YToTileY(int y, int tileGridYOffset, int tileHeight) {
        return Math.floorDiv(y - tileGridYOffset, tileHeight);
    }

    public static int tileXToX(int tx, int tileGridXOffset, int tileWidth) {
        return tx * tileWidth + tileGridXOffset;
    }

    public static int tileYToY(int ty, int tileGridYOffset, int tileHeight) {
        return ty * tileHeight + tileGridYOffset;
    }
}
