/*
 * Forwards key-typed and key-released events to the chooser's jTfAmbientIntensity_keyTyped and
 * jTfAmbientIntensity_keyReleased handlers, adding no filtering of its own.
 */
package net.dortaria.common.util.ihm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ColorChooser_jTfAmbientIntensity_keyAdapter extends KeyAdapter {
  ColorChooser adaptee;

  ColorChooser_jTfAmbientIntensity_keyAdapter(ColorChooser adaptee) {
    this.adaptee = adaptee;
  }
  public void keyTyped(KeyEvent e) {
    adaptee.jTfAmbientIntensity_keyTyped(e);
  }

  public void keyReleased(KeyEvent e) {
    adaptee.jTfAmbientIntensity_keyReleased(e);
  }
}
