/*
 * Checks text parsing and round-tripping of Pt, the fixed-coordinate flags of PointFixe, and two
 * Sommet results.
 */
package net.dortaria.common.geometry.primitive.point;

import static org.junit.Assert.*;

import net.dortaria.common.geometry.IPointFixe;
import net.dortaria.common.geometry.polyedre.Sommet;

import org.junit.Test;

public class PtTest {

	/** Parsing "*toto 2 1.2 2.3 3.4", fixed coordinates, marked vertices */
	@Test
	public void pointsAndParsing() {
		// The text gives a name, a number and three coordinates; the parsed point reports not
		// valid. Its toString output reads back into an equal point.
		Pt p = new Pt("*toto 2 1.2 2.3 3.4");
		assertFalse(p.valid());
		assertEquals("toto", p.getName());
		assertEquals(2, p.getIdn());
		assertEquals(3.4, p.z(), 1e-12);
		Pt q = new Pt();
		assertTrue(q.readFromString(p.toString()));
		assertEquals(p, q);

		PointFixe f = new PointFixe(1, 2, 3, IPointFixe.X_FIXED | IPointFixe.Z_FIXED);
		// The flags X_FIXED | Z_FIXED make isCoordFixed true for 4 and false for 2, so y can still
		// be set while setting x throws.
		assertTrue(f.isCoordFixed(4));
		assertFalse(f.isCoordFixed(2));
		f.y(5);
		try { f.x(0); fail(); } catch (ImmutablePointException e) { }

		Sommet s = new Sommet(p, -3);
		assertEquals(-3, s.arete());
		// The triangle (0, 0, 0), (1, 0, 0), (0, 1, 0) has area 1 * 1 / 2 = 0.5.
		assertEquals(0.5, new Sommet(0, 0, 0).surface(new Pt(1, 0, 0), new Pt(0, 1, 0)), 1e-12);
	}
}
