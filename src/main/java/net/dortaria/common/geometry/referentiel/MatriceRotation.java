/*
 * Builds 3×3 rotation matrices from three angles under one of four conventions chosen by an
 * integer flag, and recovers the angles from the matrix. The int-flag setAnglesRotation and
 * getAnglesRotation each dispatch to one private builder or extractor per convention. For the two
 * Kraus conventions, extraction tries eight candidate angle triples, keeps one whose rebuilt
 * matrix matches, then applies one least-squares correction. The same object can instead hold a
 * symmetric covariance matrix: matriceCovariance fills it from points, and
 * calculValeurEtVecteurPropres3x3 fills matTemp and valsProp, which valeursPropres3x3 and
 * vecteursPropres3x3 read afterwards, so that call must come first. Points are mapped through
 * mulmat, and rows or columns are read or written as points using 1-based indices.
 */
package net.dortaria.common.geometry.referentiel;

import net.dortaria.common.calcul.matrice.DifferentSizeMatrixException;
import net.dortaria.common.calcul.matrice.Matrice;
import net.dortaria.common.calcul.matrice.MatrixArrayIndexOutOfBoundsException;
import net.dortaria.common.calcul.matrice.MatrixException;
import net.dortaria.common.calcul.matrice.MatrixNullPointerException;
import net.dortaria.common.calcul.matrice.ScratchMatrix;
import net.dortaria.common.calcul.matrice.ScratchMatrixException;
import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.util.collections.TSortedCollection;
import net.dortaria.common.util.logging.Logging;

public final class MatriceRotation extends Matrice {
  /**
   * The convention flags are distinct powers of two, and CONV_DEFINED is their union (1|2|4|8 =
   * 15). The dispatchers accept only a single flag, so passing UNDEFINED or CONV_DEFINED throws.
   */
  public final static int UNDEFINED=0;
  public final static int AERIENNE_KRAUS=1;
  public final static int TERRESTRE_KRAUS=2;
  public final static int AERIENNE_BINGO=4;
  public final static int TERRESTRE_BINGO=8;
  public final static int CONV_DEFINED=15;
  
  // valeurs et vecteurs propres
  private double [][] matTemp;
  /**
   * Stays null until calculValeurEtVecteurPropres3x3 runs, as does matTemp; each run replaces both
   * arrays with new ones.
   */
  private double [] valsProp;

  /**
   * Every constructor passes through here, so every instance starts as a 3×3 identity; the
   * MatrixException from identite is ignored.
   */
  public MatriceRotation() throws ScratchMatrixException {
    super( 3, 3);
    try {
        identite();
    } catch( MatrixException e) {
    }
  }

  /**
   * Starts from the identity and then copies m. The size exception is ignored because both
   * matrices were built 3×3 by the no-arg constructor.
   */
  public MatriceRotation( final MatriceRotation m)
        throws ScratchMatrixException {
    this();
    try {
        affecte( m);

    } catch( DifferentSizeMatrixException e) {
    }
  }

  /**
   * An unknown convention throws MatriceRotationException from the dispatcher after the identity
   * has been set up.
   */
  public MatriceRotation( final int convAngulaire,
                          final double omega, final double phi, final double kappa)
        throws ScratchMatrixException {
    this();
    setAnglesRotation( convAngulaire, omega, phi, kappa);
  }

  /**
   * Gives the Matrice base a MatriceRotation as its scratch copy, or null if construction fails.
   */
  protected ScratchMatrix newMatrix() {
    try {
        return new MatriceRotation();
    } catch( final ScratchMatrixException e) {
        return null;
    }
  }

  /**
   * The result is a 3×3 identity whatever li and col are requested.
   */
  protected ScratchMatrix newMatrix( final int li, final int col) {
    try {
        return new MatriceRotation();
    } catch( final ScratchMatrixException e) {
        return null;
    }
  }

  /**
   * Computes c = M·p. The products are collected in a before c is written, so p and c may be the
   * same point object. For example, with the identity matrix, (1,2,3) maps to (1,2,3).
   */
  public void mulmat( final IPoint3D p, final IPoint3D c)
        throws DifferentSizeMatrixException, MatrixArrayIndexOutOfBoundsException {
    final double [] a=new double[ 3];
    if( l() != 3 || c() != 3) {
        throw new DifferentSizeMatrixException( "multiplication");
    }
    for( int i=0; i < 3; i++) {      
      a[ i]=p.x()*mat[ i][ 0]+p.y()*mat[ i][ 1]+p.z()*mat[ i][ 2];
    }
    c.x ( a[ 0]);
    c.y( a[ 1]);
    c.z( a[ 2]);
  }

