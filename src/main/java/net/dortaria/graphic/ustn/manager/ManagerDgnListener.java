/*
 * Callback through which ElementDgnManager reports element additions, removals, modifications and
 * emptying to its registered listeners.
 */
package net.dortaria.graphic.ustn.manager;

import java.util.EventListener;

public interface ManagerDgnListener extends EventListener {
   /**
    * The event's getID tells which change occurred.
    */
   public abstract void managerChanged(ManagerDgnEvent evt);
}
