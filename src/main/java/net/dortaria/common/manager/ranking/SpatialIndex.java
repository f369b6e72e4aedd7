/*
 * Marks a ranking index and reports which factory code built it.
 */
package net.dortaria.common.manager.ranking;

public interface SpatialIndex
{
  public int rankingMethod();
}
