/*
 * Best-first queue of spatial items, ordered by a QuadDistComparator built from the query item. An
 * optional Hashtable records queued items so duplicates are rejected; without it, key handling
 * falls back to SpatialCollection.
 */
package net.dortaria.common.manager.ranking;

import java.util.Hashtable;



class PriorityQueue extends SpatialCollection {
				
	
	private DSpatialItem deQueuedItem = null;
	
	
	public static boolean usesKEYS = true;
	
	private Hashtable keys = null;
	
	private static final float keysCapacityFactor = 1.5f;
	
	
	
	public PriorityQueue(SpatialItem item, int initialCapacity) {
		
		super(initialCapacity,0,null);	
		
		
		
		newComparateur (new QuadDistComparator(item));
														
		
		// The table capacity is 1.5 times the queue's, e.g. 100 gives 150. If the allocation
		// throws anything, keys stays null and the superclass keying is used.
		try {
			if (usesKEYS)
			keys = new Hashtable(Math.round((initialCapacity * keysCapacityFactor)));	
			}
		
		catch (Throwable t) {
			keys = null;		}
		
	}	 	
	
	
	protected boolean addToKeys(Object key, DSpatialItem value) {
		
		
		boolean result = false;
		
		if (keys == null) result = super.addToKeys(key,value);
		else {
			
				result = !keys.containsKey(key);
				
				if (result) 
					keys.put(key,value);
			
		}
		
		return result;
	
	}	
	
	
	
	void deleteFirst() {
		
		if (elementCount > 0) 				
			removeElementAt(0);
	
	}
	 	
	
 	/**
 	 * Callers check for emptiness first. The head wrapper is kept in deQueuedItem, and its item is
 	 * removed from the key table so it can be queued again.
 	 */
 	SpatialItem deQueue() {
		
		SpatialItem result = first();
		
		deQueuedItem = (DSpatialItem)elementAt(0);
	
		if (keys != null) 
			
		keys.remove(deQueuedItem.item);	
	
			
		deleteFirst();
		
		return result;

	}
	
 	
 	
 	void enQueue(SpatialItem item) {		
 		
 		addElement(item);
				
	}		
	 	
 	SpatialItem first() {
		
		if (elementCount > 0) return getElementAt(0); 
		else return null;
			
	}
 	
 	
 	
	
	public void enQueueItemOf(SpatialItem item, QuadItem leafBloc) {		
				
		if (item == null) 
			return;	
			
						
			if (keys != null && keys.containsKey(item)) 
						return;
			
			// When the leaf being expanded is the one just dequeued, its cached wrapper is passed
			// as the reference; otherwise the leaf's bounding box is.
			boolean isQueued = deQueuedItem != null ? deQueuedItem.item == leafBloc : false;
			
			
			
			if (isQueued ) 
				addIfGreaterThan(item,deQueuedItem);
			
			else 	
				addIfGreaterThan(item,leafBloc.getBoundingBox());		
			
			
			
			
					
	}


		
   
	
}
