/*
 * Stand-in for com.memoire.slaf.SlafLookAndFeel, which no registry serves: a look and feel
 * that Swing can install, Metal underneath; the theme name is kept only as the description.
 */
package com.memoire.slaf;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class SlafLookAndFeel extends MetalLookAndFeel {
  private final String theme;

  public SlafLookAndFeel(String theme) {
    this.theme = theme;
  }

  public String getName() { return "Slaf"; }
  public String getID() { return "Slaf"; }
  public String getDescription() { return "Slaf look and feel (" + theme + ")"; }
}