  /**
   * Sends the three angles to the builder for cnvt in the same positional order, so for the Bingo
   * conventions the first angle lands in the parameter named phi.
   */
  public void setAnglesRotation(final int cnvt, final double omega, final double phi, final double kappa) {
    switch(cnvt) {
      case AERIENNE_KRAUS:
        setAnglesRotation(omega, phi, kappa);
        break;
      case TERRESTRE_KRAUS:
        setAnglesRotationT(omega, phi, kappa);
        break;
      case AERIENNE_BINGO:
        setAnglesRotationBingo(omega, phi, kappa);
        break;
      case TERRESTRE_BINGO:
        setAnglesRotationBingoT(omega, phi, kappa);
        break;
      default:
        throw new MatriceRotationException("Convention angulaire inconnue"+cnvt);
    }
  }

// omega = w = omega, phi = p = phi , Kappa = k = kappa        
  private void setAnglesRotation( final double omega,
                                  final double phi, final double kappa) {
    // Fills mat with Rx(omega)·Ry(phi)·Rz(kappa). For example, all angles 0 give the identity, and
    // phi = π/2 alone puts 1 in mat[0][2].
    if( mat == null) {
        return;
    }
    mat[ 0][ 0]=Math.cos( phi)*Math.cos( kappa);
    mat[ 0][ 1]=-Math.cos( phi)*Math.sin( kappa);
    mat[ 0][ 2]=Math.sin( phi);
    mat[ 1][ 0]=Math.cos( omega)*Math.sin( kappa)+Math.sin( omega)*Math.sin( phi)*Math.cos( kappa);
    mat[ 1][ 1]=Math.cos( omega)*Math.cos( kappa)-Math.sin( omega)*Math.sin( phi)*Math.sin( kappa);
    mat[ 1][ 2]=-Math.sin( omega)*Math.cos( phi);
    mat[ 2][ 0]=Math.sin( omega)*Math.sin( kappa)-Math.cos( omega)*Math.sin( phi)*Math.cos( kappa);
    mat[ 2][ 1]=Math.sin( omega)*Math.cos( kappa)+Math.cos( omega)*Math.sin( phi)*Math.sin( kappa);
    mat[ 2][ 2]=Math.cos( omega)*Math.cos( phi);
  }

// alpha = a = omega, nu = n = phi , Kappa = k = kappa
  private void setAnglesRotationT( final double alpha,
                                   final double nu, final double kappa) {
    // Fills mat with the z-x-z product Rz(alpha)·Rx(nu)·Rz(kappa), so the bottom row depends only
    // on nu and kappa, and mat[2][2] = cos(nu).
    if( mat == null) {
        return;
    }
    mat[ 0][ 0]=Math.cos( alpha)*Math.cos( kappa)-Math.sin( alpha)*Math.cos( nu)*Math.sin( kappa);
    mat[ 0][ 1]=-Math.cos( alpha)*Math.sin( kappa)-Math.sin( alpha)*Math.cos( nu)*Math.cos( kappa);
    mat[ 0][ 2]=Math.sin( alpha)*Math.sin( nu);
    mat[ 1][ 0]=Math.sin( alpha)*Math.cos( kappa)+Math.cos( alpha)*Math.cos( nu)*Math.sin( kappa);
    mat[ 1][ 1]=-Math.sin( alpha)*Math.sin( kappa)+Math.cos( alpha)*Math.cos( nu)*Math.cos( kappa);
    mat[ 1][ 2]=-Math.cos( alpha)*Math.sin( nu);
    mat[ 2][ 0]=Math.sin( nu)*Math.sin( kappa);
    mat[ 2][ 1]=Math.sin( nu)*Math.cos( kappa);
    mat[ 2][ 2]=Math.cos( nu);
  }

  /**
   * Fills mat with Ry(phi)·Rx(omega)·Rz(kappa). Row 1 is (cos ω·sin κ, cos ω·cos κ, −sin ω), which
   * is the row that getAnglesRotationBingo reads first.
   */
  private void setAnglesRotationBingo( final double phi, final double omega,
                                       final double kappa) {
    mat[ 0][ 0]=Math.cos( phi)*Math.cos( kappa)+Math.sin( phi)*Math.sin( omega)*Math.sin( kappa);
    mat[ 1][ 0]=Math.cos( omega)*Math.sin( kappa);
    mat[ 2][ 0]=-Math.sin( phi)*Math.cos( kappa)+Math.cos( phi)*Math.sin( omega)*Math.sin( kappa);
    mat[ 0][ 1]=-Math.cos( phi)*Math.sin( kappa)+Math.sin( phi)*Math.sin( omega)*Math.cos( kappa);
    mat[ 1][ 1]=Math.cos( omega)*Math.cos( kappa);
    mat[ 2][ 1]=Math.sin( phi)*Math.sin( kappa)+Math.cos( phi)*Math.sin( omega)*Math.cos( kappa);
    mat[ 0][ 2]=Math.sin( phi)*Math.cos( omega);
    mat[ 1][ 2]=-Math.sin( omega);
    mat[ 2][ 2]=Math.cos( phi)*Math.cos( omega);
  }   

