package net.dortaria.common.fusion;

import java.util.ArrayList;
import java.util.List;

import net.dortaria.mesurable.manager.ItemMesurableManager;

/**
 * A merged item is just an the object with an enclosing object on which processing on the couple can be
 * performed
 *
 */
public class MergedItem implements IMergedItem {

  /**
   * The item holds by the merged item
   */
  private Object item = null;

  /**
   * The object with which the item is merged and which hold some data The same source can have been used for
   * several merging Hence the MergedItem is the unique reference for the couple item source. The source is
   * the manager of the same item but on some other layer
   */
  private Object source = null;

  /**
   * Sources of the item corresponding to elements on the mergedManager which are not referenced In the item.
   * Hence in an union case only source will be set, in the case of a lastModifiedRule sources will be
   * initialised.
   */
  private List sources = null;

  /**
   * The manager on which merging has to be performed <br>
   * It is not the managerItem as it enclosed all elements that have contributed to the result
   */
  private ItemMesurableManager manager = null;

  /**
   * Constructor for the item pair
   *
   */
  public MergedItem(final Object item, final Object source) {
    // Only item and source are set here (and the manager, when the source is one); the sources
    // list stays null until the first addSource.
    this.item = item;
    this.source = source;
    if (source instanceof ItemMesurableManager) {
      this.manager = (ItemMesurableManager) source;
    }
  }

  /**
   * Getter for the item which is merged and which holds some data
   */
  @Override
  public Object getItem() {

    return item;
  }

  /**
   * Getter for the object with which the item is merged
   */
  @Override
  public Object getSource() {

    return source;
  }

  /**
   * Note: not initialized in Constructor <br>
   * Return the set of part of elements contained in the item <br>
   * elements of a part have just been merged but are not a result
   */
  @Override
  public List getSources() {
    // May be null, as the constructor does not create the list.
    return sources;
  }

  /**
   * Add another source of merging to the item
   */
  @Override
  public boolean addSource(final Object source) {
    // Returns the list's add result, which for a List is always true, so duplicates are kept.
    if (sources == null) {
      sources = new ArrayList();
    }
    return sources.add(source);
  }

  /**
   * Getter for the manager attached to the item <br>
   *
   */
  public ItemMesurableManager getManager() {
    return manager;
  }
}
