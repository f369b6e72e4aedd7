/*
 * Stand-in for javax.media.jai.JAI of Java Advanced Imaging (JAI), which no registry serves.
 * JAI.create runs the named operation at once on java.awt.image / javax.imageio (see
 * Operations) and returns its result as a RenderedOp; the tile cache only keeps its capacity.
 */
package javax.media.jai;

import java.awt.RenderingHints;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;

public final class JAI {

    /** Hint key for an ImageLayout (tile size); the stand-in computes every result as one tile. */
    public static final RenderingHints.Key KEY_IMAGE_LAYOUT = new RenderingHints.Key(101) {
        public boolean isCompatibleValue(Object value) {
            return value instanceof ImageLayout;
        }
    };

    private static final JAI defaultInstance = new JAI();

    private final TileCache tileCache = new TileCache() {
        private long capacity = 16L * 1024 * 1024;

        public long getMemoryCapacity() {
            return capacity;
        }

        public void setMemoryCapacity(long memoryCapacity) {
            if (memoryCapacity < 0)
                throw new IllegalArgumentException("memoryCapacity < 0");
            capacity = memoryCapacity;
        }
    };

    private JAI() {
    }

    public static JAI getDefaultInstance() {
        return defaultInstance;
    }

    public TileCache getTileCache() {
        return tileCache;
    }

    public static RenderedOp create(String opName, ParameterBlock args, RenderingHints hints) {
        return Operations.run(opName, args);
    }

    public static RenderedOp create(String opName, ParameterBlock args) {
        return Operations.run(opName, args);
    }

    public static RenderedOp create(String opName, Object param) {
        return Operations.run(opName, new ParameterBlock().add(param));
    }

    public static RenderedOp create(String opName, RenderedImage src, Object param) {
        return Operations.run(opName, new ParameterBlock().addSource(src).add(param));
    }

    public static RenderedOp create(String opName, RenderedImage src, Object param1,
                                    Object param2) {
        return Operations.run(opName, new ParameterBlock().addSource(src).add(param1).add(param2));
    }

    public static RenderedOp create(String opName, RenderedImage src, Object param1,
                                    Object param2, Object param3) {
        return Operations.run(opName,
                new ParameterBlock().addSource(src).add(param1).add(param2).add(param3));
    }
}
