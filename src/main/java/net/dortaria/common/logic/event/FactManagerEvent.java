package net.dortaria.common.logic.event;

import java.util.EventObject;

import net.dortaria.common.logic.FactManager;

/**
 * An event which indicates that a particular FactManager has been changed in some way.
 * Used by FactManagerListeners to create the particular response in a view.<br>
 */
public class FactManagerEvent extends EventObject {
  /**
   * The id is expected to be one of the constants below, but the constructor accepts any int
   * without checking it.
   */
  protected int     id;          // Event identifier

  // Constants used during creation of the event, to indicate what kind of event it is.
  /**
   * The fact has been added.
   */
  public static final int FACT_ADDED    =2000;
  /**
   * The fact has been removed.
   */
  public static final int FACT_REMOVED  =2001;
  /**
   * The fact has been modified.
   */
  public static final int FACT_MODIFIED =2002;
  /**
   * The manager has been emptied.
   */
  public static final int MANAGER_EMPTIED =2003;

  /**
   * Creates an event that indicates that a FactManager has been changed.
   * @param source the source fact manager
   * @param id the event type
   */
  public FactManagerEvent(FactManager source, int id) {
    // EventObject rejects a null source with IllegalArgumentException, so every event has a
    // manager.
    super(source);
    this.id = id;
  }

  /**
   * Return the origin of the event as a FactManager.  The originator of the event is the FactManager
   * that invoked this event.
   * @return the source FactManager
   */
  public FactManager getManagerSource() { return (FactManager)getSource(); }

  /**
   * Return an ID code indicating the kind of event this is.
   * IDs are defined as:<ul>
   * <li>FACT_ADDED</li>
   * <li>FACT_REMOVED</li>
   * <li>FACT_MODIFIED</li>
   * <li>MANAGER_EMPTIED</li>
   * </ul>
   * @return kind of event as an integer
   */
  public int getID() { return id; }
}
