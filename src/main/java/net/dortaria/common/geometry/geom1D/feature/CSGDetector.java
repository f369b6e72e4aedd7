/*
 * Runs the correlation, statistical and gradient functions on the same input. It then multiplies
 * the correlation and statistical sample arrays element by element and hands the product to the
 * inherited threshold and sort in detectFeatures. Only those two arrays enter the product.
 * setStatistics must configure the statistical function before detect for that factor to reflect
 * the intended statistics.
 */
package net.dortaria.common.geometry.geom1D.feature;

import net.dortaria.common.calcul.stats.Statistics;
import net.dortaria.common.geometry.geom1D.Function;
import net.dortaria.common.geometry.geom1D.SampledArray;

/**
 * 
 * CSG detector: 
 * The result of the CSG is the product of the Correlation 
 * and the Statistical map.
 *  
 *   
 */

public class CSGDetector extends CompoundDetector {

 public static final String CSG_DETECTOR = "CSGDetector";

 private CorrelationFunct m_Correlation;
 private StatisticalFunct m_Statistical;
 private GradientFunct m_Gradient;

 public CSGDetector(
  CorrelationFunct p_Correlation,
  StatisticalFunct p_Statistical,
  GradientFunct p_Gradient,
  double p_Threshold,
  boolean p_SortByStrength) {
  super( p_Threshold, p_SortByStrength );

  m_Correlation = p_Correlation;
  m_Statistical = p_Statistical;
  m_Gradient = p_Gradient;

 } //end CSGDetector()

 public FeatureFunction[] getFeatureFuncs() {
  return new FeatureFunction[] {
   m_Correlation,
   m_Statistical,
   m_Gradient };
 } //end getFeatureFuncs()

 /**
  * Forwards to the statistical function, so the new statistics apply to every later detect call.
  */
 public void setStatistics(Statistics p_Statistics) {

  m_Statistical.setStatistics( p_Statistics );

 } //end setStatistics()

 protected String getFeatureName() {
  return CSG_DETECTOR;
 } //end getFeatureName()

 public Feature[] detect(Function p_Datas) {

  // Each cast requires the function to return a SampledArray; any other result throws
  // ClassCastException here.
  final SampledArray corr = (SampledArray) m_Correlation.detect( p_Datas );
  final SampledArray stat = (SampledArray) m_Statistical.detect( p_Datas );
  final SampledArray grad = (SampledArray) m_Gradient.detect( p_Datas );

  final double[] _corr = corr.getSamples();
  final double[] _stat = stat.getSamples();
  corr.getSamples();

  // Arrays of unequal length end detection with null, not an empty array.
  if( _corr.length != _stat.length ) {
   return null;
  }
  final double[] _result = new double[ _corr.length ];
  for( int i = 0; i < _corr.length; i++ ) {
   // Example: a correlation of 0.8 and a statistical value of 0.5 give a strength of 0.4 at that
   // index.
   _result[ i ] = _corr[ i ] * _stat[ i ];
  }
  final Function result = new SampledArray( 0, _result );
  return detectFeatures( result );
 } //end detect()
} //end class
