/*
 * Checked matrix exception for operands whose dimensions don't fit an operation; the caller passes
 * the operation's name, which ends the fixed message.
 */
package net.dortaria.common.calcul.matrice;

public class DifferentSizeMatrixException extends MatrixException
  {
  // ------------------------------------------------------------------------------
  // --- Constructeur(s) ----------------------------------------------------------------------
  // ------------------------------------------------------------------------------

  public DifferentSizeMatrixException(String message)
    {
    super("Dimension incompatible pour l'operation de "+message);
    }

  }//class
