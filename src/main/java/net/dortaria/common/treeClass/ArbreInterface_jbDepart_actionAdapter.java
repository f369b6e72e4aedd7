/*
 * Forwards clicks of the Depart button, registered in ArbreInterface.jbInit, to
 * jbDepart_actionPerformed on the frame it was built with.
 */
package net.dortaria.common.treeClass;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ArbreInterface_jbDepart_actionAdapter implements ActionListener {
  ArbreInterface adaptee;

  ArbreInterface_jbDepart_actionAdapter(ArbreInterface adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jbDepart_actionPerformed(e);
  }
}
