/*
 * Stand-in for javax.media.jai.TiledImage of Java Advanced Imaging (JAI), which no registry
 * serves. A writable image cut into tiles of the size of its sample model; each tile is its own
 * WritableRaster (in image coordinates), made on first use.
 */
package javax.media.jai;

import java.awt.Point;
import java.awt.image.ColorModel;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;

public class TiledImage extends PlanarImage {

    private final WritableRaster[][] tiles;

    public TiledImage(int minX, int minY, int width, int height, int tileGridXOffset,
                      int tileGridYOffset, SampleModel tileSampleModel, ColorModel colorModel) {
        this.minX = minX;
        this.minY = minY;
        this.width = width;
        this.height = height;
        this.tileGridXOffset = tileGridXOffset;
        this.tileGridYOffset = tileGridYOffset;
        this.tileWidth = tileSampleModel.getWidth();
        this.tileHeight = tileSampleModel.getHeight();
        this.sampleModel = tileSampleModel;
        this.colorModel = colorModel;
        tiles = new WritableRaster[getNumYTiles()][getNumXTiles()];
    }

    public static TiledImage createInterleaved(int minX, int minY, int width, int height,
                                               int numBands, int dataType, int tileWidth,
                                               int tileHeight, int[] bandOffsets) {
        SampleModel sm = new PixelInterleavedSampleModel(dataType, tileWidth, tileHeight,
                numBands, tileWidth * numBands, bandOffsets);
        return new TiledImage(minX, minY, width, height, minX, minY, sm,
                createColorModel(sm));
    }

    public Raster getTile(int tileX, int tileY) {
        return getWritableTile(tileX, tileY);
    }

    public WritableRaster getWritableTile(int tileX, int tileY) {
        int i = tileY - getMinTileY(), j = tileX - getMinTileX();
        if (i < 0 || j < 0 || i >= tiles.length || j >= tiles[0].length)
            return null;
        if (tiles[i][j] == null)
            tiles[i][j] = Raster.createWritableRaster(sampleModel, new Point(
                    tileXToX(tileX, tileGridXOffset, tileWidth),
                    tileYToY(tileY, tileGridYOffset, tileHeight)));
        return tiles[i][j];
    }

    public void releaseWritableTile(int tileX, int tileY) {
    }

    /** Copies the part of the raster that overlaps this image into the tiles. */
    public void setData(Raster raster) {
        for (int ty = getMinTileY(); ty <= getMaxTileY(); ty++)
            for (int tx = getMinTileX(); tx <= getMaxTileX(); tx++) {
                WritableRaster tile = getWritableTile(tx, ty);
                if (tile.getBounds().intersects(raster.getBounds()))
                    Operations.copy(tile, raster);
            }
    }

    /** Copies the part of the image that overlaps this one into the tiles. */
    public void set(RenderedImage im) {
        setData(Operations.whole(im));
    }
}
