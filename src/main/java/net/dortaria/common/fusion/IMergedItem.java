package net.dortaria.common.fusion;

import java.util.List;

/**
 * A merged item is just an the object with an enclosing object on which processing on the couple can be
 * performed
 *
 */
public interface IMergedItem extends IMergingItem {

  /**
   * Return the set of part of elements contained in the item <br>
   * elements of a part have just been merged but are not a result
   *
   */
  List getSources();

  /**
   * Add another source of merging to the item
   *
   */
  boolean addSource(Object source);
}
