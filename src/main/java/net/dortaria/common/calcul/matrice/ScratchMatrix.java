package net.dortaria.common.calcul.matrice;

import java.io.Serializable;

/**
 * Matrice de reels stockee par lignes dans <code>mat</code>, avec ses nombres de lignes et de
 * colonnes (une matrice de 0 ligne est permise).
 * <p>
 * <code>inmat/outmat</code> sont indices a partir de 1, <code>in/out</code> a partir de 0.
 * Toute methode qui rend une nouvelle matrice la construit par <code>newMatrix(l,c)</code>, que les
 * sous-classes redefinissent pour rendre leur propre type.
 */
public class ScratchMatrix implements Serializable
{
  /** Seuil d'egalite (pivots nuls, comparaisons) */
  public static double seuilEgalite = 1.e-8;

  protected double[][] mat;
  private int nbLi;
  private int nbCol;

  // ------------------------------------------------------------------------------
  // --- Constructeur(s) ----------------------------------------------------------
  // ------------------------------------------------------------------------------

  public ScratchMatrix()
  {
    this(0, 0);
  }

  public ScratchMatrix(int li, int col)
  {
    nbLi = li;
    nbCol = col;
    mat = new double[li][col];
  }

  protected ScratchMatrix newMatrix()
  {
    return new ScratchMatrix();
  }

  protected ScratchMatrix newMatrix(int li, int col)
  {
    return new ScratchMatrix(li, col);
  }

  // ------------------------------------------------------------------------------
  // --- Acces --------------------------------------------------------------------
  // ------------------------------------------------------------------------------

  public int l() { return nbLi; }

  public int c() { return nbCol; }

  protected double[][] getMatrix() { return mat; }

  protected static double[][] getMatrix(ScratchMatrix m) { return m.mat; }

  /** i et j a partir de 1 */
  public void inmat(int i, int j, double v) { mat[i - 1][j - 1] = v; }

  /** i et j a partir de 1 */
  public double outmat(int i, int j) { return mat[i - 1][j - 1]; }

  /** i et j a partir de 0 */
  public void in(int i, int j, double v) { mat[i][j] = v; }

  /** i et j a partir de 0 */
  public double out(int i, int j) { return mat[i][j]; }

  private static void copy(ScratchMatrix s, ScratchMatrix r)
  {
    for (int i = 0; i < s.nbLi; i++)
      System.arraycopy(s.mat[i], 0, r.mat[i], 0, s.nbCol);
  }

  private void memeTaille(ScratchMatrix b, String op) throws DifferentSizeMatrixException
  {
    if (b.nbLi != nbLi || b.nbCol != nbCol)
      throw new DifferentSizeMatrixException(op);
  }

  // ------------------------------------------------------------------------------
  // --- Remplissage --------------------------------------------------------------
  // ------------------------------------------------------------------------------

  public void identite() throws DifferentSizeMatrixException
  {
    if (nbLi != nbCol) throw new DifferentSizeMatrixException("identite");
    for (int i = 0; i < nbLi; i++)
      for (int j = 0; j < nbCol; j++)
        mat[i][j] = (i == j ? 1 : 0);
  }

  public void zer() { uniforme(0); }

  public void uniforme(double v)
  {
    for (int i = 0; i < nbLi; i++)
      java.util.Arrays.fill(mat[i], v);
  }

  public void fillMat(double v) throws MatrixException
  {
    uniforme(v);
  }

  /** Recopie les valeurs de m dans cette matrice (de meme taille) */
  public void affecte(ScratchMatrix m) throws DifferentSizeMatrixException
  {
    memeTaille(m, "affectation");
    copy(m, this);
  }

  // ------------------------------------------------------------------------------
  // --- Transposition, produits, sommes -----------------------------------------
  // ------------------------------------------------------------------------------

  /** r = transposee de this */
  public void trn(ScratchMatrix r) throws DifferentSizeMatrixException
  {
    if (r.nbLi != nbCol || r.nbCol != nbLi) throw new DifferentSizeMatrixException("transposition");
    double[][] t = new double[nbCol][nbLi];
    for (int i = 0; i < nbLi; i++)
      for (int j = 0; j < nbCol; j++)
        t[j][i] = mat[i][j];
    for (int j = 0; j < nbCol; j++) r.mat[j] = t[j];
  }

