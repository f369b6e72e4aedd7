/*
 * Checked matrix exception signalling a matrix being overwritten; Matrice's sized constructor
 * declares it, and the caller's text follows the fixed prefix.
 */
package net.dortaria.common.calcul.matrice;

public class ScratchMatrixException extends MatrixException
  {
  // ------------------------------------------------------------------------------
  // --- Constructeur(s) ----------------------------------------------------------------------
  // ------------------------------------------------------------------------------

  public ScratchMatrixException(String message)
    {
    super("Ecrasement d'une matrice par  "+message);
    }

  }//class
