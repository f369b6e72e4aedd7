package net.dortaria.common.geometry.geom3D;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import net.dortaria.common.manager.PointManager;

/**
 *
 *
 * Represents the implementation of a 3D graphic polyhedron
 * for this application.
 * Faces are stored in a list; vertices and edges are computed from them.
 */
public class Polyhedron implements IPolyhedron
{
   //
   // Fields
   //
   /**
    * The polyhedron face array
    */
   ArrayList<IFace> faces = null;

   /**
    * Default constructor
    */
   public Polyhedron()
   {
      faces = new ArrayList<>();
   }

   /**
    * 
    * 
    * @param faceArray
    *           faces that make up the polyhedron
    */
   public Polyhedron(Vector<IFace> faceArray) {// Constructeur depuis face
      // Every face goes through addFace, so null entries are skipped and each face is bound to
      // this polyhedron.
      faces = new ArrayList<>();
      if (faceArray == null || faceArray.size() == 0) {
         return;
      }

      for (int i = 0; i < faceArray.size(); i++) {
         addFace(faceArray.elementAt(i));
      }
   }

   public List<IEdge> getEdges()
   {
      ArrayList<IEdge> edges = new ArrayList<>();

      IFace face = null;
      List<IEdge> faceEdge = null;
      // Edges produced by several faces are kept once, as judged by the edges' equals. Faces with
      // fewer than two vertices add nothing.
      for (int i = 0; i < faces.size(); i++) {
         face = faces.get(i);
         faceEdge = face.getEdges();
         if (faceEdge != null) {
            for (int j = 0; j < faceEdge.size(); j++) {
               if (!edges.contains(faceEdge.get(j))) {
                  edges.add(faceEdge.get(j));
               }
            }
         }
      }
      faceEdge = null;
      return edges;
   }

   public List<IFace> getFaces()
   {
      // Returns the live list, not a copy. Faces added through it bypass addFace and get no
      // back-reference.
      return faces;
   }

   public PointManager getVertices()
   {
      // Vertices are merged with Geom3D.areEquals, keeping the first occurrence in face order. The
      // cost grows with the square of the vertex count.
      boolean found = false;
      PointManager p3dm = new PointManager();

      for (int i = 0; i < faces.size(); i++) {
         for (int j = 0; j < faces.get(i).getVertices().size(); j++) {
            for (int k = 0; k < p3dm.size(); k++) {
               if (Geom3D.areEquals(faces.get(i).getVertices().getPointAt(j), p3dm.getPointAt(k))) {
                  found = true;
               }
            }
            if (!found) {
               p3dm.addPoint3D(faces.get(i).getVertices().getPointAt(j));
            }
            found = false;
         }
      }
      return p3dm;
   }

   public boolean addFace(IFace face)
   {
      boolean b = false;
      boolean contains = false;

      // dans son etat actuel le poly ne peut contenir que des faces
      if (face == null) {
         return false;
      }

      if (faces == null) {
         faces = new ArrayList<>();
      }

      // The back-reference is set before adding. Nothing stops the same face being added twice.
      face.setPolyhedron(this);
      return faces.add(face);
   }

   public boolean removeFace(IFace face)
   {
      boolean contains = false;
      boolean ret = false;
      IPolygon3D currentFace = null;
      IEdge currentEdge = null;

      // The removed face still refers to this polyhedron.
      return faces.remove(face);
   }
}
