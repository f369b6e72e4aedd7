/*
 * Small dialog that says the entered parameters are wrong, showing a message and an OK button that
 * jbInit places at fixed positions in the content pane. The OK listener calls a handler with an
 * empty body, so closing the dialog is left to its window frame.
 */
package net.dortaria.common.geometry.mesh;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class FrameErreurParam extends JDialog {

  //Fonction: indiquer une erreur de saisie des parametres

  public FrameErreurParam() {
    // Any exception thrown while building the controls is printed and swallowed.
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  public static void main(String[] args) {
    FrameErreurParam errParam = new FrameErreurParam();
  }

  private void jbInit() throws Exception {
    this.setSize(388, 227);

    jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
    jLabel1.setText("ParamÃ¨tres saisis incorrects !");
    jLabel1.setBounds(new Rectangle(93, 38, 252, 74));
    this.getContentPane().setLayout(null);
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    this.getContentPane().add(jButton1, null);
    this.setTitle("Erreur ");
    this.getContentPane().add(jLabel1, null);
    jButton1.setBounds(new Rectangle(111, 123, 168, 54));
    jButton1.setText("OK");

  }

  private JLabel jLabel1 = new JLabel();
  private JButton jButton1 = new JButton();

  public void jButton1_actionPerformed(ActionEvent e) {
  }

}
