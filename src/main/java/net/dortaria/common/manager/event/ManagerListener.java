/*
 * Receives a ManagerEvent when a point manager reports a change.
 */
package net.dortaria.common.manager.event;

import java.util.EventListener;

public interface ManagerListener extends EventListener {
	
	public void managerChanged(ManagerEvent mev);

}
