/*
 * Checks that a spatial relation gets a STATIC_spatialLinkController whose inner controller is the
 * shared connexion controller. It also checks that the connexes.connexeTo message is accepted only
 * toward a member of the connexes role.
 */
package net.dortaria.common.relation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import net.dortaria.common.util.logging.Logging;

import org.junit.Test;

public class TRelationSpatialeTest {

	public static class Part extends TControlledObject {
	}

	public static class Near extends TRelationSpatiale {
	}

	/** Spatial relations get the spatial controller, and connexes.connexeTo is recognised */
	@Test
	public void spatialRelationControlAndConnexeTo() {
		Logging.init();
		Part a = new Part(), b = new Part(), c = new Part();
		Near near = new Near();
		STATIC_spatialLinkController ctrl = (STATIC_spatialLinkController) near.getController();
		assertSame(TConnexion.getSTATIC_connexionController(), ctrl.getController());
		near.addObjectInLink("connexes", a);
		near.addObjectInLink("connexes", b);
		String sel = "net.dortaria.common.relation.TRelationSpatiale.connexes.connexeTo";
		// b was added to connexes and c was not, so the same selector is accepted with b as the
		// argument and refused with c.
		assertTrue(near.checkMessage(a, new TMessageEvent(a, near, sel, b)));
		assertFalse(near.checkMessage(a, new TMessageEvent(a, near, sel, c)));
	}
}
