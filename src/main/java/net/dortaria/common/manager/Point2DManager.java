/*
 * Keeps an ordered collection of 2D points and tells registered ManagerListener objects about
 * changes. The add and remove overrides call AbstractPointManager first, then, if that succeeded
 * and the object is an IPoint2D, fire a ManagerEvent carrying the point. Membership is tested by
 * reference. Points are reached by 0-based or 1-based position or by id.
 */
package net.dortaria.common.manager;

import net.dortaria.common.geometry.ACalculGeometrique;
import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.IPoint2DManager;
import net.dortaria.common.geometry.Selector;
import net.dortaria.common.manager.event.ManagerEvent;
import net.dortaria.common.manager.event.ManagerListener;
import net.dortaria.common.util.collections.TSortedCollection;



public class Point2DManager 
	extends AbstractPointManager
	implements MesureManager2D
{


    public Object getManagerKey() {
		return null;
	}

	
	public Point2DManager() {
    	super();
    }


    public Point2DManager(int capacity) {
		super(capacity);
	}

		
    public Point2DManager(TSortedCollection coll) {
    	super(coll);
    }
    
    
    /**
     * Fills the backing array and count directly instead of going through addElement, so no
     * POINT_ADDED events are fired.
     */
    public Point2DManager(IPoint2DManager man) {
		this(man.size());
		man.copyInto(elementData);
		elementCount = man.size();
	}


    /**
     * Each entry goes through addElement rather than addPoint2D, so no duplicate check is made
     * here.
     */
    public Point2DManager(IPoint2D[] tab) {
    	this(tab.length);
    	
    	for (int i = 0 ; i < tab.length; i++)
    		addElement(tab[i]);
    	
    	
    }

   	
	
    
    
    
    protected void managerElementAdded(IPoint2D p) {
   
    	// The list holds (class, listener) pairs, so the loop starts at the last pair and steps by
    	// two. A fresh event is built for each matching listener.
    	Object[] listeners = idListenerList.getListenerList();
    	
    	for (int i = listeners.length -2; i >= 0; i -= 2) {
    		if (listeners[i] == ManagerListener.class) {
    			ManagerEvent mev = new ManagerEvent(this,ManagerEvent.POINT_ADDED,p);
    			((ManagerListener)listeners[i+1]).managerChanged(mev);
    		}
    	}
    	
	
	
	}
	
	protected void managerElementRemoved(IPoint2D p) {
		
		Object[] listeners = idListenerList.getListenerList();
		
		for (int i = listeners.length -2; i >= 0; i -= 2) {
    		if (listeners[i] == ManagerListener.class) {
    			ManagerEvent mev = new ManagerEvent(this,ManagerEvent.POINT_REMOVED,p);
    			((ManagerListener)listeners[i+1]).managerChanged(mev);
    		}
    	}
    	
		
	}
	

	protected void managerElementModified(IPoint2D p) {
			
		
		Object[] listeners = idListenerList.getListenerList();
		
		for (int i = listeners.length -2; i >= 0; i -= 2) {
    		if (listeners[i] == ManagerListener.class) {
    			ManagerEvent mev = new ManagerEvent(this,ManagerEvent.POINT_MODIFIED,p);
    			((ManagerListener)listeners[i+1]).managerChanged(mev);
    		}
    	}
 	
	}
	
	
	
	
	
	public synchronized void addElement(Object obj) {
		super.addElement(obj);
		
		if (obj instanceof IPoint2D) 
			managerElementAdded((IPoint2D)obj);

	}

	public boolean remove(Object o) {

		boolean r = super.remove(o);
		if (r && o instanceof IPoint2D) managerElementRemoved((IPoint2D)o);
		return r;

	}

	public synchronized Object remove(int index) {
		
		Object o = super.remove(index);
		if (o instanceof IPoint2D) managerElementRemoved((IPoint2D)o);
		return o;
		
    }

    public synchronized boolean removeElement(Object obj) {
    	
    	boolean r = super.removeElement(obj);
    	if (r && obj instanceof IPoint2D) managerElementRemoved((IPoint2D)obj);
    	return r;
    	
    }

    
    
    /**
     * The element is read before removal so the event can carry it; an index outside 0..size()-1
     * is ignored without error.
     */
    public synchronized void removeElementAt(int i) {
    	
		if (i > -1 && i < this.size()) {
			Object p = elementAt(i);
    		super.removeElementAt(i);
			if (p instanceof IPoint2D)
				managerElementRemoved((IPoint2D) p);
		}
		
    }

    
    
    
    
    
    
	public boolean acceptPoint2D(IPoint2D p){
		return p != null;
	}
	
	
	/**
	 * Null or an already held reference is ignored, so adding the same point twice stores it once.
	 */
	public void addPoint2D(IPoint2D p) {
		
	   if (p == null || hasPoint2D(p)) return;
		
	   addElement(p);

	}


	public Selector getSelector(ACalculGeometrique cg) {
		
			return null;
			
	}

	
	/**
	 * Membership is by reference: a different object with equal coordinates counts as absent.
	 */
	public boolean hasPoint2D(IPoint2D p) {
		
		if (size() == 0 || p == null) return false;
		
		
		for (int i = 0; i < size(); i++)
			if (elementAt(i) == p) return true;

		return false;
	
	}

	
	public IPoint2D[] getAllPoints() {
		IPoint2D[] result = new IPoint2D[size()];
		
		for (int i = 0; i < size(); i++) 
			result[i] = getPointAt(i);
				
		return result; 
	}

	 
	/**
	 * Position is 1-based: getIemePoint(1) returns element 0. Unlike getPointAt, no range check is
	 * made here.
	 */
	public IPoint2D getIemePoint(int i) {
		
		return (IPoint2D)elementAt(i - 1);
		
	}

	 
	/**
	 * Returns null for an index outside 0..size()-1.
	 */
	public IPoint2D getPointAt(int i) {
		
		return i >= 0 && i < size() ? (IPoint2D)elementAt(i) : null;
		
	}

	 
	public IPoint2D getPointId(String ida, int idn) {
		
		return  (IPoint2D) getObject(ida, idn);

	}
	
	
	
	/**
	 * Each point's owner is set to null before the collection is emptied. removeAllElements is not
	 * overridden here, so this class fires no POINT_REMOVED events for it.
	 */
	public void destroy() {
		
		if (size() > 0) { 
				for (int i = 0 ; i < size(); i++) {
					
					IPoint2D p = getPointAt(i);
					if (p != null) p.setOwner(null);
				
				}
		}
		
		this.removeAllElements();
	}



	
}