  /** transposition sur place (matrice carree) */
  public void trn() throws DifferentSizeMatrixException
  {
    trn(this);
  }

  public ScratchMatrix transposee()
  {
    ScratchMatrix r = newMatrix(nbCol, nbLi);
    for (int i = 0; i < nbLi; i++)
      for (int j = 0; j < nbCol; j++)
        r.mat[j][i] = mat[i][j];
    return r;
  }

  /** r = this . b */
  public void mulmat(ScratchMatrix b, ScratchMatrix r) throws DifferentSizeMatrixException
  {
    if (nbCol != b.nbLi || r.nbLi != nbLi || r.nbCol != b.nbCol)
      throw new DifferentSizeMatrixException("multiplication");
    double[][] t = new double[nbLi][b.nbCol];
    for (int i = 0; i < nbLi; i++)
      for (int j = 0; j < b.nbCol; j++)
      {
        double s = 0;
        for (int k = 0; k < nbCol; k++) s += mat[i][k] * b.mat[k][j];
        t[i][j] = s;
      }
    for (int i = 0; i < nbLi; i++) r.mat[i] = t[i];
  }

  public ScratchMatrix mul(ScratchMatrix b) throws DifferentSizeMatrixException
  {
    return mul(b, newMatrix(nbLi, b.nbCol));
  }

  public ScratchMatrix mul(ScratchMatrix b, ScratchMatrix r) throws DifferentSizeMatrixException
  {
    mulmat(b, r);
    return r;
  }

  public ScratchMatrix mul(double s)
  {
    return mul(s, newMatrix(nbLi, nbCol));
  }

  /** r = s . this (r peut etre this) */
  public ScratchMatrix mul(double s, ScratchMatrix r)
  {
    for (int i = 0; i < nbLi; i++)
      for (int j = 0; j < nbCol; j++)
        r.mat[i][j] = s * mat[i][j];
    return r;
  }

  public void mulscalar(double s)
  {
    mul(s, this);
  }

  /** r = this + b (r peut etre this) */
  public ScratchMatrix add(ScratchMatrix b, ScratchMatrix r) throws DifferentSizeMatrixException
  {
    memeTaille(b, "addition");
    memeTaille(r, "addition");
    for (int i = 0; i < nbLi; i++)
      for (int j = 0; j < nbCol; j++)
        r.mat[i][j] = mat[i][j] + b.mat[i][j];
    return r;
  }

  public void addmat(ScratchMatrix b) throws DifferentSizeMatrixException
  {
    add(b, this);
  }

  public ScratchMatrix diff(ScratchMatrix b) throws DifferentSizeMatrixException
  {
    return diff(b, null);
  }

  /** r = this - b ; r nul : nouvelle matrice */
  public ScratchMatrix diff(ScratchMatrix b, ScratchMatrix r) throws DifferentSizeMatrixException
  {
    memeTaille(b, "soustraction");
    if (r == null) r = newMatrix(nbLi, nbCol);
    memeTaille(r, "soustraction");
    for (int i = 0; i < nbLi; i++)
      for (int j = 0; j < nbCol; j++)
        r.mat[i][j] = mat[i][j] - b.mat[i][j];
    return r;
  }

  public double trace()
  {
    double s = 0;
    for (int i = 0; i < Math.min(nbLi, nbCol); i++) s += mat[i][i];
    return s;
  }

  // ------------------------------------------------------------------------------
  // --- Assemblage ---------------------------------------------------------------
  // ------------------------------------------------------------------------------

  /** [this ; b] */
  public ScratchMatrix stack(ScratchMatrix b) throws DifferentSizeMatrixException
  {
    if (b.nbCol != nbCol) throw new DifferentSizeMatrixException("empilement");
    ScratchMatrix r = newMatrix(nbLi + b.nbLi, nbCol);
    copy(this, r);
    for (int i = 0; i < b.nbLi; i++)
      System.arraycopy(b.mat[i], 0, r.mat[nbLi + i], 0, nbCol);
    return r;
  }

