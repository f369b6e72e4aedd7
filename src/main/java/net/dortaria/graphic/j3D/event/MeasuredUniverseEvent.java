package net.dortaria.graphic.j3D.event;

import java.util.EventObject;

import net.dortaria.common.util.ident.IIdentifiedObject;
import net.dortaria.graphic.j3D.MeasuredUniverse;
import net.dortaria.graphic.j3D.item.ItemTransformGroup;

/**
 * Contextual evenement generate by a Universe including data about itsel
 * 
 */

public class MeasuredUniverseEvent extends EventObject {

    // object selected else null
    
    private ItemTransformGroup iTGSelected = null;

    // identifiant fo event

    protected int id;

    // if the transforgroup is selected or deselected - default = selected

    boolean isSelected = true;

    // shift is down

    boolean isShiftDown = false;
    
    // events names
    
    public static final int ITEM_ADDED=2000;
    /**
     * Same code values as CanvasEvent, so a code alone does not show which event class carried it.
     */
    public static final int ITEM_REMOVED=2001;
    public static final int ITEM_CHANGED=2002;
    public static final int ITEM_SELECTED=2003;
    
 // constructor
   
    public MeasuredUniverseEvent(MeasuredUniverse source, int id, ItemTransformGroup p, boolean isSelected, boolean isShiftDown) {
        
        // EventObject throws IllegalArgumentException on a null source, so a universe is always
        // required.
        super(source);
        this.id=id;
        iTGSelected=p;
        this.isSelected=isSelected;
        this.isShiftDown=isShiftDown;
    }
    
   /**
    * Short form: isSelected stays true and isShiftDown stays false, the field defaults.
    */
   public MeasuredUniverseEvent(MeasuredUniverse source, int id, ItemTransformGroup p) {
        
        super(source);
        this.id=id;
        iTGSelected=p;
    }
    
   
    public MeasuredUniverse getUniverseSource() {
        
        // The cast holds because both constructors only accept a MeasuredUniverse as source.
        return (MeasuredUniverse) getSource();
    }
    
    
    /**
     * Return the TransforGroup about this event else null
     * 
     * @return Objects selected (transformgroup) WARNING!!!! maybe null if this
     *         event is not concern trasformgroup selected
     */

    public ItemTransformGroup getTransformGroupSelected() {

        return iTGSelected;
    }
    
    /**
     * Return IIdentifiedObject about this event else null. For compatibility
     * with other event and languages
     * 
     * @return Objects selected (transformgroup) WARNING!!!! maybe null if this
     *         event is not concern trasformgroup selected
     */

    public IIdentifiedObject getIIOSelected() {

        // Same reference as getTransformGroupSelected, typed as IIdentifiedObject. It is null in
        // the same cases.
        return iTGSelected;
    }

    public int getID() {

        return id; 
    }

    /**
     * return true if Shift is down
     * 
     * @return down state true is down else false
     */

    public boolean isShiftDown() {

        return isShiftDown;
    }

    /**
     * for this event return if the transforgroup is Selected. Only significant
     * for SELECT events
     * 
     * @return if true the selected object is Selected else it is deselected
     */

    public boolean isSelected() {
        
        return isSelected;
    }
}
