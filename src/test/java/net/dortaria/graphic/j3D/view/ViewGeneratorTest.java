/*
 * Checks the preset and fitted views from ViewGenerator, and that A_Canvas3D attaches its grid, id
 * and reference groups to a live universe. The eye helper builds a Transform3D from a view,
 * inverts it and reads the translation, which gives the eye position in world coordinates.
 */
package net.dortaria.graphic.j3D.view;

import static org.junit.Assert.*;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3d;

import org.junit.Test;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.manager.PointManager;
import net.dortaria.graphic.j3D.A_Canvas3D;

public class ViewGeneratorTest {

	private static Vector3d eye(Vue v) {
		Transform3D t = new Transform3D(v);
		t.invert();
		Vector3d e = new Vector3d();
		t.get(e);
		return e;
	}

	@Test
	public void fourteenViewsAndAFit() {
		PointManager cube = new PointManager();
		for (int i = 0; i < 8; i++)
			cube.addPoint3D(Geometry.newPoint3D("c", i, (i & 1) == 0 ? -10 : 10, (i & 2) == 0 ? -10 : 10, (i & 4) == 0 ? -10 : 10));
		Vue[] views = ViewGenerator.getVueFrom(cube);
		assertEquals(14, views.length);
		assertEquals("Front", views[0].toString());
		assertEquals("AxoDown4", views[13].toString());
		// the face point (0,10,0) pushed back by the half-diagonal over tan(pi/8)
		Vector3d front = eye(views[0]);
		// Worked: the half-diagonal is sqrt(300) ≈ 17.32 and tan(pi/8) ≈ 0.414. The front eye is
		// therefore at y ≈ 10 + 41.8 = 51.8.
		assertEquals(10 + Math.sqrt(300) / Math.tan(Math.PI / 8), front.y, 1e-4);
		assertEquals(0, front.x, 1e-6);

		PointManager square = new PointManager();
		square.addPoint3D(Geometry.newPoint3D("s", 1, -5, -5, 0));
		square.addPoint3D(Geometry.newPoint3D("s", 2, 5, -5, 0));
		square.addPoint3D(Geometry.newPoint3D("s", 3, 5, 5, 0));
		square.addPoint3D(Geometry.newPoint3D("s", 4, -5, 5, 0));
		// A square of side 10 in z = 0 with a field of pi/2. The half-diagonal is sqrt(50) ≈ 7.07
		// and tan(pi/4) is 1, so the eye sits sqrt(50) above the centre on z.
		Vue fit = ViewGenerator.getFitView(new Transform3D(), new Transform3D(), Math.PI / 2, square);
		assertEquals("fitView", fit.toString());
		assertTrue(new Vector3d(0, 0, Math.sqrt(50)).epsilonEquals(eye(fit), 1e-9));
	}

	@Test
	public void groupsJoinTheLiveUniverse() {
		A_Canvas3D canvas = new A_Canvas3D();
		TransformGroup grid = new TransformGroup(), id = new TransformGroup(), ref = new TransformGroup();
		canvas.addNewGridToTG(grid);
		canvas.addNewIdToTG(id);
		canvas.addNewRefToTG(ref);
		assertTrue(grid.isLive() && id.isLive() && ref.isLive());
	}
}
