/*
 * Stand-in for the operators of Java Advanced Imaging (JAI), which no registry serves: the
 * operations that JAI.create runs, computed at once on java.awt.image and javax.imageio.
 * fileload, URL, filestore, crop, translate, scale, affine, warp, addconst, multiplyconst, add,
 * bandcombine, bandSelect, convolve, lookup, colorconvert, constant and composite, with the
 * parameter layouts of JAI. Every result is a single-tile RenderedOp in image coordinates.
 */
package javax.media.jai;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * run looks up the lower-cased operation name and reads sources and parameters by position, where
 * a missing parameter gives null or the default passed to f. Most operations take their source as
 * one raster through whole and write a new raster row by row through setRow, which rounds and
 * clamps samples of integral types. The result is wrapped in a RenderedOp with a colour model kept
 * from the source or built for the new band layout.
 */
final class Operations {

    private Operations() {
    }

    static RenderedOp run(String name, ParameterBlock pb) {
        switch (name.toLowerCase(Locale.ROOT)) {
        case "fileload":
            return fileload((String) param(pb, 0));
        case "url":
            return url((URL) param(pb, 0));
        case "filestore":
            return filestore(src(pb, 0), (String) param(pb, 0),
                    param(pb, 1) == null ? "tiff" : (String) param(pb, 1));
        case "crop":
            return crop(src(pb, 0), f(pb, 0, 0), f(pb, 1, 0), f(pb, 2, 0), f(pb, 3, 0));
        case "translate":
            return translate(src(pb, 0), f(pb, 0, 0), f(pb, 1, 0), (Interpolation) param(pb, 2));
        case "scale":
            return scale(src(pb, 0), f(pb, 0, 1), f(pb, 1, 1), f(pb, 2, 0), f(pb, 3, 0),
                    (Interpolation) param(pb, 4));
        case "affine":
            return affine("affine", src(pb, 0), (AffineTransform) param(pb, 0),
                    (Interpolation) param(pb, 1));
        case "warp":
            return warp(src(pb, 0), (WarpPolynomial) param(pb, 0), (Interpolation) param(pb, 1));
        case "addconst":
            return constOp(src(pb, 0), (double[]) param(pb, 0), false);
        case "multiplyconst":
            return constOp(src(pb, 0), (double[]) param(pb, 0), true);
        case "add":
            return add(src(pb, 0), src(pb, 1));
        case "bandcombine":
            return bandcombine(src(pb, 0), (double[][]) param(pb, 0));
        case "bandselect":
            return bandSelect(src(pb, 0), (int[]) param(pb, 0));
        case "convolve":
            return convolve(src(pb, 0), (KernelJAI) param(pb, 0));
        case "lookup":
            return lookup(src(pb, 0), (LookupTableJAI) param(pb, 0));
        case "colorconvert":
            // The parameter is cast to a ColorSpace and the output always has 8-bit opaque
            // samples, whereas JAI's colorconvert takes the destination ColorModel as its
            // parameter.
            return colorconvert(src(pb, 0), (ColorSpace) param(pb, 0));
        case "constant":
            return constant(f(pb, 0, 0), f(pb, 1, 0), (Number[]) param(pb, 2));
        // Only the first three parameters are read; JAI's composite also takes a fourth,
        // destAlpha, which can ask for an alpha band in the result.
        case "composite":
            return composite(src(pb, 0), src(pb, 1), (RenderedImage) param(pb, 0),
                    (RenderedImage) param(pb, 1), Boolean.TRUE.equals(param(pb, 2)));
        default:
            throw new IllegalArgumentException("JAI stand-in: unknown operation " + name);
        }
    }

    // ------------------------------------------------------------------ parameters and rasters

    private static RenderedImage src(ParameterBlock pb, int i) {
        return (RenderedImage) pb.getSource(i);
    }

    private static Object param(ParameterBlock pb, int i) {
        return i < pb.getNumParameters() ? pb.getObjectParameter(i) : null;
    }

    private static float f(ParameterBlock pb, int i, float def) {
        Object o = param(pb, i);
        return o == null ? def : ((Number) o).floatValue();
    }

