package net.dortaria.common.geometry.mesh.DelaunayConstraint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import javax.media.j3d.IndexedTriangleArray;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.mesh.TriangleManager;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.manager.PointManager;

import org.junit.Test;

public class MeshByDelaunayTest {

	/** n points give 2n-2-h triangles, and no point lies inside a circumcircle. */
	@Test
	public void triangulationIsDelaunay() {
		Random r = new Random(5);
		PointManager pm = new PointManager();
		for (int i = 0; i < 60; i++)
			pm.addElement(new Pt(r.nextDouble() * 100, r.nextDouble() * 100, i));
		TriangleManager tm = assertDelaunay(new MeshByDelaunay(pm), pm);
		// index buffer sized from the triangles (more triangles than points here)
		IndexedTriangleArray g = (IndexedTriangleArray) tm.getJ3dGeometry();
		assertEquals(3 * tm.size(), g.getIndexCount());
	}

	/** A 6x6 grid sorted by rows starts with collinear points: all 36 stay, in 50 triangles. */
	@Test
	public void grilleDebutAligne() {
		PointManager pm = new PointManager();
		DelaunayTriangulation dt = new DelaunayTriangulation(36);
		for (int i = 0; i < 36; i++) {
			pm.addElement(new Pt(i % 6, i / 6, 0));
			dt.inserer(i % 6, i / 6, 0);
		}
		MeshByDelaunay mbd = new MeshByDelaunay(pm);
		assertEquals(20, mbd.getConvexHull().size());
		assertEquals(50, assertDelaunay(mbd, pm).size());
		assertEquals(36, dt.germes.size());
		assertEquals(50, dt.tris.size());
	}

	/** A second point that repeats the first is dropped: the 4 distinct corners give 2 triangles. */
	@Test
	public void premierPointRepete() {
		PointManager pm = new PointManager();
		DelaunayTriangulation dt = new DelaunayTriangulation(5);
		int[][] xy = {{0, 0}, {0, 0}, {10, 0}, {0, 10}, {10, 10}};
		for (int[] p : xy) {
			pm.addElement(new Pt(p[0], p[1], 0));
			dt.inserer(p[0], p[1], 0);
		}
		assertEquals(2, dt.tris.size());
		assertEquals(2, new MeshByDelaunay(pm).getTriangleManager().size());
	}

	/** n points give 2n-2-h triangles, and no point lies inside a circumcircle. */
	static TriangleManager assertDelaunay(MeshByDelaunay mbd, PointManager pm) {
		TriangleManager tm = mbd.getTriangleManager();
		assertEquals(2 * pm.size() - 2 - mbd.getConvexHull().size(), tm.size());
		for (int t = 0; t < tm.size(); t++) {
			IPoint3D[] p = tm.get3PtsAt(t);
			double ax = p[0].getX(), ay = p[0].getY(), bx = p[1].getX() - ax, by = p[1].getY() - ay;
			double cx = p[2].getX() - ax, cy = p[2].getY() - ay, d = 2 * (bx * cy - by * cx);
			double ux = (cy * (bx * bx + by * by) - by * (cx * cx + cy * cy)) / d;
			double uy = (bx * (cx * cx + cy * cy) - cx * (bx * bx + by * by)) / d;
			for (int i = 0; i < pm.size(); i++) {
				double dx = pm.getPointAt(i).getX() - ax - ux, dy = pm.getPointAt(i).getY() - ay - uy;
				assertFalse(dx * dx + dy * dy < ux * ux + uy * uy - 1e-6);
			}
		}
		return tm;
	}

	/** The Delaunay program reads width, height and x y code triples and triangulates them. */
	@Test
	public void programmeDelaunay() throws Exception {
		File f = File.createTempFile("del", ".txt");
		f.deleteOnExit();
		StringBuilder sb = new StringBuilder("100\n80\n");
		double[] xyc = {5, 5, 0, 95, 5, 0, 95, 75, 0, 5, 75, 0, 30, 30, 1, 60, 50, 1, 70, 20, 0, 40, 60, 0};
		for (double v : xyc) sb.append(v).append('\n');
		Files.writeString(f.toPath(), sb);
		Delaunay.main(new String[0]);
		Delaunay.dp.dt = new DelaunayTriangulation(200);
		Delaunay.lectureDesPoints(f.getPath());
		assertEquals(2 * 8 - 2 - 4, Delaunay.dp.dt.tris.size());

		// a blank line ends the reading: the points read before it are drawn
		Files.writeString(f.toPath(), sb.append("\n50\n50\n0\n"));
		Delaunay.dp.dt = new DelaunayTriangulation(200);
		Delaunay.dp.img = null;
		Delaunay.lectureDesPoints(f.getPath());
		assertEquals(2 * 8 - 2 - 4, Delaunay.dp.dt.tris.size());
		assertNotNull(Delaunay.dp.img);
		Delaunay.d.dispose();
	}
}
