package net.dortaria.common.geometry;

/**
 * Erreur de configuration geometrique.
 */
public class BadGeometryConfigException
    extends Exception {
  /**
   *
   * @param message String
   */
  public BadGeometryConfigException(String message) {
    // Every message gets the same fixed prefix in front of the caller's text.
    super(" Mauvaise configuration geometrique pour : "+message);
  }

} // fin class BadGeometryConfigException
