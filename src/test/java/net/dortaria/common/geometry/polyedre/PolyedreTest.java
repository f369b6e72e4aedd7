/*
 * Checks the polyedre models on a unit cube and on small polygons. The flat face index table
 * round-trips through the model. The VRML and X3D writers emit coordinate indices. Surface meshing
 * gives triangles, and volume meshing gives cells of non-zero volume. Polygon triangulation keeps
 * the area, and a Delaunay pass splits an edge. The tests also check copy constructors, bounding
 * boxes, a Polyedre built from a geom3D Polyhedron, and face add and remove on it.
 */
package net.dortaria.common.geometry.polyedre;

import static org.junit.Assert.*;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.geom3D.Face;
import net.dortaria.common.geometry.geom3D.Polyhedron;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.logging.Logging;

import org.junit.Test;

public class PolyedreTest {

	static IPoint3D p(double x, double y, double z) { return Geometry.newPoint3D(x, y, z); }

	/**
	 * Corner order (0,0), (1,0), (1,1), (0,1) by i % 4, with i >= 4 at z = 1.
	 */
	static IPoint3D[] cube() {
		IPoint3D[] c = new IPoint3D[8];
		for (int i = 0; i < 8; i++) c[i] = p(i % 4 == 1 || i % 4 == 2 ? 1 : 0, i % 4 >= 2 ? 1 : 0, i >= 4 ? 1 : 0);
		return c;
	}

	/** A cube from 8 points and generationFaces(4): faces, VRML and X3D text, meshing */
	@Test
	public void cubeWritersAndMeshing() {
		Logging.init();
		int[] f = Polyedre.generationFaces(4);
		PolyedreM c = new PolyedreM(null, cube(), f);
		assertEquals(6, c.nbFace());
		assertArrayEquals(f, c.tableauDeFaces());
		// The mean of the 8 cube corners is (0.5, 0.5, 0.5).
		assertEquals(p(0.5, 0.5, 0.5), c.getBarycentre());
		assertEquals(1, c.dimZ(), 0);
		assertTrue(c.getVrmlGeometry().contains("coordIndex"));
		StringBuffer x3d = new StringBuffer();
		c.ecritureX3D(x3d);
		assertTrue(x3d.toString().contains("coordIndex=\"3 2 1 0  -1"));
		assertEquals(1, c.getFaceVers(p(0, 0, 1)).getPlan().getOri().z(), 1e-6);

		c.maillageDeSurface();
		// 12 surface elements is two for each of the 6 square faces.
		assertEquals(12, c.nbElement());
		c.mailleur();
		assertTrue(c.nbMaille() > 0);
		// The absolute value is taken so the check holds whatever the sign of each cell's volume.
		for (int i = 0; i < c.nbMaille(); i++) assertTrue(Math.abs(c.volume(i)) > 1e-9);
	}

	/** triangulation of a concave contour, Delaunay split of an encroached edge */
	@Test
	public void polygonTriangulationAndDelaunay() {
		// A concave pentagon whose reflex vertex is (2, 1); the shoelace sum gives 0 + 16 - 4 + 8
		// + 0 = 20, so the area is 10, and 5 vertices give 3 triangles.
		Polygone g = new Polygone(new IPoint3D[] { p(0, 0, 0), p(4, 0, 0), p(4, 4, 0), p(2, 1, 0), p(0, 4, 0) });
		Polygone t = g.triangulation();
		assertEquals(3, t.nbElement());
		double area = 0;
		for (int i = 0; i < 3; i++) area += new Sommet(t.sommet1(i)).surface(t.sommet2(i), t.sommet3(i));
		assertEquals(10, area, 1e-12);

		Polygone d = new Polygone(new IPoint3D[] { p(0, 0, 0), p(0, 200, 0), p(0, 200, 100), p(0, 80, 50) });
		d.modifVersDelaunay();
		assertEquals(5, d.nbSommet());
		assertEquals(-3, d.sommet(1).arete());
		// The new vertex is the midpoint of the edge from (0,0,0) to (0,200,0), inserted right
		// after the first vertex.
		assertEquals(p(0, 100, 0), d.sommet(1));
		// The first four points lie on the unit sphere about the origin, and (0.1, 0.2, 0.3) is at
		// distance sqrt 0.14 < 1 from it, so it lies inside.
		assertTrue(d.dansLaSphere(p(1, 0, 0), p(-1, 0, 0), p(0, 1, 0), p(0, 0, 1), p(0.1, 0.2, 0.3)));
	}

	/** copy and point-list constructors keep the points; faces come from another model by vertex index */
	@Test
	public void copiesAndForeignFaces() {
		PolyedreM c = new PolyedreM(null, cube(), Polyedre.generationFaces(4));
		assertEquals(6, new PolyedreM("o", c).nbFace());
		assertEquals(6, new Hexaedre(c).nbFace());
		BoundingBox b = new BoundingBox("o", new PointManager(cube()));
		assertEquals(8, b.nbSommet());
		assertEquals(1, b.getXMax(), 0);
		assertEquals(1, new BoundingBox("o", c).getXMax(), 0);
		assertEquals(8, new BoundingBoxMinVol("o", new PointManager(cube())).nbSommet());

		Polyhedron h = new Polyhedron();
		IPoint3D[] q = cube();
		int[] f = Polyedre.generationFaces(4);
		for (int i = 0, s = 0; i < f.length; i++)
			if (f[i] == -1) {
				IPoint3D[] face = new IPoint3D[i - s];
				// Unlike the exporter test, the cube points are passed directly, so faces hold the
				// same point objects.
				for (int k = s; k < i; k++) face[k - s] = q[f[k]];
				h.addFace(new Face(face));
				s = i + 1;
			}
		Polyedre p = new Polyedre(h);
		assertEquals(8, p.nbSommet());
		assertEquals(6, p.nbFace());
		// The table holds 6 separators, which leaves 24 indices, 4 per quad face.
		assertEquals(24, p.tableauDeFaces().length - 6);
		// The new point (5, 5, 5) adds a ninth vertex.
		assertTrue(p.addFace(new Face(new IPoint3D[] { q[0], q[2], p(5, 5, 5) })));
		assertEquals(9, p.nbSommet());
		// The face is given in a rotated vertex order (q2, new point, q0) and is still found, so
		// face matching here does not depend on the starting vertex.
		assertTrue(p.removeFace(new Face(new IPoint3D[] { q[2], p(5, 5, 5), q[0] })));
		assertEquals(6, p.nbFace());
	}
}
