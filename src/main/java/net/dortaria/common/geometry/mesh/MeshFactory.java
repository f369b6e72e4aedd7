/*
 * Creates the default surface mesher. Each method returns a new MeshByDelaunay typed as
 * IMeshSurface, built from a point manager, from a point manager with a transformation, or from
 * nothing, so callers depend only on the interface.
 */
package net.dortaria.common.geometry.mesh;

import net.dortaria.common.geometry.mesh.DelaunayConstraint.MeshByDelaunay;
import net.dortaria.common.geometry.referentiel.Transformation3D;
import net.dortaria.common.manager.PointManager;

//------------------------------------------------------------------//
public class MeshFactory
//------------------------------------------------------------------//
{
    //~ Methods ------------------------------------------------------------------------------------

    public static IMeshSurface getAndMeshWithDefaultSurfaceMeshTool(PointManager pm)
    {
        /// et ici on pourra choisir
        return new MeshByDelaunay(pm);
    }

    public static IMeshSurface getAndMeshWithDefaultSurfaceMeshTool(PointManager pm,
        Transformation3D tr)
    {
        /// et ici on pourra choisir
        return new MeshByDelaunay(pm, tr);
    }

    /**
     * No points are supplied here; they can be given later through setPointManager.
     */
    public static IMeshSurface getDefaultSurfaceMeshTool()
    {
        /// et ici on pourra choisir
        return new MeshByDelaunay();
    }
}
