/*
 * Abstract base for detectors that run several feature functions on one input and merge their
 * outputs; getFeatureFuncs exposes those functions to callers.
 */
package net.dortaria.common.geometry.geom1D.feature;

import net.dortaria.common.geometry.geom1D.Function;

/**
 * 
 * Detector combining several feature functions.
 * 
 */

public abstract class CompoundDetector extends AbstractFilteringDetector {

 protected CompoundDetector(double p_Threshold,
  boolean p_SortByStrength) {
  super( p_Threshold, p_SortByStrength );
 } //end CompoundDetector()

 public abstract FeatureFunction[] getFeatureFuncs();

 public abstract Feature[] detect(Function p_Datas);

} //end class
