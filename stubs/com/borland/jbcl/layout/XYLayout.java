/*
 * Stand-in for Borland JBCL's com.borland.jbcl.layout.XYLayout, which no registry serves:
 * puts each child at the place its XYConstraints gives; a width or height of -1 takes the
 * child's preferred size. setWidth/setHeight fix the container's preferred size.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each child's XYConstraints in a map, a default one when none is given; layoutContainer
 * offsets children by the insets, and preferredLayoutSize takes the furthest right and bottom
 * edges, unless setWidth or setHeight set a positive value, plus the insets.
 */
public class XYLayout implements LayoutManager2, java.io.Serializable {
  private int width = -1, height = -1;
  private final Map<Component, XYConstraints> constraints = new HashMap<>();

  public void setWidth(int width) { this.width = width; }
  public void setHeight(int height) { this.height = height; }

  public void addLayoutComponent(Component comp, Object constraint) {
    constraints.put(comp, constraint instanceof XYConstraints ? (XYConstraints) constraint : new XYConstraints());
  }

  public void addLayoutComponent(String name, Component comp) {
    addLayoutComponent(comp, null);
  }

  public void removeLayoutComponent(Component comp) {
    constraints.remove(comp);
  }

  private Dimension size(Component c) {
    XYConstraints xy = constraints.getOrDefault(c, new XYConstraints());
    Dimension p = c.getPreferredSize();
    return new Dimension(xy.width < 0 ? p.width : xy.width, xy.height < 0 ? p.height : xy.height);
  }

  public void layoutContainer(Container parent) {
    synchronized (parent.getTreeLock()) {
      Insets in = parent.getInsets();
      for (Component c : parent.getComponents()) {
        XYConstraints xy = constraints.getOrDefault(c, new XYConstraints());
        Dimension d = size(c);
        c.setBounds(in.left + xy.x, in.top + xy.y, d.width, d.height);
      }
    }
  }

  public Dimension preferredLayoutSize(Container parent) {
    Insets in = parent.getInsets();
    int w = 0, h = 0;
    for (Component c : parent.getComponents()) {
      XYConstraints xy = constraints.getOrDefault(c, new XYConstraints());
      Dimension d = size(c);
      w = Math.max(w, xy.x + d.width);
      h = Math.max(h, xy.y + d.height);
    }
    return new Dimension((width > 0 ? width : w) + in.left + in.right,
                         (height > 0 ? height : h) + in.top + in.bottom);
  }

  public Dimension minimumLayoutSize(Container parent) { return preferredLayoutSize(parent); }
  public Dimension maximumLayoutSize(Container parent) { return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE); }
  public float getLayoutAlignmentX(Container parent) { return 0.5f; }
  public float getLayoutAlignmentY(Container parent) { return 0.5f; }
  public void invalidateLayout(Container parent) { }
}
