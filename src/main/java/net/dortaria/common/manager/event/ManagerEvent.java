/*
 * Event sent by a point manager with a numeric kind and at most one affected point. The point is
 * held as 3D or 2D depending on the constructor used, and the other point field stays null.
 */
package net.dortaria.common.manager.event;

import java.util.EventObject;

import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.manager.AbstractPointManager;
import net.dortaria.common.manager.Point2DManager;

public class ManagerEvent extends EventObject {

	
	private IPoint3D ptSelected = null;
	private IPoint2D ptSelected2D = null;
	
	protected int id;
	
	public static final int POINT_ADDED = 2000;
	public static final int POINT_REMOVED = 2001;
	public static final int POINT_MODIFIED = 2002;
	public static final int MANAGER_EMPTIED = 2003;
	public static final int POINT_SELECTED = 2004;
	
	
	public ManagerEvent(AbstractPointManager source, int id) {
		super(source);
		this.id = id;
	}


	public ManagerEvent(AbstractPointManager source, int id, IPoint3D p) {
	
		
		super(source);
		
		this.id = id;
		ptSelected = p;
	
	}

	/**
	 * Chosen when the source is a Point2DManager and the point an IPoint2D. getManagerSource still
	 * works here because Point2DManager extends AbstractPointManager.
	 */
	public ManagerEvent(Point2DManager source, int id, IPoint2D p) {
		
		super(source);
		
		this.id = id;
		ptSelected2D = p;
	
	}


	
	public AbstractPointManager getManagerSource() {
	
		return (AbstractPointManager) getSource();
	
	}
	
	
	public IPoint3D getPtSelected() {
	
		return ptSelected;
		
	}
	
	public IPoint2D getPtSelected2D() {
		
		return ptSelected2D;
		
	}
	

	public int getID() { 
		
		return id;
		
	}
	
 
}
