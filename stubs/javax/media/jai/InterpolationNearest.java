/*
 * Stand-in for javax.media.jai.InterpolationNearest of Java Advanced Imaging (JAI), which no
 * registry serves: nearest-neighbour resampling.
 */
package javax.media.jai;

public final class InterpolationNearest extends Interpolation {

    public InterpolationNearest() {
        super(INTERP_NEAREST);
    }
}