  /**
   * Fills mat with Rz(phi)·Rx(omega)·Ry(kappa), so mat[2][1] = sin(omega).
   */
  private void setAnglesRotationBingoT( final double phi, final double omega,
                                        final double kappa) {
    mat[ 0][ 0]= Math.cos( phi)*Math.cos( kappa)-Math.sin( phi)*Math.sin( omega)*Math.sin( kappa);
    mat[ 1][ 0]= Math.sin( phi)*Math.cos( kappa)+Math.cos( phi)*Math.sin( omega)*Math.sin( kappa);
    mat[ 2][ 0]= -Math.cos( omega)*Math.sin( kappa);
    mat[ 0][ 1]=  -Math.sin( phi)*Math.cos( omega);
    mat[ 1][ 1]= Math.cos( phi)*Math.cos( omega);
    mat[ 2][ 1]= Math.sin( omega);
    mat[ 0][ 2]= Math.cos( phi)*Math.sin( kappa)+Math.sin( phi)*Math.sin( omega)*Math.cos( kappa);
    mat[ 1][ 2]= Math.sin( phi)*Math.sin( kappa)-Math.cos( phi)*Math.sin( omega)*Math.cos( kappa);
    mat[ 2][ 2]= Math.cos( omega)*Math.cos( kappa);
  }
  
  /**
   * The result follows the order of the matching extractor. For AERIENNE_BINGO the array is (phi,
   * omega, kappa), which matches the positional order the setter received, so a set/get round trip
   * keeps each angle in its slot.
   */
  public double [] getAnglesRotation( final int cnvt) {
    switch(cnvt) {
      case AERIENNE_KRAUS:
        return getAnglesRotation();
      case TERRESTRE_KRAUS:
        return getAnglesRotationT();
      case AERIENNE_BINGO:
        return getAnglesRotationBingo();
      case TERRESTRE_BINGO:
        return getAnglesRotationBingoT();
      default:
        throw new MatriceRotationException("Convention angulaire inconnue"+cnvt);
    }
  }

  /**
   * Packs the Kraus aerial angles (omega, phi, kappa) into the x, y and z of a point.
   */
  public IPoint3D getAnglesRotation_() {
    final double res[]=getAnglesRotation();
    return Geometry.newPoint3D(res[0], res[1], res[2]);
  }

  /**
   * Packs the Kraus terrestrial angles (alpha, nu, kappa) into the x, y and z of a point.
   */
  public IPoint3D getAnglesRotationT_() {
    final double res[]=getAnglesRotationT();
    return Geometry.newPoint3D(res[0], res[1], res[2]);
  }
  
