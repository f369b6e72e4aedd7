package net.dortaria.graphic.j3D.item;

import java.util.Enumeration;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Node;
import javax.media.j3d.TransformGroup;

import net.dortaria.common.util.ident.IIdentifiedObject;

/**
 * Element of the graphic tree model. They must be placed under a ItemTransformGroup.
 * extend java3D branch group. Implements IIdentifiedElement
 * 
 */


public class ItemBranchGroup extends BranchGroup implements IIdentifiedObject{

 /**
   * souce object (IIdentifiedObject) corresponding to this object.
   *
   * WARNING : if no source : null ...
   */
  
    private IIdentifiedObject source=null;
    

   /**
    * Leaves source null, so getIdn returns -1 and getName returns "Unknown" until setSource is
    * called.
    */
   public ItemBranchGroup() {
}

// utilitaire de debuggage : print l'ensemble des descendants des ItemBranhGroup sous un TranformeGroup

    /**
     *   utilitaire de debuggage : print l'ensemble des descendants des ItemBranhGroup sous un TranformeGroup
     * 
     *  
     */
    
    static public void printAllChildren(BranchGroup bg, String message, String decalage) {
  
        // Elements are numbered from 1. A TransformGroup child is handed to
        // ItemTransformGroup.printAllChildren with two more spaces of indent, and that method
        // calls back here for BranchGroups, so the walk alternates between the two types.
        int i = 0;
        System.out.println(decalage + message + " printAllChildren of " + bg);
        Enumeration en = bg.getAllChildren();
        while (en.hasMoreElements()) {
             i = i + 1;
             Node nb=(Node) en.nextElement();
           System.out.println(decalage + "Elem " + i + "  " + nb.getClass().getName());
           System.out.println(decalage + "     " + nb);
           // capability bit 18 (intersection)
           System.out.println(decalage + "     allow intersect : " + nb.getCapability(18));
        // A child whose children cannot be read throws here. The catch logs it and the loop goes
        // on with the next sibling.
        try {
            if (nb instanceof TransformGroup) {
                ItemTransformGroup.printAllChildren(( (TransformGroup) nb) , "children of node " + i, decalage +"  ");
            }
        } catch (Exception ex) {
            System.out.println(decalage + "Elem " + i + "read problem : " + ex);
        }
       }
        System.out.println(decalage + " end " + message);
    }
    
    /*
    *Creation d'un bg virtuel à partir d'un identifiant. Sert de conteneur aux transformations deplacement
    *redimentionnement rotation.
    */
   public ItemBranchGroup(IIdentifiedObject io) {
 
    // io is stored as given; a null io behaves like the no-argument constructor.
    source=io;
    
   }
   
    static public void main(String[] arg) {
   new ItemBranchGroup(  );
    }

   /* ********************* METHODES  D'IIndentifiedObject **********************/
  
    /**
     * get the num of the source object
     * 
     * @return num of source or -1 is this transform group not contains source object
     */
   
   public int getIdn() {
      
       // Without a source the number is -1 and the name is "Unknown", never a
       // NullPointerException.
       if (source==null) return -1;
    return source.getIdn();
   }
   
   /**
    * get the name of the source onject
    * @return String containing the name
    */
    public String getName() {
     
    if (source==null) return "Unknown"; 
    return source.getName();
    
    }
  
    public void setIdn(int n) {
       
        // Without a source, setIdn and setName do nothing, so the getters keep returning the
        // defaults.
        if (source==null) return;
        source.setIdn(n);
    }
    
    public void setName(String name) {
       
         if (source==null) return;
        source.setName(name);
    }
    
   /*
    * Get the identifier as a composite String
    */
    
    public String getIdentifier() {
   // Example: a source named "P" with number 12 gives "P_12"; with no source the result is
   // "Unknown_-1".
   return getName()+"_"+getIdn();

    
    }
    
    /**
     * Get the referenced source object for this transformGroup
     * @return source object
     */
   
    public IIdentifiedObject getSource() {
   return source;
    }
    
   
    /**
     * Set referenced source object.
     * @param io identified object to put as a source
     */
   
    public void setSource(IIdentifiedObject io) {
   // Name and number are read through the source on every call, so replacing it changes them at
   // once; null detaches it.
   source=io;
    }

    /**
     * Get string representation of this item.
     * @return the String representing this item
     */
    public String toString() {
        // "\r" separates the identity line from the Java3D node's own description.
        StringBuffer result = new StringBuffer(  "toto!!! ItemBranchGroup "+"name: "+getName()+ " Num: " + getIdn() );
         result.append("\r"+super.toString());
        return result.toString();
    } 
}
