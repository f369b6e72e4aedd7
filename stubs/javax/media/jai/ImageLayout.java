/*
 * Stand-in for javax.media.jai.ImageLayout of Java Advanced Imaging (JAI), which no registry
 * serves: the tile size asked for is not kept, since the stand-in's results are single-tiled.
 */
package javax.media.jai;

public class ImageLayout {

    public ImageLayout setTileWidth(int width) {
        return this;
    }

    public ImageLayout setTileHeight(int height) {
        return this;
    }
}