  /**
   * Recovers (omega, phi, kappa) for Rx·Ry·Rz. Each angle has two candidates from the inverse
   * functions, and the eight combinations are rebuilt and compared with mat. A matching triple
   * then gets one Gauss–Newton step over the nine matrix entries. Returns null only when mat is
   * null.
   */
  private double [] getAnglesRotation() {
    if( mat == null) {
        return null;
    }
    final double [] sol=new double[ 3];
    final double [] p=new double[ 2];
    final double [] w=new double[ 2];
    final double [] k=new double[ 2];
    double w_th = 0.0;
    double phi_th = 0.0;
    double k_th = 0.0;           
    // Calcul des angles p,w,k : choix parmi les solutions candidates, puis affinage par moindres carres
    try {          
        final MatriceRotation Rot=new MatriceRotation();
    // Calcul de 2 valeurs pour phi la rotation autour de l'axeY
      p[ 0]=Math.asin( mat[ 0][ 2]);
      p[ 1]=Math.PI-p[ 0];
      // Calcul de 2 valeurs pour kappa la rotation autour de l'axeZ
      k[ 0]=Math.atan( -mat[ 0][ 1]/mat[ 0][ 0]);
      k[ 1]=k[ 0]+Math.PI;
      // Calcul de 2 valeurs pour omega la rotation autour de l'axeX
      w[ 0]=Math.atan( -mat[ 1][ 2]/mat[ 2][ 2]);
      w[ 1]= w[ 0]+Math.PI;
        
      // Each element must match within 0.1, and the last matching triple wins. For the identity
      // matrix, both (0,0,0) and (π,π,π) rebuild it exactly, and the later pass keeps (π,π,π). If
      // nothing matches, the starting values stay at 0.
      for( int i=0; i < 2; i++) {
        for( int j=0; j < 2; j++) {
          for( int l=0; l < 2; l++) {
              sol[ 0]=w[ i];
              sol[ 1]=p[ j];
              sol[ 2]=k[ l];
              Rot.setAnglesRotation( sol[ 0], sol[ 1], sol[ 2]);
              if( Math.abs( Rot.mat[ 0][ 0]-mat[ 0][ 0]) < 0.1
                && Math.abs( Rot.mat[ 0][ 1]-mat[ 0][ 1]) < 0.1
                && Math.abs( Rot.mat[ 0][ 2]-mat[ 0][ 2]) < 0.1
                && Math.abs( Rot.mat[ 1][ 0]-mat[ 1][ 0]) < 0.1
                && Math.abs( Rot.mat[ 1][ 1]-mat[ 1][ 1]) < 0.1
                && Math.abs( Rot.mat[ 1][ 2]-mat[ 1][ 2]) < 0.1
                && Math.abs( Rot.mat[ 2][ 0]-mat[ 2][ 0]) < 0.1
                && Math.abs( Rot.mat[ 2][ 1]-mat[ 2][ 1]) < 0.1
                && Math.abs( Rot.mat[ 2][ 2]-mat[ 2][ 2]) < 0.1) {
                  w_th = sol[ 0];
                  phi_th = sol[ 1];
                  k_th = sol[ 2];
              }
            }
          }
        }
        // Calcul final des angles
        sol[ 0]= w_th;
        sol[ 1]= phi_th;
        sol[ 2]= k_th;
            
         // valeurs initiales
        // Création des matrices A et X
        ScratchMatrix A, B, X, At, K, N, Q;
        // A is the 9×3 Jacobian of the nine matrix entries with respect to (omega, phi, kappa). B
        // holds the nine residuals and X the three corrections.
        A = new ScratchMatrix(9,3);
        B = new ScratchMatrix(9,1);
        X = new ScratchMatrix(3,1);
        At = new ScratchMatrix(3,9);
        K = new ScratchMatrix(3,1);
        N = new ScratchMatrix(3,3);
        Q = new ScratchMatrix(3,3);        
         // B et X correspondent respectivement al'erreur et aux paramètres à rechercher
        MatriceRotation Rp = new MatriceRotation();             
        Rp.setAnglesRotation( w_th, phi_th, k_th);
        final double [][] Bmat=getMatrix(B);
        // Residual row 3r+c holds mat[r][c] minus the rebuilt value, and the rows of A follow the
        // same ordering.
        Bmat[ 0][ 0]= mat[ 0][ 0]-Rp.mat[ 0][ 0];
        Bmat[ 1][ 0]= mat[ 0][ 1]-Rp.mat[ 0][ 1];
        Bmat[ 2][ 0]= mat[ 0][ 2]-Rp.mat[ 0][ 2];
        Bmat[ 3][ 0]= mat[ 1][ 0]-Rp.mat[ 1][ 0];
        Bmat[ 4][ 0]= mat[ 1][ 1]-Rp.mat[ 1][ 1];
        Bmat[ 5][ 0]= mat[ 1][ 2]-Rp.mat[ 1][ 2];
        Bmat[ 6][ 0]= mat[ 2][ 0]-Rp.mat[ 2][ 0];
        Bmat[ 7][ 0]= mat[ 2][ 1]-Rp.mat[ 2][ 1];
        Bmat[ 8][ 0]= mat[ 2][ 2]-Rp.mat[ 2][ 2];
        final double [][] Amat=getMatrix(A);
        // The first row is the derivative of cos φ·cos κ: 0 with respect to omega, −sin φ·cos κ
        // with respect to phi and −cos φ·sin κ with respect to kappa. The later rows differentiate
        // the other entries of setAnglesRotation in the same way.
        Amat[ 0][ 0]= 0;
        Amat[ 0][ 1]= -Math.sin( phi_th)*Math.cos( k_th);
        Amat[ 0][ 2]= -Math.cos( phi_th)*Math.sin( k_th);
        Amat[ 1][ 0]= 0;
        Amat[ 1][ 1]= Math.sin( phi_th)*Math.sin( k_th);
        Amat[ 1][ 2]= -Math.cos( phi_th)*Math.cos( k_th);
        Amat[ 2][ 0]= 0;
        Amat[ 2][ 1]= Math.cos( phi_th);
        Amat[ 2][ 2]= 0;
        Amat[ 3][ 0]= -Math.sin( w_th)*Math.sin( k_th)+Math.cos( w_th)*Math.sin( phi_th)*Math.cos( k_th);
        Amat[ 3][ 1]= Math.sin( w_th)*Math.cos( phi_th)*Math.cos( k_th);
        Amat[ 3][ 2]= Math.cos( w_th)*Math.cos( k_th)-Math.sin( w_th)*Math.sin( phi_th)*Math.sin( k_th);
        Amat[ 4][ 0]= -Math.sin( w_th)*Math.cos( k_th)-Math.cos( w_th)*Math.sin( phi_th)*Math.sin( k_th);
        Amat[ 4][ 1]= -Math.sin( w_th)*Math.cos( phi_th)*Math.sin( k_th);
        Amat[ 4][ 2]= -Math.cos( w_th)*Math.sin( k_th)-Math.sin( w_th)*Math.sin( phi_th)*Math.cos( k_th);
        Amat[ 5][ 0]= -Math.cos( w_th)*Math.cos( phi_th);
        Amat[ 5][ 1]= Math.sin( w_th)*Math.sin( phi_th);
        Amat[ 5][ 2]= 0;
        Amat[ 6][ 0]= Math.cos( w_th)*Math.sin( k_th)+Math.sin( w_th)*Math.sin( phi_th)*Math.cos( k_th);
        Amat[ 6][ 1]= -Math.cos( w_th)*Math.cos( phi_th)*Math.cos( k_th);
        Amat[ 6][ 2]= Math.sin( w_th)*Math.cos( k_th)+Math.cos( w_th)*Math.sin( phi_th)*Math.sin( k_th);
        Amat[ 7][ 0]= Math.cos( w_th)*Math.cos( k_th)-Math.sin( w_th)*Math.sin( phi_th)*Math.sin( k_th);
        Amat[ 7][ 1]= Math.cos( w_th)*Math.cos( phi_th)*Math.sin( k_th);
        Amat[ 7][ 2]= -Math.sin( w_th)*Math.sin( k_th)+Math.cos( w_th)*Math.sin( phi_th)*Math.cos( k_th);
        Amat[ 8][ 0]= -Math.sin( w_th)*Math.cos( phi_th);
        Amat[ 8][ 1]= -Math.cos( w_th)*Math.sin( phi_th);
        Amat[ 8][ 2]= 0;
            
        // X = (At A)^-1 At B
        A.trn( At);
        // Solves the normal equations (AᵀA)X = AᵀB using an explicit inverse. For an exact
        // rotation B is zero, so X is zero and the candidate is returned unchanged.
        At.mulmat( A, N);
        N.inversion( Q);
        At.mulmat( B, K);
        Q.mulmat( K, X);            
        final double [][] Xmat=getMatrix(X);
        // Only one correction step is applied, with no iteration.
        sol[ 0]= w_th+Xmat[ 0][ 0];
        sol[ 1]= phi_th+Xmat[ 1][ 0];
        sol[ 2]= k_th+Xmat[ 2][ 0];
    } catch( final ScratchMatrixException e) {
        // After a matrix failure, the method logs and still returns sol with whatever it held at
        // that moment.
        Logging.log.println( "\nProbleme dans un calcul d'Angles : "+e+"\n");
    } catch( final DifferentSizeMatrixException e) {
        Logging.log.println( "\nProbleme dans un calcul d'Angles : "+e+"\n");
    }
        
    return sol;
  }