  /** [this , b] */
  public ScratchMatrix adjoin(ScratchMatrix b) throws DifferentSizeMatrixException
  {
    if (b.nbLi != nbLi) throw new DifferentSizeMatrixException("juxtaposition");
    ScratchMatrix r = newMatrix(nbLi, nbCol + b.nbCol);
    for (int i = 0; i < nbLi; i++)
    {
      System.arraycopy(mat[i], 0, r.mat[i], 0, nbCol);
      System.arraycopy(b.mat[i], 0, r.mat[i], nbCol, b.nbCol);
    }
    return r;
  }

  /** bloc de nRows x nCols a partir de (row0, col0), indices a partir de 0 */
  public ScratchMatrix submat(int row0, int col0, int nRows, int nCols)
  {
    if (row0 < 0 || col0 < 0 || row0 + nRows > nbLi || col0 + nCols > nbCol)
      throw new MatrixArrayIndexOutOfBoundsException("submat");
    ScratchMatrix r = newMatrix(nRows, nCols);
    for (int i = 0; i < nRows; i++)
      System.arraycopy(mat[row0 + i], col0, r.mat[i], 0, nCols);
    return r;
  }

  // ------------------------------------------------------------------------------
  // --- Inversion et resolution -------------------------------------------------
  // ------------------------------------------------------------------------------

  /**
   * Inverse de a par Gauss-Jordan a pivot partiel. Rend null si un pivot est inferieur ou egal a
   * eps en valeur absolue (eps &lt; 0 : aucun controle, une matrice singuliere donne des valeurs non
   * finies).
   */
  private static double[][] gaussJordan(double[][] a, int n, double eps)
  {
    double[][] m = new double[n][2 * n];
    for (int i = 0; i < n; i++)
    {
      System.arraycopy(a[i], 0, m[i], 0, n);
      m[i][n + i] = 1;
    }
    for (int j = 0; j < n; j++)
    {
      int p = j;
      for (int i = j + 1; i < n; i++)
        if (Math.abs(m[i][j]) > Math.abs(m[p][j])) p = i;
      if (eps >= 0 && !(Math.abs(m[p][j]) > eps)) return null;
      double[] t = m[p]; m[p] = m[j]; m[j] = t;
      double piv = m[j][j];
      for (int k = 0; k < 2 * n; k++) m[j][k] /= piv;
      for (int i = 0; i < n; i++)
        if (i != j && m[i][j] != 0)
        {
          double f = m[i][j];
          for (int k = 0; k < 2 * n; k++) m[i][k] -= f * m[j][k];
        }
    }
    double[][] r = new double[n][n];
    for (int i = 0; i < n; i++) System.arraycopy(m[i], n, r[i], 0, n);
    return r;
  }

  private double normeMax()
  {
    double s = 0;
    for (int i = 0; i < nbLi; i++)
      for (int j = 0; j < nbCol; j++) s = Math.max(s, Math.abs(mat[i][j]));
    return s;
  }

  /** r = inverse de this (une matrice singuliere donne des valeurs non finies) */
  public void inversion(ScratchMatrix r) throws DifferentSizeMatrixException
  {
    if (nbLi != nbCol) throw new DifferentSizeMatrixException("inversion");
    r.memeTaille(this, "inversion");
    double[][] inv = gaussJordan(mat, nbLi, -1);
    for (int i = 0; i < nbLi; i++) r.mat[i] = inv[i];
  }

  /** this = inverse de src ; k est sans effet ici */
  public void inversion(ScratchMatrix src, int k) throws DifferentSizeMatrixException
  {
    src.inversion(this);
  }

  public ScratchMatrix inv() throws SingularMatrixException, DifferentSizeMatrixException
  {
    if (nbLi != nbCol) throw new DifferentSizeMatrixException("inversion");
    double[][] inv = gaussJordan(mat, nbLi, seuilEgalite * normeMax());
    if (inv == null) throw new SingularMatrixException("inversion");
    ScratchMatrix r = newMatrix(nbLi, nbCol);
    for (int i = 0; i < nbLi; i++) r.mat[i] = inv[i];
    return r;
  }

