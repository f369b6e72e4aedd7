/*
 * Stand-in for javax.media.jai.RenderedOp of Java Advanced Imaging (JAI), which no registry
 * serves. The result of JAI.create, computed at once and held as a single tile: the tile is the
 * whole image, its buffer starts at the first pixel and the sample model has the image size.
 */
package javax.media.jai;

import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public class RenderedOp extends PlanarImage {

    final WritableRaster raster;

    RenderedOp(WritableRaster raster, ColorModel colorModel) {
        this.raster = raster;
        minX = raster.getMinX();
        minY = raster.getMinY();
        width = raster.getWidth();
        height = raster.getHeight();
        tileGridXOffset = minX;
        tileGridYOffset = minY;
        tileWidth = width;
        tileHeight = height;
        sampleModel = raster.getSampleModel();
        this.colorModel = colorModel;
    }

    public Raster getTile(int tileX, int tileY) {
        return (tileX == 0 && tileY == 0) ? raster : null;
    }
}
