/*
 * Stand-in for javax.media.jai.iterator.RandomIterFactory of Java Advanced Imaging (JAI), which
 * no registry serves: random access to a RenderedImage's pixels through its tiles.
 */
package javax.media.jai.iterator;

import java.awt.Rectangle;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;

public class RandomIterFactory {

    public static RandomIter create(final RenderedImage im, Rectangle bounds) {
        return new RandomIter() {
            private Raster tile;

            public int[] getPixel(int x, int y, int[] iArray) {
                if (tile == null || !tile.getBounds().contains(x, y)) {
                    int tx = Math.floorDiv(x - im.getTileGridXOffset(), im.getTileWidth());
                    int ty = Math.floorDiv(y - im.getTileGridYOffset(), im.getTileHeight());
                    tile = im.getTile(tx, ty);
                }
                return tile.getPixel(x, y, iArray);
            }
        };
    }
}
