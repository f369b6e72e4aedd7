/*
 * Subclasses JTree without adding behaviour. Each constructor passes its arguments unchanged to
 * the matching JTree constructor, so the tree acts exactly like a plain JTree.
 */
package net.dortaria.common.jdom.jet.ihm;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class JDOMJTree extends JTree
{
	public JDOMJTree()
	{
		super();
	}

	public JDOMJTree(Object[] value)
	{
		super(value);
	}

	public JDOMJTree(Vector value)
	{
		super(value);
	}

	public JDOMJTree(Hashtable value)
	{
		super(value);
	}

	public JDOMJTree(TreeNode root)
	{
		super(root);
	}

	public JDOMJTree(TreeNode root, boolean asksAllowsChildren)
	{
		super(root, asksAllowsChildren);
	}

	public JDOMJTree(TreeModel newModel)
	{
		super(newModel);
	}

}
