package net.dortaria.common.geometry.mesh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.geom2D.Pt2D;
import net.dortaria.common.geometry.matchSurface.FusionGrilleModele;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.manager.PointManager;

import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;

import org.junit.BeforeClass;
import org.junit.Test;

public class RegularMeshRectTest {

  @BeforeClass
  public static void configuration() {
    SystemConfig.init();
    Logging.init();
  }

  static PointManager points(double[][] xyz) {
    PointManager pm = new PointManager();
    for (double[] p : xyz) pm.addElement(new Pt(p[0], p[1], p[2]));
    return pm;
  }

  /** Nodes of a plane z = 1 + 2x + 3y over 0..8 x 0..8. */
  static RegularMeshRect plan(double pasX, double pasY) {
    PointManager pm = new PointManager();
    for (double y = 0; y <= 8; y += pasY)
      for (double x = 0; x <= 8; x += pasX) pm.addElement(new Pt(x, y, 1 + 2 * x + 3 * y));
    return new RegularMeshRect(pasX, pasY, "plan", 0, pm, -1e4, 0);
  }

  /** 5 points with step 1 give 121 nodes; the grid interpolations give a node's own height. */
  @Test
  public void grilleEtInterpolations() {
    RegularMeshRect g = new RegularMeshRect(1.0, 1.0, "g", 0.0, points(new double[][] {{0, 0, 10},
        {10, 0, 12}, {10, 10, 14}, {0, 10, 11}, {5, 5, 20}}), -1e4, 0);
    assertEquals(121, g.getTerrain().size());
    assertEquals(20.0, g.getIJ(5, 5).getZ(), 0);
    assertEquals(10.0, g.getXmax(), 0);
    assertArrayEquals(new double[] {10, 20}, RegularMeshRect.getZextremas(g.getTerrain()), 0);
    double x = g.getIJ(4, 6).getX(), y = g.getIJ(4, 6).getY(), z = g.getIJ(4, 6).getZ();
    double[] zs = {g.getZClosestNode(x, y), g.getZBilin(x, y), g.getZBicubic(x, y), g.getZLagrange(x, y),
        g.getZInvDistCarre(x, y), g.getZPolyLocalDeg2(x, y)};
    for (int i = 0; i < zs.length; i++) assertEquals("methode " + i, z, zs[i], 1e-6);
    // the triangle (0,0,10) (10,0,12) (5,5,20) of the input points
    assertEquals(18.4, g.getZTriangle(x, y), 1e-9);
    // a cell of row y = 2 holds no input point: its triangles are found by crossing its edges
    assertEquals(14.6, g.getZTriangle(5, 2), 1e-9);
    // a point on the xMax border lies in the last column of cells, not the next row's first
    assertEquals(13.0, g.getZTriangle(10, 5), 1e-9);
    assertTrue(g.getVRMLRepresentation().contains("xDimension 11"));
    assertEquals(6, g.getImageGeoreferenceFile(1.0, 1.0).toString().split("\r\n").length);
    assertEquals(0.5, g.surEchantillonne(2, 0).getPasX(), 0);
    assertEquals(2.0, g.sousEchantillonne(2, 0).getPasY(), 0);
  }

  /** On a plane, bilinear, bicubic and Lagrange give the plane at a cell centre (steps 1 and 2). */
  @Test
  public void interpolationSurUnPlan() {
    RegularMeshRect g = plan(1.0, 2.0);
    double attendu = 1 + 2 * 4.5 + 3 * 5.0;
    assertEquals(attendu, g.getZBilin(4.5, 5.0), 1e-9);
    assertEquals(attendu, g.getZBicubic(4.5, 5.0), 1e-9);
    assertEquals(attendu, g.getZLagrange(4.5, 5.0), 1e-9);
  }

  /** Nodes of the plane z = 0.5x + 0.2y + 1 over 0..10 with step 1. */
  static RegularMeshRect plan2() {
    PointManager pm = new PointManager();
    for (int y = 0; y <= 10; y++)
      for (int x = 0; x <= 10; x++) pm.addElement(new Pt(x, y, 0.5 * x + 0.2 * y + 1));
    return new RegularMeshRect(1.0, 1.0, "p", 0, pm, -1e4, 0);
  }

