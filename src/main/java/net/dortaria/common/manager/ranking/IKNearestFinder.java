/*
 * Contract for finders that collect a source item's nearest neighbours into a SpatialManager.
 */
package net.dortaria.common.manager.ranking;

public interface IKNearestFinder {


	
	void resetFinder();
	
	void findKNearest(SpatialItem source, SpatialManager collector);
	
	
}
