/*
 * Adds to a 3D point a bitmask of blocked coordinates, where XYZ_FIXED (7) is
 * X_FIXED|Y_FIXED|Z_FIXED (1|2|4).
 */
package net.dortaria.common.geometry;

public interface IPointFixe extends IPoint3D
{	
	int COORD_NONE = 0;
	int X_FIXED = 1;
	int Y_FIXED = 2;
	int Z_FIXED = 4;
	int XYZ_FIXED = 7;
	
	public int getCoordFixed();

	public boolean isCoordFixed(int idx);

	public boolean isFixed();
	
	

	
}
