/*
 * Builds a collection with an independent bloc, a station and a bloc derived from the first
 * through a similarity. It checks that a point transformed from the active bloc into the parent
 * bloc matches the similarity applied directly. It then writes the collection as text, rebuilds a
 * second collection from that text and checks that counts, names, the active bloc and the
 * transform survive. Logging.init runs first.
 */
package net.dortaria.common.geometry.referentiel;

import static org.junit.Assert.*;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.util.logging.Logging;

import org.junit.Test;

public class RefCollectionTest {

	/** Blocs, a station and a derived bloc; transform into the parent bloc; save as text and reload */
	@Test
	public void saveAndReload() {
		Logging.init();
		// a collection holding only its root reloads too
		assertEquals(0, new RefCollection(null, new RefCollection(null).toString()).getNbBlocsValides());

		RefCollection c = new RefCollection(null);
		BlocRef3D b = c.newBlocIndependant(ReferentielConstants.ELEMENT, false);
		c.newStation(3, false, null);
		// d is derived from b with this transform, so mapping a point from the active bloc d into
		// b must give t applied directly.
		Transformation3D t = new Transformation3D(1, Geometry.newPoint3D(10, 0, 0), 2.0, 0, 0, Math.PI / 2);
		BlocRef3D d = b.engendre(ReferentielConstants.KA, t, false);
		assertTrue(c.setBlocActif(d));
		IPoint3D p = Geometry.newPoint3D(1, 2, 3);
		IPoint3D e = t.transforme(p);
		assertEquals(e, c.blocActifTransforme(p, b.getName()));

		RefCollection c2 = new RefCollection(null, c.toString());
		// The reloaded collection counts the three blocs added, and the station made with number 3
		// is named "3".
		assertEquals(3, c2.getNbBlocsValides());
		assertEquals(d.getName(), c2.getBlocActif().getName());
		assertEquals(d.getName(), c2.getListeBlocs(ReferentielConstants.KA)[0].getName());
		assertEquals("3", c2.getBlocValide(2).getName());
		assertEquals(e, c2.blocActifTransforme(p, b.getName()));
		// The non-greedy (?s) pattern strips every XML comment, even one spanning several lines,
		// so the rest of the text must round-trip exactly.
		assertEquals(c.toString().replaceAll("(?s)<!--.*?-->", ""), c2.toString().replaceAll("(?s)<!--.*?-->", ""));
	}
}
