package net.dortaria.common.geometry.geom3D;

import java.util.ArrayList;
import java.util.List;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.manager.PointManager;

/**
 * Implementation of IPolygon3D interface, uses a PointManager instance to store the points of this polygon
 * 
 * @see net.dortaria.common.manager.PointManager
 */
public class Polygon3D implements IPolygon3D
{
   /**
    * points of this polygon
    */
   private PointManager points;

   /**
    * Constructor of class Polygon3D with its point defined by an PointManager class.
    * 
    * @param aPointManager
    *           PointManager
    * @see net.dortaria.common.manager.PointManager
    */
   public Polygon3D(PointManager aPointManager)
   {
      points = aPointManager;
   }

   /**
    * Constructor of class Polygon3D with its point defined in an array of IPoint3D.
    * 
    * @param pointArray
    *           array of points
    */
   public Polygon3D(IPoint3D[] pointArray)
   {
      // A null or empty array creates no PointManager, so getVertices then returns null.
      if ((pointArray != null) && (pointArray.length > 0)) {
         points = new PointManager();
         for (int i = 0; i < pointArray.length; i++) {
            points.addPoint3D(pointArray[i]);
         }
      }
   }

   /**
    * Default constructor of a face: instanciates an empty internal PointManager Do not forget to populate it !!
    * 
    * @see #addPoint(IPoint3D)
    */
   public Polygon3D()
   {
      points = new PointManager();
   }

   /**
    * Get the vertices (points) if this face.
    * 
    * @return the vertices
    */
   public PointManager getVertices()
   {
      return points;
   }

   /**
    * Returns an array of edges of this face
    *
    * @return an array of edges
    */
   public List<IEdge> getEdges()
   {
      ArrayList<IEdge> edges = new ArrayList<>();
      Edge edge = null;

      // Fewer than two points give null, not an empty list.
      if (points.size() < 2) return null;

      for (int i = 0; i < points.size() - 1; i++) {
         edge = new Edge(points.getPointAt(i), points.getPointAt(i + 1));
         edges.add(edge);
      }

      // The closing edge from the last vertex back to the first is always added, so two points
      // give both A-B and B-A.
      edge = new Edge(points.getPointAt(points.size() - 1), points.getPointAt(0));
      edges.add(edge);
      edge = null;
      return edges;
   }

   /**
    * Inverts the face order [ ABCD ] => [ DCBA ].
    */
   public void inverseVerticesOrder()
   {
      PointManager points = getVertices();

      // Each pass moves vertex i to the front and deletes its old copy, now at i + 1. For ABCD the
      // passes give BACD, CBAD, DCBA.
      for (int i = 1; i < points.size(); i++) {
         points.insertElementAt(points.elementAt(i), 0);
         points.removeElementAt(i + 1);
      }
   }

   /**
    * Two polygons are equal when they have the same vertices in the same
    * cyclic order, whatever the starting vertex.
    */
   public boolean equals(Object o)
   {
      if (this == o) return true;
      if (o instanceof IPolygon3D) {
         PointManager p1p3dm = null;
         PointManager p2p3dm = null;

         p1p3dm = this.getVertices();
         p2p3dm = ((IPolygon3D) o).getVertices();
         if ((p2p3dm != null) && (p1p3dm.size() == p2p3dm.size())) {
            boolean found = false;
            boolean sequenceOk = true;
            int i = 0;
            int j = 0;

            // Look for this polygon's first vertex in the other. Only its first occurrence is
            // tried, so with repeated vertices other alignments are not tested.
            for (found = false, i = 0; !found && i < p2p3dm.size(); i++) {
               if (p1p3dm.getPointAt(0).equals(p2p3dm.getPointAt(i))) {
                  found = true;
               }
            }
            // The loop increments i once more after the match, so step back to the matching index.
            i--;

            if (found) {
               // Compare cyclically from that offset. ABCD equals CDAB (offset 2) but not DCBA,
               // since direction counts.
               for (sequenceOk = true, j = 0; sequenceOk && j < p1p3dm.size(); j++) {
                  if (!p1p3dm.getPointAt(j).equals(p2p3dm.getPointAt((j + i) % p2p3dm.size()))) {
                     sequenceOk = false;
                  }
               }
            } else {
               return false;
            }
            return sequenceOk;
         }
         return false;
      } else {
         return false;
      }
   }

   /**
    * adds a point at the end of the internal points array
    * 
    * @param point
    *           IPoint3D
    */
   public void addPoint(IPoint3D point)
   {
      points.addPoint3D(point);
   }
}
