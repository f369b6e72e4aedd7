package net.dortaria.common.calcul.matrice;

/**
 * Classe pour le stockage et clacul sur les matrices.
 * Le methodes sont pour la plupares heritees de ScratchMatrix mais 
 * la methode  <code>double[][] getMatrix()</code> est surcharger pour etre accesible.
 */
public class Matrice extends ScratchMatrix
{
  // ------------------------------------------------------------------------------
  // --- Constructeur(s) ----------------------------------------------------------------------
  // ------------------------------------------------------------------------------

  protected Matrice() { super(); }

  /**
   * Declares ScratchMatrixException because the ScratchMatrix constructor it calls can throw it.
   */
  public Matrice(int li, int col) throws ScratchMatrixException
    { super(li,col); }

// ------------------------------------------------------------------------------
// --- Methodes -----------------------------------------------------------------------
// ------------------------------------------------------------------------------

  /**
   * La matrice sous forme de double[][]
   * @return double[][]
   */
  @Override
  public double[][] getMatrix(){ return this.mat;}

}