  /** The degree-2 local fit gives the plane back, at a node and between nodes. */
  @Test
  public void polyLocalDeg2SurUnPlan() {
    RegularMeshRect g = plan2();
    assertEquals(4.2, g.getZPolyLocalDeg2(4, 6), 1e-9);
    assertEquals(3.65, g.getZPolyLocalDeg2(3.5, 4.5), 1e-9);
  }

  /** The degree-2 local fit works in grid steps: steps of 2 give the plane back, top row too. */
  @Test
  public void polyLocalDeg2PasDeDeux() {
    RegularMeshRect g = plan(2.0, 2.0);
    assertEquals(1 + 2 * 3.0 + 3 * 3.0, g.getZPolyLocalDeg2(3.0, 3.0), 1e-9);
    assertEquals(1 + 2 * 3.0 + 3 * 7.0, g.getZPolyLocalDeg2(3.0, 7.0), 1e-9);
  }

  /** Resampling by triangles keeps the first row of nodes, collinear in the triangulation. */
  @Test
  public void surEchantillonnageParTriangles() {
    assertEquals(3.75, plan2().surEchantillonne(2, 1).getIJ(0, 11).getZ(), 1e-9);
  }

  /** Mean and median of the 8 neighbours of every inner node. */
  @Test
  public void filtres() {
    double[][] xyz = new double[25][];
    for (int k = 0; k < 25; k++) xyz[k] = new double[] {k % 5, k / 5, k == 12 ? 9 : 0};
    RegularMeshRect g = new RegularMeshRect(1.0, 1.0, "f", 0, points(xyz), -1e4, 0);
    g.filtreMoyenne();
    assertEquals(0.0, g.getIJ(2, 2).getZ(), 0);
    assertEquals(9.0 / 8, g.getIJ(1, 1).getZ(), 1e-12);
    assertEquals(9.0 / 8, g.getIJ(2, 3).getZ(), 1e-12);
    g.filtreMedian();
    assertEquals(9.0 / 8, g.getIJ(2, 2).getZ(), 1e-12);
    assertEquals(0.0, g.getIJ(1, 1).getZ(), 1e-12);
  }

  /** Extraction around a point: the precision is a distance, kept in whole steps (2 steps of 2). */
  @Test
  public void extractionAutourDunPoint() {
    RegularMeshRect g = plan(2.0, 2.0);
    RegularMeshRect s = g.extractMeshRect(4.0, 4.0, 5.0, 5.0);
    assertEquals(0.0, s.getXmin(), 1e-9);
    assertEquals(8.0, s.getXmax(), 1e-9);
    RegularMeshRect r = g.extractMeshRect(2.0, 2.0, 6.0, 6.0, "r");
    assertEquals(9, r.getTerrain().size());
  }

  /** Fusion searches pasX steps in X and pasY steps in Y around the given centre (steps 1 and 2). */
  @Test
  public void fusionModeleGrille() {
    PointManager pm = new PointManager();
    for (double y = 0; y <= 20; y += 2)
      for (double x = 0; x <= 20; x += 1)
        pm.addElement(new Pt(x, y, 10 + 0.1 * x + 3 * Math.exp(-((x - 10) * (x - 10) + (y - 10) * (y - 10)) / 20)));
    RegularMeshRect g = new RegularMeshRect(1.0, 2.0, "f", 0, pm, -1e4, 0);
    double[][] d = {{2, 0}, {0, 3}, {-2, 0}, {0, -3}, {2.5, 2.5}, {-2.5, 2}, {3, -2}};
    PointManager modele = new PointManager();
    for (int k = 0; k < d.length; k++)
      modele.addElement(new Pt(d[k][0], d[k][1], g.getZBilin(11 + d[k][0], 10 + d[k][1]) - g.getZBilin(11, 10), "M", k + 1));
    FusionGrilleModele f = g.findFusion(modele, new Pt2D(10, 10), Math.PI, 2.0, 1e6, 1e6, 0);
    assertEquals(11.0, f.centreFinal.getX(), 1e-9);
    assertEquals(10.0, f.centreFinal.getY(), 1e-9);
  }

  /** Rodrigues round trip: axis (1,0,0), pi/4. */
  @Test
  public void rotationAxeAngle() throws Exception {
    double[] p = RegularMeshRect.getRotationParam(
        RegularMeshRect.getMatriceRotation(Geometry.newPoint3D(1, 0, 0), Math.PI / 4));
    assertArrayEquals(new double[] {1, 0, 0, Math.PI / 4}, p, 1e-9);
  }
}
