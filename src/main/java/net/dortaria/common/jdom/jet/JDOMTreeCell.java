/*
 * Builds a tree cell out of two labels side by side on a white panel. L1 keeps the default font
 * and color, and L2 is drawn in blue. Both constructors run the same jbInit setup, and
 * JDOMTreeRenderer fills the labels for each node.
 */
package net.dortaria.common.jdom.jet;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel with two labels, used as a cell of the JDOM tree.
 */

public class JDOMTreeCell extends JPanel
{

  static ResourceBundle res = ResourceBundle.getBundle("net.dortaria.common.jdom.jet.Res");

  public static Font defaultFont = new Font("Dialog", Font.PLAIN, 12);
  public JLabel     L1 = null;
  public JLabel     L2 = null;
  // shared by all cells
  static FlowLayout flowLayout = null;

 public JDOMTreeCell()
 {
   try {
         jbInit();
   }
  catch (Exception e) {
       e.printStackTrace();
  }
 }

 /**
  * The two string arguments are not used, so this builds the same cell as the no-argument
  * constructor.
  */
 public JDOMTreeCell(String roomName, String buddyName)
 {
  
  try {
    jbInit();
  }
  catch (Exception e) {
    e.printStackTrace();
  }

 }

 private void jbInit() throws Exception {

  // Only the first cell creates the layout. Every later cell reuses the same static FlowLayout, so
  // changing its gaps changes all cells.
  if (flowLayout == null) {
    flowLayout = new FlowLayout(); 
    flowLayout.setHgap(5);
    flowLayout.setVgap(0);
  }

  L1 = new JLabel();
  L2 = new JLabel();

  L1.setFont(defaultFont);
  L2.setFont(defaultFont);

  L2.setForeground(Color.blue);

  this.setLayout(flowLayout);

  this.setBackground(Color.white);

  this.add(L1,  null);
  this.add(L2,  null);
 }

}
