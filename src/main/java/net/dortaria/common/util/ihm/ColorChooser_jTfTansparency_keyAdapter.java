/*
 * Forwards key-typed and key-released events to the chooser's jTfTansparency_keyTyped and
 * jTfTansparency_keyReleased handlers, adding no filtering of its own.
 */
package net.dortaria.common.util.ihm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ColorChooser_jTfTansparency_keyAdapter extends KeyAdapter {
  ColorChooser adaptee;

  ColorChooser_jTfTansparency_keyAdapter(ColorChooser adaptee) {
    this.adaptee = adaptee;
  }
  public void keyTyped(KeyEvent e) {
    adaptee.jTfTansparency_keyTyped(e);
  }

  public void keyReleased(KeyEvent e) {
    adaptee.jTfTansparency_keyReleased(e);
  }
}
