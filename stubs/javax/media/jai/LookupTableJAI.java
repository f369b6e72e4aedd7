/*
 * Stand-in for javax.media.jai.LookupTableJAI of Java Advanced Imaging (JAI), which no registry
 * serves: a byte lookup table with one row per band and offset 0.
 */
package javax.media.jai;

public class LookupTableJAI {

    private final byte[][] data;

    public LookupTableJAI(byte[][] data) {
        this.data = data;
    }

    public int getNumBands() {
        return data.length;
    }

    public int getOffset() {
        return 0;
    }

    /** The table entry of band b for value v, as an unsigned byte. */
    public int lookup(int b, int v) {
        return data[b][v] & 0xFF;
    }
}
