package net.dortaria.common.geometry.geom2D;

import java.util.ArrayList;

import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom1D.Closure;
import net.dortaria.common.util.EnumeratedType;

/**
 * Helper class to make samples on given line/segment.
 * <p><p>Warning: this object doesn't hold current sampling, these are done only at instantiation time given current parameters (SamplingOrigin and SamplingPeriod).
 */
public final class LineSampler {
  /**
   * The constructor is private, so the three constants below are the only origins.
   */
  public static class SamplingOrigin extends EnumeratedType {
    private SamplingOrigin(int p_IntValue, String p_StringValue) {
      super(p_IntValue, p_StringValue, "sampling");
    }
  }

  public static final int FIRST_END_INT = 0;
  public static final String FIRST_END_STRING = "FIRST END";
  public static final SamplingOrigin FIRST_END =
      new SamplingOrigin(FIRST_END_INT, FIRST_END_STRING);

  public static final int LAST_END_INT = 1;
  public static final String LAST_END_STRING = "LAST END";
  public static final SamplingOrigin LAST_END = new SamplingOrigin(LAST_END_INT, LAST_END_STRING);

  public static final int CENTERED_INT = 2;
  public static final String CENTERED_STRING = "CENTERED";
  public static final SamplingOrigin CENTERED = new SamplingOrigin(CENTERED_INT, CENTERED_STRING);

  private Segment2D m_Line;
  private IPoint2D[] m_SampledPoints;
  private double m_SamplingPeriod;
  private double m_FirstSampleAbscisse;
  private SamplingOrigin m_SamplingOrigin;

  /**
   * @param p_Line               the segment to sample.
   * @param p_SamplingPeriod     the sampling period in meter. Must have a value <tt>strictly</tt> positive.
   * @param p_SamplingOrigin     the choosen sampling origin semantic.
   * @throws IllegalArgumentException if sampling period has no valid positive value, or if there is no given segment.
   */
  public LineSampler(
      Segment2D p_Line, double p_SamplingPeriod, SamplingOrigin p_SamplingOrigin) {
    if (p_SamplingPeriod <= 0) {
      throw new IllegalArgumentException("Sampling period must have a strictly positive value");
    }

    if (p_Line == null) {
      throw new IllegalArgumentException("Need a non null line to sample on it !");
    }

    if (p_Line.getLength() <= 0) {
      throw new IllegalArgumentException("Can't make samples on a line that has a null length.");
    }

    if (p_SamplingOrigin == null) {
      throw new IllegalArgumentException("Can't use a null SamplingOrigin.");
    }

    m_Line = p_Line;
    m_SamplingPeriod = p_SamplingPeriod;
    m_SamplingOrigin = p_SamplingOrigin;

    m_SampledPoints = createSampledPoints(m_Line, m_SamplingPeriod, m_SamplingOrigin);
    if ((m_SampledPoints != null) && (m_SampledPoints.length > 0)) {
      // The abscissa is the distance from the first end to the first sample. It is -1 when no
      // sample exists.
      m_FirstSampleAbscisse = m_Line.getFirstEnd().distance(m_SampledPoints[0]);
    } else {
      m_FirstSampleAbscisse = -1;
    }
  }

  public IPoint2D[] getSampledPoints() {
    return m_SampledPoints;
  }

  public Segment2D getLine() {
    return m_Line;
  }

  /** @return the period in metters between 2 samples. */
  public double getSamplingPeriod() {
    return m_SamplingPeriod;
  }

  /**
   * @return the absolute position from the first side of the line where the first sample is.
   */
  public double getFirstSampleAbscisse() {
    return m_FirstSampleAbscisse;
  }

  /**
   * A tolerance of 1e-7 on lengths and distances.
   */
  private static boolean isZero(double p_Val) {
    return Math.abs(p_Val) <= 1e-7;
  }

