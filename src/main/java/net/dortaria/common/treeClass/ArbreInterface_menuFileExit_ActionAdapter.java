/*
 * Forwards the Quitter menu item's action, registered in ArbreInterface.jbInit, to
 * fileExit_actionPerformed on the frame it was built with.
 */
package net.dortaria.common.treeClass;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ArbreInterface_menuFileExit_ActionAdapter implements ActionListener {
  ArbreInterface adaptee;

  ArbreInterface_menuFileExit_ActionAdapter(ArbreInterface adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.fileExit_actionPerformed(e);
  }
}
