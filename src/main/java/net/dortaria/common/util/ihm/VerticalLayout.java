/*
 * Stacks the visible components in one column: preferredLayoutSize adds their preferred heights
 * and the gaps and takes the widest preferred width, and layoutContainer walks them in the same
 * order, advancing y by each height plus the gap. The minimum size is the preferred size, and
 * hidden components take neither space nor a gap.
 */
package net.dortaria.common.util.ihm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Place les composants visibles de haut en bas, a leur hauteur preferee et sur toute la largeur,
 * separes de 2 pixels.
 */
public class VerticalLayout implements LayoutManager {

	private int gap = 2;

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
			height += d.height;
			width = Math.max(width, d.width);
			n++;
		}
		// The gaps go only between components, so three visible components 20 pixels high need 60
		// + 2 * 2 = 64 pixels plus the insets.
		if (n > 1)
			height += (n - 1) * gap;
		return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		// The width comes from the container's actual size, so every component is stretched or
		// shrunk to it whatever its preferred width.
		int width = parent.getWidth() - insets.left - insets.right;
		int y = insets.top;
		Component[] components = parent.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (!components[i].isVisible())
				continue;
			Dimension d = components[i].getPreferredSize();
			components[i].setBounds(insets.left, y, width, d.height);
			y += d.height + gap;
		}
	}
}
