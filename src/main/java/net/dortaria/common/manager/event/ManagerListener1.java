/*
 * Listener variant that adds callbacks for an added, removed or modified 3D point with an int
 * index, and for emptying.
 */
package net.dortaria.common.manager.event;

import net.dortaria.common.geometry.IPoint3D;

public interface ManagerListener1 extends ManagerListener {

	
	public void managerElementAdded(IPoint3D p, int i);
	public void managerElementRemoved(IPoint3D p, int i);
	public void managerElementModified(IPoint3D p, int i);
	public void managerEmptied();
	
}
