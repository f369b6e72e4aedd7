/*
 * Action listener that keeps an ImageFrame but does nothing with any action event it receives.
 */
package net.dortaria.common.ihm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageFrame_menuItem1_actionAdapter implements ActionListener {
  ImageFrame adaptee;

  ImageFrame_menuItem1_actionAdapter(ImageFrame adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
  }
}
