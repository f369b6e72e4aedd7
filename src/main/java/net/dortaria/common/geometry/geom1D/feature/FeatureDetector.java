/*
 * Contract for detectors turning a function into features, with an optional auxiliary sampled
 * function and kernel size.
 */
package net.dortaria.common.geometry.geom1D.feature;

import net.dortaria.common.geometry.geom1D.Function;
import net.dortaria.common.geometry.geom1D.SampledFunction;

public interface FeatureDetector {

 public Feature[] detect( Function p_Function );

 public SampledFunction getAuxiliary();

 public interface HasKernel {

  public int getKernelSize();
 }
}
