/*
 * Holds a sorted copy of a manager's elements, ordered by a SortDistComparator around an origin.
 * sortFrom installs a comparator for a new origin.
 */
package net.dortaria.common.manager.ranking;

class SortIndex extends SpatialCollection implements SpatialIndex
{
  public SortIndex(SpatialItem obj, SpatialManager mng)
  {
    super(10, 0, new SortDistComparator(obj));

    // A null manager leaves the index empty.
    if (mng != null) copyDataFrom(mng.getElements());
  }

  private void copyDataFrom(SpatialItem[] items)
  {
    int i;

    if (items != null && items.length != 0)
    {
      int n = items.length;
      for (i = 0; i < n; i++) addElement(items[i]);
    }
  }

  public int rankingMethod() { return SpatialRankingFactory.BYSORT; }

  void sortFrom(SpatialItem obj)
  {
    if (getComparateur() instanceof SortDistComparator)
    {
      SortDistComparator cmp = (SortDistComparator)getComparateur();
      // Origins are compared by identity, so an equal but distinct object still installs a new
      // comparator.
      if (cmp.getOrigine() == obj) return;
    }
    newComparateur(new SortDistComparator(obj));
  }
}
