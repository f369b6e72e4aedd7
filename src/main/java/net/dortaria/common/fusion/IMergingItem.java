package net.dortaria.common.fusion;

/**
 * Pairs an item with the object it was merged with; either may be null.
 */
public interface IMergingItem {

  /**
   * Getter for the item which is merged and which holds some data
   *
   */
  Object getItem();

  /**
   * Getter for the object with which the item is merged
   *
   */
  Object getSource();

}
