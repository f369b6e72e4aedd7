package net.dortaria.graphic.ustn.manager;

import java.util.EventObject;

import net.dortaria.graphic.ustn.ElementDGN;

/**
 * Fired by ElementDgnManager. id is one of the four constants below.
 */
public class ManagerDgnEvent extends EventObject {
  //is the Element added,removed, or modified
  private ElementDGN elemDGN=null;

  //ID of the Event
  protected int id;

  //ID types
  public static final int ELEM_ADDED = 2000;
  public static final int ELEM_REMOVED = 2001;
  public static final int ELEM_MODIFIED = 2002;
  public static final int MANAGER_EMPTIED= 2003;


  /**
   * Used for MANAGER_EMPTIED. getElemDGN then returns null.
   */
  public ManagerDgnEvent(ElementDgnManager source, int id) {
   super(source);
   this.id = id;
  }

  /**
   * Used for events about a single element: added, removed or modified.
   */
  public ManagerDgnEvent(ElementDgnManager source, int id,ElementDGN p) {
   super(source);
   this.id = id;
   elemDGN=p;
  }

  /**
   * Access to the source Manager
   * @return the Manager
   */
  public ElementDgnManager getManagerSource() { return (ElementDgnManager)getSource(); }

  /**
   * Access to the DGNElement
   * @return the DGN element
   */
  public ElementDGN getElemDGN() {
      return elemDGN;
  }

  /**
   * Access to the EventID
   * @return the event ID
   */
  public int getID() { return id; }
}
