/*
 * Declares a 3D view contract: return the view itself, and feed it point sets, polygons (returned
 * as a Panel), geometric items and triangle meshes.
 */
package net.dortaria.graphic;

import java.awt.Panel;

import net.dortaria.common.geometry.ItemGeometrique;
import net.dortaria.common.geometry.mesh.TriangleManager;
import net.dortaria.common.manager.PointManager;

public interface IView3D {
	
	public abstract IView3D getVisualisator();

	public abstract void addPointManager(PointManager pm);

	public abstract Panel addPolygon(PointManager pm, boolean affDiagonale);

	public abstract void addGeometry(ItemGeometrique ig);

	public abstract void addMesh(TriangleManager mesh);

}
