/*
 * Contract for named transforms producing a response function from an input; EMPTY_RESULT is a
 * shared zero-length sample array.
 */
package net.dortaria.common.geometry.geom1D.feature;

import net.dortaria.common.geometry.geom1D.Function;
import net.dortaria.common.geometry.geom1D.SampledFunction;

public interface FeatureFunction {

 double[] EMPTY_RESULT = new double[ 0 ];

 public String getName();

 public Function detect( Function p_Function );

 public SampledFunction getAuxiliary();
}
