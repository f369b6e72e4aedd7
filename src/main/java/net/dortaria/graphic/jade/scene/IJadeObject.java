/*
 * Contract for a scene element that can be shown or hidden, holds any content, knows its owning
 * group and exposes a Java 3D Group.
 */
package net.dortaria.graphic.jade.scene;

import javax.media.j3d.Group;

import net.dortaria.common.util.ident.IIdentifiedObject;

public interface IJadeObject extends IIdentifiedObject {
    public void setVisible (boolean active);
    public boolean isVisible ();
    public void setContent (Object content);
    public Object getContent ();
    public void setGroup (IJadeGroup group);
    public IJadeGroup getGroup ();
    public Group getRoot ();
}
