/*
 * An unchecked exception carrying an optional message, so callers need not declare it.
 */
package net.dortaria.common.imageData;

public class EOutOfLimitException extends RuntimeException {

  public EOutOfLimitException() {
  }

  public EOutOfLimitException(String message) {
    super(message);
  }
}
