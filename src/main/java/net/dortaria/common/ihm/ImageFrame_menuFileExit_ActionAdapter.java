/*
 * Forwards the Close menu item's actions to ImageFrame.fileExit_actionPerformed, which turns each
 * one into a window-closing event.
 */
package net.dortaria.common.ihm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageFrame_menuFileExit_ActionAdapter implements ActionListener {
  ImageFrame adaptee;

  ImageFrame_menuFileExit_ActionAdapter(ImageFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.fileExit_actionPerformed(e);
  }
}
