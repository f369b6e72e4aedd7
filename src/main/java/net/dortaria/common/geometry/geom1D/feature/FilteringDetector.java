package net.dortaria.common.geometry.geom1D.feature;

import net.dortaria.common.geometry.geom1D.Function;
import net.dortaria.common.geometry.geom1D.SampledFunction;

public class FilteringDetector extends AbstractFilteringDetector {

 private FeatureFunction m_FeatureFunc;

 /**
  * Create a new FilteringDetector as a thresholding detector for the
  * specified feature function, sorting the features by strength.
  * @param p_FeatureFunc The feature function (gradient, canny, zerocrossing, etc.)
  * @param p_Threshold The threshold. Detected potential points below will be filtered out.
  */
 public FilteringDetector( FeatureFunction p_FeatureFunc, double p_Threshold ) {
  // Sorting defaults to strongest first.
  this( p_FeatureFunc, p_Threshold, true );
 }

 public FilteringDetector( FeatureFunction p_FeatureFunc, double p_Threshold, boolean p_SortByStrength ) {
  super( p_Threshold, p_SortByStrength );
  m_FeatureFunc = p_FeatureFunc;
 }

 public FeatureFunction getFeatureFunc() {
  return m_FeatureFunc;
 }

 public SampledFunction getAuxiliary() {
  return null;
 }

 /**
  * Features are named after the feature function, so it must not be null.
  */
 protected String getFeatureName() {
  return getFeatureFunc().getName();
 }

 /**
  * Null input gives an empty array. The threshold filters only after setUsingThreshold(true) is
  * called.
  */
 public final Feature[] detect( Function p_Function ) {
  if( p_Function == null ) {
   return new Feature[ 0 ];
  }
  return detectFeatures( m_FeatureFunc.detect( p_Function ) );
 }

 protected String toLogString() {
  return "func =" + getFeatureFunc();
 }
}
