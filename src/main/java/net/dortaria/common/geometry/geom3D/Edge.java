package net.dortaria.common.geometry.geom3D;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.manager.PointManager;

/**
 * Edge between two vertices of a face. The edge is not oriented: A-B equals B-A, so an edge shared
 * by two faces (travelled in opposite directions) is found once.
 */
public class Edge implements IEdge
{
   private IPoint3D a;
   private IPoint3D b;

   public Edge(IPoint3D a, IPoint3D b)
   {
      this.a = a;
      this.b = b;
   }

   public PointManager getVertices()
   {
      PointManager p = new PointManager();
      p.addPoint3D(a);
      p.addPoint3D(b);
      return p;
   }

   /**
    * An edge built from two points knows no face.
    */
   public IPolygon3D[] getFaces()
   {
      return new IPolygon3D[0];
   }

   public boolean equals(Object o)
   {
      if (this == o) return true;
      if (!(o instanceof Edge)) return false;
      Edge e = (Edge) o;
      return (Geom3D.areEquals(a, e.a) && Geom3D.areEquals(b, e.b))
            || (Geom3D.areEquals(a, e.b) && Geom3D.areEquals(b, e.a));
   }

   /**
    * Vertices compare within a tolerance, so only a constant hash agrees with equals.
    */
   public int hashCode()
   {
      return 1;
   }
}
