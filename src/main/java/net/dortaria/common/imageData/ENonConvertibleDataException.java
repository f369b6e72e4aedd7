/*
 * An unchecked exception, declared by IImageData.getWorkPixels, with an optional message.
 */
package net.dortaria.common.imageData;

public class ENonConvertibleDataException extends RuntimeException {

  public ENonConvertibleDataException() {
  }

  public ENonConvertibleDataException(String message) {
    super(message);
  }
}
