package net.dortaria.common.util.ihm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Place les composants visibles de gauche a droite, a leur taille preferee, centres verticalement,
 * separes de 2 pixels.
 */
public class HorizontalLayout implements LayoutManager {

	private int gap = 2;

	public HorizontalLayout() {
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		Insets insets = parent.getInsets();
		int width = 0, height = 0, n = 0;
		Component[] components = parent.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (!components[i].isVisible())
				continue;
			Dimension d = components[i].getPreferredSize();
			width += d.width;
			height = Math.max(height, d.height);
			n++;
		}
		if (n > 1)
			width += (n - 1) * gap;
		return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		int height = parent.getHeight() - insets.top - insets.bottom;
		int x = insets.left;
		Component[] components = parent.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (!components[i].isVisible())
				continue;
			Dimension d = components[i].getPreferredSize();
			int h = Math.min(d.height, height);
			components[i].setBounds(x, insets.top + (height - h) / 2, d.width, h);
			x += d.width + gap;
		}
	}
}
