/*
 * White panel with two labels side by side in the default font, the second in blue, which
 * XMLRenderer returns as one tree row.
 */
package net.dortaria.common.xml.edit;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class TreeCell  extends JPanel
{
  public static Font defaultFont = new Font("Dialog",Font.PLAIN,12);
  public JLabel L1=new JLabel();
  public JLabel L2=new JLabel();
  static FlowLayout flowLayout = null;

  public TreeCell()
  {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception
  {
    // One FlowLayout with a 5-pixel horizontal gap and no vertical gap is shared by every cell and
    // is created on first construction.
    if (flowLayout==null) {
      flowLayout = new FlowLayout();
      flowLayout.setHgap(5);
      flowLayout.setVgap(0);
    }

    L1.setFont(defaultFont);
    L2.setFont(defaultFont);
    L2.setForeground(Color.blue);
    this.setLayout(flowLayout);
    this.setBackground(Color.white);
    this.add(L1, null);
    this.add(L2, null);
  }
}
