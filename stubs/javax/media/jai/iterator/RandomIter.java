/*
 * Stand-in for javax.media.jai.iterator.RandomIter of Java Advanced Imaging (JAI), which no
 * registry serves: reads the samples of any pixel of an image, in image coordinates.
 */
package javax.media.jai.iterator;

public interface RandomIter {

    /** All band samples of pixel (x, y), written into iArray (allocated when null). */
    int[] getPixel(int x, int y, int[] iArray);
}