  /**
   * Recovers (alpha, nu, kappa) for Rz·Rx·Rz using the same pattern as getAnglesRotation: two
   * candidates per angle, a match within 0.1 with the last match winning, and one least-squares
   * step.
   */
  private double [] getAnglesRotationT() {
    if( mat == null) {
        return null;
    }
    final double [] sol=new double[ 3];
    final double [] n=new double[ 2];
    final double [] a=new double[ 2];
    final double [] k=new double[ 2];
    double a_th = 0.0;
    double n_th = 0.0;
    double k_th = 0.0;            
    try {          
      final MatriceRotation Rot=new MatriceRotation();
      // Calcul de 2 valeurs pour phi la rotation autour de l'axeY
      n[0] = Math.acos(mat[2][2]);
      n[1] = -n[0];          
      // Calcul de 2 valeurs pour kappa la rotation autour de l'axeZ
      k[0] = Math.atan(mat[2][0]/mat[2][1]);
      k[1] = k[0] + Math.PI;
      // Calcul de 2 valeurs pour omega la rotation autour de l'axeX
      a[0] = Math.atan(-mat[0][2]/mat[1][2]);
      a[1] = a[0] + Math.PI;
        
      for( int i=0; i < 2; i++) {
        for( int j=0; j < 2; j++) {
          for( int l=0; l < 2; l++) {
            sol[ 0]=a[ i];
            sol[ 1]=n[ j];
            sol[ 2]=k[ l];
            Rot.setAnglesRotationT( sol[ 0], sol[ 1], sol[ 2]);
            // Uses the same acceptance rule as the aerial version: within 0.1 on all nine entries,
            // and the last match wins.
            if( Math.abs( Rot.mat[ 0][ 0]-mat[ 0][ 0]) < 0.1
              && Math.abs( Rot.mat[ 0][ 1]-mat[ 0][ 1]) < 0.1
              && Math.abs( Rot.mat[ 0][ 2]-mat[ 0][ 2]) < 0.1
              && Math.abs( Rot.mat[ 1][ 0]-mat[ 1][ 0]) < 0.1
              && Math.abs( Rot.mat[ 1][ 1]-mat[ 1][ 1]) < 0.1
              && Math.abs( Rot.mat[ 1][ 2]-mat[ 1][ 2]) < 0.1
              && Math.abs( Rot.mat[ 2][ 0]-mat[ 2][ 0]) < 0.1
              && Math.abs( Rot.mat[ 2][ 1]-mat[ 2][ 1]) < 0.1
              && Math.abs( Rot.mat[ 2][ 2]-mat[ 2][ 2]) < 0.1) {
              a_th = sol[ 0];
              n_th = sol[ 1];
              k_th = sol[ 2];
            }
          }
        }
      }
      // Calcul final des angles
      sol[ 0]= a_th;
      sol[ 1]= n_th;
      sol[ 2]= k_th;           
      // valeurs initiales
      // Création des matrices A et X
      ScratchMatrix A, B, X, At, K, N, Q;
      A = new ScratchMatrix(9,3);
      B = new ScratchMatrix(9,1);
      X = new ScratchMatrix(3,1);
      At = new ScratchMatrix(3,9);
      K = new ScratchMatrix(3,1);
      N = new ScratchMatrix(3,3);
      Q = new ScratchMatrix(3,3);        
      // B et X correspondent respectivement al'erreur et aux paramètres à rechercher
      MatriceRotation Rp = new MatriceRotation();             
      Rp.setAnglesRotationT( a_th, n_th, k_th);
      final double [][] Bmat=getMatrix(B);
      Bmat[ 0][ 0]= mat[ 0][ 0]-Rp.mat[ 0][ 0];
      Bmat[ 1][ 0]= mat[ 0][ 1]-Rp.mat[ 0][ 1];
      Bmat[ 2][ 0]= mat[ 0][ 2]-Rp.mat[ 0][ 2];
      Bmat[ 3][ 0]= mat[ 1][ 0]-Rp.mat[ 1][ 0];
      Bmat[ 4][ 0]= mat[ 1][ 1]-Rp.mat[ 1][ 1];
      Bmat[ 5][ 0]= mat[ 1][ 2]-Rp.mat[ 1][ 2];
      Bmat[ 6][ 0]= mat[ 2][ 0]-Rp.mat[ 2][ 0];
      Bmat[ 7][ 0]= mat[ 2][ 1]-Rp.mat[ 2][ 1];
      Bmat[ 8][ 0]= mat[ 2][ 2]-Rp.mat[ 2][ 2];
      final double [][] Amat=getMatrix(A);
      // These are the partial derivatives of setAnglesRotationT's entries with respect to (alpha,
      // nu, kappa), in the same row order as B. Rows 6 to 8 have 0 in the alpha column because the
      // bottom row does not depend on alpha.
      Amat[ 0][ 0]= -Math.sin( a_th)*Math.cos( k_th)-Math.cos( a_th)*Math.cos( n_th)*Math.sin( k_th);
      Amat[ 0][ 1]= Math.sin( a_th)*Math.sin( n_th)*Math.sin( k_th);
      Amat[ 0][ 2]= -Math.cos( a_th)*Math.sin( k_th)-Math.sin( a_th)*Math.cos( n_th)*Math.cos( k_th);
      Amat[ 1][ 0]= Math.sin( a_th)*Math.sin( k_th)-Math.cos( a_th)*Math.cos( n_th)*Math.cos( k_th);
      Amat[ 1][ 1]= Math.sin( a_th)*Math.sin( n_th)*Math.cos( k_th);
      Amat[ 1][ 2]= -Math.cos( a_th)*Math.cos( k_th)+Math.sin( a_th)*Math.cos( n_th)*Math.sin( k_th);
      Amat[ 2][ 0]= Math.cos( a_th)*Math.sin( n_th);
      Amat[ 2][ 1]= Math.sin( a_th)*Math.cos( n_th);
      Amat[ 2][ 2]= 0;
      Amat[ 3][ 0]= Math.cos( a_th)*Math.cos( k_th)-Math.sin( a_th)*Math.cos( n_th)*Math.sin( k_th);
      Amat[ 3][ 1]= -Math.cos( a_th)*Math.sin( n_th)*Math.sin( k_th);
      Amat[ 3][ 2]= -Math.sin( a_th)*Math.sin( k_th)+Math.cos( a_th)*Math.cos( n_th)*Math.cos( k_th);
      Amat[ 4][ 0]= -Math.cos( a_th)*Math.sin( k_th)-Math.sin( a_th)*Math.cos( n_th)*Math.cos( k_th);
      Amat[ 4][ 1]= -Math.cos( a_th)*Math.sin( n_th)*Math.cos( k_th);
      Amat[ 4][ 2]= -Math.sin( a_th)*Math.cos( k_th)-Math.cos( a_th)*Math.cos( n_th)*Math.sin( k_th);
      Amat[ 5][ 0]= Math.sin( a_th)*Math.sin( n_th);
      Amat[ 5][ 1]= -Math.cos( a_th)*Math.cos( n_th);
      Amat[ 5][ 2]= 0;
      Amat[ 6][ 0]= 0;
      Amat[ 6][ 1]= Math.cos( n_th)*Math.sin( k_th);
      Amat[ 6][ 2]= Math.sin( n_th)*Math.cos( k_th);
      Amat[ 7][ 0]= 0;
      Amat[ 7][ 1]= Math.cos( n_th)*Math.cos( k_th);
      Amat[ 7][ 2]= -Math.sin( n_th)*Math.sin( k_th);
      Amat[ 8][ 0]= 0;
      Amat[ 8][ 1]= -Math.sin( n_th);
      Amat[ 8][ 2]= 0;

      // X = (At A)^-1 At B
      A.trn( At);
      At.mulmat( A, N);
      N.inversion( Q);
      At.mulmat( B, K);
      Q.mulmat( K, X);            
      final double [][] Xmat=getMatrix(X);
      sol[ 0]= a_th+Xmat[ 0][ 0];
      sol[ 1]= n_th+Xmat[ 1][ 0];
      sol[ 2]= k_th+Xmat[ 2][ 0];
    } catch( final ScratchMatrixException e) {
        Logging.log.println( "\nProbleme dans un calcul d'Angles : "+e+"\n");
    } catch( final DifferentSizeMatrixException e) {
        Logging.log.println( "\nProbleme dans un calcul d'Angles : "+e+"\n");
    }
        
    return sol;
  }  
    
    
  /**
   * Only the sign of c matters, and c = 0 keeps the asin branch. For example, s = 0.5 and c = −0.8
   * give π/6, which becomes 5π/6.
   */
  private double sin_cos(double s, double c) {
    double a = Math.asin(s);          // from -pi/2 to pi/2)
    if(c < 0) a = Math.PI - a;        // from pi/2 to 3pi/2
    return a;
  }
    
