/*
 * Combines the group and object contracts, so a scene both holds objects and can itself be placed
 * elsewhere.
 */
package net.dortaria.graphic.jade.scene;

import javax.media.j3d.Group;

import net.dortaria.common.util.ident.IIdentifiedObject;

public interface IJadeScene extends IIdentifiedObject, IJadeGroup, IJadeObject {
    public void setVisible (boolean active);
    public void setRoot (Group root);
    public boolean add (IJadeObject object);
}
