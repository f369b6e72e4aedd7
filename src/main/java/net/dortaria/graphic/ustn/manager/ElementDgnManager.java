package net.dortaria.graphic.ustn.manager;

import javax.swing.event.EventListenerList;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.manager.IIdentifiedObjectManager;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.collections.TSortedCollection;
import net.dortaria.common.util.ident.IIdentifiedObject;
import net.dortaria.graphic.ustn.ElementDGN;
import net.dortaria.graphic.ustn.IUstnWritable;
import net.dortaria.graphic.ustn.streamCEL.StreamCEL;
import net.dortaria.graphic.ustn.streamDGN.StreamDGN;

/**
 * Class to manage DGNElement
 * Liste of all element in one file
 */

public class ElementDgnManager extends TSortedCollection implements
    IIdentifiedObjectManager, IUstnWritable {
  //the reference to the owner
  private Object owner=null;

  //list of all the listener to element
  protected  EventListenerList idListenerList = new EventListenerList();

  /**
   * To add a Manager listener
   * @param l the listener
   */
  public void addManagerListener( ManagerDgnListener l ) {
    idListenerList.add(ManagerDgnListener.class, l );
  }

  /**
   * To remove a Manager listener
   * @param l the listener
   */
  public void removeManagerListener( ManagerDgnListener l ) {
   idListenerList.remove(ManagerDgnListener.class, l );
  }

  /**
   * To signal the addition of an element to the Manager
   * @param p the ElementDGN added
   */
  protected void managerElementAdded( ElementDGN p ) {
    Object[] listeners = idListenerList.getListenerList();
    // EventListenerList stores (class, listener) pairs in one array. Stepping back by 2 from
    // length-2 visits every pair and notifies the most recently added listener first.
    for (int i = listeners.length - 2; i >= 0; i -=2 ) {
      if (listeners[i] == ManagerDgnListener.class) {
        // A new event is built for each listener.
        ManagerDgnEvent mev= new ManagerDgnEvent(this, ManagerDgnEvent.ELEM_ADDED, p);
        ( (ManagerDgnListener) listeners[i + 1]).managerChanged(mev);
      }
    }
  }

  /**
   * To signal the deletion of an element
   * @param p the ElementDGN deleted
   */
  protected void managerElementRemoved( ElementDGN p ) {
    Object[] listeners = idListenerList.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -=2 ) {
      if (listeners[i] == ManagerDgnListener.class) {
        ManagerDgnEvent mev= new ManagerDgnEvent(this, ManagerDgnEvent.ELEM_REMOVED, p);
        ( (ManagerDgnListener) listeners[i + 1]).managerChanged(mev);
      }
    }
  }

  /**
   * To signal the modification of an element
   * @param p the ElementDGN modified
   */
  protected void managerElementModified( ElementDGN p ) {
    Object[] listeners = idListenerList.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -=2 ) {
      if (listeners[i] == ManagerDgnListener.class) {
        ManagerDgnEvent mev= new ManagerDgnEvent(this, ManagerDgnEvent.ELEM_MODIFIED, p);
        ( (ManagerDgnListener) listeners[i + 1]).managerChanged(mev);
      }
    }
  }

  /**
   * To signal the emptying of the manager
   */
  protected void managerEmptied( ) {
    Object[] listeners = idListenerList.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -=2 ) {
      if (listeners[i] == ManagerDgnListener.class) {
        ManagerDgnEvent mev= new ManagerDgnEvent(this, ManagerDgnEvent.MANAGER_EMPTIED);
        ( (ManagerDgnListener) listeners[i + 1]).managerChanged(mev);
      }
    }
  }

  /**
   * Add an Object to the collection
   * @param obj the object
   */
  public synchronized void addElement(Object obj){
    // Only ElementDGN objects fire ELEM_ADDED. Other objects are added without notice.
    super.addElement(obj);
    if (obj instanceof ElementDGN) managerElementAdded((ElementDGN) obj);
  }

  /**
   * Remove an Object in the Manager
   * @param o the object
   * @return true if the object is in the Manager
   */
  public boolean remove(Object o){
    boolean r=super.remove(o);
    // ELEM_REMOVED fires only when the object was really removed.
    if (r && o instanceof ElementDGN) managerElementRemoved((ElementDGN) o);
    return r;
  }

  /**
   * Remove an element at the index i of the collection and return it
   * @param i the index
   * @return The removed Object
   */
  public synchronized Object remove(int i){
    Object o=super.remove(i);
    if (o instanceof ElementDGN) managerElementRemoved((ElementDGN) o);
    return o;
  }

  /**
   * Remove an Object in the Manager
   * @param obj the object
   * @return true if the object is in the Manager
   */
  public synchronized boolean removeElement(Object obj){
    boolean r=super.removeElement(obj);
    if (r && obj instanceof ElementDGN) managerElementRemoved((ElementDGN) obj);
    return r;
  }

  /**
   * Remove an element at the index i of the collection
   * @param i the index
   */
  public synchronized void removeElementAt(int i){
    // An out-of-range index is ignored. The element is cast to ElementDGN before removal, so any
    // other type throws a ClassCastException and stays in the collection.
    if (i<0 || i>=size()) return;
    ElementDGN p=(ElementDGN) elementAt(i);
    super.removeElementAt(i);
    managerElementRemoved(p);
  }

  /**
   * remove all the object in the collection
   */
  public synchronized void removeAllElements() {
    super.removeAllElements();
    // Listeners get a single MANAGER_EMPTIED event, not one ELEM_REMOVED per element.
    managerEmptied();
  }

  public ElementDgnManager() { super(); }

  public ElementDgnManager(int capacity) { super(capacity, null, null); }

  /**
   * To set the owner
   * @param p the owner
   */
  public void setOwner(Object p) { owner=p; }

  /**
   * To get the owner
   * @return the owner
   */
  public Object getOwner() { return owner; }


  /**
   * To remove a point using a IPoint3D equivalent to the point looked for;
   * the ElementDGN is removed when it has too few points left
   * @param p the IPoint3D
   * @param eraseElemDGNPossible not used
   * @return the ElementDGN from where the point was removed
   */
  public ElementDGN removePt (IPoint3D p,boolean eraseElemDGNPossible) {
    // Elements are scanned in order, and the search stops at the first one whose point manager
    // removed p. eraseElemDGNPossible is never read. The returned element is the one the point
    // was removed from, and null when no element contained the point.
    boolean done=false;
    int index = 0;
    ElementDGN elem=null;
    PointManager pm=null;
    while ((index<size())&&(!done)) {
      elem=(ElementDGN) elementAt(index);
      pm=elem.getPointManager();
      done=pm.removeElement(p);
      index++;
    }

    // pm is never null when done is true. Removal goes through removeElement, so listeners receive
    // ELEM_REMOVED.
    if (done && pm.size()< elem.minimumPoint()) removeElement(elem);

    return done ? elem : null;
  }

  /**
   * To get Next Id Number in the Element Collection
   * @param ida name of the element
   * @return next id Number
   */
  public int getNextIdN(String ida) {
    // This returns the highest idn among elements with this name, plus one, or 1 if there are
    // none. For example, idns 3 and 7 give 8. Every element must be an IIdentifiedObject.
    int max=0;
    for (int i=0;i<size();i++) {
      IIdentifiedObject io= (IIdentifiedObject) elementAt(i);
      if (io.getName().equals(ida)&&(max<io.getIdn())) max=io.getIdn();
    }
    return max+1;
  }

  /**
   * To get an Object by its name and idn
   * @param ida name of the element
   * @param idn number of the element
   * @return The Object
  */
  public IIdentifiedObject getObject(String ida,int idn) {
    // The first element matching both name and idn wins.
    for (int i=0;i<size();i++) {
      IIdentifiedObject p= (IIdentifiedObject) elementAt(i);
      if (p.getName().equals(ida)&&p.getIdn()==idn) return p;
    }
    return null;
  }

  /**
   * To get the index of an Object by its name and idn
   * @param ida name of the element
   * @param idn number of the element
   * @return The Object's index
  */
  public int getIndexOfId(String ida,int idn) {
    for (int i=0;i<size();i++) {
      IIdentifiedObject p= getObjectAt(i);
      if (p.getName().equals(ida)&&p.getIdn()==idn) return i;
    }
    // -1 when no element matches.
    return -1;
  }

  /**
   * To get the Object at a certain index
   * @param i Index
   * @return the Object
   */
  public IIdentifiedObject getObjectAt(int i) { return (IIdentifiedObject) elementAt(i); }

  /**
   * Method to empty the Manager and all it element
   */
  public void destroy() {
    // Each element's owner is cleared first. The collection is then emptied with one
    // MANAGER_EMPTIED event.
    if (size()>0) {
      for (int i=0;i<size();i++) {
        ElementDGN p=(ElementDGN) elementAt(i);
        if (p!=null) p.setOwner(null);
      }
    }
    removeAllElements();
  }

  /**
   * Write file in DGN format
   * @param f DGN file
   * @param lib CEL Library
   */
  public void ecritureUstn(StreamDGN f,StreamCEL lib) {
    // The cell library is not used. Elements are written exactly as without it.
    ecritureUstn(f);
  }

  /**
   * Write file in DGN format
   * @param ficUstn DGN file
   */
  public void ecritureUstn(StreamDGN ficUstn) {
    try {
      // id, index and type carry over between iterations. An element without an identified owner
      // reuses the previous owned element's values, or "NonDefini" and 0 if there was none yet.
      String id = "NonDefini";
      int index=0;
      String type = "NonDefini";
      for (int i=0;i<size();i++) {
        ElementDGN elem=(ElementDGN) elementAt(i);
        if (elem.getOwner()!=null && (elem.getOwner() instanceof IIdentifiedObject)) {
          id=((IIdentifiedObject) elem.getOwner()).getName();
          index=((IIdentifiedObject) elem.getOwner()).getIdn();
          type="Modele";
        }
        // The last argument is the element's position in this collection.
        elem.addUserData(type,id,"DigitDortaria","Num : " + index,i);
        elem.writeDGN(ficUstn);
      }
    } catch (Exception e) {
      // An exception stops writing the remaining elements. It is printed and rethrown, so
      // callers see the write as failed.
      System.out.println("Probleme dans la generation du fichier MicroStation : " + e);
      e.printStackTrace();
      throw e;
    }
  }
}