    /** The image's pixels as one raster whose sample model has its size (shared when possible). */
    static WritableRaster whole(RenderedImage im) {
        if (im instanceof RenderedOp)
            return ((RenderedOp) im).raster;
        Raster r = (im instanceof BufferedImage) ? ((BufferedImage) im).getRaster() : im.getData();
        SampleModel sm = r.getSampleModel();
        if (r instanceof WritableRaster && sm.getWidth() == r.getWidth()
                && sm.getHeight() == r.getHeight()
                && r.getSampleModelTranslateX() == r.getMinX()
                && r.getSampleModelTranslateY() == r.getMinY())
            return (WritableRaster) r;
        WritableRaster c = newRaster(r, r.getBounds());
        copy(c, r);
        return c;
    }

    /**
     * Copies the samples of src into dst where they overlap, row by row. (The JDK's
     * WritableRaster.setRect between two byte-interleaved rasters at different origins copies
     * the wrong area, so it is not used.)
     */
    static void copy(WritableRaster dst, Raster src) {
        Rectangle r = dst.getBounds().intersection(src.getBounds());
        if (r.isEmpty())
            return;
        int t = src.getSampleModel().getDataType();
        if (t == DataBuffer.TYPE_FLOAT || t == DataBuffer.TYPE_DOUBLE) {
            double[] row = null;
            for (int y = r.y; y < r.y + r.height; y++) {
                row = src.getPixels(r.x, y, r.width, 1, row);
                dst.setPixels(r.x, y, r.width, 1, row);
            }
        } else {
            int[] row = null;
            for (int y = r.y; y < r.y + r.height; y++) {
                row = src.getPixels(r.x, y, r.width, 1, row);
                dst.setPixels(r.x, y, r.width, 1, row);
            }
        }
    }

    private static WritableRaster newRaster(Raster like, Rectangle r) {
        return Raster.createWritableRaster(
                like.getSampleModel().createCompatibleSampleModel(r.width, r.height),
                new Point(r.x, r.y));
    }

    private static WritableRaster newRaster(int dataType, int bands, Rectangle r) {
        return Raster.createWritableRaster(RasterFactory.createPixelInterleavedSampleModel(
                dataType, r.width, r.height, bands), new Point(r.x, r.y));
    }

    /** Data type for new band layouts: packed 8-bit ints become bytes. */
    private static int outType(SampleModel sm) {
        int t = sm.getDataType();
        if (t == DataBuffer.TYPE_INT)
            for (int b = 0; b < sm.getNumBands(); b++)
                if (sm.getSampleSize(b) > 8)
                    return t;
        return t == DataBuffer.TYPE_INT ? DataBuffer.TYPE_BYTE : t;
    }

    /** Rounds and clamps samples of an integral raster to its range. */
    private static void fit(double[] v, SampleModel sm) {
        int t = sm.getDataType();
        if (t == DataBuffer.TYPE_FLOAT || t == DataBuffer.TYPE_DOUBLE)
            return;
        int nb = sm.getNumBands();
        double[] lo = new double[nb], hi = new double[nb];
        for (int b = 0; b < nb; b++) {
            int bits = sm.getSampleSize(b);
            if (t == DataBuffer.TYPE_SHORT) {
                lo[b] = Short.MIN_VALUE;
                hi[b] = Short.MAX_VALUE;
            } else if (t == DataBuffer.TYPE_INT && bits >= 32) {
                lo[b] = Integer.MIN_VALUE;
                hi[b] = Integer.MAX_VALUE;
            } else
                hi[b] = (1L << bits) - 1;
        }
        for (int i = 0; i < v.length; i++) {
            int b = i % nb;
            v[i] = Math.min(hi[b], Math.max(lo[b], Math.floor(v[i] + 0.5)));
        }
    }

    private static void setRow(WritableRaster d, int x, int y, int w, double[] row) {
        fit(row, d.getSampleModel());
        d.setPixels(x, y, w, 1, row);
    }

