package net.dortaria.common.geometry.geom1D.feature;

import net.dortaria.common.geometry.geom1D.Function;
import net.dortaria.common.geometry.geom1D.SampledArray;
import net.dortaria.common.geometry.geom1D.SampledFunction;

/**
 * The generic implementation of a FeatureFunction.<br>
 * Subclasses only have to define:<br>
 * - Its name<br>
 * - Its computation method (processSamples(double[]))<br>
 */
public abstract class SampledFeatureFunct implements FeatureFunction {

  /** @return the name of this feature function. */
  public abstract String getName();

  /**
   * Computes the FeatureFunction on the passed function. <br>
   * Here a non Sampled Function will raise an Exception.
   */
  public final Function detect(Function p_Function) {
    // Only a SampledFunction is accepted. Any other Function, and null (instanceof is false for
    // null), raises IllegalArgumentException.
    if (p_Function instanceof SampledFunction) {
      return detectSampled((SampledFunction) p_Function);
    }
    throw new IllegalArgumentException(
        "FilteringDetector expect a SampledFunction to work with. (not: " + p_Function + ")");
  }

  /**
   * Calls detection only if function is not empty or null.
   *
   * @param p_Function the sampled function to detect the Feature on.
   * @return The resulting function that can be null if the input function was null, empty or that
   *     exceptions were thrown during the process.
   */
  protected Function detectSampled(SampledFunction p_Function) {
    try {
      double[] in = p_Function.getSamples();
      // Null or empty samples return null here, so processSamples never receives an empty array.
      if (in == null || in.length == 0) {
        return null;
      }
      return makeDetection(p_Function, processSamples(in));
    } catch (Exception pixelNotFound) {
      // Any exception from getSamples, processSamples or makeDetection ends up as a null result
      // after its message is printed, so callers must handle null.
      System.err.print(pixelNotFound.getMessage());
      return null;
    }
  }

  /**
   * Called inside detectSampled(SampledFunction) to perform the computation on the samples of
   * Function. It works on the double[] of Samples given by given SampledFunction. It is the garanty
   * that this function is not null and not empty.
   *
   * @param in the array of input samples to process.
   * @return the array of resulting samples.
   */
  protected abstract double[] processSamples(double[] in);

  /**
   * Creates a SampledArray that contains the given results from the given original Function.
   *
   * @param p_Function the original sampled function from which the features were extracted.
   * @param p_Processed the extracted features samples.
   * @return the SampledArray holding the processed samples.
   */
  protected Function makeDetection(SampledFunction p_Function, double[] p_Processed) {
    // The result reuses the input's first abscissa and sampling period. processSamples should
    // therefore return one value per input sample for positions to line up.
    return new SampledArray(
        p_Function.getFirstSampleAbscisse(), p_Function.getSamplingPeriod(), p_Processed);
  }

  /**
   * The default SampledFeatureFunct has no auxiliaty information to return.
   *
   * @return null.
   */
  public SampledFunction getAuxiliary() {
    return null;
  }

  /** To ease the debug on graphical components. */
  @Override
  public String toString() {
    return getName();
  }
}