  /**
   * Inverse cette matrice sur place et la rend ; rend null si elle est singuliere (pivot &lt;= eps)
   * ou non carree.
   */
  public ScratchMatrix invertInPlace(double eps, boolean b)
  {
    if (nbLi != nbCol) return null;
    double[][] inv = gaussJordan(mat, nbLi, eps);
    if (inv == null) return null;
    for (int i = 0; i < nbLi; i++)
      for (int j = 0; j < nbCol; j++)
        if (Double.isNaN(inv[i][j]) || Double.isInfinite(inv[i][j])) return null;
    for (int i = 0; i < nbLi; i++) mat[i] = inv[i];
    return this;
  }

  /**
   * Resolution de a.x = b par la methode de Gauss a pivot partiel ; this (a.c() x b.c()) recoit x.
   * Une colonne sans pivot (systeme singulier) donne une inconnue libre fixee a 1.
   */
  public void pivotPartiel(ScratchMatrix a, ScratchMatrix b) throws DifferentSizeMatrixException
  {
    if (a.nbLi != b.nbLi || nbLi != a.nbCol || nbCol != b.nbCol)
      throw new DifferentSizeMatrixException("pivot partiel");
    double[][] x = resoudre(a.mat, b.mat, a.nbLi, a.nbCol, b.nbCol, seuilEgalite * a.normeMax(), true);
    for (int i = 0; i < nbLi; i++) mat[i] = x[i];
  }

  /**
   * Elimination de Gauss a pivot partiel de a (n x m) x = b (n x q). Une colonne dont le pivot
   * est inferieur ou egal a eps est libre : fixee a 1 si libre est vrai, sinon rend null.
   */
  private static double[][] resoudre(double[][] a0, double[][] b0, int n, int m, int q, double eps,
      boolean libre)
  {
    double[][] a = new double[n][];
    double[][] b = new double[n][];
    for (int i = 0; i < n; i++) { a[i] = a0[i].clone(); b[i] = b0[i].clone(); }
    int[] pivCol = new int[n];
    int r = 0;
    for (int j = 0; j < m && r < n; j++)
    {
      int p = r;
      for (int i = r + 1; i < n; i++)
        if (Math.abs(a[i][j]) > Math.abs(a[p][j])) p = i;
      if (!(Math.abs(a[p][j]) > eps))
      {
        if (!libre) return null;
        continue;
      }
      double[] t = a[p]; a[p] = a[r]; a[r] = t;
      t = b[p]; b[p] = b[r]; b[r] = t;
      for (int i = r + 1; i < n; i++)
      {
        double f = a[i][j] / a[r][j];
        if (f == 0) continue;
        for (int k = j; k < m; k++) a[i][k] -= f * a[r][k];
        for (int k = 0; k < q; k++) b[i][k] -= f * b[r][k];
      }
      pivCol[r++] = j;
    }
    if (r < m && !libre) return null;
    double[][] x = new double[m][q];
    boolean[] lie = new boolean[m];
    for (int i = 0; i < r; i++) lie[pivCol[i]] = true;
    for (int j = 0; j < m; j++)
      if (!lie[j]) java.util.Arrays.fill(x[j], 1);
    for (int i = r - 1; i >= 0; i--)
    {
      int j = pivCol[i];
      for (int k = 0; k < q; k++)
      {
        double s = b[i][k];
        for (int jj = j + 1; jj < m; jj++) s -= a[i][jj] * x[jj][k];
        x[j][k] = s / a[i][j];
      }
    }
    return x;
  }

