/*
 * Best-first nearest search over a QuadIndex tree. The queue starts with the root. Dequeuing a
 * non-leaf block enqueues its non-null child blocks, and dequeuing a leaf enqueues its elements.
 * The first plain item to reach the head is returned as the next nearest.
 */
package net.dortaria.common.manager.ranking;


class QuadFinder extends KNearestFinder {
	
	private PriorityQueue queue = null;
	
	private SpatialItem target = null;
	
	
	
	public QuadFinder(SpatialIndex indx) {
	 super(indx);
	} 
	
	
	protected SpatialItem findTheNearest() {
		
    	SpatialItem result = null;
 	
	    boolean stop = false;
	    
	    while (!queue.isEmpty() && !stop) {
	    	
		   	
	    	SpatialItem element = queue.deQueue();
	    		  	    		 
	    	if (element instanceof QuadItem) {
	   			
					
	    		if (((QuadItem)element).isLeafBlock()) {
		    				    			
	    			QuadItem leafBloc = (QuadItem) element;				
	    		    	    			
	    			for (int i = 0 ; i < leafBloc.getNumElements(); i++) {
	    				    					
	    				SpatialItem item = leafBloc.elementAt(i);
	    					
	    				queue.enQueueItemOf(item,leafBloc);
	    			}
	    		}
	    		else {										
					QuadItem containerBloc = (QuadItem) element;	
	    			
					for (int i = 0 ; i < containerBloc.getNumBlocs(); i++) {
						 						
    							SpatialItem item = containerBloc.blocAt(i);
    							if (item != null)
    							queue.enQueue(item); 
		    		}
				}
			}	    		
	    	else {
	    			    			    		 	    			    	    		 
		    		
		    	// Further copies of the same item at the head are dropped so it is not returned
		    	// twice.
		    	while (element == queue.first()) {	    	
	    		queue.deleteFirst();}
		    		
	    		result = element;
	    		stop = true;}
	    }
		
		
	    return result;
	}
	

	
	private QuadIndex getIndex() {
		
		return (QuadIndex)getSpatialIndex();
	
	}
				
	
	/**
	 * Must run before findTheNearest, which uses the queue created here; the queue is sized to the
	 * index's element count.
	 */
	protected void initializeFinding(SpatialItem obj) {
	
		
			
		QuadIndex indx = getIndex();
		
		target = obj;
		
		queue = new PriorityQueue(obj, indx.numOfElem());
		
		
		queue.enQueue(indx.getRoot());
	
	}
	
	protected boolean isMoreToFind() {
		
		boolean result = false;
		
		if (queue != null) result = !queue.isEmpty();
		
		return result;

	}

	/**
	 * Restarts the search from the last target with a fresh queue.
	 */
	public void resetFinder() {
		
		initializeFinding(target);
		
				
	}

}
