/*
 * Quad-tree spatial index built at construction from all elements of a SpatialManager. The root
 * block is created on the first insert from the manager's bounding box and dimension, and
 * numOfElem counts every insertion.
 */
package net.dortaria.common.manager.ranking;

import net.dortaria.common.util.logging.Logging;


class QuadIndex implements SpatialIndex {

	
	private	  SpatialManager manager = null;
	private	  QuadItem root = null;
	private   int spaceDim = 3;
	private int numOfElem = 0;
		
	
	
	public QuadIndex(SpatialItem obj, SpatialManager mng) {
		
		initManager(mng);
		
		
	}
		
	
	/**
	 * A null manager throws a RuntimeException. The dimension is read before the data is copied
	 * because the root block is built with it.
	 */
	private void initManager(SpatialManager mng) {
		
		if (mng != null) {
			this.spaceDim = mng.getDimension();
			manager = mng;				
			copyDataFrom(mng.getElements());}
		else
			throw new RuntimeException("QuadIndex.initManager : manager null !!");
		}
		
	
		
	public void addElement(SpatialItem data) {
		
		numOfElem++;
		
		if (root == null) {
			
				root = new QuadItem(manager.getBoundingBox(), spaceDim, 0);}
			
		root.addElement(data);
		
	}
	
	
	
	private void copyDataFrom(SpatialItem[] items) {
		
		if (items == null || items.length == 0)
			return;
		
		for (int i = 0 ; i < items.length; i++) 
			addElement(items[i]);
		
		Logging.log.println(" nombre de noeuds : " + QuadItem.num);
				
	}
	
	public int rankingMethod() {
	
		return SpatialRankingFactory.BYQUAD;
	
	}

	
	
		
	QuadItem getRoot() {
		
		return root;
		
	}
	
	int numOfElem() {
		
		return numOfElem;
		
	}
	
	
}
