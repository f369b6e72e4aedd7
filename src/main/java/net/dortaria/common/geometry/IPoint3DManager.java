/*
 * Declares a collection of IPoint3D items that can be parsed from text, indexed and filtered by
 * identifier into a sub-manager. It offers geometric queries such as the barycentre and the
 * largest or smallest segment and shape, several of which can be limited to active points.
 * ManagerListener objects are attached and detached through the listener pair.
 */
package net.dortaria.common.geometry;

import net.dortaria.common.manager.event.ManagerListener;

public interface IPoint3DManager extends BasePointManager
{
	public void addPoint3D(IPoint3D pt);
	
	public boolean readFromString(String st);
	
	public IPoint3D getBarycentre(boolean pointActif);
	
	public IPoint3D getIemePoint(int i);
	
	public IPoint3D[] getLargestSegment(boolean pointActif);
	
	public IPoint3D[] getLargestShape(boolean pointActif);
	
	public int getNbPoint3DActif();
	
	public IPoint3D getPointAt(int i);
	
	public IPoint3D getPointACoordInf(boolean pointActif);
	
	public Selector getSelector(ACalculGeometrique obj);
	
	public IPoint3D[] getSmallestSegment();
	
	public IPoint3D[] getSmallestShape();
	
	public IPoint3D getPointId(String id, int idn);
	
	public void removePointAt(int i);
	
	public void setElementAt(Object obj, int i);
	
	public IPoint3DManager subManagerFromId(String id);
	
	public void addManagerListener(ManagerListener ml);
	
	public void removeManagerListener(ManagerListener ml);
	
}
