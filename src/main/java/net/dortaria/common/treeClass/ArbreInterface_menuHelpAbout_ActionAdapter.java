/*
 * Forwards the A propos menu item's action, registered in ArbreInterface.jbInit, to
 * helpAbout_actionPerformed on the frame it was built with.
 */
package net.dortaria.common.treeClass;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ArbreInterface_menuHelpAbout_ActionAdapter implements ActionListener {
  ArbreInterface adaptee;

  ArbreInterface_menuHelpAbout_ActionAdapter(ArbreInterface adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.helpAbout_actionPerformed(e);
  }
}
