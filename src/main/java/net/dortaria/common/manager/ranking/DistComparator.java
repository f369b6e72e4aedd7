/*
 * Orders spatial items by their distance from a fixed origin item. Both plain SpatialItem objects
 * and DSpatialItem wrappers are accepted; for a wrapper, each distance and bearing is computed
 * once and cached in it. Exact distance ties go to the subclass's compareEquals, which can fall
 * back on compareBarycentre: first the distance between barycentres, then the XY bearing.
 */
package net.dortaria.common.manager.ranking;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.util.collections.DoubleComparateur;
import net.dortaria.common.util.collections.IComparateur;
import net.dortaria.common.util.logging.Logging;


abstract class DistComparator implements IComparateur {
	
	protected SpatialItem origine = null;
	
	
	
	/**
	 * A null origin fails with a RuntimeException, since every distance is measured from it.
	 */
	DistComparator(SpatialItem origine) {
			
			this.origine = origine;
		
			if(origine == null)
					throw new RuntimeException("DistComparator : l'origine doit etre non nulle !!");
		}
		
	
	/**
	 * Returns null for anything that is neither a DSpatialItem nor a SpatialItem.
	 */
	private IPoint3D barycentreOf(Object o) {
		
	IPoint3D result = null;
	
	if (o instanceof DSpatialItem) {
		
		result = ((DSpatialItem)o).item.getBarycentre(); }
		
	else if (o instanceof SpatialItem) {
		result = ((SpatialItem)o).getBarycentre();}
		
	
	return result;
		}
	
	
	
	public int compare(Object obj1, Object obj2) {

		int result = 0;
		
		
		double d1 = distance(obj1);
		double d2 = distance(obj2);
			
		
		
		result = DoubleComparateur.compareDouble(d1,d2);
				
		
		if(result == 0) result = compareEquals(obj1,obj2);
		
		return result;

	}

	protected int compareBarycentre(Object obj1, Object obj2) {

			int result = 0;
			
			double d1 = distanceBarycentre(obj1);
			double d2 = distanceBarycentre(obj2);
				
			
			result = DoubleComparateur.compareDouble(d1,d2);
					
			
			if(result == 0 ) {
			
								
				d1 = gisementxy (obj1);
				d2 = gisementxy (obj2);
				
					result = DoubleComparateur.compareDouble(d1,d2);
			}
			
			
			return result;
		}
	
	
	protected abstract int compareEquals(Object obj1, Object obj2);

		
	/**
	 * A negative cached value means not yet computed, so a wrapper calls distanceTo only once. Any
	 * other object type yields -1.
	 */
	protected double distance (Object target) {
		
		double result = -1.;		
		
		
		if (target instanceof DSpatialItem) {
			
			DSpatialItem dTarget = (DSpatialItem) target;
			if (dTarget.distance < 0) {
				
				dTarget.distance = distanceA (dTarget.item);} 
			
			result = dTarget.distance;}
			
		
		else if (target instanceof SpatialItem) {
			
			result = distanceA((SpatialItem)target);}
		
		return result;
			}
	
	private double distanceA (SpatialItem target) {
		
		double result = -1.;
		
		result = origine.distanceTo(target);
			
		return result;
			}
	
	protected double distanceBarycentre (Object target) {
		
		double result = -1.;
				
		if (target instanceof DSpatialItem) {
			
			DSpatialItem dTarget = (DSpatialItem) target;
			if (dTarget.dBarycentre < 0) {
				
				IPoint3D p0 = barycentreOf(getOrigine());
				IPoint3D p1 = barycentreOf(target);
				
				dTarget.dBarycentre = p0.dist(p1);}
			
			result= dTarget.dBarycentre;
			
				}
		else if (target instanceof SpatialItem) {
			
			IPoint3D p0 = barycentreOf(getOrigine());
			IPoint3D p1 = barycentreOf(target);
			result = p0.dist(p1);}
		
		return result;
	}
		
	
	/**
	 * Each object serves as its own key.
	 */
	public Object keyOf(Object obj) {
		
		return obj;
	
	}

	public SpatialItem getOrigine() {
		return origine;
	}

	/**
	 * The initial theta of -1000 is below the -400 threshold, which marks it as uncomputed. If
	 * gisementXY throws, the error is logged. A wrapper then returns its unchanged theta (still
	 * -1000, retried on the next call), and a plain item returns 0.
	 */
	protected double gisementxy(Object target) {
		
		double result = 0.;
				
		if (target instanceof DSpatialItem) {
			
			DSpatialItem dTarget = (DSpatialItem) target;
				
			try {
				
				if (dTarget.theta < -400) {
					
					IPoint3D p0 = barycentreOf(getOrigine());
					IPoint3D p1 = barycentreOf(target);
						
					dTarget.theta = p0.gisementXY(p1);}
				
				} 
			
			catch (Exception e) { 
	    		Logging.log.println("Probleme DistComparator:gisementxy() :" + e); 
	    		e.printStackTrace(); }	
			
			result= dTarget.theta;}
				
		else if (target instanceof SpatialItem) {
			
			IPoint3D p0 = barycentreOf(getOrigine());
			IPoint3D p1 = barycentreOf(target);
			
			try {			
				result = p0.gisementXY(p1);} 
			catch  (Exception e) { 
	    		Logging.log.println("Probleme DistComparator:gisementxy() :" + e); 
	    		e.printStackTrace(); }
			}
		return result;}
		
}
