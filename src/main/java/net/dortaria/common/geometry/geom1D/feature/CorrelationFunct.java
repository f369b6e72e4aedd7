/*
 * Computes a normalised correlation of the input samples against a reference template, giving one
 * value per input position. The template is aligned on its middle sample, or on the SampledArray
 * target X when one is set. Near the edges, out-of-range positions are either clamped to the first
 * or last input sample (complete search) or dropped, with the reference mean recomputed over the
 * kept samples. An optional interval on the local input mean rejects positions, leaving -1 there.
 * getAuxiliary exposes the reference.
 */
package net.dortaria.common.geometry.geom1D.feature;

import net.dortaria.common.geometry.geom1D.Interval;
import net.dortaria.common.geometry.geom1D.SampledArray;
import net.dortaria.common.geometry.geom1D.SampledFunction;
import net.dortaria.common.util.StringHelper;

/**
 * Normalised correlation for 1D function.
 */

public final class CorrelationFunct extends SampledFeatureFunct {

 public static final String CORRELATION = "Correlation";
 private SampledFunction m_Reference;
 private Interval m_MeanSearchFilter = null;
 private boolean m_CompleteSearch;

 /**
  * Create a new CorrelationFunct for the specified reference values.
  * @param p_References The reference values.
  */
 public CorrelationFunct( double[] p_References ) {
  this( new SampledArray( 0, p_References ) );
 } //end CorrelationFunct()

 public CorrelationFunct( SampledFunction p_Reference ) {

  if( p_Reference == null ) {
   throw new IllegalArgumentException( "Null reference not allowed" );
  }
  m_Reference = p_Reference;
  // Complete search, and so edge clamping, is the default until setCompleteSearch(false).
  m_CompleteSearch = true;
 } //end CorrelationFunct()

 public boolean isCompleteSearch() {
  return m_CompleteSearch;
 } //end isCompleteSearch()

 public void setCompleteSearch( boolean p_completeSearch ) {
  m_CompleteSearch = p_completeSearch;
 } //end setCompleteSearch()

 public SampledFunction getAuxiliary() {
  return getReference();
 } //end getAuxiliary()

 public SampledFunction getReference() {
  return m_Reference;
 } //end getReference()

 public Interval getMeanSearchFilter() {
  return m_MeanSearchFilter;
 } //end getMeanSearchFilter()

 public void setMeanSearchFilter( Interval p_ValueFilter ) {
  m_MeanSearchFilter = p_ValueFilter;
 } //end setMeanSearchFilter()

 public String getName() {
  return CORRELATION;
 } //end getName()

 private double meanRef( double[] p_Reference ) {

  double result = 0.0;

  for( int i = 0; i < p_Reference.length; i++ ) {
   result += p_Reference[ i ];
  }
  return result / p_Reference.length;
 } //end meanRef()

 protected double[] processSamples( final double[] p_In ) {

  double[] reference = null;

  try {
   // A failure is printed and treated as having no reference, which gives an empty output.
   reference = m_Reference.getSamples();
  } catch( Exception ex ) {
   ex.printStackTrace();
  }
  if( reference == null ) {
   return new double[ 0 ];
  }
  // An input shorter than the reference gives an empty array, not a padded one.
  if( p_In.length < reference.length ) {
   return new double[ 0 ];
  }
  final double[] out = new double[ p_In.length ];
  final double actualMeanRef = meanRef( reference );

  // Example: a reference of length 5 gives ori 2, so output s compares input s-2..s+2 with
  // reference 0..4.
  int ori = reference.length / 2;
  if( m_Reference instanceof SampledArray ) {
   if( ( ( SampledArray ) m_Reference ).getTargetX() != null ) {
    ori = ( ( SampledArray ) m_Reference ).getTargetX().intValue();
   }
  }

  for( int s = 0; s < p_In.length; s++ ) {

   // -1 remains where the mean filter rejects the position or where only one window has zero
   // variance while the other is negative.
   out[ s ] = -1.0d;
   double meanSearch = 0.0d;

   int count = 0;
   boolean acceptCorrel = true;
   double meanRef = actualMeanRef;

   int refLength = reference.length;
   for( int x = 0; x < reference.length; x++ ) {

    int sx = s - ori + x;
    if( sx < 0 || sx >= p_In.length ) {
     if( m_CompleteSearch ) {
      // Example: at s=0 with ori 2, offsets -2 and -1 clamp to 0, so the first input sample is
      // counted three times.
      sx = ( sx < 0 ) ? 0 : p_In.length - 1;
     } else {
      // Removes reference[x] from the mean. Example: five values with mean 3, dropping a 1, give
      // (15-1)/4 = 3.5.
      meanRef = ( meanRef * refLength - reference[ x ] );
      refLength--;
      meanRef /= refLength;
     }
    }
    if( sx >= 0 && sx < p_In.length ) {
     meanSearch += p_In[ sx ];
     count++;
    }
   }
   if( count != 0 ) {
    meanSearch /= count;
    // The window mean must lie in the filter interval; otherwise the position keeps -1.
    if( getMeanSearchFilter() != null ) {
     acceptCorrel = Interval.Is.in( getMeanSearchFilter(), meanSearch );
    }
    if( acceptCorrel ) {
     double numer = 0.0;
     double sfx2 = 0.0; // sum(f[x]-sf[x])^2 
     double swx2 = 0.0; // sum(w[x]-sw[x])^2 
     // The second pass repeats the same index mapping, so it covers exactly the samples averaged
     // above.
     for( int x = 0; x < reference.length; x++ ) {

      int sx = s - ori + x;
      if( sx < 0 || sx >= p_In.length ) {
       if( m_CompleteSearch ) {
        sx = ( sx < 0 ) ? 0 : p_In.length - 1;
       }
      }
      if( sx >= 0 && sx < p_In.length ) {

       double fx = p_In[ sx ] - meanSearch;
       double wx = reference[ x ] - meanRef;

       numer += fx * wx;
       sfx2 += fx * fx;
       swx2 += wx * wx;
      }
     }
     // Zero variance cases: if both windows are flat (both sums 0) the result is 1; if only one is
     // flat it is 0.
     if( ( sfx2 * swx2 ) == 0.0d ) {
      out[ s ] = ( ( sfx2 == swx2 ) ? 1.0d : 0.0d );
     } else if( sfx2 > 0.0 && swx2 > 0.0 ) {
      // Pearson coefficient of the two centred windows, in -1..1.
      out[ s ] = numer / Math.sqrt( sfx2 * swx2 );
     }
    }
   }
  }
  return out;
 } //end processSamples()

 public String toString() {
  String samples = "";
  try {
   final StringHelper.DoubleArrayConverter cnv = new StringHelper.DoubleArrayConverter();
   samples = cnv.convertToString( getReference().getSamples() );
  } catch( Exception e ) {
   /*ignore*/
  }
  return super.toString() +
    " ref=" + samples;
 } //end toString()
} //end class
