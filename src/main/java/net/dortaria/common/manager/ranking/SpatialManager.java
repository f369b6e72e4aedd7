/*
 * A spatial item that holds elements of a given dimension and answers nearest-neighbour requests
 * around an origin.
 */
package net.dortaria.common.manager.ranking;

public interface SpatialManager extends SpatialItem
{
  void addInNearestOf(SpatialItem item, SpatialItem origine);
  void findKNearest(int k, SpatialItem origine); 
  boolean needMoreNearest(SpatialItem origine);

  SpatialItem[] getElements();
  int getDimension();
}
