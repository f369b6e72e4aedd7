/*
 * Coordinate system that carries block information text and groups further coordinate systems,
 * with add and remove reporting success.
 */
package net.dortaria.common.geometry;

public interface OrientedBloc extends CoordinateSystem
{
	public void setBlocInformation(String inf);

	public boolean addCoordinateSystem(CoordinateSystem p_cs);

	public boolean removeCoordinateSystem(CoordinateSystem p_cs);

}
