/*
 * Turns a sampled response into features. Each sample's value, made absolute if requested, becomes
 * the strength of a feature placed at the sample's abscissa. Subclasses implement detect to build
 * that response, pass it to detectFeatures, and name the features through getFeatureName. The
 * threshold is stored at construction but only filters once setUsingThreshold(true) is called.
 * Sorting by strength is fixed at construction.
 */
package net.dortaria.common.geometry.geom1D.feature;

import java.util.ArrayList;
import java.util.Arrays;

import net.dortaria.common.geometry.geom1D.Discrete;
import net.dortaria.common.geometry.geom1D.Function;
import net.dortaria.common.geometry.geom1D.Sample;
import net.dortaria.common.geometry.geom1D.SampleIterator;
import net.dortaria.common.geometry.geom1D.SampledFunction;

public abstract class AbstractFilteringDetector implements FeatureDetector {

 private double m_Threshold;
 /**
  * False after construction, so the constructor's threshold is ignored until
  * setUsingThreshold(true) is called.
  */
 private boolean m_IsUsingThreshold;
 private boolean m_SortByStrength;
 private boolean m_IsStrengthAsAbs;

 protected AbstractFilteringDetector(double p_Threshold, boolean p_SortByStrength) {
  m_Threshold = p_Threshold;
  m_SortByStrength = p_SortByStrength;
 }

 public final double getThreshold() {
  return m_Threshold;
 }

 public boolean isUsingThreshold() {
  return m_IsUsingThreshold;
 }

 public void setUsingThreshold( boolean p_isUsingThreshold ) {
  m_IsUsingThreshold = p_isUsingThreshold;
 }

 public boolean isStrengthAsAbs() {
  return m_IsStrengthAsAbs;
 }

 public void setStrengthAsAbs( boolean p_IsStrengthAsAbs ) {
  m_IsStrengthAsAbs = p_IsStrengthAsAbs;
 }

 /**
  * The same value serves for the threshold test and as the stored strength; in absolute mode -0.7
  * becomes 0.7 and so passes a threshold of 0.5.
  */
 protected double getStrength( double p_Filtered ) {
  if( isStrengthAsAbs() ) {
   return Math.abs( p_Filtered );
  }
  return p_Filtered;
 }

 protected boolean sortByStrength() {
  return m_SortByStrength;
 }

 protected Feature createFeature( String p_Name, double p_Position, double p_Strength ) {
  return new Feature.Default( p_Name, p_Position, p_Strength );
 }

 public SampledFunction getAuxiliary() {
  return null;
 }

 public abstract Feature[] detect( Function p_Function );

 protected abstract String getFeatureName();

 /**
  * Only Discrete functions are scanned. Any other function, or an exception while iterating,
  * yields an empty array rather than null.
  */
 protected Feature[] detectFeatures( Function p_Detected ) {

  if( p_Detected instanceof Discrete ) {
   try {
    return detectFeatures( ( Discrete ) p_Detected );
   } catch( Exception _e ) {
    /*ignore*/
   }
  }
  return new Feature[ 0 ];
 }

 protected Feature[] detectFeatures( Discrete p_Sampled )
  throws Exception {

  final SampleIterator it = p_Sampled.iterator();
  final ArrayList _list = new ArrayList();

  // Running maximum over every sample, including those later rejected by the threshold; it feeds
  // only the printed line.
  double max = Double.NEGATIVE_INFINITY;
  while( it.hasNext() ) {

   final Sample s = it.next();
   double strength = getStrength( s.getY() );

   if( strength > max ) {
    max = strength;
   }

   // The negated >= also drops a NaN strength when thresholding is on. With threshold 0.5, a
   // strength of 0.5 is kept and 0.49 is dropped.
   if( isUsingThreshold() && !( strength >= getThreshold() ) ) {
    continue;
   }

   _list.add( createFeature( getFeatureName(), s.getX(), strength ) );

  }
  System.out.println( "FilteringDetector.detectFeatures, max =" + max );

  // InvStrengthComp puts the strongest features first; without sorting, features keep sample
  // order.
  final Feature[] result = ( Feature[] ) _list.toArray( new Feature[ _list.size() ] );
  if( sortByStrength() ) {
   Arrays.sort( result, new Feature.InvStrengthComp() );
  }
  return result;
 }

 protected String toLogString() {
  return "";
 }

 public String toString() {
  return getClass().getName() +
    "[ " +
    toLogString() +
    ", threshold =" + getThreshold() +
    ", useThreshold= " + isUsingThreshold() +
    ", sortByStrength= " + sortByStrength() +
    "]";
 }
}
