/*
 * Stand-in for Borland JBCL's com.borland.jbcl.layout.VerticalFlowLayout, which no registry
 * serves: children top to bottom in the order added, each as wide as the container and at its
 * preferred height, with a small gap between.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalFlowLayout implements LayoutManager, java.io.Serializable {
  private final int gap = 5;

  public void addLayoutComponent(String name, Component comp) { }
  public void removeLayoutComponent(Component comp) { }

  public void layoutContainer(Container parent) {
    synchronized (parent.getTreeLock()) {
      Insets in = parent.getInsets();
      int w = parent.getWidth() - in.left - in.right - 2 * gap;
      int y = in.top + gap;
      for (Component c : parent.getComponents()) {
        if (!c.isVisible()) continue;
        int h = c.getPreferredSize().height;
        c.setBounds(in.left + gap, y, w, h);
        y += h + gap;
      }
    }
  }

  public Dimension preferredLayoutSize(Container parent) {
    Insets in = parent.getInsets();
    int w = 0, h = gap;
    for (Component c : parent.getComponents()) {
      if (!c.isVisible()) continue;
      Dimension d = c.getPreferredSize();
      w = Math.max(w, d.width);
      h += d.height + gap;
    }
    return new Dimension(w + 2 * gap + in.left + in.right, h + in.top + in.bottom);
  }

  public Dimension minimumLayoutSize(Container parent) { return preferredLayoutSize(parent); }
}
