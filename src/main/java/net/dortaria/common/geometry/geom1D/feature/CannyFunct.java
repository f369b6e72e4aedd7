package net.dortaria.common.geometry.geom1D.feature;

/**
 * Canny-Deriche edge detection function.
 * <BR>The processing of samples is not implemented.
 */

public final class CannyFunct extends SampledFeatureFunct implements FeatureDetector.HasKernel {

 // Amount of smoothing
 public static final double DEFAULT_ALPHA_FACTOR = 2.0;

 public static final String CANNY_DERICHE = "Canny-Deriche";

 private double m_Alpha = DEFAULT_ALPHA_FACTOR;

 public CannyFunct() {
  this( DEFAULT_ALPHA_FACTOR );
 }

 /**
  * Create a new CannyFunct.
  * @param p_Alpha The "alpha" of the Canny function
  */
 public CannyFunct( double p_Alpha ) {
  m_Alpha = p_Alpha;
 }

 /**
  * Fixed at 2, whatever alpha was given to the constructor.
  */
 public int getKernelSize() {
  return 2;
 }

 public String getName() {
  return CANNY_DERICHE;
 }

 protected double[] processSamples( final double in[] ) {
  throw new RuntimeException( "Not implemented" );
 }

 /**
  * Returns null rather than an empty array.
  */
 protected Feature[] detect(double[] p_filterValues) {
  return null;
 }
}
