/*
 * Stand-in for javax.media.jai.TileCache of Java Advanced Imaging (JAI), which no registry
 * serves: the memory capacity of the tile cache (the stand-in caches nothing).
 */
package javax.media.jai;

public interface TileCache {

    long getMemoryCapacity();

    void setMemoryCapacity(long memoryCapacity);
}
