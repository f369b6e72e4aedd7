/*
 * Stand-in for javax.media.jai.ImageLayout of Java Advanced Imaging (JAI), which no registry
 * serves: holds the tile size asked for (the stand-in's results are single-tiled).
 */
package javax.media.jai;

public class ImageLayout {

    private int tileWidth, tileHeight;

    public ImageLayout setTileWidth(int width) {
        tileWidth = width;
        return this;
    }

    public ImageLayout setTileHeight(int height) {
        tileHeight = height;
        return this;
    }

    public int getTileWidth() {
        return tileWidth;
    }

    public int getTileHeight() {
        return tileHeight;
    }
}
