package net.dortaria.common.fusion.check;

import java.util.Collection;

import net.dortaria.common.fusion.MergedItem;

/**
 * The DefaultStateSet is in charge to manage the basic state computation associated with pair of elements.
 * Sub optimal performance will be resulting from use of this state check.
 *
 */
public interface ICheckSet {

  /**
   * Check all the pairs and provide the result of all the basic tests for them.
   *
   */
  long[][] check(Collection<MergedItem> elements, long[][] currentChecks);

  /**
   * Check all the pairs and provide the result of all the basic tests for them. Note: new check does not free
   * the previous result table
   *
   */
  long[][] check(Collection<MergedItem> elements);

  /**
   * Check the two merging items and provide the result associated with the order. It is not reflexive hence
   * the state (A,B) is not symetric to (B,A)
   *
   */
  long check(MergedItem item1, MergedItem item2);

  /**
   * Get the unary state associated with the item (unary states are those non dependent of comparison)
   *
   */
  long getUnaryChecks(long state);

  /**
   * True when the state is switched on. DefaultStateSet reads an unknown state as false.
   */
  boolean isEnabled(long state);

  /**
   * Uses the same state encoding as isEnabled, one bit per state.
   */
  void setStateEnabled(long state, boolean enabling);

}
