/*
 * Contract for a scene node that holds nested groups and objects and reports each add or remove as
 * success or failure.
 */
package net.dortaria.graphic.jade.scene;

import net.dortaria.graphic.jade.manager.JadeObjectManager;

public interface IJadeGroup {
    public boolean isVisible ();
    public boolean add (IJadeGroup group);
    public boolean remove (IJadeGroup group);
    public boolean add (IJadeObject object);
    public boolean remove (IJadeObject object);
    public JadeObjectManager getObjects ();
}
