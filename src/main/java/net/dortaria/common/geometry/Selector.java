/*
 * Filter that decides for each geometric item whether it is selected, with destroy to release it.
 */
package net.dortaria.common.geometry;

public interface Selector
{
	public boolean selectItem(IGeometrique g);

	public void destroy();	
}
