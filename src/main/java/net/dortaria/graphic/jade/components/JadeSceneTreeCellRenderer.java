/*
 * Draws each scene tree row as a check box labelled with the node's scene, group, object or text,
 * ticked from the stored visibility where one is read. A new check box is built on every call and
 * takes the look and feel's table focus colours when the row is selected. It is enabled only for
 * scenes and objects, so groups and the text root appear greyed out. Its branches follow the same
 * type order as the editor in JadeSceneTree.
 */
package net.dortaria.graphic.jade.components;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import net.dortaria.graphic.jade.scene.IJadeGroup;
import net.dortaria.graphic.jade.scene.IJadeObject;
import net.dortaria.graphic.jade.scene.IJadeScene;
import net.dortaria.graphic.jade.scene.JadeScene;

/**
 * Cell renderer to display scene tree.
 */
public class JadeSceneTreeCellRenderer extends DefaultTreeCellRenderer
{
    Color bgColor = new Color(0, 0, 1f);
    Color fgColor = new Color(1f, 1f, 1f);

    @Override
    public Component getTreeCellRendererComponent( JTree tree, Object value, boolean sel,
                                                   boolean expanded, boolean leaf, int row, boolean hasFocus )
    {
        DefaultMutableTreeNode val = null;
        JCheckBox chk = null;

        if (value instanceof DefaultMutableTreeNode)
        {
            val = (DefaultMutableTreeNode) value;

            chk = new JCheckBox();
            if (sel)
            {
                Color color = UIManager.getColor("Table.focusCellForeground");
                if (color != null)
                    chk.setForeground(color);
                color = UIManager.getColor("Table.focusCellBackground");
                if (color != null)
                    chk.setBackground(color);
            }
            chk.setEnabled(true);
            // Scene is tested before object because JadeScene nodes would also match IJadeObject;
            // the cast assumes the IJadeScene is a JadeScene.
            if (val.getUserObject() instanceof IJadeScene)
            {
                JadeScene scene = (JadeScene) val.getUserObject();
                chk.setText(scene.getName());
                chk.setSelected(scene.isVisible());
            }
            else if (val.getUserObject() instanceof IJadeGroup)
            {
                IJadeGroup group = (IJadeGroup) val.getUserObject();
                chk.setText(group.toString());
                // Unlike the editor, groups are drawn disabled and unticked here.
                chk.setEnabled(false);
            }
            else if (val.getUserObject() instanceof IJadeObject)
            {
                IJadeObject object = (IJadeObject) val.getUserObject();
                chk.setText(object.getName());
                chk.setSelected(object.isVisible());
            }
            else if (val.getUserObject() instanceof String)
            {
                chk.setText(val.getUserObject().toString());
                chk.setEnabled(false);
                chk.setSelected(true);
            }
            else
            {
                // Reached only for user objects outside the four handled types; the text is shown
                // disabled.
                chk.setText("Devrai pas !!");
                chk.setEnabled(false);
            }
            // The fresh check box carries none of the icons or focus state DefaultTreeCellRenderer
            // would draw, and expanded and hasFocus are not read.
            return chk;
        }
        else
        {
            return new JLabel("Non plus");
        }
    }
}
