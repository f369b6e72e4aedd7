/*
 * Wraps a Java 3D node for the scene. The node hangs under a TransformGroup, which hangs under a
 * Switch. getRoot returns that Switch, and setVisible flips it between rendering all children and
 * none. Constructors chain, so the Switch exists before the name, node and content are set.
 */
package net.dortaria.graphic.jade.scene;

import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.Switch;
import javax.media.j3d.TransformGroup;

public class JadeObject implements IJadeObject {
    private String name = null;
    private int idn = -1;
    private  Object content = null;
    private IJadeGroup group = null;
    private boolean visible = true;
    private TransformGroup j3dTransformGroup = null;
    private Switch j3dSwitch = null;
    
    public int getIdn () {
        return this.idn;
    }
    
    public void setIdn (int n ) {
        this.idn = n;
    }
    
    public void setName (String name) {
        this.name = name;
    }
    
    public String getName () {
        return this.name;
    }
    
    public String getIdentifier () {
        // For example, name "cube" with idn 3 gives "cube_3"; a fresh object with no name gives
        // "null_-1".
        return this.name+"_"+this.idn;
    }
    
    public void setVisible (boolean active) {
        this.visible = active;
        // The flag and the switch are updated together so isVisible matches what Java 3D draws.
        if (visible)
            this.j3dSwitch.setWhichChild( Switch.CHILD_ALL );
        else
            this.j3dSwitch.setWhichChild( Switch.CHILD_NONE );
    }
    
    public boolean isVisible () {
        return this.visible;
    }
    
    public void setContent (Object content) {
        this.content = content;
    }
    
    public Object getContent () {
        return this.content;
    }
    
    public void setGroup (IJadeGroup group) {
        this.group = group;
    }
    
    public IJadeGroup getGroup () {
        return this.group;
    }
    
    public Group getRoot () {
        // This Switch, not the TransformGroup, is what a parent must attach; JadeScene.add does
        // exactly that.
        return this.j3dSwitch;
    }
        
     public JadeObject () {
        this.j3dTransformGroup = new TransformGroup ();
        this.j3dSwitch = new Switch ();
        // The capability must be set before the switch becomes live, or setWhichChild in
        // setVisible throws CapabilityNotSetException on a live scene graph.
        this.j3dSwitch.setCapability (Switch.ALLOW_SWITCH_WRITE);
        this.j3dSwitch.setWhichChild( Switch.CHILD_ALL );
        this.j3dSwitch.addChild (this.j3dTransformGroup);
    }
    
    public JadeObject (String name, Node j3dNode) {
        this ();
        this.name = name;
        // A TransformGroup is used as given; any other node is wrapped in a new TransformGroup, so
        // a TransformGroup is what gets added to the switch either way.
        if (j3dNode instanceof TransformGroup)
            this.j3dTransformGroup = (TransformGroup)j3dNode;
        else {
            this.j3dTransformGroup = new TransformGroup ();
            this.j3dTransformGroup.addChild (j3dNode);
        }
        this.j3dSwitch.setWhichChild( Switch.CHILD_ALL );
        this.j3dSwitch.addChild (this.j3dTransformGroup);
    }
    
    /**
     * Same as the two-argument constructor, then stores content as the object returned by
     * getContent.
     */
    public JadeObject (String name, Group j3dNode, Object content) {
        this (name, j3dNode);
        this.content = content;
    }
}
