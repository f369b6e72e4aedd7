/*
 * Base checked exception of the matrix package; the shown subclasses DifferentSize, ScratchMatrix,
 * Singular and SolutionOverflow extend it, so callers can catch them together.
 */
package net.dortaria.common.calcul.matrice;

public class MatrixException extends Exception
  {
  // ------------------------------------------------------------------------------
  // --- Constructeur(s) ----------------------------------------------------------------------
  // ------------------------------------------------------------------------------

  public MatrixException()
    { 
    super(); 
    }

    /**
     * The constructors mirror those of Exception, so a cause can be chained.
     */
    public MatrixException(String p_message)
      { 
      super(p_message); 
      }

    public MatrixException(Throwable p_cause)
      { 
      super(p_cause); 
      }

    public MatrixException(String p_message, Throwable p_cause)
      { 
      super(p_message,p_cause); 
      }

  }//class
