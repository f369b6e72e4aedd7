/*
 * Convolves the samples with a three-tap second-difference kernel whose outer taps are raised, and
 * centre tap lowered, by the regulariser. In zero-crossing mode the response is turned into a
 * BySamples function with one zero-valued sample per sign change, located by linear interpolation.
 * Otherwise detection is left to the superclass. The kernel is cached and rebuilt lazily after
 * setRegulariser.
 */
package net.dortaria.common.geometry.geom1D.feature;

import net.dortaria.common.geometry.geom1D.BySamples;
import net.dortaria.common.geometry.geom1D.Function;
import net.dortaria.common.geometry.geom1D.Sample;
import net.dortaria.common.geometry.geom1D.SampledFunction;

// Second order difference, computed by a convolution with the kernel
// (-1 2 -1), where the regulariser is added to the outer coefficients
// and subtracted from the central one.

public class LaplacianFunct extends SampledFeatureFunct implements FeatureDetector.HasKernel {

 public static final String ZERO_CROSS = "ZeroCrossing";
 public static final double[] LAPLACIAN_KERNEL = new double[] { -1, 2, -1 };

 private double m_Regulariser = 0.0;
 private double[] m_Kernel;
 private boolean m_IsZeroCrossing;

 public boolean isZeroCrossing() {
  return m_IsZeroCrossing;
 } //end isZeroCrossing()

 public void setZeroCrossing( boolean p_isZeroCrossing ) {
  m_IsZeroCrossing = p_isZeroCrossing;
 } //end setZeroCrossing()

 public double getRegulariser() {
  return m_Regulariser;
 }

 public void setRegulariser( double p_regulariser ) {
  m_Regulariser = p_regulariser;
  // Dropping the cache makes getKernel rebuild with the new regulariser on its next call.
  m_Kernel = null;
 } //end setRegulariser()

 public String getName() {
  return ZERO_CROSS;
 }

 private double[] getKernel() {

  if( m_Kernel == null ) {
   m_Kernel = new double[ getKernelSize() ];
   System.arraycopy( LAPLACIAN_KERNEL, 0, m_Kernel, 0, getKernelSize() );
   final double alpha = getRegulariser();
   // Example: regulariser 0.5 gives (-0.5, 1.5, -0.5). The taps then sum to 0.5 instead of 0, so a
   // constant input of 4 yields 2 rather than 0.
   m_Kernel[ 0 ] = alpha + m_Kernel[ 0 ];
   m_Kernel[ 1 ] = m_Kernel[ 1 ] - alpha;
   m_Kernel[ 2 ] = alpha + m_Kernel[ 2 ];
  }
  return m_Kernel;
 } //end getKernel()

 protected double[] processSamples( double in[] ) {
  // Fewer samples than the three taps give an empty result.
  if( in.length < getKernelSize() ) {
   return new double[ 0 ];
  }
  final double[] out = new double[ in.length ];
  final double[] kernel = getKernel();
  // The first and last outputs stay 0 because both neighbours are needed. Example: inputs {1, 4,
  // 9} with no regulariser give out[1] = 8 - 1 - 9 = -2.
  for( int j = 1; j < in.length - 1; j++ ) {
   out[ j ] = ( in[ j ] * kernel[ 1 ] ) + ( in[ j - 1 ] * kernel[ 0 ] ) + ( in[ j + 1 ] * kernel[ 2 ] );
  }
  return out;
 }

 protected Function makeDetection( SampledFunction p_Function, double[] p_Processed ) {

  return ( isZeroCrossing() ? detectZeroCrossing( p_Function, p_Processed ) : super.makeDetection(
   p_Function,
   p_Processed ) );
 } //end makeDetection()

 private Function detectZeroCrossing( SampledFunction p_Function, double[] p_Processed ) {

  // Fewer than two response values give a constant zero function instead of a list of crossings.
  if( p_Processed == null || p_Processed.length < 2 ) {
   return new Function.Constant( 0.0 );
  }
  final BySamples result = new BySamples( null );

  for( int i = 0; i < p_Processed.length - 1; i++ ) {

   final double y0 = p_Processed[ i ];
   final double y1 = p_Processed[ i + 1 ];

   // An exact zero is reported at its own sample position; the first and last samples are never checked.
   if( i > 0 && y0 == 0.0 ) {
    result.addSample( new Sample.Default( p_Function.getSamplePosition( i ), 0.0 ) );
   }

   // A strictly negative product means a sign change between neighbours; exact zeros are caught by
   // the check above.
   if( ( y0 * y1 ) < 0.0 ) {

    final double x0 = p_Function.getSamplePosition( i );
    final double x1 = p_Function.getSamplePosition( i + 1 );

    // Linear interpolation of the root. Example: x0=2, x1=3, y0=1, y1=-3 gives 2 + 1*1/4 = 2.25.
    final double xa = x0 + y0 * ( x1 - x0 ) / ( y0 - y1 );

    result.addSample( new Sample.Default( xa, 0.0 ) );
   }
  }
  return result;

 } //end detectZeroCrossing()

 public int getKernelSize() {

  return 3;
 }
}