    private static ColorModel modelFor(WritableRaster r, ColorModel wanted) {
        if (wanted != null && wanted.isCompatibleRaster(r))
            return wanted;
        return PlanarImage.createColorModel(r.getSampleModel());
    }

    /** A ColorModel for any band count (an n-component colour space beyond 4 bands). */
    private static ColorModel anyModel(SampleModel sm) {
        ColorModel cm = PlanarImage.createColorModel(sm);
        if (cm != null)
            return cm;
        final int n = sm.getNumBands();
        ColorSpace cs = new ColorSpace(n <= 15 ? ColorSpace.TYPE_2CLR + n - 2
                : ColorSpace.TYPE_FCLR, n) {
            public float[] toRGB(float[] v) {
                return new float[] { v[0], v[0], v[0] };
            }

            public float[] fromRGB(float[] rgb) {
                float[] v = new float[n];
                java.util.Arrays.fill(v, (rgb[0] + rgb[1] + rgb[2]) / 3);
                return v;
            }

            public float[] toCIEXYZ(float[] v) {
                return ColorSpace.getInstance(CS_sRGB).toCIEXYZ(toRGB(v));
            }

            public float[] fromCIEXYZ(float[] xyz) {
                return fromRGB(ColorSpace.getInstance(CS_sRGB).fromCIEXYZ(xyz));
            }
        };
        return new ComponentColorModel(cs, false, false, Transparency.OPAQUE, sm.getDataType());
    }

    /** A copy of the image as a BufferedImage at (0,0). */
    static BufferedImage toBufferedImage(RenderedImage im) {
        Raster r = whole(im);
        WritableRaster c = r.createCompatibleWritableRaster(r.getWidth(), r.getHeight());
        copy(c.createWritableTranslatedChild(r.getMinX(), r.getMinY()), r);
        ColorModel cm = im.getColorModel();
        if (cm == null || !cm.isCompatibleRaster(c))
            cm = anyModel(c.getSampleModel());
        return new BufferedImage(cm, c, cm.isAlphaPremultiplied(), null);
    }

    // ------------------------------------------------------------------ input and output

    private static RenderedOp decoded(String op, BufferedImage bi, Object from) {
        if (bi == null)
            throw new IllegalArgumentException(op + ": no decoder for " + from);
        return new RenderedOp(whole(bi), bi.getColorModel());
    }

    static RenderedOp fileload(String name) {
        File file;
        if (name.startsWith("file:")) {
            try {
                file = new File(new URI(name));
            } catch (Exception e) {
                file = new File(name.substring(5));
            }
        } else
            file = new File(name);
        try {
            return decoded("fileload", ImageIO.read(file), name);
        } catch (IOException e) {
            throw new IllegalArgumentException("fileload: cannot read " + name, e);
        }
    }

    static RenderedOp url(URL url) {
        try {
            return decoded("URL", ImageIO.read(url), url);
        } catch (IOException e) {
            throw new IllegalArgumentException("URL: cannot read " + url, e);
        }
    }

    static RenderedOp filestore(RenderedImage im, String fileName, String format) {
        BufferedImage bi = toBufferedImage(im);
        boolean jpeg = format.equalsIgnoreCase("JPEG") || format.equalsIgnoreCase("JPG");
        if (jpeg && bi.getColorModel().hasAlpha()) {
            WritableRaster r = bi.getRaster();
            int n = r.getNumBands() - 1;
            int[] bands = new int[n];
            for (int b = 0; b < n; b++)
                bands[b] = b;
            WritableRaster c = newRaster(r.getDataBuffer().getDataType(), n, r.getBounds());
            copy(c, r.createChild(0, 0, r.getWidth(), r.getHeight(), 0, 0, bands));
            bi = new BufferedImage(PlanarImage.createColorModel(c.getSampleModel()), c, false,
                    null);
        }
        try {
            if (!ImageIO.write(bi, format, new File(fileName)))
                throw new IllegalArgumentException("filestore: no " + format
                        + " writer for this image");
        } catch (IOException e) {
            throw new RuntimeException("filestore: cannot write " + fileName, e);
        }
        return new RenderedOp(whole(im), im.getColorModel());
    }

    // ------------------------------------------------------------------ geometry