  /**
   * Returns a sampled version of the given line according to the given SamplingOrigin.
   *
   * @param p_Line the segment to sample.
   * @return non null table of samples; empty if sampling period has no valid positive value, or if
   *     there is no given segment or sampling origin.
   */
  static IPoint2D[] createSampledPoints(Segment2D p_Line, double p_SamplePeriod, SamplingOrigin p_SamplingOrigin) {
    // Invalid arguments give an empty array here instead of an exception.
    if (p_SamplePeriod <= 0) {
      return new IPoint2D[0];
    }

    if ((p_Line == null) || (p_SamplingOrigin == null)) {
      return new IPoint2D[0];
    }

    double len = p_Line.getLength();

    if (isZero(len)) { // avoid problem on degenerated segments
      return new IPoint2D[0];
    } else {
      Closure cl = p_Line.getClosure();

      IPoint2D vect = p_Line.getVector(); // pre calculated vector oriented from first end to second end
      IPoint2D first = null;

      // A closed first end is sampled directly. An open first end starts one period inside the
      // segment.
      if (FIRST_END.equals(p_SamplingOrigin)) {
        // case of CLOSED_CLOSED and CLOSED_OPEN segment
        if (Closure.CLOSED_CLOSED.equals(cl) || Closure.CLOSED_OPEN.equals(cl)) {
          first = p_Line.getFirstEnd();
        } else {
          // OPEN_CLOSED and OPEN_OPEN segment
          if (p_SamplePeriod <= len) {
            // On OPEN_OPEN, a period equal to the length within 1e-7 would put the only sample on
            // the open second end.
            if (!(isZero(len - p_SamplePeriod) && Closure.OPEN_OPEN.equals(cl))) { // on OPEN_OPEN segment, 1st sample must not go upon the 2nd end
              first = p_Line.getFirstEnd().offsetSur(vect, p_SamplePeriod);
            } else {
              return new IPoint2D[0]; // can't have first sample equal to second end
            }
          } else {
            return new IPoint2D[0]; // can't have first sample outside segment on OPEN_CLOSED or OPEN_OPEN
          }
        }
        // A period longer than the segment leaves a single sample. For example, length 1 and
        // period 2 with a closed first end give just the first end.
        if (p_SamplePeriod > len) {
          return new IPoint2D[]{first};
        }
      } else {
        if (LAST_END.equals(p_SamplingOrigin)) {
          // 1st sample is defined 1st by the end.
          int nbSamples = (int) (Math.floor(len / p_SamplePeriod));
          // Samples end on the second end. With length 10 and period 3: 3 samples, sampledLength
          // 9, so samples sit at 1, 4, 7 and 10 from the first end.
          double sampledLength = (nbSamples * p_SamplePeriod);

          first = p_Line.getSecondEnd().offsetSur(vect.multiplie(-1), sampledLength);

          // When the length is a multiple of the period, the first sample lands on the first end.
          // If that end is open, sampling starts one period further in.
          if (isZero((p_Line.getFirstEnd()).distance(first)) && !(Closure.CLOSED_CLOSED.equals(cl) || Closure.CLOSED_OPEN.equals(cl))) {
            // the 1st sample falls upon an open 1st end
            if (p_SamplePeriod < len) {
              first = p_Line.getSecondEnd().offsetSur(vect.multiplie(-1), (nbSamples - 1) * p_SamplePeriod);
            } else {
              if (Closure.OPEN_CLOSED.equals(cl)) {
                return new IPoint2D[]{p_Line.getSecondEnd()};
              } else {
                return new IPoint2D[0];
              }
            }
          }
          if (isZero(p_Line.getSecondEnd().distance(first)) && !(Closure.OPEN_CLOSED.equals(cl) || Closure.CLOSED_CLOSED.equals(cl))) {
            return new IPoint2D[0]; // can't have first sample upon an open 2nd end
          }
        } else if (CENTERED.equals(p_SamplingOrigin)) {
          // 1st sample is defined by repartition, just in the middle is there is one sample
          int halfSamples = (int) (Math.floor(len / 2. / p_SamplePeriod));
          // Samples are symmetric about the centre, with one on it. With length 10 and period 3:
          // halfSamples 1, so samples sit at 2, 5 and 8.
          double sampledLength = halfSamples * p_SamplePeriod;

          IPoint2D center = (p_Line.getFirstEnd().plus(p_Line.getSecondEnd())).multiplie(.5);
          first = center.offsetSur(vect.multiplie(-1), sampledLength);

          if (isZero((p_Line.getFirstEnd()).distance(first)) && !(Closure.CLOSED_CLOSED.equals(cl) || Closure.CLOSED_OPEN.equals(cl))) {
            // The same open-first-end shift as above. When the period is at least half the length,
            // only the centre is kept.
            if (p_SamplePeriod < len / 2.) { // can lower to 1 sample
              // statistical redefinition by reducing one sample
              first = center.offsetSur(vect.multiplie(-1), (halfSamples - 1) * p_SamplePeriod);
            } else {
              first = center;
            }
          }
        }
      }

      // The capacity is floor(len / period) + 2. For example, length 10 and period 3 reserve 5
      // slots.
      int oversize = (2 + (int) (Math.floor(len / p_SamplePeriod))); // an excess of one element is possible

      // need to handle iteratively to avoid accumulating errors
      ArrayList<IPoint2D> result = new ArrayList<IPoint2D>(oversize);

      result.add(first);
      // d is measured from the first end, not from the first sample. The loop stops once a sample
      // reaches the length.
      double d = p_Line.getFirstEnd().distance(first);

      IPoint2D curr = first;
      double samplingDist = p_SamplePeriod;
      while (d < len) {  // tant que la distance du pt courant au premier n'excède pas la longueur du segment.
        curr = first.offsetSur(vect, samplingDist);
        samplingDist += p_SamplePeriod;
        d = p_Line.getFirstEnd().distance(curr);

        if (d < len && !isZero(len - d)) {
          result.add(curr);
        } else {
          // A sample within 1e-7 of the length is kept only when the second end is closed. Samples
          // beyond that are dropped.
          if (isZero(len - d)) {
            if (Closure.OPEN_CLOSED.equals(cl) || Closure.CLOSED_CLOSED.equals(cl)) {
              // shouldn't work always...
              // problem : d can be greater than len just before adding p_SamplePeriod in JAVA !
              result.add(curr); // on liste le dernier point projetté du segment
            }
          }
        }
      }

      return result.toArray(new IPoint2D[result.size()]);
    }
  }

