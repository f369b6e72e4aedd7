/*
 * Forwards the About menu item's actions to ImageFrame.helpAbout_actionPerformed, which opens a
 * modal about box centred on the frame.
 */
package net.dortaria.common.ihm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageFrame_menuHelpAbout_ActionAdapter implements ActionListener {
  ImageFrame adaptee;

  ImageFrame_menuHelpAbout_ActionAdapter(ImageFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.helpAbout_actionPerformed(e);
  }
}
