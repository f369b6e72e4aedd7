/*
 * Walks a SortIndex in its stored order as a nearest-item finder. initializeFinding re-sorts the
 * index from the origin and rewinds the read rank. Each findTheNearest call then returns the next
 * element until isMoreToFind turns false.
 */
package net.dortaria.common.manager.ranking;

class SortFinder extends KNearestFinder
{
  private int rangALire = 0;

  public SortFinder(SpatialIndex indx)
  {
    super(indx);
  }

  protected SpatialItem findTheNearest()
  {
    SpatialItem result = null;

    SortIndex indx = getIndex();
    if (indx != null)
    {
      // Once the rank passes the last element, or when there is no index, null is returned.
      if (rangALire < indx.size())
      {
        result = indx.getElementAt(rangALire);
        rangALire++;
      }
    }
    return result;
  }

  private SortIndex getIndex()
  {
    return (SortIndex)getSpatialIndex();
  }

  protected void initializeFinding(SpatialItem obj)
  {
    SortIndex indx = getIndex();
    if (indx != null)
      indx.sortFrom(obj);
    rangALire = 0;
  }

  protected boolean isMoreToFind()
  {
    boolean result = false;
    SortIndex indx = getIndex();
    if (indx != null) result = (indx.size() > rangALire);
    return result;
  }

  /**
   * Only rewinds; the index keeps its current order.
   */
  public void resetFinder()
  {
    rangALire = 0;
  }
}
