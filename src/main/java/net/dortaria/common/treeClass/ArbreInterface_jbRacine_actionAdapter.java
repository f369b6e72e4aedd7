/*
 * Forwards clicks of the Selection Racine button, registered in ArbreInterface.jbInit, to
 * jbRacine_actionPerformed on the frame it was built with.
 */
package net.dortaria.common.treeClass;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ArbreInterface_jbRacine_actionAdapter implements ActionListener {
  ArbreInterface adaptee;

  ArbreInterface_jbRacine_actionAdapter(ArbreInterface adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jbRacine_actionPerformed(e);
  }
}
