package net.dortaria.common.xml.edit.ihm;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * JTree with the same constructors as JTree and no added behaviour, so it can serve as the typed
 * source of XMLTreeEvent.
 */
public class XMLJTree
 extends JTree
{
    public XMLJTree()
    {
        super();
    }

   /**
    * Returns a JTree with each element of the specified array as the
    * label for each cell.
    */
   public XMLJTree(final Object[] value) {
       // For the array, Vector and Hashtable forms, JTree builds a hidden root and shows its
       // children as the top level.
       super(value);
   }

   /**
    * Returns a JTree with each element of the specified Vector as the
    * label for each cell.
    */
   public XMLJTree(final Vector value) {
       super(value);
  }

   /**
    * Returns a JTree created from a Hashtable which does not display
    * with root.
    * Each value-half of the key/value pairs in the HashTable becomes
    * a child node. Each key-half becomes a leaf node.
    */
   public XMLJTree(final Hashtable value) {
       super(value);
   }

   /**
    * Returns an instance of JTree which displays the root node --
    * the tree is created using the specified root.
    */
   public XMLJTree(final TreeNode root) {
       super(root);
   }

   /**
    * Returns an instance of JTree which displays the root node --
    * the tree is created using the specified root, which will make
    * children of the root visible if asksAllowsChildren is false.
    */
   public XMLJTree(final TreeNode root, boolean asksAllowsChildren) {
       super(root, asksAllowsChildren);
   }

   /**
    * Returns an instance of JTree which displays the root node
    * from the specified data model for the tree.
    */
   public XMLJTree(final TreeModel newModel) {
       super(newModel);
   }
}
