/*
 * Stand-in for javax.media.jai.KernelJAI of Java Advanced Imaging (JAI), which no registry
 * serves: a convolution kernel (row-major weights and the origin pixel).
 */
package javax.media.jai;

public class KernelJAI {

    private final int width, height, xOrigin, yOrigin;
    private final float[] data;

    public KernelJAI(int width, int height, int xOrigin, int yOrigin, float[] data) {
        if (data.length < width * height)
            throw new IllegalArgumentException("kernel data shorter than width*height");
        this.width = width;
        this.height = height;
        this.xOrigin = xOrigin;
        this.yOrigin = yOrigin;
        this.data = data.clone();
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getXOrigin() { return xOrigin; }
    public int getYOrigin() { return yOrigin; }

    public float getElement(int x, int y) {
        return data[y * width + x];
    }
}
