/*
 * An 8-bit grayscale ColorModel that reads each pixel value as red, green and blue alike and
 * always reports opaque alpha. It also has static helpers that reduce a packed RGB int to one gray
 * byte. The reduction uses a Converter when one is set, or else a weighted sum with static factors
 * that setBLWFactor normalizes and setDefaultFactor restores. The factors and the converter are
 * static, so every user of the class shares them.
 */
package net.dortaria.common.imageData;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;

/**
 * Modele de couleur simple images en noir et blanc si RGB = 0,0,0 alors noir 
 * si RGB = 255,255,255 alors blanc
 */
public class BlWColorModel extends ColorModel {

  public BlWColorModel() {
    // One 8-bit gray component with no alpha, fully opaque, stored in a byte buffer.
    super(8, new int[]{8},
            ColorSpace.getInstance(
            ColorSpace.CS_GRAY
            ),
            false, // alphaPremultipled
            false, // hasAlpha 
            Transparency.OPAQUE,
            DataBuffer.TYPE_BYTE);
  }

  @Override
  public int getRed(int pix) {
    return pix;
  }

  @Override
  public int getGreen(int pix) {
    return pix;
  }

  @Override
  public int getBlue(int pix) {
    return pix;
  }

  @Override
  public int getAlpha(int pix) {
    return 0xff;
  }

  @Override
  public int getRGB(int pix) {
    // Copies the gray value into all three channels with full alpha, so pix 128 gives 0xFF808080.
    return (0xff << 24) | (pix << 16) | (pix << 8) | (pix << 0);
  }
  private static double defaultRedFactor = 0.299;
  private static double defaultGreenFactor = 0.587;
  private static double defaultBlueFactor = 0.114;
  /**
   * These are public and mutable: setBLWFactor normalizes them, but direct assignment does not.
   */
  public static double redFactor = defaultRedFactor;
  public static double greenFactor = defaultGreenFactor;
  public static double blueFactor = defaultBlueFactor;
  private static Converter blackAndWhiteConverter;

  /**
   * With the default factors, 0xFF204060 gives floor(0.299*32 + 0.587*64 + 0.114*96) =
   * floor(58.08) = 58.
   */
  public static final byte getBlackAndWhite(int RGB) {
    int alpha = (RGB >> 24) & 0xFF;
    int red = (RGB >> 16) & 0xFF;
    int green = (RGB >> 8) & 0xFF;
    int blue = RGB & 0xFF;
    int blW = 0;
    if (blackAndWhiteConverter != null) {
      blW = blackAndWhiteConverter.convert(red, green, blue);
    } else {
      blW = (int) Math.floor(redFactor*red + greenFactor*green + blueFactor*blue);
    }
    // Keeps the low 8 bits, so gray values 128 to 255 come back as negative bytes and callers must
    // mask with 0xFF.
    return (byte) (blW & 0xFF);
  }

  public static Converter getConverter() {
    return blackAndWhiteConverter;
  }

  public static double[][] getBLWFactor() {
    // Returns a single row holding the three factors followed by a zero.
    return new double[][]{{redFactor, greenFactor, blueFactor, 0}};
  }

  public static void setBLWFactor(double r, double g, double b) {
    redFactor = r;
    greenFactor = g;
    blueFactor = b;
    // Divides by the absolute sum, so (1,2,1) with sum 4 becomes 0.25, 0.5, 0.25; a zero sum
    // leaves the factors as given.
    double sq = Math.abs(redFactor + greenFactor + blueFactor);
    if (sq > 0) {
      redFactor /= sq;
      greenFactor /= sq;
      blueFactor /= sq;
    }
  }

  public static void setConverter(Converter aConverter) {
    blackAndWhiteConverter = aConverter;
  }

  /**
   * Leaves the converter untouched, and a converter that is set still takes precedence over the
   * factors.
   */
  public static void setDefaultFactor() {
    redFactor = defaultRedFactor;
    greenFactor = defaultGreenFactor;
    blueFactor = defaultBlueFactor;
  }

}