  /**
   * Moindres carres lineaires sous contraintes : this (ninc x 1) recoit la correction x qui rend
   * minimale |A.x - L|^2 avec B.x = C (B peut n'avoir aucune ligne), par les equations normales
   * bordees [AtA Bt ; B 0]. P (poids des inconnues, tous a 1 chez les appelants) et k sont sans
   * effet ici. Rend faux si le systeme est singulier ou la solution non finie.
   */
  public boolean solution(ScratchMatrix A, ScratchMatrix B, ScratchMatrix L, ScratchMatrix C,
      ScratchMatrix P, int k)
  {
    int n = A.nbCol;
    int nc = B.nbLi;
    if (nbLi != n || A.nbLi != L.nbLi || (nc > 0 && B.nbCol != n) || C.nbLi != nc)
      return false;
    int t = n + nc;
    double[][] N = new double[t][t];
    double[][] s = new double[t][1];
    for (int i = 0; i < n; i++)
    {
      for (int j = 0; j < n; j++)
      {
        double v = 0;
        for (int e = 0; e < A.nbLi; e++) v += A.mat[e][i] * A.mat[e][j];
        N[i][j] = v;
      }
      double v = 0;
      for (int e = 0; e < A.nbLi; e++) v += A.mat[e][i] * L.mat[e][0];
      s[i][0] = v;
    }
    for (int c = 0; c < nc; c++)
    {
      for (int j = 0; j < n; j++)
      {
        N[n + c][j] = B.mat[c][j];
        N[j][n + c] = B.mat[c][j];
      }
      s[n + c][0] = C.mat[c][0];
    }
    double norme = 0;
    for (int i = 0; i < t; i++)
      for (int j = 0; j < t; j++) norme = Math.max(norme, Math.abs(N[i][j]));
    double[][] x = resoudre(N, s, t, t, 1, 1.e-13 * norme, false);
    if (x == null) return false;
    for (int i = 0; i < n; i++)
    {
      if (Double.isNaN(x[i][0]) || Double.isInfinite(x[i][0])) return false;
      mat[i][0] = x[i][0];
    }
    return true;
  }

  // ------------------------------------------------------------------------------
  // --- Elements propres (matrice symetrique) ------------------------------------
  // ------------------------------------------------------------------------------

  /**
   * Reduction de Householder d'une matrice symetrique n x n (dans z) a la forme tridiagonale :
   * d recoit la diagonale, e la sous-diagonale (e[0] = 0), z la transformation orthogonale.
   */
  protected void tred2(int n, double[] d, double[] e, double[][] z)
  {
    for (int j = 0; j < n; j++) d[j] = z[n - 1][j];
    for (int i = n - 1; i > 0; i--)
    {
      double scale = 0.0;
      double h = 0.0;
      for (int k = 0; k < i; k++) scale += Math.abs(d[k]);
      if (scale == 0.0)
      {
        e[i] = d[i - 1];
        for (int j = 0; j < i; j++)
        {
          d[j] = z[i - 1][j];
          z[i][j] = 0.0;
          z[j][i] = 0.0;
        }
      }
      else
      {
        for (int k = 0; k < i; k++)
        {
          d[k] /= scale;
          h += d[k] * d[k];
        }
        double f = d[i - 1];
        double g = Math.sqrt(h);
        if (f > 0) g = -g;
        e[i] = scale * g;
        h = h - f * g;
        d[i - 1] = f - g;
        for (int j = 0; j < i; j++) e[j] = 0.0;
        for (int j = 0; j < i; j++)
        {
          f = d[j];
          z[j][i] = f;
          g = e[j] + z[j][j] * f;
          for (int k = j + 1; k <= i - 1; k++)
          {
            g += z[k][j] * d[k];
            e[k] += z[k][j] * f;
          }
          e[j] = g;
        }
        f = 0.0;
        for (int j = 0; j < i; j++)
        {
          e[j] /= h;
          f += e[j] * d[j];
        }
        double hh = f / (h + h);
        for (int j = 0; j < i; j++) e[j] -= hh * d[j];
        for (int j = 0; j < i; j++)
        {
          f = d[j];
          g = e[j];
          for (int k = j; k <= i - 1; k++) z[k][j] -= (f * e[k] + g * d[k]);
          d[j] = z[i - 1][j];
          z[i][j] = 0.0;
        }
      }
      d[i] = h;
    }
    for (int i = 0; i < n - 1; i++)
    {
      z[n - 1][i] = z[i][i];
      z[i][i] = 1.0;
      double h = d[i + 1];
      if (h != 0.0)
      {
        for (int k = 0; k <= i; k++) d[k] = z[k][i + 1] / h;
        for (int j = 0; j <= i; j++)
        {
          double g = 0.0;
          for (int k = 0; k <= i; k++) g += z[k][i + 1] * z[k][j];
          for (int k = 0; k <= i; k++) z[k][j] -= g * d[k];
        }
      }
      for (int k = 0; k <= i; k++) z[k][i + 1] = 0.0;
    }
    for (int j = 0; j < n; j++)
    {
      d[j] = z[n - 1][j];
      z[n - 1][j] = 0.0;
    }
    z[n - 1][n - 1] = 1.0;
    e[0] = 0.0;
  }

