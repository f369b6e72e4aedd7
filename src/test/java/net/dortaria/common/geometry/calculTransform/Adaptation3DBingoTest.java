/*
 * Checks a 3D similarity fit whose measure and reference points are read from temporary text
 * files. The references are made by applying a known Transformation3D to the measures, so the fit
 * must return the scale, the transformation and near-zero residuals. A second fit with the scale
 * imposed at 1 shows that an imposed value is kept. The last test checks the parent constructor,
 * which puts references in measure order.
 */
package net.dortaria.common.geometry.calculTransform;

import static org.junit.Assert.*;

import java.io.File;
import java.io.PrintWriter;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.IPointFixe;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.geometry.referentiel.Transformation3D;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.logging.Logging;

import org.junit.Test;

public class Adaptation3DBingoTest {

	/**
	 * try-with-resources closes the writer, so the text is flushed before the file is read; the
	 * file is removed when the JVM exits.
	 */
	static File write(String text) throws Exception {
		File f = File.createTempFile("bingo", ".txt");
		f.deleteOnExit();
		try (PrintWriter w = new PrintWriter(f)) { w.print(text); }
		return f;
	}

	/** Measures and references read from files; the applied scale, rotation and translation come back */
	@Test
	public void recoversSimilarity() throws Exception {
		Logging.init();
		// The scale is 2.0 and the translation is (1000, 2000, 300), both asserted on the fitted
		// result below.
		Transformation3D t = new Transformation3D(1, Geometry.newPoint3D(1000, 2000, 300), 2.0, 0.1, 0.2, 0.3);
		double[][] m = { { 0, 0, 0 }, { 10, 0, 1 }, { 0, 12, 2 }, { 8, 9, -3 }, { 4, -5, 6 }, { -6, 3, 4 } };
		// The reference file starts with X 99, which has no measure to pair with.
		StringBuilder sm = new StringBuilder(), sr = new StringBuilder("X 99 1 2 3\n");
		for (int i = 0; i < m.length; i++) {
			IPoint3D r = t.transforme(Geometry.newPoint3D(m[i][0], m[i][1], m[i][2]));
			sm.append("M " + (i + 1) + " " + m[i][0] + " " + m[i][1] + " " + m[i][2] + "\n");
			sr.append("M " + (i + 1) + " " + r.x() + " " + r.y() + " " + r.z() + "\n");
		}
		// N 7 is a measure with no reference. The line that is not a point must be skipped,
		// leaving 6 + 1 = 7 measures.
		sm.append("N 7 5 5 5\nnot a point\n");
		PointManager obs = new PointManager(), ref = new PointManager();
		Adaptation3DBingo a = new Adaptation3DBingo(obs, ref);
		a.lectureFichier(obs, write(sm.toString()).getPath(), false);
		// The true flag makes the reference points fixed points, as the next assert checks.
		a.lectureFichier(ref, write(sr.toString()).getPath(), true);
		assertEquals(7, obs.size());
		assertTrue(ref.getPointAt(0) instanceof IPointFixe);
		// 6 matched pairs times 3 coordinates give 18 equations; X 99 and N 7 add none.
		assertEquals(18, a.nequ());
		assertNull(a.getHomologueReference(obs.getPointAt(6)));

		assertTrue(a.calculer(false, false));
		assertEquals(2.0, a.lambda(), 1e-9);
		assertTrue(a.emq() < 1e-6);
		Transformation3D r = a.getTransformation();
		// The image of the origin must be the translation.
		assertEquals(Geometry.newPoint3D(1000, 2000, 300), r.transforme(Geometry.newPoint3D()));
		// Point 7 took no part in the fit, but it must be transformed exactly as the original
		// transformation transforms it.
		assertEquals(t.transforme(obs.getPointAt(6)), r.transforme(obs.getPointAt(6)));
		assertEquals(0, a.ecart(obs.getPointAt(3)), 1e-6);

		// the scale imposed at 1 is kept by the fit
		Adaptation3DBingo b = new Adaptation3DBingo(obs, ref);
		b.imposerLambda(1.0);
		// Imposing the scale marks index 8 as an imposed value.
		assertTrue(b.isValeurImposee(8));
		b.calculer(false, false);
		assertEquals(1.0, b.lambda(), 1e-12);
		// The data were made with scale 2, so forcing 1 leaves residuals well above 1.
		assertTrue(b.emq() > 1);
	}

	/** With a parent, references are put in measure order; references past the measures or without one are kept */
	@Test
	public void referencesInMeasureOrder() {
		PointManager obs = new PointManager(), ref = new PointManager();
		for (int i = 1; i <= 3; i++)
			obs.addElement(new Pt(i, 0, 0, "M", i));
		ref.addElement(new Pt(0, 0, 0, "X", 9));
		ref.addElement(new Pt(3, 0, 0, "M", 3));
		// With the null parent, references are reordered to follow the measures.
		PointManager r = new Adaptation3DBingo(obs, ref, null).getReference();
		// M3 matches the third measure and comes first. X9 matches none but is kept after it,
		// giving 2 references.
		assertEquals(2, r.size());
		assertEquals(3, r.getPointAt(0).getIdn());
		assertEquals(9, r.getPointAt(1).getIdn());
	}
}