  public double getMinSample() {
    return getFirstSampleAbscisse();
  }

  /**
   * @return the max valid sample for the current sampling parameters.
   */
  public double getMaxSample() {
    // With no samples this gives -1 - period, which is below the min, so isInSamplingInterval is
    // false for every value.
    return getMinSample() + (getSampledPoints().length - 1) * getSamplingPeriod();
  }

  /**
   * @param p_s the sample position.
   * @return true if the given sample falls between the min and max of the samples.
   */
  public boolean isInSamplingInterval(double p_s) {
    return (p_s >= getMinSample() && p_s <= getMaxSample());
  }

  /**
   * Returns the point corresponding at the given Abscisse.
   *
   * @param p_Abscisse the onsture abscisse.
   * @return the Point at the given Abscisse, or null if the given Abscisse is out of the bounds.
   */
  public IPoint2D getPointAt(double p_Abscisse) {
    if (p_Abscisse < 0 || p_Abscisse > getMaxSample() - getMinSample()) {
      return null;
    }

    return m_Line.getFirstEnd().offsetSur(m_Line.getVector(), getFirstSampleAbscisse() + p_Abscisse);
  }

  /**
   * @param p_s a sample position expressed in meter according to the position
   *            of the first sample abscisse; which means that if the sample is
   *            the same as the first sample position then {@link
   *            #getFirstSampleAbscisse()} returns 0.
   * @return the sample index (including fractionnal part) on the current
   * sampling period.
   */
  public double getSampleIndex(double p_s) {
    return _indexOf(p_s, getMinSample(), getSamplingPeriod());
  }

  /**
   * For example, min 1, period 3 and s = 5.5 give index 1.5. _abscisseOf(1.5, 1, 3) returns 5.5
   * again.
   */
  static double _indexOf(double p_s, double p_MinSample, double p_SamplingPeriod) {
    return (p_s - p_MinSample) / p_SamplingPeriod;
  }

  /**
   * Inverse of {@link #getSampleIndex(double)}.
   *
   * @param p_Index an index (including fractionnal part) in the
   *                samples.
   * @return the position (in meter) from the first sample position according
   * to the first sample abscisse; which means that if the sample is the same
   * as the first sample position then {@link #getFirstSampleAbscisse()}
   * returns 0.
   */
  public double getSamplePosition(double p_Index) {
    return _abscisseOf(p_Index, getMinSample(), getSamplingPeriod());
  }

  static double _abscisseOf(double p_Index, double p_MinSample, double p_SamplingPeriod) {
    return p_MinSample + p_Index * p_SamplingPeriod;
  }
}
