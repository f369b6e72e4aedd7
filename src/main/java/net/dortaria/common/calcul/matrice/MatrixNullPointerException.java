/*
 * Unchecked error for a matrix used before initialisation; extending NullPointerException lets
 * null handlers catch it, and the caller's text follows the prefix.
 */
package net.dortaria.common.calcul.matrice;

public class MatrixNullPointerException extends NullPointerException
  {
  // ------------------------------------------------------------------------------
  // --- Constructeur(s) ----------------------------------------------------------------------
  // ------------------------------------------------------------------------------

  public MatrixNullPointerException(String message)
    { super("Matrice non initialisee :  "+message); }

  }//class
