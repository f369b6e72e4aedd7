/*
 * Template for nearest-neighbour searches over a SpatialIndex. findNearest prepares the subclass,
 * then asks it again and again for the next nearest item and reports each one to the manager
 * through addInNearestOf. It stops when the manager needs no more or nothing remains.
 */
package net.dortaria.common.manager.ranking;


public abstract class KNearestFinder implements IKNearestFinder {

	
	
private SpatialIndex index = null;
	
	
	
	
	protected KNearestFinder(SpatialIndex indx) {
		this.index = indx;
	} 
	
	public void findKNearest(SpatialItem obj, SpatialManager manager) {
		
		findNearest(obj, manager);
	
	}
	
	
	
	/**
	 * Returns the last item found, or null when the index or obj is null.
	 */
	protected SpatialItem findNearest(SpatialItem obj, SpatialManager manager) {
	
		SpatialItem result = null;
		
		if (index != null && obj != null) {			
		
		
		initializeFinding(obj);
		
		boolean needMore = true; 
		
		while (needMore && isMoreToFind()) {
			
			
			result = findTheNearest();
											
			if (result != null && manager != null) 
				manager.addInNearestOf(obj,result);
	
		
			// With a null manager this is false, so only one item is sought.
			needMore = nearestNeeded(obj,manager); 
			
		}
		
	
			
		
		} 

	
		return result; 
	
	}
	
	
	
	public abstract void resetFinder();
	
	protected abstract void initializeFinding(SpatialItem obj);
	
	protected abstract boolean isMoreToFind();
	
	protected abstract SpatialItem findTheNearest();
	
	
	protected SpatialIndex getSpatialIndex() {
	
		return index;
	
	}
	
	
	protected boolean nearestNeeded(SpatialItem obj, SpatialManager manager) {
	
		
		boolean result = false;
		
		if (manager != null) result = manager.needMoreNearest(obj);
	
		return result;
	
	}


	
}
