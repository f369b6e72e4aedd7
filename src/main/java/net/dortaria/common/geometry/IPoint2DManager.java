/*
 * Declares a collection of IPoint2D items, fetched by position or by name and numeric id, with a
 * Selector built for a geometric calculation.
 */
package net.dortaria.common.geometry;

public interface IPoint2DManager extends BasePointManager
{
	public void addPoint2D(IPoint2D pt);

	public IPoint2D getIemePoint(int i);

	public IPoint2D[] getAllPoints();

	public IPoint2D getPointAt(int i);

	public IPoint2D getPointId(String id, int idn);

	public Selector getSelector(ACalculGeometrique obj);

}
