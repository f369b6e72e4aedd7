/*
 * Registry that returns a point manager for a key and accepts new managers, reporting whether each
 * was added.
 */
package net.dortaria.common.geometry;

public interface PointManagerBank
{

	public BasePointManager getPointManager(Object ident);
	
	public abstract boolean addPointManager(BasePointManager subManager);

}
