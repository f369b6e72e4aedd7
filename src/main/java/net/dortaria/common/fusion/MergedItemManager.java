package net.dortaria.common.fusion;

import net.dortaria.common.manager.GenericManager;

/**
 * A merge manager describe an union between two managers
 *
 */
public class MergedItemManager extends GenericManager {

  /**
   * Utility function to add an element to manager
   *
   */
  public void addMergedItem(final MergedItem mi) {
    // don't add null object
    if (mi == null) {
      // Null items are dropped silently, so this method never adds a null entry.
      return;
    }

    super.addElement(mi);

  }
}
