/*
 * Stand-in for Borland JBCL's com.borland.jbcl.layout.XYConstraints, which no registry serves:
 * the place and size of one child of an XYLayout (-1 means the child's preferred size).
 */
package com.borland.jbcl.layout;

public class XYConstraints implements Cloneable, java.io.Serializable {
  public int x, y, width, height;

  public XYConstraints() {
    this(0, 0, -1, -1);
  }

  public XYConstraints(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }
}
