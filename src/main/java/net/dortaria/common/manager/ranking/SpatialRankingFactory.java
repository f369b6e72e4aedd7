/*
 * Builds a spatial index of a chosen kind and the finder that matches it. The finder type follows
 * the index's rankingMethod, so a SortIndex gets a SortFinder and a QuadIndex gets a QuadFinder.
 */
package net.dortaria.common.manager.ranking;

public class SpatialRankingFactory
{
  public static final int BYSORT = 0;
  public static final int BYQUAD = 1;

  public static SpatialIndex newSpatialIndex(int typNdx, SpatialItem obj,
                                                         SpatialManager mng)
  {
    SpatialIndex result = null;

    // An unknown code falls through the switch, and null is returned.
    switch (typNdx)
    {
      case BYSORT :
        result = new SortIndex(obj, mng);
        break;
      case BYQUAD :
        result = new QuadIndex(obj, mng);
        break;
    }
    return result;
  }

  public static IKNearestFinder newKNearestFinder(SpatialIndex indx)
  {
    IKNearestFinder result = null;

    // A null index, or one reporting an unknown method, yields null.
    if (indx != null)
    {
      int index = indx.rankingMethod();
      switch (index)
      {
        case BYSORT :
          result = new SortFinder(indx);
          break;
        case BYQUAD :
          result = new QuadFinder(indx);
          break;
      }
    }

    return result;
  }
}
