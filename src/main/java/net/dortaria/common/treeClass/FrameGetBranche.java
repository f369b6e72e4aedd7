/*
 * Shows one given node and its descendants as a tree in a window of its own, which ArbreInterface
 * opens for each branch request. The constructor lays out the scroll pane first and then installs
 * the node as the tree's root.
 */
package net.dortaria.common.treeClass;

import com.borland.jbcl.layout.GridBagConstraints2;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class FrameGetBranche extends JFrame 
{
  JScrollPane jScrollPane1 = new JScrollPane();
  JTree jTree1 = new JTree();
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  public FrameGetBranche(DefaultMutableTreeNode tree) 
  {
    try 
    {
      jbInit();
      // The node is not copied. Because a JFrame hides by default on close, closing this window
      // leaves the program running, unlike ArbreInterface.
      jTree1.setModel(new DefaultTreeModel(tree));
    }
    catch(Exception e) 
    {
      e.printStackTrace();
    }
  }
  //Component initialization
  private void jbInit() throws Exception  
  {
    this.setTitle("Branche");
    this.getContentPane().setLayout(gridBagLayout1);
    this.setSize(new Dimension(400, 320));
    // One cell with weights of 1.0 and BOTH fill makes the scroll pane take the whole window.
    this.getContentPane().add(jScrollPane1, new GridBagConstraints2(0, 0, 1, 1, 1.0
                                                                   ,1.0, GridBagConstraints2.CENTER, GridBagConstraints2.BOTH, new Insets(0, 0, 0, 0), 312, -46));
    jScrollPane1.getViewport().add(jTree1, null);
  }
}
