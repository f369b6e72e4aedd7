package net.dortaria.common.fusion;

/**
 * A type that makes the association between a item which comes from a parent to
 * a childManager and the child value of this item.
 */
public class MergingItem implements IMergingItem {

  /**
   * The item holds by the merged item
   */
  protected Object item = null;

  /**
   * The object with which the item is merged and which hold some data The same
   * source can have been used for several merging Hence the MergedItem is the
   * unique reference for the couple item source. The source is the manager of
   * the same item but on some other layer
   */
  protected Object source = null;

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
   * Constructor
   *
   */
  public MergingItem() {
    // Both item and source stay null, so both getters return null.
    this(null, null);
  }

  /**
   * Constructor
   *
   * @param item
   *
   * @param source
   *
   */
  public MergingItem(final Object item, final Object source) {
    // The given references are stored as they are, with no null check.
    this.item = item;
    this.source = source;
  }

}
