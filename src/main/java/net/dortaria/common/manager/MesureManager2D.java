/*
 * Point-manager contract that adds tests for whether a 2D point is acceptable and already held.
 */
package net.dortaria.common.manager;

import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.IPoint2DManager;

public interface MesureManager2D extends IPoint2DManager {

	
	public boolean acceptPoint2D(IPoint2D pt);
	
	
	public boolean hasPoint2D(IPoint2D pt);
	
	
}
