package net.dortaria.common.geometry.geom1D;

/**
* A Discrete Function is a <Function> but in a discreet input support.
*/

public interface Discrete extends Function{

	/**
	 * Get an iterator on the samples of this discrete function.
	 * @return A SampleIterator.
	 */
	public SampleIterator iterator();
	
}
