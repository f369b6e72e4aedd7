package net.dortaria.graphic.j3D.event;

import java.util.EventObject;

import net.dortaria.common.util.ident.IIdentifiedObject;
import net.dortaria.graphic.j3D.A_Canvas3D;
import net.dortaria.graphic.j3D.item.ItemTransformGroup;

/**
*  Contextual evenement generate by a Canvas 3d including data about itsel
* 
*/

public class CanvasEvent extends EventObject{
    
// object selected else null
    
 private ItemTransformGroup iTGSelected = null;

// identifiant fo event
    
    protected int id;

// if the transforgroup is selected or deselected - default = selected
   
    boolean  isSelected = true;
    
    
// shift is down
 
    boolean   isShiftDown = false;
    
// events names
    
    public static final int ITEM_ADDED=2000;
    /**
     * Event codes start at 2000. MeasuredUniverseEvent declares the same four values, so a code
     * alone does not tell the two event kinds apart.
     */
    public static final int ITEM_REMOVED=2001;
    public static final int ITEM_CHANGED=2002;
    public static final int ITEM_SELECTED=2003;
    
 // constructor
    
    public CanvasEvent(A_Canvas3D source, int id, ItemTransformGroup p, boolean isSelected, boolean isShiftDown) {
        
        // EventObject throws IllegalArgumentException on a null source, so every CanvasEvent needs
        // a canvas.
        super(source);
        this.id=id;
        iTGSelected=p;
        this.isSelected=isSelected;
        this.isShiftDown=isShiftDown;
    }
   /**
    * Short form: isSelected keeps its default true and isShiftDown its default false.
    */
   public CanvasEvent(A_Canvas3D source, int id, ItemTransformGroup p) {
        
        super(source);
        this.id=id;
        iTGSelected=p;
    }
    
   // return the source canvas
   
    public A_Canvas3D getCanvasSource() {
        
        // The cast holds because both constructors only accept an A_Canvas3D as source.
        return (A_Canvas3D) getSource();
    }
    
   /**
   * Return the TransforGroup about this event else null
   * @return Objects selected (transformgroup)
   * WARNING!!!! maybe null if this event is not concern trasformgroup selected
   */
       
    public ItemTransformGroup getTransformGroupSelected() {
        
        return iTGSelected;
    }
    
        /**
   * Return IIdentifiedObject about this event else null. For compatibility with other event and languages
   * @return Objects selected (transformgroup)
   * WARNING!!!! maybe null if this event is not concern trasformgroup selected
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
     *  return true if Shift is down
     *  @return down state true is down else false
     */
    
    public boolean isShiftDown() {
        
        return isShiftDown;
    }
    
    /**
     *  for this event return if the transforgroup is Selected. Only significant for SELECT events
     *  @return if true the selected object is Selected else it is deselected
     */ 
    
 public boolean isSelected() {
        
        return isSelected;
    }
}