  private double sqr(double a) {
     return a*a;
  }

  /**
   * Inverts Ry(phi)·Rx(omega)·Rz(kappa) directly, without candidates. d is |cos ω| taken from row
   * 1. Kappa comes from the normalized row-1 pair, cos ω is recovered through kappa, and sin ω =
   * −mat[1][2]. For the identity, d = 1 and every angle comes out 0.
   */
  private double [] getAnglesRotationBingo() {
    double [] result;
    double aOmega,aPhi,aKappa,d,sin_a,cos_a;
          
    result = new double[3];
    aKappa = 0;
    d = Math.sqrt( sqr(mat[1][0]) + sqr(mat[1][1]) );
    if(d != 0) {                                   /*** general solution ***/
     /* aKappa from -pi/2 to 3pi/2 */
      sin_a = mat[1][0]/d;
      cos_a = mat[1][1]/d;
      aKappa = sin_cos(sin_a,cos_a);
     
     /* cos_a from mat[1][0] or mat[1][1] */
      if(sin_a != 0 ) cos_a = mat[1][0]/Math.sin(aKappa);
      else            cos_a = mat[1][1]/Math.cos(aKappa);
       
     /* aOmega from -pi/2 to 3pi/2 */
      sin_a = -mat[1][2];
      aOmega = sin_cos(sin_a,cos_a);
    }
    else {                                         /* degenerated case */
      // When d = 0, cos ω is 0, so omega is ±π/2 with the opposite sign to mat[1][2]; kappa is
      // left at 0.
      aOmega = Math.PI/2;
      if( mat[1][2] > 0  ) aOmega = -aOmega;
    }
     
    // This test still uses the row-1 length. d is only reassigned inside each branch.
    if( d != 0 ) {
     /* aPhi from -pi/2 to 3pi/2 regardless aOmega */
      d = Math.sqrt(sqr( mat[0][2] ) + sqr( mat[2][2] ));
      sin_a = mat[0][2]/d;
      cos_a = mat[2][2]/d;
      aPhi = sin_cos(sin_a,cos_a);
    }
    else {                                     /* degenerated case */
      // Kappa is 0 here, so d = 1, and phi is taken from mat[0][0] and mat[2][0] alone, which
      // carries the whole remaining rotation.
      d = sqr(Math.sin(aOmega)*Math.sin(aKappa)) + sqr(Math.cos(aKappa));
      sin_a = mat[0][0] * Math.sin(aOmega) * Math.sin(aKappa) -
              mat[2][0] * Math.cos(aKappa);
      sin_a /= d;
      cos_a = mat[2][0] * Math.sin(aOmega) * Math.sin(aKappa) +
              mat[0][0] * Math.cos(aKappa);
      cos_a /= d;
      aPhi = sin_cos(sin_a,cos_a);
    }
    result[0] = aPhi;
    result[1] = aOmega;
    result[2] = aKappa;
    return result;
  }
   
