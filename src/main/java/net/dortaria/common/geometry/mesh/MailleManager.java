/*
 * Holds a sorted collection of quadrilateral cells (Maille) whose four corner indices point into
 * an associated PointManager, and derives per-cell geometry from those points: corners, normal,
 * barycentre and edge lengths. A listener on the point manager keeps a validity flag current as
 * points change. The same cells and points are exported as VRML text, as MicroStation DGN
 * polygons, and as a Java 3D indexed triangle array wrapped in a Shape3D and BranchGroup. Each
 * cell's indices must be valid positions in the current point manager, because every lookup and
 * export reads points by those indices.
 */
package net.dortaria.common.geometry.mesh;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.IndexedTriangleArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Point3d;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.manager.event.ManagerEvent;
import net.dortaria.common.manager.event.ManagerListener;
import net.dortaria.common.util.collections.TSortedCollection;
import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;
import net.dortaria.graphic.ustn.IUstnWritable;
import net.dortaria.graphic.ustn.Polygone3DDGN;
import net.dortaria.graphic.ustn.streamCEL.StreamCEL;
import net.dortaria.graphic.ustn.streamDGN.StreamDGN;

//-----------------------------------------------------------------------//
public class MailleManager
    extends TSortedCollection
    implements IUstnWritable
//-----------------------------------------------------------------------//
{
    //~ Static Variables/Initializers --------------------------------------------------------------

    /** Le nom du fichier 3D écrit avec Dortaria */
    private static String seed3DMicroStation = SystemConfig.getProperty("dortaria.dgn") + "/" +
        "dortaria.dgn";

    /** La bibliothèque de cellule 3D pour Dortaria sous MicroSation */
    private static String bibliothequeDeCelluleMicroStation =
        SystemConfig.getProperty("dortaria.dgn") + "/" + "dortariaItem.cel";

    //~ Instance Variables -------------------------------------------------------------------------

    /** The MAnager de Point associé */
    private PointManager terrain = null;

    /** Est-ce que la structure est valide ou non */
    private boolean valid = false;

    /** Le listener lié au MeshManager (Gestion interne de la validité de la structure) */
    ManagerListener ml = new ManagerListener() {
        public void managerChanged(ManagerEvent ev)
        {
            // Only events with ID POINT_ADDED or POINT_MODIFIED leave the structure valid. Any other
            // change in the point manager marks it invalid.
            valid = (ev.getID() == ManagerEvent.POINT_ADDED) ||
                (ev.getID() == ManagerEvent.POINT_MODIFIED);
        }
    };

    //~ Constructors -------------------------------------------------------------------------------

    /**
     * Constructs a MailleManager
     */
    public MailleManager(PointManager pts)
    {
        // Registers the listener before marking the structure valid, so from here on any
        // point-manager event other than an addition or modification clears the flag.
        terrain = pts;
        terrain.addManagerListener(ml);
        valid = true;
    }

    //~ Methods ------------------------------------------------------------------------------------

    public void setPointManager(PointManager pm)
    {
        // Detaches the listener from the old manager first, so that manager's later events no
        // longer change valid; the switch does not reset valid, and pm must not be null because a
        // listener is added to it at once.
        terrain.removeManagerListener(ml);
        terrain = pm;
        terrain.addManagerListener(ml);
    }

    public PointManager getPointManager()
    {
        return terrain;
    }

    public void setValid(boolean b)
    {
        valid = b;
    }

    public void addMaille(Maille tr)
    {
        addElement(tr);
    }

    public Maille getMailleAt(int i)
    {
        // An index outside 0..size()-1 yields null rather than an exception, and the other
        // per-cell methods below repeat this check.
        if ((i < 0) || (i >= size())) {
            return null;
        }

        return (Maille) elementAt(i);
    }

    public int[] get4PtIndiceAt(int i)
    {
        if ((i < 0) || (i >= size())) {
            return null;
        }

        return getMailleAt(i).getIndice();
    }

    public IPoint3D[] get4PtsAt(int i)
    {
        if ((i < 0) || (i >= size())) {
            return null;
        }

        IPoint3D[] pts = new IPoint3D[4];

        int[] indice = get4PtIndiceAt(i);

        if (indice == null) {
            return null;
        }

        // Corners are looked up in the point manager at call time, so the cell itself stores only
        // indices.
        pts[0] = terrain.getPointAt(indice[0]);
        pts[1] = terrain.getPointAt(indice[1]);
        pts[2] = terrain.getPointAt(indice[2]);
        pts[3] = terrain.getPointAt(indice[3]);

        return pts;
    }

    public IPoint3D getNormale(int i)
    {
        if ((i < 0) || (i >= size())) {
            return null;
        }

        IPoint3D[] pts = get4PtsAt(i);
        // Only corners 0, 1 and 2 enter the normal; corner 3 is ignored, so for a cell that is not
        // flat the result depends on which three corners come first.
        IPoint3D v1 = pts[0].vecteur(pts[1]);
        IPoint3D v2 = pts[1].vecteur(pts[2]);
        IPoint3D vn = v1.vectoriel(v2);
        vn.normer();

        return vn;
    }

    public IPoint3D getBarycentre(int i)
    {
        if ((i < 0) || (i >= size())) {
            return null;
        }

        IPoint3D[] pts = get4PtsAt(i);

        // Adds the four corners and divides by 4: corners (0,0,0), (2,0,0), (2,2,0) and (0,2,0)
        // give (1,1,0).
        IPoint3D v = pts[0].plus(pts[1]);
        v.plusEgal(pts[2]);
        v.plusEgal(pts[3]);
        v.diviseEgal(4.0);

        return v;
    }

    public int[] getMailleAdj(int i)
    {
        if ((i < 0) || (i >= size())) {
            return null;
        }

        return getMailleAt(i).getMailleAdj();
    }

    public double[] getLengthEdge(int i)
    {
        if ((i < 0) || (i >= size())) {
            return null;
        }

        double[] length = new double[4];

        IPoint3D[] pts = get4PtsAt(i);

        // Edges run 0-1, 1-2 and 2-3, then the closing edge between corners 3 and 0, measured from
        // corner 0.
        length[0] = pts[0].dist(pts[1]);
        length[1] = pts[1].dist(pts[2]);
        length[2] = pts[2].dist(pts[3]);
        length[3] = pts[0].dist(pts[3]);

        return length;
    }

    public String getVrmlRepresentation(boolean valid)
    {
        // Builds a whole VRML 2.0 document in memory: header comments, a white background, one
        // directional light plus the headlight, the observer views from the point manager, then
        // one IndexedFaceSet holding every point and every cell.
        StringBuffer result = new StringBuffer();

        // si le MailleManager est associé à un manager de point,
        // alors on le rajoute à la description VRML du manager
        result.append("#VRML V2.0 utf8\r\n");
        result.append("#\r\n");
        result.append("# VRML file generated by Dortaria\r\n");
        result.append("# Jean Exemple\r\n");
        result.append("# Laboratoire Exemple\r\n");
        result.append("# Ecole Exemple\r\n");
        result.append("# 00000 Ville CEDEX\r\n");
        result.append("# Tel: +00 000000000\r\n");
        result.append("# E-mail: contact@mesh-lab.example\r\n");
        result.append("# http://www.mesh-lab.example\r\n");
        result.append("#       \r\n");

        result.append("  Group {\r\n");
        result.append("    children [\r\n");

        // Fond Blanc
        result.append("    Background {\r\n");
        result.append("      groundColor 1.000000 1.000000 1.000000\r\n");
        result.append("      skyColor 1.000000 1.000000 1.000000\r\n");
        result.append("    }\r\n");

        // LUMIRES PAR DEFAUT
        result.append("    DEF SOLARLIGHT DirectionalLight {\r\n");
        result.append("      on TRUE\r\n");
        result.append("      intensity 1.000000\r\n");
        result.append("      color 1.000000 1.000000 1.000000\r\n");
        result.append("      direction -0.663033 -0.740647 -0.108762\r\n");
        result.append("    }\r\n");

        result.append("    NavigationInfo { headlight TRUE }\r\n\r\n");

        // ici on écrit en VRML / X3D les vues en 3D des observateurs
        if (terrain instanceof PointManager) {
            terrain.ecritureVuesWrlOrX3D(result, true);
        }

        result.append("      Transform {    \r\n");
        result.append("        translation 0.000000 0.000000 0.000000     \r\n");
        result.append("        rotation 1.000000 0.000000 0.000000 0.000000       \r\n");
        result.append("          children [    \r\n");
        result.append("            Shape {    \r\n");
        result.append("              appearance Appearance {    \r\n");
        result.append("                material Material {    \r\n");
        result.append("                  ambientIntensity 0.200000    \r\n");
        result.append("                  diffuseColor 0.500000 0.500000 0.500000    \r\n");
        result.append("                  emissiveColor 0.000000 0.000000 0.000000    \r\n");
        result.append("                  shininess 0.200000    \r\n");
        result.append("                  specularColor 0.000000 0.000000 0.000000    \r\n");
        result.append("                  transparency 0.000000    \r\n");
        result.append("                }  # de Material    \r\n");
        result.append("              } # de appearance    \r\n");
        result.append("              geometry IndexedFaceSet {    \r\n");
        result.append("                creaseAngle 1.308997    \r\n");
        result.append("                solid TRUE    \r\n");
        // With ccw FALSE the face vertices count as clockwise, and solid TRUE lets viewers cull
        // back faces, so the stored corner order decides which side shows.
        result.append("                ccw FALSE    \r\n");
        result.append("                coord Coordinate {    \r\n");
        result.append("                  point [    \r\n");

        IPoint3D p;

        // Every point of the manager is written in index order, including points no cell uses, so
        // the coordIndex values below can be the manager indices unchanged.
        for (int i = 0; i < terrain.size(); i++) {
            p = terrain.getPointAt(i);
            result.append("          " + p.getX() + "  " + p.getY() + "  " + p.getZ() + ",\r\n");
        }

        result.append("                  ]    \r\n");
        result.append("                } # de Coordinate    \r\n");
        result.append("                coordIndex [    \r\n");

        for (int i = 0; i < size(); i++) {
            int[] indice = get4PtIndiceAt(i);
            // Each cell becomes one four-corner face ended by -1, the VRML face separator; cell
            // (4,5,9,8) writes 4, 5, 9, 8, -1.
            result.append("          " + indice[0] + ", " + indice[1] + ", " + indice[2] + ", " +
                indice[3] + ", " + "-1,  \r\n");
        }

        result.append("                ] # de coordIndex    \r\n");
        result.append("                texCoord TextureCoordinate {    \r\n");
        result.append("                  point [    \r\n");
        result.append("                  ] # Fin de point    \r\n");
        result.append("                } # Fin de texCoord    \r\n");
        result.append("              } # Fin de geometry    \r\n");
        result.append("            } # Fin de Shape    \r\n");
        result.append("  \t ] # Fin de children    \r\n");
        result.append("      } # Fin de Transform    \r\n");
        result.append("   ] # Fin Children   \r\n");
        result.append(" } # Fin Group    \r\n");

        return (result.toString());
    }

    public void ecritureUstn(
        StreamDGN f,
        StreamCEL lib)
    {
        ecritureUstn(f); // il n'y a pas de lib encore !
    }

    // On ecrit un fichier Dgn à partir du Mesh
    public void ecritureUstn(StreamDGN ficUstn)
    {
        // Every cell goes to level 62 with colour 7 and zero thickness, and each is wrapped in its
        // own four-point PointManager because Polygone3DDGN is built from a point manager.
        int level = 62; // le niveau d'écriture

        // A failure on one cell ends the whole loop, so later cells are not written; the error
        // goes to standard output, the log and the stack trace.
        try {
            for (int i = 0; i < this.size(); i++) {
                System.out.println("ecriture maille " + i);

                IPoint3D[] pts = get4PtsAt(i);

                PointManager pm = new PointManager();
                pm.addPoint3D(pts[0]);
                pm.addPoint3D(pts[1]);
                pm.addPoint3D(pts[2]);
                pm.addPoint3D(pts[3]);

                Polygone3DDGN poly = new Polygone3DDGN(pm);

                poly.setCouleur(7);
                poly.setLevel(level);
                poly.setEpaisseur(0);

                // The cell's position i is attached as user data, the only link in this code
                // between a written element and its cell.
                poly.addUserData("maille", "Num" + i, "Point", "Num ", i);
                poly.writeDGN(ficUstn);
            }
        }
        catch (Exception e) {
            System.out.println("Probleme dans la generation du fichier MicroStation : " + e);
            Logging.log.println("Probleme dans la generation du fichier MicroStation : " + e);
            e.printStackTrace();
        }
    }


    public Geometry getJ3dGeometry(){
      // The vertex array copies the whole point manager in index order, so cell indices serve as
      // coordinate indices unchanged.
      int verticesCount = getPointManager().size();
      // Six indices (two triangles) are written per cell, so the index buffer is sized from the
      // number of cells.
      int indicesCount = this.size() * 6;
      IndexedTriangleArray mesh = new IndexedTriangleArray(verticesCount, GeometryArray.COORDINATES,  indicesCount);
      for (int i = 0; i < verticesCount; i++)
      {
          IPoint3D p = getPointManager().getPointAt(i);
          mesh.setCoordinate(i,new Point3d(p.getX(),  p.getY(), p.getZ()));
      }
      // j advances by six per cell: cell (0,1,2,3) writes 2,1,0 then 3,2,0 at j = 0 to 5, and 10
      // cells fill all 60 slots.
      int j = 0;
      for (int i = 0; i < this.size(); i++)
      {
          int[] indice = get4PtIndiceAt(i);
          // Each cell gives two triangles, 2-1-0 and 3-2-0, with the opposite winding.
          mesh.setCoordinateIndex(j++, indice[2]);
          mesh.setCoordinateIndex(j++, indice[1]);
          mesh.setCoordinateIndex(j++, indice[0]);
          mesh.setCoordinateIndex(j++, indice[3]);
          mesh.setCoordinateIndex(j++, indice[2]);
          mesh.setCoordinateIndex(j++, indice[0]);
      }
    // cela permet d'avoir l'objet Maille d'Dortaria relié à la J3D géométrie qui est crée
    mesh.setUserData(this);
    return mesh;
  }

    public Shape3D getJ3dShape3D()
    {
       // Each call builds a new geometry from the current points and cells; no Appearance is set,
       // so Java 3D defaults apply.
       return new Shape3D(getJ3dGeometry());
    }

    public Group getJ3dGroup(){
     // Returns a new BranchGroup from getJ3dBranchGroup, holding one freshly built Shape3D.
     return getJ3dBranchGroup();
    }

    public BranchGroup getJ3dBranchGroup()
    {
        BranchGroup root = new BranchGroup();
        root.addChild(getJ3dShape3D());
        return root;
    }

}
