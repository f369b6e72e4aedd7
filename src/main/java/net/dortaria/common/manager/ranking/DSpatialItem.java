/*
 * Wraps a SpatialItem with cached distance, barycentre distance and bearing.
 */
package net.dortaria.common.manager.ranking;


class DSpatialItem {

	SpatialItem item = null;
	
	double distance = -1.;
	double dBarycentre = -1.;	
	double theta = -1000.;
	
	DSpatialItem (SpatialItem item) {
		this.item = item;
	}
	
}