  private double [] getAnglesRotationBingoT() {
     throw new RuntimeException("non implemente !!!");
  }
  
  // valeurs et vecteurs propres d'une matrice 3x3 symetrique
  public void calculValeurEtVecteurPropres3x3() {
    int n = 3;
    matTemp = new double [ n][ n];
    valsProp = new double [ n];
    double[] valsPropIm = new double[ n];
    for( int i = 0; i < n; i++) {
        for( int j = 0; j < n; j++) {
            matTemp[ i][ j] = mat[ i][ j];
        }
    }
    tred2( n, valsProp, valsPropIm, matTemp); //réduction
    tql2( n, valsProp, valsPropIm, matTemp);  //détermination des éléments propres
  }
  
  public TSortedCollection calculValeurPropres3x3() {
    TSortedCollection tmp = new TSortedCollection();
    
    return tmp;
  }
  
  /**
   * Wraps the three entries of valsProp in index order. It needs calculValeurEtVecteurPropres3x3
   * to have run, since valsProp is otherwise null.
   */
  public TSortedCollection valeursPropres3x3() {
    int n = 3;
    TSortedCollection valeursPropres = new TSortedCollection();
    for( int i = 0; i < n; i++) 
        valeursPropres.addElement(
            new Double (valsProp[ i])
        );
    return valeursPropres;
  }

  /**
   * Vector i is column i of matTemp, read as (matTemp[0][i], matTemp[1][i], matTemp[2][i]).
   */
  public TSortedCollection vecteursPropres3x3() {
    int n = 3;
    TSortedCollection vecteursPropres = new TSortedCollection();
    for( int i = 0; i < n; i++) 
        vecteursPropres.addElement(
            Geometry.newPoint3D(
                matTemp[ 0][ i],
                matTemp[ 1][ i],
                matTemp[ 2][ i]
            )
        );
    return vecteursPropres;
  }
  
