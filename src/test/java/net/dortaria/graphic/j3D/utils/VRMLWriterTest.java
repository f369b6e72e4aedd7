/*
 * Checks the VRML and X3D text writers: VRMLWriter.write turning a Java 3D scene graph into VRML
 * 2.0 text, LumiereVrml material strings, and the view angles, projection and viewpoint of
 * PhotoStation. Geometry is given by reference, either interleaved or as a plain float array. The
 * tests check that each layout is unpacked into the right vertex coordinates.
 */
package net.dortaria.graphic.j3D.utils;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.io.ByteArrayOutputStream;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TriangleArray;
import javax.vecmath.Vector3d;

import org.junit.Test;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.referentiel.Transformation3D;
import net.dortaria.common.visu3D.PhotoStation;
import net.dortaria.graphic.vrml.LumiereVrml;

public class VRMLWriterTest {

	@Test
	public void sceneGraphBecomesVrml() throws Exception {
		// interleaved by reference: colour (3), normal (3), coordinates (3) per vertex
		TriangleArray ta = new TriangleArray(3, GeometryArray.COORDINATES | GeometryArray.NORMALS
				| GeometryArray.COLOR_3 | GeometryArray.BY_REFERENCE | GeometryArray.INTERLEAVED);
		// Each vertex is nine floats: colour, then normal, then position. The positions are the
		// last three floats of each group: (0,0,0), (2,0,0) and (0,3,0).
		ta.setInterleavedVertices(new float[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 1, 2, 0, 0, 1, 0, 0,
				0, 0, 1, 0, 3, 0 });
		Appearance app = new Appearance();
		app.setMaterial(new Material());
		Transform3D t = new Transform3D();
		// setTranslation keeps the quarter turn set by rotZ. The writer prints it as axis 0 0 1
		// with angle 1.571, which is pi/2 rounded to three places, along with translation 1 2 3.
		t.rotZ(Math.PI / 2);
		t.setTranslation(new Vector3d(1, 2, 3));
		TransformGroup tg = new TransformGroup(t);
		tg.addChild(new Shape3D(ta, app));
		BranchGroup bg = new BranchGroup();
		bg.addChild(tg);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		VRMLWriter.write(bg, out);
		String vrml = out.toString("UTF-8");
		assertTrue(vrml.startsWith("#VRML V2.0 utf8\n"));
		assertTrue(vrml.contains("translation 1.0 2.0 3.0\n"));
		assertTrue(vrml.contains("rotation 0.0 0.0 1.0 1.571\n"));
		assertTrue(vrml.contains("0.0 0.0 0.0, \n    2.0 0.0 0.0, \n    0.0 3.0 0.0, \n"));
		// Three vertices form one triangle, indexed 0 1 2 and closed by -1.
		assertTrue(vrml.contains("coordIndex [0 1 2 -1"));
		assertTrue(vrml.contains("shininess 0.5"));
	}

	@Test
	public void alphaColoursAndFloatCoordinatesGiveTheirVertices() throws Exception {
		// interleaved by reference: colour with alpha (4), coordinates (3) per vertex
		TriangleArray rgba = new TriangleArray(3, GeometryArray.COORDINATES | GeometryArray.COLOR_4
				| GeometryArray.BY_REFERENCE | GeometryArray.INTERLEAVED);
		// Each vertex is seven floats, four of colour with alpha and then the position, which
		// gives (4,0,0), (0,5,0) and (0,0,6).
		rgba.setInterleavedVertices(new float[] { 1, 0, 0, 1, 4, 0, 0, 0, 1, 0, 1, 0, 5, 0, 0, 0, 1, 1, 0, 0, 6 });
		// not interleaved, coordinates by reference as floats
		TriangleArray floats = new TriangleArray(3, GeometryArray.COORDINATES | GeometryArray.BY_REFERENCE);
		// Nine floats, three per vertex, giving (7,0,0), (0,8,0) and (0,0,9).
		floats.setCoordRefFloat(new float[] { 7, 0, 0, 0, 8, 0, 0, 0, 9 });
		BranchGroup bg = new BranchGroup();
		bg.addChild(new Shape3D(rgba));
		bg.addChild(new Shape3D(floats));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		VRMLWriter.write(bg, out);
		String vrml = out.toString("UTF-8");
		assertTrue(vrml.contains("4.0 0.0 0.0, \n    0.0 5.0 0.0, \n    0.0 0.0 6.0, \n"));
		assertTrue(vrml.contains("7.0 0.0 0.0, \n    0.0 8.0 0.0, \n    0.0 0.0 9.0, \n"));
	}

	@Test
	public void materialText() {
		LumiereVrml lv = new LumiereVrml(Color.red, Color.white, Color.black, 0.2, 0.5, 0.0);
		// A name gives a DEF of that name followed by _Material. A null name still writes the
		// material fields, with red as the diffuse colour.
		assertTrue(lv.getVrmlString("pt").contains("material DEF pt_Material Material {"));
		assertTrue(lv.getVrmlString(null).contains("diffuseColor 1.0 0.0 0.0"));
		assertTrue(lv.getX3DString(null).contains("shininess=\"0.5\""));
	}

	@Test
	public void x3dMaterialNameHasNoTrailingBlank() {
		LumiereVrml lv = new LumiereVrml(Color.red, Color.white, Color.black, 0.2, 0.5, 0.0);
		// The X3D DEF value must end right after _Material, with no blank before the closing
		// quote.
		assertTrue(lv.getX3DString("pt").contains("DEF=\"pt_Material\""));
	}

	@Test
	public void photoStationProjectsAndWritesItsViewpoint() throws Exception {
		PhotoStation ps = new PhotoStation(new java.net.URL("file:/dir/photo.jpg"), "ref", new Transformation3D(), 50, 36, 24, new Dimension(4000, 3000));
		// Worked: half of 36 over 50 is 0.36, so the horizontal angle is 2 atan(0.36). Likewise
		// half of 24 over 50 is 0.24 for the vertical angle.
		assertEquals(2 * Math.atan(0.36), ps.getHzViewAngle(), 1e-9);
		assertEquals(2 * Math.atan(0.24), ps.getVtViewAngle(), 1e-9);
		// The principal point is set to 18, 12, half of 36 and 24. A point on the axis at
		// (0,0,-10) then projects to the image centre, 2000 by 1500 in the 4000 by 3000 image.
		ps.setppx(18);
		ps.setppy(12);
		IPoint2D centre = ps.get3DPointProjected(Geometry.newPoint3D("p", 1, 0, 0, -10));
		assertEquals(2000, centre.getX(), 1e-6);
		assertEquals(1500, centre.getY(), 1e-6);
		ps.setName("P1");
		ps.setImageFileName("dir/photo.jpg");
		// The viewpoint is named Vue followed by the station name. Its description is the file
		// name without its directory, and its position is the origin of the identity
		// transformation.
		String vp = ps.getVRMLViewPoint();
		assertTrue(vp.contains("DEF VueP1 Viewpoint"));
		assertTrue(vp.contains("description \"photo.jpg\""));
		assertTrue(vp.contains("position 0.0 0.0 0.0"));
	}
}
