/*
 * Puts a JadeSceneTree for the given manager inside a scroll pane that fills the panel's centre,
 * so a large scene tree scrolls.
 */
package net.dortaria.graphic.jade.components;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.dortaria.graphic.jade.manager.JadeSceneManager;

/**
 * Jade scene tree graphic component.
 */
public class JadeSceneTreePanel extends JPanel
{
    private JadeSceneTree tree = null;
    private JScrollPane scrollPane = null;

    /**
     * Constructor for new JadeSceneTreePanel
     * @param sceneManager JadeSceneManager
     */
    public JadeSceneTreePanel(JadeSceneManager sceneManager)
    {
        tree = new JadeSceneTree(sceneManager);
        scrollPane = new JScrollPane();

        // Adding to the viewport makes the tree its view, so it scrolls with the pane.
        scrollPane.getViewport().add(tree);

        this.setLayout(new BorderLayout());
        this.add(scrollPane, BorderLayout.CENTER);
    }
}
