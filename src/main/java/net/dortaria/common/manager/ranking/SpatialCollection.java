/*
 * Sorted collection of spatial items that allows duplicates. Each added SpatialItem is wrapped in
 * a DSpatialItem before it is stored and unwrapped again when read. Every insertion passes through
 * addToKeys, which accepts everything here. Replacing the comparator first resets each stored
 * wrapper's distance to -1.0.
 */
package net.dortaria.common.manager.ranking;

import net.dortaria.common.util.collections.IComparateur;
import net.dortaria.common.util.collections.TSortedCollection;
import net.dortaria.common.util.collections.TypeElementIncorrectException;

class SpatialCollection extends TSortedCollection
{
  protected SpatialCollection(int initialCapacity, int capacityIncrement,
                                                DistComparator distComp)
  {
    super(initialCapacity, capacityIncrement, distComp, itemClass());

    duplicates = true;
  }

  /**
   * Returns the DSpatialItem class, loaded by name, as the element class for TSortedCollection; it
   * returns null if the class can't be found.
   */
  static Class itemClass()
  {
    try
    {
      return Class.forName("net.dortaria.common.manager.ranking.DSpatialItem");
    }
    catch (ClassNotFoundException e) {return null;}
  }

  /**
   * A null object maps to null; an object that is not a SpatialItem throws
   * TypeElementIncorrectException.
   */
  private DSpatialItem wrapSpatialObject(Object obj)
  {
    DSpatialItem    result = null;
    if (obj != null)
    {
      if (!(obj instanceof SpatialItem)) throw new TypeElementIncorrectException();
      result = new DSpatialItem((SpatialItem)obj);
    }
    return result;
  }

  public synchronized void addElement(Object obj)
  {
    DSpatialItem item = wrapSpatialObject(obj);
    if (addToKeys(obj, item)) super.addElement(item);
  }

  /**
   * Adds the item only when the comparator ranks it at or after refer, that is, when compare
   * returns 0 or more.
   */
  void addIfGreaterThan(SpatialItem obj, Object refer)
  {
    DSpatialItem             item = wrapSpatialObject(obj);
    DistComparator           cmp = (DistComparator)getComparateur();

    if (cmp.compare(item, refer) >= 0)
      if (addToKeys(obj, item)) super.addElement(item);
  }

  /**
   * Hook that decides whether an item is stored: both add paths skip the insertion when it returns
   * false, and here it always returns true.
   */
  protected boolean addToKeys(Object key, DSpatialItem value)
  {
    return true;
  }

  /**
   * Returns the wrapped SpatialItem, or the stored object unchanged if it is not a DSpatialItem.
   */
  public SpatialItem getElementAt(int index)
  {
    Object obj = elementAt(index);
    if (obj instanceof DSpatialItem) obj = ((DSpatialItem)obj).item;

    return (SpatialItem)obj;
  }

  public synchronized void newComparateur(IComparateur aComparateur)
  {
    int i;

    // Sets each wrapper's distance to -1.0 before the new comparator takes over, so no wrapper
    // keeps a value set under the previous one.
    for (i = 0; i < elementCount; i++)
    {
      DSpatialItem item = (DSpatialItem)elementData[i];
      item.distance = -1.0;
    }
    super.newComparateur(aComparateur);
  }
}
