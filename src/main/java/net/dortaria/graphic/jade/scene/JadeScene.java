/*
 * A scene that is both an object and a group. Its Switch is the root that getRoot returns. Each
 * object added is recorded in a JadeObjectManager, and that object's root becomes a child of the
 * Switch, so the manager's entries and the Switch's children stay in step. setVisible shows or
 * hides the whole Switch at once.
 */
package net.dortaria.graphic.jade.scene;

import javax.media.j3d.Group;
import javax.media.j3d.Switch;

import net.dortaria.graphic.jade.manager.JadeObjectManager;

public class JadeScene implements IJadeScene {
    private String name = null;
    private int idn = -1;
    private boolean visible = true;
    private JadeObjectManager objects = null;
    private Switch j3dSwitch = null;
    private IJadeGroup group = null;
    private Object content = null;
    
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
        // For example, a scene named "main" with idn 2 gives "main_2"; unset values give
        // "null_-1".
        return this.name+"_"+this.idn;
    }
    
    public void setVisible (boolean active) {
        // Every added object hangs under this switch, so hiding the scene hides them all, whatever
        // their own visibility flags say.
        this.visible = active;
        if (this.visible)
            this.j3dSwitch.setWhichChild( Switch.CHILD_ALL );
        else
            this.j3dSwitch.setWhichChild( Switch.CHILD_NONE );
    }
    
    public boolean isVisible () {
        return this.visible;
    }
    
    public boolean add (IJadeGroup objGroup) {
        System.err.println ("[JadeScene] add(IJadeGroup) Not yet implemented");
        return false;
    }
    
    public boolean remove (IJadeGroup objGroup) {
        System.err.println ("[JadeScene] remove(IJadeGroup) Not yet implemented");
        return false;
    }
    
    public boolean add (IJadeObject objObject) {
        // The root is attached only if the manager accepted the object, so a false result leaves
        // the switch untouched.
        if (this.objects.add (objObject)) {
            this.j3dSwitch.addChild (objObject.getRoot());
            return true;
        }
        return false;
    }
    
    /**
     * Likewise the root is detached only when the manager really holds the object, and before the
     * manager drops it, so a root that Java 3D refuses to remove leaves both unchanged.
     */
    public boolean remove (IJadeObject objObject) {
        if (this.objects.contains (objObject)) {
            this.j3dSwitch.removeChild (objObject.getRoot());
            return this.objects.remove (objObject);
        }
        return false;
    }
    
    /**
     * Returns the live manager itself, not a copy.
     */
    public JadeObjectManager getObjects () {
        return this.objects;
    }
    
    /**
     * The group becomes an extra switch child that the object manager never records, so
     * remove(IJadeObject) cannot detach it.
     */
    public void setRoot (Group root) {
        this.j3dSwitch.addChild (root);
    }
    
    public Group getRoot () {
        return this.j3dSwitch;
    }
    
    public void setGroup (IJadeGroup group) {
        this.group = group;
    }
    
    public IJadeGroup getGroup () {
        return this.group;
    }
    
    // Accesseurs
    
    public void setContent (Object content) {
        this.content = content;
    }
    
    public Object getContent () {
        return this.content;
    }
    
    // Constructeurs
    
    
     public JadeScene () {
        this.name = null;
        this.idn = -1;
        this.j3dSwitch = new Switch ();
        this.objects = new JadeObjectManager ();
        this.j3dSwitch = new Switch ();
        // Both capabilities must be set before the switch goes live: SWITCH_WRITE for setVisible,
        // and CHILDREN_WRITE so remove can detach children from a live scene.
        this.j3dSwitch.setCapability (Switch.ALLOW_SWITCH_WRITE);
        this.j3dSwitch.setCapability (Group.ALLOW_CHILDREN_WRITE);
        this.j3dSwitch.setWhichChild( Switch.CHILD_ALL );
    }
    
    public JadeScene (String name) {
        this ();
        this.name = name;
    }
    
    /**
     * Here the Group is attached to the switch as a child; it is not stored in the content field
     * that getContent returns.
     */
    public JadeScene (String name, Group content) {
        this (name);
        this.j3dSwitch.addChild (content);
    }
}
