package net.dortaria.common.event;

/**
 * Exception to signal observer has no reponse to message
 *
 */
public class NoReponseException extends RuntimeException {

  public NoReponseException() {
    // Without detail the message is just the fixed prefix.
    this("");
  }

  public NoReponseException(final String msg) {
    super("No reponse to message : " + msg);
  }
}
