/*
 * Receives a GenericManagerEvent when a GenericManager reports a change.
 */
package net.dortaria.common.manager.event;

import java.util.EventListener;

public interface GenericManagerListener
	extends EventListener {
	
	public void managerChanged(GenericManagerEvent mev);
	

}