  /**
   * col is 1-based, so col = 1 writes index 0. Callers must pass 1 to 3 because this method does
   * no range check.
   */
  public void ptcol( final IPoint3D p, final int col)
        throws MatrixArrayIndexOutOfBoundsException, MatrixNullPointerException {
    if( mat == null) {
        throw new MatrixNullPointerException( "PTCOL sur une matrice non initialisee");
    }
    mat[ 0][ col-1]=p.x();
    mat[ 1][ col-1]=p.y();
    mat[ 2][ col-1]=p.z();
  }

  /**
   * Reads a 1-based column; the point is allocated before the null check.
   */
  public IPoint3D ptcol( final int col)
        throws MatrixArrayIndexOutOfBoundsException, MatrixNullPointerException {
    final IPoint3D p=Geometry.newPoint3D();
    if( mat == null) {
        throw new MatrixNullPointerException( "PTCOL sur une matrice non initialisee");
    }
    p.x( mat[ 0][ col-1]);
    p.y( mat[ 1][ col-1]);
    p.z( mat[ 2][ col-1]);
    return p;
  }

  /**
   * lig is 1-based and must be 1 to 3; it writes the whole row from the point.
   */
  public void ptlig( final IPoint3D p, final int lig)
        throws MatrixArrayIndexOutOfBoundsException, MatrixNullPointerException {
    if( mat == null) {
        throw new MatrixNullPointerException( "PTLIG sur une matrice non initialisee");
    }
    mat[ lig-1][ 0]=p.x();
    mat[ lig-1][ 1]=p.y();
    mat[ lig-1][ 2]=p.z();
  }

  /**
   * Reads a 1-based row into a new point.
   */
  public IPoint3D ptlig( final int lig)
        throws MatrixArrayIndexOutOfBoundsException, MatrixNullPointerException {
    final IPoint3D p=Geometry.newPoint3D();
    if( mat == null) {
        throw new MatrixNullPointerException( "PTLIG sur une matrice non initialisee");
    }
    p.x( mat[ lig-1][ 0]);
    p.y( mat[ lig-1][ 1]);
    p.z( mat[ lig-1][ 2]);
    return p;
  }

  /**
   * Passes columns 1, 2 and 3, in that order, to Geometry.determinantOrdre3.
   */
  public double determinant() {
      final IPoint3D p1 = this.ptcol(1);
      final IPoint3D p2 = this.ptcol(2);
      final IPoint3D p3 = this.ptcol(3);
      return Geometry.determinantOrdre3(p1,p2,p3);
  }

  /**
   * Overwrites the whole matrix with the population covariance of the points' x, y and z values,
   * taken in collection order. The result is symmetric, with the variances on the diagonal. An
   * empty collection gives NaN entries because every mean divides 0.0 by 0.
   */
  public void matriceCovariance( final TSortedCollection points) {
      final TSortedCollection X = new TSortedCollection();
      for( int i=0; i<points.size(); i++)
        X.addElement(
            new Double(((IPoint3D)points.elementAt(i)).x())
        );
      final TSortedCollection Y = new TSortedCollection();
      for( int i=0; i<points.size(); i++)
        Y.addElement(
            new Double(((IPoint3D)points.elementAt(i)).y())
        );
      final TSortedCollection Z = new TSortedCollection();
      for( int i=0; i<points.size(); i++)
        Z.addElement(
            new Double(((IPoint3D)points.elementAt(i)).z())
        );

      // Only the lower triangle is computed, and it is mirrored to keep the matrix symmetric.
      mat[ 0][ 0] = cov(X, X);
      mat[ 1][ 1] = cov(Y, Y);
      mat[ 2][ 2] = cov(Z, Z);
      mat[ 1][ 0] = cov(X, Y);
      mat[ 0][ 1] = mat[ 1][ 0];
      mat[ 2][ 0] = cov(X, Z);
      mat[ 0][ 2] = mat[ 2][ 0];
      mat[ 1][ 2] = cov(Y, Z);
      mat[ 2][ 1] = mat[ 1][ 2];
  }


  /**
   * Arithmetic mean of Double elements; every element must be a Double or the cast fails.
   */
  private double moyenne( final TSortedCollection valeurs) {
      double somme = 0.;
      for( int i=0; i<valeurs.size(); i++)
          somme += ((Double)valeurs.elementAt(i)).doubleValue();
      return somme / valeurs.size();
  }

  /**
   * Computes mean(XY) − mean(X)·mean(Y), dividing by n rather than n − 1. Y must hold at least as
   * many elements as X. For example, X = Y = (1, 3) gives 10/2 − 2·2 = 1.
   */
  public double cov( final TSortedCollection X, final TSortedCollection Y) {
      double somme = 0.;
      for( int i=0; i<X.size(); i++)
        somme += ((Double)X.elementAt(i)).doubleValue() * ((Double)Y.elementAt(i)).doubleValue();
      return somme / X.size() - moyenne(X) * moyenne(Y);
  }

}
