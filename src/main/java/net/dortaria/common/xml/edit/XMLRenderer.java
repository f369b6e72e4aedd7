package net.dortaria.common.xml.edit;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class XMLRenderer extends DefaultTreeCellRenderer {

	public static ImageIcon[] icons= null;
	
	public static String[] legend =  
	{
		"Nothing",
		"Node",
		"Comment",
		"Attribute",
		"Node, followed by text of the subsequent text node.",
		"Node, followed by attributes",
		"Two or more subsequent nodes"
	};
	/**
	 * These values index both icons and legend, whose entries follow the same order, 0 to 6.
	 */
	public static int NONE=0;
	public static int NODE=1; 
	public static int COMMENT=2;
	public static int ATTR=3;
	public static int NuT=4;
	public static int NuA=5;
	public static int NuN=6;
	

	public void loadIcons()
	{
		// Icons load once per JVM. If loading throws partway, icons stays non-null with some entries
		// empty and is never retried.
		if (icons != null) return;
			try
			{
						
                ClassLoader cl = new Object().getClass().getClassLoader();
             
			
				// Only indexes 0 to 6 are filled. The rest stay null.
				icons = new ImageIcon[42];
		    
                System.out.println("icon "+net.dortaria.common.util.io.SystemConfig.getPathProperty("dortaria.icon")+"/"+				"xmlEdit/none.gif");
				// Icons are read as files under the dortaria.icon path property, not from the
				// classpath.
				icons[NONE] = new ImageIcon(net.dortaria.common.util.io.SystemConfig.getPathProperty("dortaria.icon")+"/"+
						"xmlEdit/none.gif");
				icons[NODE] = new ImageIcon(net.dortaria.common.util.io.SystemConfig.getPathProperty("dortaria.icon")+"/"+
						"xmlEdit/none.gif");
				icons[COMMENT] = new ImageIcon(net.dortaria.common.util.io.SystemConfig.getPathProperty("dortaria.icon")+"/"+
						"xmlEdit/comment.gif");
				icons[ATTR] = new ImageIcon(net.dortaria.common.util.io.SystemConfig.getPathProperty("dortaria.icon")+"/"+
						"xmlEdit/att.gif");
				icons[NuN] = new ImageIcon(net.dortaria.common.util.io.SystemConfig.getPathProperty("dortaria.icon")+"/"+
						"xmlEdit/NuN.gif");
				icons[NuT] = new ImageIcon(net.dortaria.common.util.io.SystemConfig.getPathProperty("dortaria.icon")+"/"+
				"xmlEdit/NuT.gif");
				icons[NuA] = new ImageIcon(net.dortaria.common.util.io.SystemConfig.getPathProperty("dortaria.icon")+"/"+
						"xmlEdit/NuA.gif");
		} catch (Exception exc) 
		{
			exc.printStackTrace();
		}

	}
	
  public XMLRenderer() {
	  loadIcons();  
  }
  public Component getTreeCellRendererComponent
      (JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
       boolean hasFocus) {

    // Tell the JLabel to render the correct information for a cell.
    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

    // Every tree node must be a DefaultMutableTreeNode holding an xnode or null. A null user
    // object falls back to the default label.
    xnode x=(xnode) ((DefaultMutableTreeNode) value).getUserObject();
    if (x!=null) {
    	
      	if (x.component!=null)
      	{
            System.out.print(x.getClass().getName());
    		// A prebuilt component is returned as it is, so selection is not drawn on it.
    		return x.component;
       	}
        else 
        {	TreeCell cell=new TreeCell();
         	// A new cell is built on every call. x.diType must be one of the filled icons indexes.
         	cell.L1.setText(x.header);
         	cell.L1.setIcon(icons[x.diType]);
        	if (x.blue!=null) cell.L2.setText(x.blue);
        	this.setIcon(icons[x.diType]);
        	this.setText(x.header);
        	if (sel) cell.L2.setForeground(Color.red);
        	if (sel) cell.L1.setForeground(Color.red);
        	return cell;
        }
    }
    return this;
  }

public Component getTreeCellRendererComponent_(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
boolean hasFocus) {

	// Tell the JLabel to render the correct information for a cell.
	super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

	if ( leaf )
	this.setForeground(Color.GREEN);
	else
	this.setForeground(Color.RED);

	            
	return this;
}	
  
}
