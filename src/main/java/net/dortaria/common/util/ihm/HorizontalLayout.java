package net.dortaria.common.util.ihm;

import java.awt.FlowLayout;

/**
 * Place les composants visibles de gauche a droite, a leur taille preferee, centres verticalement,
 * separes de 2 pixels.
 */
public class HorizontalLayout extends FlowLayout {

	public HorizontalLayout() {
		super(FlowLayout.LEFT, 2, 0);
	}
}
