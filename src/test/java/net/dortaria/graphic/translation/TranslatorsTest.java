/*
 * Checks that graphic items give a translator for each output format and that their output is well
 * formed. It covers VRML for lines, polylines and shapes, the VRML and X3D rotations of reference
 * frames, and Java 3D groups. Text output is checked by substring counts and by balanced braces
 * and brackets. The written axis-angle rotation is rebuilt into a matrix and compared with the
 * frame's axes.
 */
package net.dortaria.graphic.translation;

import static org.junit.Assert.*;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix3d;

import org.junit.Test;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.referentiel.Transformation3D;
import net.dortaria.common.manager.PointManager;
import net.dortaria.graphic.representation.ItemGraphique;
import net.dortaria.graphic.representation.Line;
import net.dortaria.graphic.representation.PolyLine;
import net.dortaria.graphic.representation.Referentiel;
import net.dortaria.graphic.representation.Shape;
import net.dortaria.graphic.representation.manager.ItemGraphiqueManager;

public class TranslatorsTest {

	private static PointManager points() {
		// Points a, b and c at (0,0,0), (1,0,0) and (1,1,0) form a right triangle in z = 0.
		PointManager pm = new PointManager();
		pm.addPoint3D(Geometry.newPoint3D("a", 1, 0, 0, 0));
		pm.addPoint3D(Geometry.newPoint3D("b", 2, 1, 0, 0));
		pm.addPoint3D(Geometry.newPoint3D("c", 3, 1, 1, 0));
		return pm;
	}

