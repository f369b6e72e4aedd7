package net.dortaria.common.geometry.geom1D.feature;

import net.dortaria.common.calcul.stats.StatisticalTests;
import net.dortaria.common.calcul.stats.Statistics;

public class StatisticalFunct extends SampledFeatureFunct
    implements FeatureDetector.HasKernel {

  // cste
  public static final String STATISTICS = "Statistics";
  public static final int MIN_WINDOW_SIZE = 2;
  public static final int DEFAULT_WINDOW_SIZE = 6;
  public static final double DEFAULT_DEG_FREEDOM = 1;
  /** window dimension. */
  private int m_WindowSize;
  private Statistics m_Statistics;

  /**
   * Passed unchanged to the Student test for every window.
   */
  private double m_DegreesOfFreedom = DEFAULT_DEG_FREEDOM;

  /** Creates a FeatureDetector_Statistics with default values. */
  public StatisticalFunct(int p_WindowSize) {
    this(p_WindowSize, null);
  }

  /** Creates a FeatureDetector_Statistics with default values. */
  public StatisticalFunct(Statistics p_Statistics) {
    this(DEFAULT_WINDOW_SIZE, p_Statistics);
  }

  /**
   * Creates a new FeatureDetector_Statistics with the given parameters.
   *
   * @param p_WindowSize the window size used for the computation.
   * @param p_Statistics the statistic to compare to while detecting the Feature.
   */
  public StatisticalFunct(int p_WindowSize, Statistics p_Statistics) {
    if (p_WindowSize < MIN_WINDOW_SIZE) {
      throw new IllegalArgumentException("Min window size is " + MIN_WINDOW_SIZE + "." + "(" + p_WindowSize + ")");
    }
    // The window must be even so that halfK = size / 2 splits it exactly. For example, 6 gives 3
    // samples on each side of the centre.
    if (p_WindowSize % 2 != 0) {
      throw new IllegalArgumentException(
          "Window size must be an even number." + "(" + p_WindowSize + ")");
    }

    m_WindowSize = p_WindowSize;
    m_Statistics = p_Statistics;
  }

  /** @return the window size used for the feature detection. */
  public int getWindowSize() {
    return m_WindowSize;
  }

  /** @return the statistic against which we compute the feature. */
  public Statistics getStatistics() {
    return m_Statistics;
  }

  /**
   * @param p_stat Statistics instance to compares to while detecting the Feature.
   */
  public void setStatistics(Statistics p_stat) {
    m_Statistics = p_stat;
  }

  public int getKernelSize() {
    return getWindowSize();
  }

  public String getName() {
    return STATISTICS;
  }

  /** @return the value of degrees of freedom. */
  public double getDegreesOfFreedom() {
    return m_DegreesOfFreedom;
  }

  /**
   * Set the value of degrees of freedom.
   *
   * @param p_DegreesOfFreedom the value used to compute the Student's function.
   */
  public void setDegreesOfFreedom(double p_DegreesOfFreedom) {
    m_DegreesOfFreedom = p_DegreesOfFreedom;
  }

  /**
   * Bypasses the detection if the samples count equals the kernel size.<br>
   * Computes the student's function on each window of samples then...<br>
   * Returns the resulting samples.
   *
   * @param in the samples on which to make the detection.
   */
  protected double[] processSamples(double[] in) {
    System.out.println("win size=" + m_WindowSize + " deg=" + m_DegreesOfFreedom);
    // Only an input exactly as long as the window is bypassed. A shorter input skips the loop and
    // returns all zeros.
    if ((in.length - getKernelSize()) == 0) {
      return EMPTY_RESULT;
    }

    double[] out = new double[in.length];
    int x = 0;

    int kSize = getKernelSize();
    int halfK = kSize / 2;
    double[] xvalue = new double[kSize];

    // A single Statistics and window buffer are cleared and refilled for each window rather than
    // reallocated.
    Statistics sampled = new Statistics();

    // Window j covers in[j-halfK .. j+halfK-1]. With length 10 and size 6, j runs 3..7 and the
    // last window is 4..9. Entries 0..2 and 8..9 stay 0.
    for (int j = halfK; j <= (in.length - halfK); j++) {
      sampled.clear();
      for (int k = 0; k < kSize; k++) {
        xvalue[k] = in[j + k - halfK];
      }
      sampled.add(xvalue);
      try {
        // Stores 1 minus the Student p-value comparing the reference statistics with this window,
        // at the window's centre index j.
        out[j + x] =
            1. - (StatisticalTests.getStudentPValue(m_Statistics, sampled, m_DegreesOfFreedom, false));
      } catch (Exception mathException) {
        // Any failure of the test yields 0 at that position instead of aborting the whole pass.
        out[j + x] = 0;
      }
    }

    return out;
  }
}
