/*
 * Forwards key-typed and key-released events to the chooser's jTfShinyness_keyTyped and
 * jTfShinyness_keyReleased handlers, adding no filtering of its own.
 */
package net.dortaria.common.util.ihm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ColorChooser_jTfShinyness_keyAdapter extends KeyAdapter {
  ColorChooser adaptee;

  ColorChooser_jTfShinyness_keyAdapter(ColorChooser adaptee) {
    this.adaptee = adaptee;
  }
  public void keyTyped(KeyEvent e) {
    adaptee.jTfShinyness_keyTyped(e);
  }

  public void keyReleased(KeyEvent e) {
    adaptee.jTfShinyness_keyReleased(e);
  }
}