  /**
   * Algorithme QL implicite sur la forme tridiagonale de tred2 : d recoit les valeurs propres
   * (croissantes), z les vecteurs propres en colonnes, e est remis a 0.
   */
  protected void tql2(int n, double[] d, double[] e, double[][] z)
  {
    for (int i = 1; i < n; i++) e[i - 1] = e[i];
    e[n - 1] = 0.0;
    double f = 0.0;
    double tst1 = 0.0;
    double eps = Math.pow(2.0, -52.0);
    for (int l = 0; l < n; l++)
    {
      tst1 = Math.max(tst1, Math.abs(d[l]) + Math.abs(e[l]));
      int m = l;
      while (m < n)
      {
        if (Math.abs(e[m]) <= eps * tst1) break;
        m++;
      }
      if (m > l)
      {
        do
        {
          double g = d[l];
          double p = (d[l + 1] - g) / (2.0 * e[l]);
          double r = Math.hypot(p, 1.0);
          if (p < 0) r = -r;
          d[l] = e[l] / (p + r);
          d[l + 1] = e[l] * (p + r);
          double dl1 = d[l + 1];
          double h = g - d[l];
          for (int i = l + 2; i < n; i++) d[i] -= h;
          f = f + h;
          p = d[m];
          double c = 1.0;
          double c2 = c;
          double c3 = c;
          double el1 = e[l + 1];
          double s = 0.0;
          double s2 = 0.0;
          for (int i = m - 1; i >= l; i--)
          {
            c3 = c2;
            c2 = c;
            s2 = s;
            g = c * e[i];
            h = c * p;
            r = Math.hypot(p, e[i]);
            e[i + 1] = s * r;
            s = e[i] / r;
            c = p / r;
            p = c * d[i] - s * g;
            d[i + 1] = h + s * (c * g + s * d[i]);
            for (int k = 0; k < n; k++)
            {
              h = z[k][i + 1];
              z[k][i + 1] = s * z[k][i] + c * h;
              z[k][i] = c * z[k][i] - s * h;
            }
          }
          p = -s * s2 * c3 * el1 * e[l] / dl1;
          e[l] = s * p;
          d[l] = c * p;
        }
        while (Math.abs(e[l]) > eps * tst1);
      }
      d[l] = d[l] + f;
      e[l] = 0.0;
    }
    for (int i = 0; i < n - 1; i++)
    {
      int k = i;
      double p = d[i];
      for (int j = i + 1; j < n; j++)
        if (d[j] < p)
        {
          k = j;
          p = d[j];
        }
      if (k != i)
      {
        d[k] = d[i];
        d[i] = p;
        for (int j = 0; j < n; j++)
        {
          p = z[j][i];
          z[j][i] = z[j][k];
          z[j][k] = p;
        }
      }
    }
  }

  // ------------------------------------------------------------------------------
  // --- Edition ------------------------------------------------------------------
  // ------------------------------------------------------------------------------

  public void print()
  {
    System.out.println(toString());
  }

  public String toString()
  {
    StringBuffer s = new StringBuffer();
    for (int i = 0; i < nbLi; i++)
    {
      for (int j = 0; j < nbCol; j++) s.append(j == 0 ? "" : " ").append(mat[i][j]);
      s.append('\n');
    }
    return s.toString();
  }
}
