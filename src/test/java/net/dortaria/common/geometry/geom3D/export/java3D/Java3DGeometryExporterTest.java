/*
 * Checks that a geom3D cube built face by face merges the vertices and edges its faces share, and
 * that Java3DGeometryExporter turns it into Java3D geometry with normals. A second part gives two
 * faces of a graphic polyhedron a texture and checks that the exported geometry carries one set of
 * texture coordinates reaching the texture's (1, 1) corner.
 */
package net.dortaria.common.geometry.geom3D.export.java3D;

import static org.junit.Assert.*;

import javax.media.j3d.GeometryArray;
import javax.vecmath.TexCoord2f;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.geom2D.Polygon2D;
import net.dortaria.common.geometry.geom3D.Edge;
import net.dortaria.common.geometry.geom3D.Face;
import net.dortaria.common.geometry.geom3D.Polyhedron;
import net.dortaria.common.geometry.polyedre.Polyedre;
import net.dortaria.common.geometry.polyedre.PolyedreGraphiqueTmp;
import net.dortaria.common.util.logging.Logging;

import org.junit.Test;

public class Java3DGeometryExporterTest {

	/**
	 * Corners are ordered (0,0), (1,0), (1,1), (0,1) by i % 4, with i >= 4 lifting them to z = 1;
	 * for example, i = 6 gives (1, 1, 1).
	 */
	static IPoint3D[] cube() {
		IPoint3D[] c = new IPoint3D[8];
		for (int i = 0; i < 8; i++)
			c[i] = Geometry.newPoint3D(i % 4 == 1 || i % 4 == 2 ? 1 : 0, i % 4 >= 2 ? 1 : 0, i >= 4 ? 1 : 0);
		return c;
	}

	/** A geom3D cube has 8 vertices and 12 shared edges; its Java3D geometry has normals; textured faces */
	@Test
	public void cubeToJava3D() {
		Logging.init();
		IPoint3D[] q = cube();
		// The face array is flat, with -1 ending each face, as the loop below relies on.
		int[] f = Polyedre.generationFaces(4);
		Polyhedron h = new Polyhedron();
		// s holds the first index of the current face; at each -1 the indices s..i-1 become one
		// Face, and s moves past the separator.
		for (int i = 0, s = 0; i < f.length; i++)
			if (f[i] == -1) {
				IPoint3D[] face = new IPoint3D[i - s];
				for (int k = s; k < i; k++) face[k - s] = Geometry.newPoint3D(q[f[k]]);
				h.addFace(new Face(face));
				s = i + 1;
			}
		assertEquals(new Edge(q[0], q[1]), new Edge(Geometry.newPoint3D(q[1]), q[0]));
		assertNotEquals(new Edge(q[0], q[1]), new Edge(q[0], q[2]));
		// Six quads have 24 sides and 24 corners, so 12 edges and 8 vertices only come out if
		// faces meeting at a side or corner share it, with an edge equal to its reverse as
		// asserted above.
		assertEquals(12, h.getEdges().size());
		assertEquals(8, h.getVertices().size());
		GeometryArray g = (GeometryArray) Java3DGeometryExporter.getGeometry(h);
		assertTrue((g.getVertexFormat() & GeometryArray.NORMALS) != 0);
		assertTrue(g.getVertexCount() >= 12);

		// two textured faces: one set of texture coordinates covering every vertex
		PolyedreGraphiqueTmp t = new PolyedreGraphiqueTmp(null, q, f);
		IPoint2D[] tr = { Geometry.newPoint2D(0, 0), Geometry.newPoint2D(1, 0), Geometry.newPoint2D(1, 1),
				Geometry.newPoint2D(0, 1) };
		t.setFaceTexture(new Polygon2D(tr), "file:a.jpg", 1, 1, 0);
		t.setFaceTexture(new Polygon2D(tr), "file:b.jpg", 1, 1, 5);
		GeometryArray gt = (GeometryArray) Java3DGeometryExporter.getTexturedGeometry(t);
		assertEquals(1, gt.getTexCoordSetCount());
		TexCoord2f c = new TexCoord2f();
		boolean corner = false;
		// Every output vertex is scanned because the test does not fix where the texture's (1, 1)
		// corner appears in the vertex order.
		for (int i = 0; i < gt.getVertexCount(); i++) {
			gt.getTextureCoordinate(0, i, c);
			corner |= c.x == 1 && c.y == 1;
		}
		assertTrue(corner);
	}
}
