/*
 * Forwards key-typed and key-released events to the chooser's jTfRedDiff_keyTyped and
 * jTfRedDiff_keyReleased handlers, adding no filtering of its own.
 */
package net.dortaria.common.util.ihm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ColorChooser_jTfRedDiff_keyAdapter extends KeyAdapter {
  ColorChooser adaptee;

  ColorChooser_jTfRedDiff_keyAdapter(ColorChooser adaptee) {
    this.adaptee = adaptee;
  }
  public void keyTyped(KeyEvent e) {
    adaptee.jTfRedDiff_keyTyped(e);
  }

  public void keyReleased(KeyEvent e) {
    adaptee.jTfRedDiff_keyReleased(e);
  }
}
