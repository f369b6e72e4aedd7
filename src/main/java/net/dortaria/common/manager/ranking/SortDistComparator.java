/*
 * A DistComparator for a given origin whose compareEquals hook defers to compareBarycentre.
 */
package net.dortaria.common.manager.ranking;

class SortDistComparator extends DistComparator
{
  public SortDistComparator(SpatialItem origine)
  {
    super(origine);
  }

  protected int compareEquals(Object obj1, Object obj2)
  {
    return compareBarycentre(obj1, obj2);
  }
}