    static RenderedOp crop(RenderedImage im, float x, float y, float w, float h) {
        WritableRaster s = whole(im);
        // The rectangle is clipped to the source bounds, and a missing value counts as 0; JAI's
        // crop instead rejects a rectangle that does not lie within the source.
        Rectangle r = new Rectangle2D.Float(x, y, w, h).getBounds().intersection(s.getBounds());
        WritableRaster d = newRaster(s, r);
        copy(d, s);
        return new RenderedOp(d, im.getColorModel());
    }

    static RenderedOp translate(RenderedImage im, float dx, float dy, Interpolation interp) {
        WritableRaster s = whole(im);
        if (dx == Math.rint(dx) && dy == Math.rint(dy))
            return new RenderedOp(s.createWritableTranslatedChild(
                    s.getMinX() + (int) dx, s.getMinY() + (int) dy), im.getColorModel());
        return affine("translate", im, AffineTransform.getTranslateInstance(dx, dy), interp);
    }

    /** Pixel index range [ceil(lo - 0.5), ceil(hi - 0.5)) covered by a continuous span. */
    private static Rectangle pixelBounds(Rectangle2D b) {
        int x0 = (int) Math.ceil(b.getMinX() - 0.5), y0 = (int) Math.ceil(b.getMinY() - 0.5);
        int x1 = (int) Math.ceil(b.getMaxX() - 0.5), y1 = (int) Math.ceil(b.getMaxY() - 0.5);
        return new Rectangle(x0, y0, x1 - x0, y1 - y0);
    }

    static RenderedOp scale(RenderedImage im, final float sx, final float sy, final float tx,
                            final float ty, Interpolation interp) {
        Rectangle2D b = new Rectangle2D.Double(im.getMinX() * (double) sx + tx,
                im.getMinY() * (double) sy + ty, im.getWidth() * (double) sx,
                im.getHeight() * (double) sy);
        return resample(im, pixelBounds(b), new Mapper() {
            public void map(double x, double y, double[] out) {
                out[0] = (x - tx) / sx;
                out[1] = (y - ty) / sy;
            }
        }, interp);
    }

    static RenderedOp affine(String op, RenderedImage im, AffineTransform at, Interpolation interp) {
        final AffineTransform inv;
        try {
            inv = at.createInverse();
        } catch (NoninvertibleTransformException e) {
            throw new IllegalArgumentException(op + ": transform not invertible", e);
        }
        Rectangle2D b = at.createTransformedShape(new Rectangle(im.getMinX(), im.getMinY(),
                im.getWidth(), im.getHeight())).getBounds2D();
        return resample(im, pixelBounds(b), new Mapper() {
            public void map(double x, double y, double[] out) {
                Point2D p = inv.transform(new Point2D.Double(x, y), null);
                out[0] = p.getX();
                out[1] = p.getY();
            }
        }, interp);
    }

    static RenderedOp warp(RenderedImage im, final WarpPolynomial w, Interpolation interp) {
        return resample(im, new Rectangle(im.getMinX(), im.getMinY(), im.getWidth(),
                im.getHeight()), new Mapper() {
            public void map(double x, double y, double[] out) {
                Point2D p = w.mapDestPoint(new Point2D.Double(x, y));
                out[0] = p.getX();
                out[1] = p.getY();
            }
        }, interp);
    }

    /** Maps a destination pixel centre to the continuous source position. */
    private interface Mapper {
        void map(double x, double y, double[] out);
    }

    private static double cubic(double d, double a) {
        d = Math.abs(d);
        if (d <= 1)
            return ((a + 2) * d - (a + 3)) * d * d + 1;
        if (d < 2)
            return ((a * d - 5 * a) * d + 8 * a) * d - 4 * a;
        return 0;
    }

    private static void weights(double f, int kind, double[] w) {
        if (kind == Interpolation.INTERP_BILINEAR) {
            w[0] = 1 - f;
            w[1] = f;
        } else {
            double a = kind == Interpolation.INTERP_BICUBIC ? -0.5 : -1.0;
            for (int i = 0; i < 4; i++)
                w[i] = cubic(f - (i - 1), a);
        }
    }

