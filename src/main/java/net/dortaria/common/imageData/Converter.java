/*
 * Maps one pixel's red, green and blue values to a single gray byte.
 */
package net.dortaria.common.imageData;

public interface Converter {
  public byte convert(int red, int green, int blue);
}
