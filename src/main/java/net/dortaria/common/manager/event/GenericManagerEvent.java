/*
 * Event raised by a GenericManager, carrying a numeric kind from the constants below and,
 * optionally, the object concerned.
 */
package net.dortaria.common.manager.event;

import java.util.EventObject;

import net.dortaria.common.manager.GenericManager;

public class GenericManagerEvent
	extends EventObject {

	
	
	/**
	 * Stays null when the two-argument constructor is used.
	 */
	protected Object selected = null; 
	
	
	protected int id;
	

	/**
	 * These share their values with ManagerEvent's first four kinds, so an id alone does not tell
	 * the two event types apart.
	 */
	public static final int OBJECT_ADDED = 2000;
	public static final int OBJECT_REMOVED = 2001;
	public static final int OBJECT_MODIFIED = 2002;
	public static final int MANAGER_EMPTIED = 2003;
	
	
	public GenericManagerEvent(GenericManager source, int id) {
		super(source);
		this.id = id;
	}


	public GenericManagerEvent(GenericManager source, int id, Object p) {
		
		this(source,id);
		selected = p;
	
	}

	public GenericManager getManagerSource() {
	
		return (GenericManager) getSource();
	
	}
	
	
	public Object getSelected() {
		
		return selected;
		
	}
	
	public int getID() { 
		
		return id;
		
	}
	
 
}
