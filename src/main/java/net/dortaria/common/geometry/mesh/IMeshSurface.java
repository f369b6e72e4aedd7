/*
 * Contract for a surface mesher: it takes points from a PointManager and a Transformation3D, and
 * it exposes the resulting polygons, the TriangleManager and the convex hull.
 */
package net.dortaria.common.geometry.mesh;

import java.util.List;
import java.util.Vector;

import net.dortaria.common.geometry.referentiel.Transformation3D;
import net.dortaria.common.manager.PointManager;

//-----------------------------------------------------------------------//
public interface IMeshSurface
//-----------------------------------------------------------------------//
{
    public void setPointManager(PointManager p);

    public List getPolygones();
    public TriangleManager getTriangleManager();
    public void setTranformForMesh(Transformation3D m);
    public Vector getConvexHull();
}
