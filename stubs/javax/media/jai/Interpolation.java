/*
 * Stand-in for javax.media.jai.Interpolation of Java Advanced Imaging (JAI), which no registry
 * serves: names the resampling kind (nearest, bilinear, bicubic, bicubic 2) that the resampling
 * operations of the stand-in apply.
 */
package javax.media.jai;

public abstract class Interpolation {

    public static final int INTERP_NEAREST = 0;
    public static final int INTERP_BILINEAR = 1;
    public static final int INTERP_BICUBIC = 2;
    public static final int INTERP_BICUBIC_2 = 3;

    final int kind;

    protected Interpolation(int kind) {
        this.kind = kind;
    }

    public static Interpolation getInstance(int type) {
        switch (type) {
        case INTERP_NEAREST:
            return new InterpolationNearest();
        case INTERP_BILINEAR:
            return new InterpolationBilinear();
        case INTERP_BICUBIC:
        case INTERP_BICUBIC_2:
            return new Interpolation(type) { };
        default:
            throw new IllegalArgumentException("unknown interpolation type " + type);
        }
    }
}
