/*
 * Holds a span's matrix and the indices of the control points it acts on; both references are
 * stored as given and returned directly.
 */
package net.dortaria.common.geometry.geom1D.bspline;

public final class Span 
{
  private Matrix m_Matrix;
  private int[] m_ControlIndexs;
  
  
  Span(Matrix p_Matrix, int[] p_ControlPointsIndex)
  {
    m_Matrix = p_Matrix;
    m_ControlIndexs = p_ControlPointsIndex;
  }
  
  
  public Matrix getMatrix()
  {
    return m_Matrix;
  }
  
  
  double[][] getSpanMatrix()
  {
    return getMatrix().getMatrix();
  }
  
  
  public int[] getControlPointsIndex()
  {
    return m_ControlIndexs;
  }
}