    /**
     * Each destination pixel takes the source value at the mapped position of its centre, with
     * the given interpolation (nearest when null); pixels mapped outside the source are 0.
     */
    private static RenderedOp resample(RenderedImage im, Rectangle dst, Mapper m,
                                       Interpolation interp) {
        WritableRaster s = whole(im);
        WritableRaster d = newRaster(s, dst);
        int kind = interp == null ? Interpolation.INTERP_NEAREST : interp.kind;
        int taps = kind == Interpolation.INTERP_BILINEAR ? 2 : 4;
        int first = kind == Interpolation.INTERP_BILINEAR ? 0 : -1;
        int nb = s.getNumBands();
        int sx0 = s.getMinX(), sy0 = s.getMinY(), sx1 = sx0 + s.getWidth() - 1,
                sy1 = sy0 + s.getHeight() - 1;
        double[] p = new double[2], px = new double[nb], row = new double[dst.width * nb];
        double[] wx = new double[4], wy = new double[4];
        for (int y = dst.y; y < dst.y + dst.height; y++) {
            java.util.Arrays.fill(row, 0);
            for (int x = dst.x; x < dst.x + dst.width; x++) {
                m.map(x + 0.5, y + 0.5, p);
                double fx = p[0] - 0.5, fy = p[1] - 0.5;
                int ix = (int) Math.floor(fx + 0.5), iy = (int) Math.floor(fy + 0.5);
                if (ix < sx0 || iy < sy0 || ix > sx1 || iy > sy1)
                    continue;
                int o = (x - dst.x) * nb;
                if (kind == Interpolation.INTERP_NEAREST) {
                    s.getPixel(ix, iy, px);
                    System.arraycopy(px, 0, row, o, nb);
                    continue;
                }
                int bx = (int) Math.floor(fx), by = (int) Math.floor(fy);
                weights(fx - bx, kind, wx);
                weights(fy - by, kind, wy);
                for (int j = 0; j < taps; j++) {
                    int yy = Math.min(sy1, Math.max(sy0, by + first + j));
                    for (int i = 0; i < taps; i++) {
                        int xx = Math.min(sx1, Math.max(sx0, bx + first + i));
                        s.getPixel(xx, yy, px);
                        double w = wx[i] * wy[j];
                        for (int b = 0; b < nb; b++)
                            row[o + b] += w * px[b];
                    }
                }
            }
            setRow(d, dst.x, y, dst.width, row);
        }
        return new RenderedOp(d, im.getColorModel());
    }

    // ------------------------------------------------------------------ point operations

    static RenderedOp constOp(RenderedImage im, double[] c, boolean multiply) {
        WritableRaster s = whole(im);
        WritableRaster d = newRaster(s, s.getBounds());
        int nb = s.getNumBands(), w = s.getWidth();
        double[] row = new double[w * nb];
        for (int y = s.getMinY(); y < s.getMinY() + s.getHeight(); y++) {
            s.getPixels(s.getMinX(), y, w, 1, row);
            for (int i = 0; i < row.length; i++) {
                int b = i % nb;
                double k = b < c.length ? c[b] : c[0];
                row[i] = multiply ? row[i] * k : row[i] + k;
            }
            setRow(d, s.getMinX(), y, w, row);
        }
        return new RenderedOp(d, im.getColorModel());
    }

    static RenderedOp add(RenderedImage im0, RenderedImage im1) {
        WritableRaster s0 = whole(im0), s1 = whole(im1);
        Rectangle r = s0.getBounds().intersection(s1.getBounds());
        int nb = Math.min(s0.getNumBands(), s1.getNumBands());
        WritableRaster d = nb == s0.getNumBands() ? newRaster(s0, r)
                : newRaster(outType(s0.getSampleModel()), nb, r);
        double[] a = new double[s0.getNumBands()], b = new double[s1.getNumBands()];
        double[] row = new double[r.width * nb];
        for (int y = r.y; y < r.y + r.height; y++) {
            for (int x = r.x; x < r.x + r.width; x++) {
                s0.getPixel(x, y, a);
                s1.getPixel(x, y, b);
                for (int k = 0; k < nb; k++)
                    row[(x - r.x) * nb + k] = a[k] + b[k];
            }
            setRow(d, r.x, y, r.width, row);
        }
        return new RenderedOp(d, modelFor(d, im0.getColorModel()));
    }

