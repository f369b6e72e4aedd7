/*
 * Forwards key-typed and key-released events to the chooser's jTfGreenDiff1_keyTyped and
 * jTfGreenDiff1_keyReleased handlers, adding no filtering of its own.
 */
package net.dortaria.common.util.ihm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ColorChooser_jTfGreenDiff1_keyAdapter extends KeyAdapter {
  ColorChooser adaptee;

  ColorChooser_jTfGreenDiff1_keyAdapter(ColorChooser adaptee) {
    this.adaptee = adaptee;
  }
  public void keyTyped(KeyEvent e) {
    adaptee.jTfGreenDiff1_keyTyped(e);
  }

  public void keyReleased(KeyEvent e) {
    adaptee.jTfGreenDiff1_keyReleased(e);
  }
}
