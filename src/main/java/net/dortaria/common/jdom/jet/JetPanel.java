/*
 * A panel holding only a tree view field and its root node.
 */
package net.dortaria.common.jdom.jet;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class JetPanel  extends JPanel {
	JTree                   jdomJTree;
	DefaultMutableTreeNode  root;
}