    static RenderedOp bandcombine(RenderedImage im, double[][] matrix) {
        WritableRaster s = whole(im);
        int n = s.getNumBands(), rows = matrix.length;
        WritableRaster d = newRaster(outType(s.getSampleModel()), rows, s.getBounds());
        double[] px = new double[n], row = new double[s.getWidth() * rows];
        for (int y = s.getMinY(); y < s.getMinY() + s.getHeight(); y++) {
            for (int x = 0; x < s.getWidth(); x++) {
                s.getPixel(s.getMinX() + x, y, px);
                for (int r = 0; r < rows; r++) {
                    double v = matrix[r].length > n ? matrix[r][n] : 0;
                    for (int k = 0; k < n; k++)
                        v += matrix[r][k] * px[k];
                    row[x * rows + r] = v;
                }
            }
            setRow(d, s.getMinX(), y, s.getWidth(), row);
        }
        return new RenderedOp(d, PlanarImage.createColorModel(d.getSampleModel()));
    }

    static RenderedOp bandSelect(RenderedImage im, int[] bands) {
        WritableRaster s = whole(im);
        WritableRaster d = newRaster(outType(s.getSampleModel()), bands.length, s.getBounds());
        copy(d, s.createChild(s.getMinX(), s.getMinY(), s.getWidth(), s.getHeight(),
                s.getMinX(), s.getMinY(), bands));
        return new RenderedOp(d, PlanarImage.createColorModel(d.getSampleModel()));
    }

    static RenderedOp lookup(RenderedImage im, LookupTableJAI table) {
        WritableRaster s = whole(im);
        int n = s.getNumBands(), tb = table.getNumBands();
        int nb = n == 1 ? tb : n;
        WritableRaster d = newRaster(DataBuffer.TYPE_BYTE, nb, s.getBounds());
        int[] px = new int[n];
        double[] row = new double[s.getWidth() * nb];
        for (int y = s.getMinY(); y < s.getMinY() + s.getHeight(); y++) {
            for (int x = 0; x < s.getWidth(); x++) {
                s.getPixel(s.getMinX() + x, y, px);
                for (int b = 0; b < nb; b++)
                    row[x * nb + b] = table.lookup(tb == 1 ? 0 : b,
                            px[n == 1 ? 0 : b] - table.getOffset());
            }
            setRow(d, s.getMinX(), y, s.getWidth(), row);
        }
        return new RenderedOp(d, PlanarImage.createColorModel(d.getSampleModel()));
    }

    static RenderedOp colorconvert(RenderedImage im, ColorSpace cs) {
        BufferedImage src = toBufferedImage(im);
        ColorModel cm = new ComponentColorModel(cs, false, false, Transparency.OPAQUE,
                DataBuffer.TYPE_BYTE);
        WritableRaster wr = cm.createCompatibleWritableRaster(src.getWidth(), src.getHeight());
        new ColorConvertOp(null).filter(src, new BufferedImage(cm, wr, false, null));
        return new RenderedOp(wr.createWritableTranslatedChild(im.getMinX(), im.getMinY()), cm);
    }

    static RenderedOp constant(float w, float h, Number[] values) {
        int type = values instanceof Byte[] ? DataBuffer.TYPE_BYTE
                : values instanceof Short[] ? DataBuffer.TYPE_SHORT
                : values instanceof Integer[] ? DataBuffer.TYPE_INT
                : values instanceof Float[] ? DataBuffer.TYPE_FLOAT : DataBuffer.TYPE_DOUBLE;
        int nb = values.length;
        Rectangle r = new Rectangle(0, 0, Math.round(w), Math.round(h));
        WritableRaster d = newRaster(type, nb, r);
        double[] px = new double[nb];
        for (int b = 0; b < nb; b++)
            px[b] = type == DataBuffer.TYPE_BYTE ? values[b].byteValue() & 0xFF
                    : values[b].doubleValue();
        for (int y = 0; y < r.height; y++)
            for (int x = 0; x < r.width; x++)
                d.setPixel(x, y, px);
        return new RenderedOp(d, PlanarImage.createColorModel(d.getSampleModel()));
    }

