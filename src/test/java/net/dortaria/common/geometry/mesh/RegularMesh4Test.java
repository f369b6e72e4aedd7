/*
 * Covers the quad mesher, the 3-D convex hull, a geodesy formula and the point table. Two rows of
 * three points are turned into quad cells with fixed vertex order, and each cell is drawn as a
 * pair of triangles in the Java3D geometry. A tetrahedron with one point inside keeps only its
 * four corners in the hull, and a point lookup answers -1 when the point is absent.
 */
package net.dortaria.common.geometry.mesh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import net.dortaria.common.geometry.polyedre.Polyedre;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.logging.Logging;

import net.dortaria.common.util.io.SystemConfig;

import org.junit.BeforeClass;
import org.junit.Test;

public class RegularMesh4Test {

  @BeforeClass
  public static void configuration() {
    SystemConfig.init();
    Logging.init();
  }

  /** Quad mesh of two lines, 3-D hull of a tetrahedron and a point inside, UTM radius, tables. */
  @Test
  public void maillesEnveloppeGeodesie() {
    PointManager lignes = new PointManager();
    // Index k gives (k % 3, k / 3), so row y = 0 holds points 0..2 and row y = 1 holds points
    // 3..5; for example, k = 4 is (1, 1, 0).
    for (int k = 0; k < 6; k++) lignes.addElement(new Pt(k % 3, k / 3, 0));
    RegularMesh4 rm4 = new RegularMesh4(lignes);
    rm4.actionMesh();
    MailleManager mm = rm4.getMailleManager();
    assertEquals(2, mm.size());
    // Each cell lists its corners going round: (0,0), (0,1), (1,1), (1,0).
    assertArrayEquals(new int[] {0, 3, 4, 1}, ((Maille) mm.elementAt(0)).getIndice());
    assertArrayEquals(new int[] {1, 4, 5, 2}, ((Maille) mm.elementAt(1)).getIndice());

    PointManager tetra = new PointManager();
    double[][] p = {{0, 0, 0}, {10, 0, 0}, {0, 10, 0}, {0, 0, 10}, {1, 1, 1}};
    for (double[] q : p) tetra.addElement(new Pt(q[0], q[1], q[2]));
    // (1, 1, 1) lies inside the tetrahedron, so the hull has only 4 vertices and 4 faces.
    Polyedre hull = new ConvexHull(tetra).getConvexHull();
    assertEquals(4, hull.getVertices().size());
    assertEquals(4, hull.nbFace());

    // The expected value equals b squared over a for the two semi-axes given, the meridian radius
    // at latitude 0.
    assertEquals(6335439, Geodesie.rayonCourbureMeridienUTM(6378137.0, 6356752.314245, 0), 1);
    assertEquals(5, new TablePoints(tetra).getRowCount());
  }

  /** Each quad cell is drawn as two triangles, 2-1-0 and 3-2-0, covering the whole cell. */
  @Test
  public void deuxTrianglesParMaille() {
    PointManager lignes = new PointManager();
    for (int k = 0; k < 6; k++) lignes.addElement(new Pt(k % 3, k / 3, 0));
    RegularMesh4 rm4 = new RegularMesh4(lignes);
    rm4.actionMesh();
    javax.media.j3d.IndexedTriangleArray g =
        (javax.media.j3d.IndexedTriangleArray) rm4.getMailleManager().getJ3dGeometry();
    assertEquals(12, g.getIndexCount());
    int[] ind = new int[12];
    g.getCoordinateIndices(0, ind);
    // For cell {0, 3, 4, 1}, triangle 2-1-0 takes indices 4, 3, 0 and triangle 3-2-0 takes 1, 4,
    // 0; cell {1, 4, 5, 2} likewise gives 5, 4, 1 and 2, 5, 1.
    assertArrayEquals(new int[] {4, 3, 0, 1, 4, 0, 5, 4, 1, 2, 5, 1}, ind);
  }

  /** getId answers -1 for a point that is not in the mesh (it used to read past the points). */
  @Test
  public void identifiantAbsent() {
    PointManager pm = new PointManager();
    pm.addElement(new Pt(0, 0, 0));
    pm.addElement(new Pt(1, 0, 0));
    MailleManager mm = new MailleManager(pm);
    RegularMesh rm = new RegularMesh();
    // Index 1 is found although z differs (5 against 0), so the lookup does not compare z here.
    assertEquals(1, rm.getId(new Pt(1, 0, 5), mm));
    assertEquals(-1, rm.getId(new Pt(7, 7, 0), mm));
  }
}
