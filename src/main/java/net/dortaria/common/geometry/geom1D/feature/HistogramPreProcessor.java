package net.dortaria.common.geometry.geom1D.feature;

import net.dortaria.common.geometry.geom1D.SampledFunction;
import net.dortaria.common.geometry.geom1D.WrappingPreProcessor;

/**
 * Preprocessor that adjusts the samples of a SampledFunction to match the proportion of equalisation lookup.
 * <BR> This effectively changes the distribution of the samples.
 */

public class HistogramPreProcessor extends WrappingPreProcessor {

 private Histogram m_Histogram = new Histogram();
 private int[] m_EqualizationLookup;
 private double[] m_Samples;

 public void reset() {

  super.reset();
  m_Histogram.reset();
  m_EqualizationLookup = null;
  m_Samples = null;
 } //end reset()

 /**
  * Built once and reused until reset, so every prepare call must come before the first
  * preprocessing.
  */
 private int[] getLookup() {

  if( m_EqualizationLookup == null ) {
   m_EqualizationLookup = m_Histogram.getEqualizationLookup();
  }
  return m_EqualizationLookup;
 } //end getLookup()

 public boolean needsPreparation() {

  // prepare-->getLookup-->Histogram.getEqualizationLookup
  return true;
 } //end needsPreparation()

 public void prepare( SampledFunction p_RawSample ) {

  if( p_RawSample == null ) {
   return;
  }
  try {
   // Failures are ignored; values added before a failure stay counted.
   m_Histogram.addValues( p_RawSample.getSamples() );
  } catch( Exception ex ) {
   /*ignore*/
  }
 } //end prepare()

 protected void preProcessSamples() {

  m_Samples = null;

  final SampledFunction sf = getWrappedFunction();

  if( sf == null ) {
   return;
  }
  try {
   double[] samples = sf.getSamples();

   m_Samples = new double[ samples.length ];

   int[] lookup = getLookup();

   // Each sample is rounded to a histogram level. An out-of-range sample stops the loop and leaves
   // no samples.
   for( int i = 0; i < samples.length; i++ ) {
    m_Samples[ i ] = lookup[ ( int ) Math.round( samples[ i ] ) ];
   }
  } catch( Exception ex ) {
   m_Samples = null;
  }
 } //end preProcessSamples()

 public double[] getSamples() {
  // Null until preprocessing has filled the array, when no function is wrapped, or when preprocessing failed.
  return m_Samples;
 } //end getSamples()
} //end class