    /** src0 over src1 with the alpha images' first band (scaled to 0..1), no alpha band out. */
    static RenderedOp composite(RenderedImage im0, RenderedImage im1, RenderedImage alpha0,
                                RenderedImage alpha1, boolean premultiplied) {
        WritableRaster s0 = whole(im0), s1 = whole(im1);
        WritableRaster a0 = whole(alpha0), a1 = alpha1 == null ? null : whole(alpha1);
        Rectangle r = s0.getBounds().intersection(s1.getBounds());
        int nb = Math.min(s0.getNumBands(), s1.getNumBands());
        WritableRaster d = nb == s0.getNumBands() ? newRaster(s0, r)
                : newRaster(outType(s0.getSampleModel()), nb, r);
        double max0 = maxValue(a0), max1 = a1 == null ? 1 : maxValue(a1);
        double[] p0 = new double[s0.getNumBands()], p1 = new double[s1.getNumBands()];
        double[] row = new double[r.width * nb];
        for (int y = r.y; y < r.y + r.height; y++) {
            for (int x = r.x; x < r.x + r.width; x++) {
                s0.getPixel(x, y, p0);
                s1.getPixel(x, y, p1);
                double f0 = a0.getSampleDouble(x, y, 0) / max0;
                double f1 = a1 == null ? 1 : a1.getSampleDouble(x, y, 0) / max1;
                double out = f0 + f1 * (1 - f0);
                for (int b = 0; b < nb; b++) {
                    double v = premultiplied ? p0[b] + (1 - f0) * p1[b]
                            : (out == 0 ? 0 : (f0 * p0[b] + f1 * (1 - f0) * p1[b]) / out);
                    row[(x - r.x) * nb + b] = v;
                }
            }
            setRow(d, r.x, y, r.width, row);
        }
        return new RenderedOp(d, modelFor(d, im0.getColorModel()));
    }

    private static double maxValue(Raster r) {
        int t = r.getSampleModel().getDataType();
        return (t == DataBuffer.TYPE_FLOAT || t == DataBuffer.TYPE_DOUBLE) ? 1
                : (1L << r.getSampleModel().getSampleSize(0)) - 1;
    }

    // ------------------------------------------------------------------ area operation

    /**
     * Σ kernel·neighbours for every pixel; outside the image the nearest edge pixel is used
     * (as JAI does with a copying border extender), so the bounds are kept.
     */
    static RenderedOp convolve(RenderedImage im, KernelJAI k) {
        WritableRaster s = whole(im);
        WritableRaster d = newRaster(s, s.getBounds());
        int kw = k.getWidth(), kh = k.getHeight(), ox = k.getXOrigin(), oy = k.getYOrigin();
        int nb = s.getNumBands(), w = s.getWidth(), h = s.getHeight();
        int x0 = s.getMinX(), y0 = s.getMinY();
        double[][] rows = new double[kh][w * nb];
        double[] out = new double[w * nb];
        for (int y = 0; y < h; y++) {
            for (int j = 0; j < kh; j++)
                s.getPixels(x0, y0 + Math.min(h - 1, Math.max(0, y - oy + j)), w, 1, rows[j]);
            java.util.Arrays.fill(out, 0);
            for (int x = 0; x < w; x++)
                for (int j = 0; j < kh; j++)
                    for (int i = 0; i < kw; i++) {
                        double kv = k.getElement(i, j);
                        int o = Math.min(w - 1, Math.max(0, x - ox + i)) * nb;
                        for (int b = 0; b < nb; b++)
                            out[x * nb + b] += kv * rows[j][o + b];
                    }
            setRow(d, x0, y0 + y, w, out);
        }
        return new RenderedOp(d, im.getColorModel());
    }
}
