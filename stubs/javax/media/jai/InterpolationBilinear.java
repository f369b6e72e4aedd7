/*
 * Stand-in for javax.media.jai.InterpolationBilinear of Java Advanced Imaging (JAI), which no
 * registry serves: bilinear resampling.
 */
package javax.media.jai;

public final class InterpolationBilinear extends Interpolation {

    public InterpolationBilinear() {
        super(INTERP_BILINEAR);
    }
}
