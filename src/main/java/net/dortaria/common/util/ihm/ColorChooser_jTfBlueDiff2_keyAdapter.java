/*
 * Forwards key-typed and key-released events to the chooser's jTfBlueDiff2_keyTyped and
 * jTfBlueDiff2_keyReleased handlers, adding no filtering of its own.
 */
package net.dortaria.common.util.ihm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ColorChooser_jTfBlueDiff2_keyAdapter extends KeyAdapter {
  ColorChooser adaptee;

  ColorChooser_jTfBlueDiff2_keyAdapter(ColorChooser adaptee) {
    this.adaptee = adaptee;
  }
  public void keyTyped(KeyEvent e) {
    adaptee.jTfBlueDiff2_keyTyped(e);
  }

  public void keyReleased(KeyEvent e) {
    adaptee.jTfBlueDiff2_keyReleased(e);
  }
}
