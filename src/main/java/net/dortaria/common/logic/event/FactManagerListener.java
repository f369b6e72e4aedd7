package net.dortaria.common.logic.event;

import java.util.EventListener;

/**
 * Interface for receiving "fact manager changed" events.
 * Classes that need to receive this kind of event must implement this interface.
 * When the fact manager is changed, the <code>managerChanged()</code> method
 * of the listener object is invoked.<br>
 */
public interface FactManagerListener extends EventListener {
  /**
   * The managerChanged JavaBeans events.
   *
   * @param evtObj The event information
   */
  public void managerChanged(FactManagerEvent evtObj);
}
