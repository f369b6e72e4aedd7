/*
 * Breaks distance ties among quad-tree entries. Of two blocks, a non-leaf block sorts before a
 * leaf, and a block sorts before a plain item. Remaining ties use barycentre distance, then XY
 * bearing.
 */
package net.dortaria.common.manager.ranking;


class QuadDistComparator extends DistComparator {
	

	public QuadDistComparator(SpatialItem origine) {
			
			super(origine);
		}	

	
	protected int compareEquals(Object obj1, Object obj2) {
		
		int c = 0;
		
		// Wrappers are unwrapped so the block tests apply to the underlying item.
		Object o1 = obj1 instanceof DSpatialItem ? ((DSpatialItem)obj1).item : obj1;
		Object o2 = obj2 instanceof DSpatialItem ? ((DSpatialItem)obj2).item : obj2;
								
			if (c == 0) { 
				if (o1 instanceof QuadItem && o2 instanceof QuadItem) {   				
	   				if (((QuadItem) o1).isLeafBlock() && !((QuadItem) o2).isLeafBlock() ) 
	   					c = 1;
	   				else  if (((QuadItem) o2).isLeafBlock() && !((QuadItem) o1).isLeafBlock() )
						c = -1; 
	   				} 
   				else if (o1 instanceof QuadItem && !(o2 instanceof QuadItem)) 
					c = -1;
   				else if (o2 instanceof QuadItem && !(o1 instanceof QuadItem)) 
					c = 1;}
		
		if(c == 0) c = compareBarycentre(obj1, obj2);
		
		return c;
	}
	

}
