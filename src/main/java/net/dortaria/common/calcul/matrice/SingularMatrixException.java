/*
 * Checked matrix exception for a singular matrix met inside a routine; the caller passes the
 * routine's name, which ends the fixed message.
 */
package net.dortaria.common.calcul.matrice;

public class SingularMatrixException extends MatrixException
  {
  // ------------------------------------------------------------------------------
  // --- Constructeur(s) ----------------------------------------------------------------------
  // ------------------------------------------------------------------------------

    public SingularMatrixException(String message)
      {
      super("Matrice singuliere dans la routine de   "+message);
      }

  }//class
