/*
 * Square or rectangular matrix for the B-spline code, optionally filled with one value; newMatrix
 * creates this class, which the casts of transposee and mul results rely on, and two helpers turn
 * weights into row or column matrices.
 */
package net.dortaria.common.geometry.geom1D.bspline;

import net.dortaria.common.calcul.matrice.MatrixException;
import net.dortaria.common.calcul.matrice.ScratchMatrix;

public class Matrix extends ScratchMatrix
{

  public Matrix(int p_li, int p_col)
  {
    super(p_li,p_col);
  }


  public Matrix(int n)
  {
    this(n,n);
  }
  
  
  public Matrix(int p_li, int p_col, double p_Value)
  {
    super(p_li,p_col);
    try 
    {
      fillMat(p_Value);
    }
    catch (MatrixException e)
    {
      e.printStackTrace();
    }
  }
  
  
  protected ScratchMatrix newMatrix(int li,int col)
  {
    return new Matrix(li,col);
  }
  
  
  public final double[][] getMatrix()
  {
    return super.getMatrix();
  }
  
  
  /**
   * Builds a 1 x n row holding a copy of the weights, e.g. {2,5} gives [[2,5]].
   */
  static Matrix getQt(double[] p_Weights)
  {
    Matrix result = new Matrix(1,p_Weights.length);
    double[] r = result.getMatrix()[0];
    System.arraycopy(p_Weights,0,r,0,p_Weights.length);
    
    return result;
  }
  
  
  /**
   * Column n x 1 form obtained by transposing getQt.
   */
  static Matrix getQ(double[] p_Weights)
  {
    return (Matrix)(Matrix.getQt(p_Weights).transposee());
  }

}
