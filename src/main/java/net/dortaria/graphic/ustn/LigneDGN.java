/*
 * Element type whose minimum point count is two, built from a Bipoint.
 */
package net.dortaria.graphic.ustn;

import net.dortaria.common.geometry.oppi.Bipoint;

public class LigneDGN extends ElementDGN {

	public LigneDGN(Bipoint bp) {
	}
	public int minimumPoint() {return 2;}

}
