package net.dortaria.common.geometry.geom1D.feature;

// The gradient is computed as the difference between the two halves
// of the kernel, divided by half the kernel size.

public final class GradientFunct extends SampledFeatureFunct
 implements FeatureDetector.HasKernel {

 public static final String GRADIENT = "Gradient";
 public static final int DEFAULT_KERNEL_SIZE = 2;

 private int m_KernelSize;

 //Constructors
 public GradientFunct() {
  this( DEFAULT_KERNEL_SIZE );
 } //end GradientFunct()

 /**
  * Odd sizes are rejected because the kernel is split into two equal halves.
  */
 public GradientFunct( int p_KernelSize ) {

  if( p_KernelSize % 2 != 0 ) {
   throw new IllegalArgumentException( "Kernel size must be an even number." );
  }
  m_KernelSize = p_KernelSize;
 } //end GradientFunct()

 public String getName() {
  return GRADIENT;
 } //end getName()

 protected double[] processSamples( double in[] ) {

  final int kernelSize = getKernelSize();

  // Only input exactly as long as the kernel returns the empty result. Shorter input gives an
  // all-zero array of the same length.
  if( in.length - kernelSize == 0 ) {
   return EMPTY_RESULT;
  }

  final double[] out = new double[ in.length ];

  final int x = 0;
  final int kSize = getKernelSize();
  final int halfK = kSize / 2;

  // With size 2, out[j] = in[j-1] - in[j]. For {0,0,4,4}, out[2] = -4, so a rising edge is
  // negative. Entries before halfK stay 0.
  for( int j = halfK; j <= ( in.length - halfK ); j++ ) {

   double xvalue = 0.0D;

   for( int k = 0; k < kSize; k++ ) {
    xvalue += ( k < halfK ? 1 : -1 ) * in[ j + k - halfK ];
   }
   out[ j + x ] = xvalue / halfK;
  }
  return out;

 } //end processSamples()

 public int getKernelSize() {

  return m_KernelSize;
 } //end getKernelSize()
} //end class
