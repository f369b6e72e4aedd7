/*
 * Callback that receives each ManagerIGEvent an ItemGraphiqueManager fires.
 */
package net.dortaria.graphic.representation.manager;

import java.util.EventListener;

public interface ManagerIGListener extends EventListener
{
	public void managerChanged( ManagerIGEvent ev );
}
