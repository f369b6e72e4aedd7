/*
 * Builds a Swing tree from the scenes held by a JadeSceneManager and lets a double-click toggle
 * the visibility of the scene or object on a row. The constructor first walks the manager's scenes
 * with the two createTree methods. It places one node per scene under a String root and one child
 * per object in each scene. It then installs the model, a JadeSceneTreeCellRenderer for display
 * and an inline TreeCellEditor. The editor shows a check box per row, and changing it routes an
 * ItemEvent, with the tree node as its source, to processCheckBoxEvent.
 */
package net.dortaria.graphic.jade.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;

import net.dortaria.graphic.jade.manager.JadeSceneManager;
import net.dortaria.graphic.jade.scene.IJadeGroup;
import net.dortaria.graphic.jade.scene.IJadeObject;
import net.dortaria.graphic.jade.scene.IJadeScene;
import net.dortaria.graphic.jade.scene.JadeObject;
import net.dortaria.graphic.jade.scene.JadeScene;

/**
 * Jade Scene Tree.
 */
public class JadeSceneTree extends JTree
{
    /**
     * Constructor for new JadeSceneTree
     * @param sceneManager
     */
    public JadeSceneTree(JadeSceneManager sceneManager)
    {
        // The String user object makes this root show as a disabled, ticked check box in both
        // renderer and editor.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");

        // createTree adds children to this same node and returns it, so the reassignment keeps the
        // same instance.
        root = this.createTree(root, sceneManager);

        // The model is built only here, so scenes or objects added to the manager afterwards are
        // not shown by this tree.
        this.setModel(new DefaultTreeModel(root));
        this.setCellRenderer(new JadeSceneTreeCellRenderer());
        this.setCellEditor(new TreeCellEditor()
        {
            @Override
            public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean
                    leaf, int row)
            {
                DefaultMutableTreeNode val = null;
                JCheckBox chk = null;

                if (value instanceof DefaultMutableTreeNode)
                {
                    val = (DefaultMutableTreeNode) value;
                    // The listener needs an effectively final reference to the node so it can put
                    // the node on the event as its source.
                    final DefaultMutableTreeNode fval = val;

                    chk = new JCheckBox();
                    chk.setEnabled(true);
                    // The listener is added before the setSelected calls below, so preparing a
                    // visible scene or object fires one SELECTED event through
                    // processCheckBoxEvent.
                    chk.addItemListener(new ItemListener()
                    {
                        @Override
                        public void itemStateChanged(ItemEvent e)
                        {
                            // Replacing the check box as source lets processCheckBoxEvent reach
                            // the node's user object rather than the component.
                            e.setSource(fval);
                            processCheckBoxEvent(e);
                        }
                    });
                    if (isSelected)
                    {
                        // Selected rows take the look and feel's table focus colours, each applied
                        // only when UIManager defines it.
                        Color color = UIManager.getColor("Table.focusCellForeground");
                        if (color != null)
                            chk.setForeground(color);
                        color = UIManager.getColor("Table.focusCellBackground");
                        if (color != null)
                            chk.setBackground(color);
                    }
                    // Branch order matters because the tree stores JadeScene instances, which
                    // createTree also accepts as IJadeObject; the cast assumes any IJadeScene here
                    // is a JadeScene.
                    if (val.getUserObject() instanceof IJadeScene)
                    {
                        JadeScene scene = (JadeScene) val.getUserObject();
                        chk.setSelected(scene.isVisible());
                        chk.setText(scene.getName());
                    }
                    else if (val.getUserObject() instanceof IJadeGroup)
                    {
                        // Groups keep an enabled but unticked check box, since no visibility is
                        // read for them.
                        IJadeGroup group = (IJadeGroup) val.getUserObject();
                        chk.setText(group.toString());
                    }
                    else if (val.getUserObject() instanceof IJadeObject)
                    {
                        IJadeObject object = (IJadeObject) val.getUserObject();
                        chk.setText(object.getName());
                        chk.setSelected(object.isVisible());
                    }
                    else if (val.getUserObject() instanceof String)
                    {
                        // In the tree built by this class only the root holds a String, so this
                        // branch is the root row.
                        chk.setText(val.getUserObject().toString());
                        chk.setEnabled(false);
                        chk.setSelected(true);
                    }
                    else
                    {
                        chk.setText("Error");
                        chk.setEnabled(false);
                    }

                    // A new component per call means no editor state carries over between rows.
                    return chk;
                }
                else
                {
                    // Only values that are not DefaultMutableTreeNode get this plain label; the
                    // nodes built here never do.
                    return new JLabel("Non plus");
                }
            }

            @Override
            public void addCellEditorListener(CellEditorListener l)
            {
            }

            @Override
            public void cancelCellEditing()
            {
            }

            @Override
            public Object getCellEditorValue()
            {
                // Visibility is written directly by the item listener, so no edited value needs to
                // be read back from the editor.
                return this;
            }

            @Override
            public boolean isCellEditable(EventObject anEvent)
            {
                if (anEvent instanceof MouseEvent)
                {
                    MouseEvent mevt = (MouseEvent) anEvent;
                    // Only a double-click starts editing; single clicks and any non-mouse event,
                    // including null, are refused.
                    if (mevt.getClickCount() == 2)
                        return true;
                }
                return false;
            }

            @Override
            public void removeCellEditorListener(CellEditorListener l)
            {
            }

            @Override
            public boolean shouldSelectCell(EventObject anEvent)
            {
                return true;
            }

            @Override
            public boolean stopCellEditing()
            {
                // Returning false tells JTree editing could not be stopped, and as no listeners
                // are kept no editing-stopped event is ever sent.
                return false;
            }
        });
        // Without setEditable(true) JTree would never consult the editor above.
        this.setEditable(true);
    }

    /**
     * Create tree from a JadeSceneManager
     * @param root root DefaultMutableTreeNode
     * @param sceneManager JadeSceneManager
     * @return DefaultMutableTreeNode
     */
    private DefaultMutableTreeNode createTree(DefaultMutableTreeNode root, JadeSceneManager sceneManager)
    {
        // Scenes are added in the manager's iteration order, one top-level node each.
        Iterator<JadeScene> sceneIterator = sceneManager.iterator();
        JadeScene scene = null;
        DefaultMutableTreeNode currentScene = null;

        while ( sceneIterator.hasNext() )
        {
            scene = sceneIterator.next();
            currentScene = this.createTree(scene);
            root.add(currentScene);
        }

        return root;
    }

    /**
     * Create a sub tree from an IJadeObject
     * @param object IJadeObject
     * @return DefaultMutableTreeNode
     */
    private DefaultMutableTreeNode createTree(IJadeObject object)
    {
        DefaultMutableTreeNode root = null;
        Iterator<IJadeObject> objectIterator = null;

        // A null object yields a null node, as does any object that is neither a JadeObject nor a
        // JadeScene, which falls through to the final return.
        if (object == null)
            return null;

        // JadeObject is tested first, so such an object always becomes a leaf with no descent.
        if (object instanceof JadeObject)
        {
            root = new DefaultMutableTreeNode(object);
            return root;
        }

        if (object instanceof JadeScene)
        {
            root = new DefaultMutableTreeNode(object);

            objectIterator = ((JadeScene) object).getObjects().iterator();

            // Recursion turns nested JadeScene instances into subtrees; for example, a scene with
            // two JadeObjects gives a node with two leaf children.
            while ( objectIterator.hasNext() )
                root.add(createTree(objectIterator.next()));

            return root;
        }

        return root;
    }

    /**
     * Check box event processing.
     */
    protected void processCheckBoxEvent(ItemEvent e)
    {
        // The cast relies on the editor's listener having replaced the source with the tree node.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.getSource();
        Object object = node.getUserObject();

        // Visibility is copied from the check box state, so the editor setting up its check box
        // leaves it unchanged; user objects that are not IJadeObject are ignored.
        if (object instanceof IJadeObject)
            ((IJadeObject) object).setVisible(e.getStateChange() == ItemEvent.SELECTED);
    }
}