	private static int count(String s, String part) {
		// Quoting makes part literal, so { or [ is not read as regex syntax. The limit -1 keeps
		// trailing empty pieces, so a match at the end still counts. For example, "a{b{" splits
		// into a, b and "", and 3 - 1 gives 2.
		return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void itemsGiveVrmlX3dAndJava3d() {
		Line line = new Line(0, 0, 0, 1, 2, 3);
		assertTrue(line.getTranslator(ItemGraphique.TO_VRML) instanceof LineToVRML);
		// A line has no POV translator, so the call returns null.
		assertNull(line.getTranslator(ItemGraphique.TO_POV));
		Referentiel ref = new Referentiel();
		assertTrue(ref.getTranslator(ItemGraphique.TO_X3D) instanceof ReferentielToX3D);
		BranchGroup bg = ((ToJava3D) line.getTranslator(ItemGraphique.TO_JAVA3D)).getJ3dBranchGroup();
		assertTrue(bg.numChildren() > 0);
		// Three points give six Text3D children.
		assertEquals(6, CloudPointToJava3D.getAllText3D(points(), new Transform3D()).numChildren());

		ItemGraphiqueManager igm = new ItemGraphiqueManager();
		igm.addElement(line);
		igm.addElement(new PolyLine(points()));
		StringBuffer f = new StringBuffer();
		// Header, items and footer are written into one buffer in this order, and the material
		// must be defined before its first use.
		ToVRML.getMinimumInit(f);
		igm.ecritureVrml(f);
		ToVRML.getMinimumFinal(f);
		String vrml = f.toString();
		assertTrue(vrml.startsWith("#VRML V2.0 utf8"));
		assertTrue(vrml.indexOf("DEF DefaultDortariaMaterial") < vrml.indexOf("USE DefaultDortariaMaterial"));
		// The line gives a two-index set closed by -1, and the three-point polyline gives 0, 1, 2
		// closed by -1.
		assertTrue(vrml.contains("coordIndex [ 0, 1, -1 ]"));
		assertTrue(vrml.contains("coordIndex [ 0, 1, 2,  -1 ]"));
		assertEquals(count(vrml, "{"), count(vrml, "}"));
		assertEquals(count(vrml, "["), count(vrml, "]"));
	}

	/** The rotation "x y z angle" found by regex in text turns the unit axes onto the frame's axes. */
	private static void assertFrameAxes(Transformation3D tr, String text, String regex) {
		java.util.regex.Matcher mt = java.util.regex.Pattern.compile(regex).matcher(text);
		assertTrue(mt.find());
		// Group 1 holds the four numbers x y z angle, which are trimmed and split on whitespace.
		String[] v = mt.group(1).trim().split("\\s+");
		Matrix3d m = new Matrix3d();
		m.set(new AxisAngle4d(Double.parseDouble(v[0]), Double.parseDouble(v[1]), Double.parseDouble(v[2]), Double.parseDouble(v[3])));
		// Column c of the rotation matrix is where the unit axis c is sent, so it must equal the
		// frame's axis c in the main reference.
		IPoint3D[] axes = { tr.getOXVectorInMainRef(), tr.getOYVectorInMainRef(), tr.getOZVectorInMainRef() };
		for (int c = 0; c < 3; c++) {
			assertEquals(axes[c].x(), m.getElement(0, c), 1e-6);
			assertEquals(axes[c].y(), m.getElement(1, c), 1e-6);
			assertEquals(axes[c].z(), m.getElement(2, c), 1e-6);
		}
	}

	@Test
	public void rotatedFrameKeepsItsAxesInVrmlAndX3d() {
		// The angle sets give a general rotation, a half turn and no rotation. In axis-angle form
		// a zero angle has no defined axis and a half turn of pi is the other edge case.
		double[][] angles = { { 0.3, 0.3, Math.PI / 2 }, { 0, 0, Math.PI }, { 0, 0, 0 } };
		for (double[] a : angles) {
			Transformation3D tr = new Transformation3D(1, Geometry.newPoint3D(1, 2, 3), 1.0, a[0], a[1], a[2]);
			Referentiel ref = new Referentiel(tr);
			// In VRML the rotation line ends with a carriage return; in X3D the rotation is the
			// quoted attribute value.
			assertFrameAxes(tr, ((ToVRML) ref.getTranslator(ItemGraphique.TO_VRML)).getString(), "\trotation ([^\r]*)\r");
			assertFrameAxes(tr, ((ReferentielToX3D) ref.getTranslator(ItemGraphique.TO_X3D)).getString(), "rotation=\"([^\"]*)\"");
		}
	}

	@Test
	public void texturedShapeGivesOneCoordPerFaceSet() {
		IPoint3D[] corners = { Geometry.newPoint3D("s", 1, 0, 0, 0), Geometry.newPoint3D("s", 2, 1, 0, 0),
				Geometry.newPoint3D("s", 3, 1, 0, 1) };
		Shape shape = new Shape(corners);
		shape.setUrlTexture("photo.jpg");
		// One trace point per corner on an 800 by 600 texture image.
		shape.setTraceSurImage(new IPoint2D[] { Geometry.newPoint2D(0, 600), Geometry.newPoint2D(800, 600),
				Geometry.newPoint2D(800, 0) });
		shape.setDimTexture(Geometry.newPoint2D(800, 600));
		String vrml = ((ToVRML) shape.getTranslator(ItemGraphique.TO_VRML)).getString();
		// Two face sets share one coordinate node: the first defines it with DEF and the second
		// reuses it with USE.
		assertEquals(2, count(vrml, "IndexedFaceSet {"));
		assertEquals(1, count(vrml, "coord DEF labelCoordinate"));
		assertEquals(1, count(vrml, "coord USE labelCoordinate"));
	}

	@Test
	public void untexturedShapeGivesBothFacesWithoutTexture() {
		Shape shape = new Shape(points());
		String vrml = ((ToVRML) shape.getTranslator(ItemGraphique.TO_VRML)).getString();
		assertEquals(2, count(vrml, "IndexedFaceSet {"));
		assertEquals(1, count(vrml, "coord DEF labelCoordinate"));
		assertEquals(1, count(vrml, "coord USE labelCoordinate"));
		// Without a texture, no ImageTexture or texCoord is written, yet there are still two face
		// sets sharing one coordinate node.
		assertFalse(vrml.contains("ImageTexture") || vrml.contains("texCoord"));
		assertEquals(count(vrml, "{"), count(vrml, "}"));
		assertEquals(count(vrml, "["), count(vrml, "]"));
	}
}
