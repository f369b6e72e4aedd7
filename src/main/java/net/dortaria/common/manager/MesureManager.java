package net.dortaria.common.manager;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.IPoint3DManager;

/**
 * Manager of measured 3D points, combining identity lookup with IPoint3DManager.
 */
public interface MesureManager extends IIdentifiedObjectManager, IPoint3DManager {

	/*
	 * The collection can accept new point in his structure 
	 */
	public boolean acceptPoint3D ( IPoint3D point );
	
	/*
	 * The collection contains the point 
	 */
	public boolean hasPoint3D ( IPoint3D point );
	
}
