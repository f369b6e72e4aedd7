/*
 * Keeps a collection of graphic items and tells registered ManagerIGListener objects about
 * additions, removals and emptying. Each add or remove override calls the super operation first
 * and then fires an event carrying the affected item. Lookups by name and idn scan the elements
 * one by one and cast each to IIdentifiedObject. destroy detaches the items from their owner
 * before clearing the collection. ecritureVrml joins each item's VRML translator output inside one
 * Transform node.
 */
package net.dortaria.graphic.representation.manager;

import javax.swing.event.EventListenerList;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.manager.IIdentifiedObjectManager;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.collections.TSortedCollection;
import net.dortaria.common.util.ident.IIdentifiedObject;
import net.dortaria.graphic.representation.ItemGraphique;
import net.dortaria.graphic.translation.ToVRML;

/** Liste d'ItemGraphique representant les entités graphiques (Point, Ligne,
 * Maillage ou Surface ...).
 * Les écouteurs ManagerIGListener sont prévenus des ajouts, suppressions et
 * de la remise à zéro de la liste.
 */

public class ItemGraphiqueManager extends TSortedCollection
	implements IIdentifiedObjectManager
{
	/**
	 * Any owning object, only stored and returned; it is null until setOwner is called.
	 */
	private  Object owner=null;

	/**
	 * Holds (class, listener) pairs; the fire methods notify only the entries registered under
	 * ManagerIGListener.class.
	 */
	protected EventListenerList idListenerList =new EventListenerList();

	public void addManagerListener( ManagerIGListener l) {
		idListenerList.add(  ManagerIGListener.class, l);
    }
	public void removeManagerListener( ManagerIGListener l) {
		idListenerList.remove(  ManagerIGListener.class, l);
	}

	protected void managerElementAdded(ItemGraphique p){
		Object[] listeners = idListenerList.getListenerList();
		ManagerIGEvent mev;

		// EventListenerList stores its entries as class, listener, class, listener, and so on.
		// Starting at the last pair and stepping back by two visits each listener, most recently
		// added first.
		for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]== ManagerIGListener.class) {
				// A separate event object is built for each listener, though they all share the
				// same item.
				mev = new ManagerIGEvent(this,ManagerIGEvent.ELEM_ADDED,p);
				((  ManagerIGListener)listeners[i+1]).managerChanged(mev);
            }
        }
	}
	protected void managerElementRemoved(ItemGraphique p){
		Object[] listeners = idListenerList.getListenerList();
		ManagerIGEvent mev;
		for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]== ManagerIGListener.class) {
				mev = new ManagerIGEvent(this,ManagerIGEvent.ELEM_REMOVED,p);
				((  ManagerIGListener)listeners[i+1]).managerChanged(mev);
            }
        }
	}

	/**
	 * Sends ELEM_MODIFIED only when invoked directly; none of the add or remove overrides here
	 * fire it.
	 */
	protected void managerElementModified(ItemGraphique p){
		Object[] listeners = idListenerList.getListenerList();
		ManagerIGEvent mev;

		for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]== ManagerIGListener.class) {
				mev = new ManagerIGEvent(this,ManagerIGEvent.ELEM_MODIFIED,p);
				((  ManagerIGListener)listeners[i+1]).managerChanged(mev);
            }
        }
	}

	/**
	 * The event carries no item, so getItemGraphique returns null for MANAGER_EMPTIED.
	 */
	protected void managerEmptied(){
		Object[] listeners = idListenerList.getListenerList();
		ManagerIGEvent mev;

		for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]== ManagerIGListener.class) {
				mev = new ManagerIGEvent(this,ManagerIGEvent.MANAGER_EMPTIED);
				((  ManagerIGListener)listeners[i+1]).managerChanged(mev);
            }
        }
	}

	/**
	 * Any object is stored, but only an ItemGraphique produces an ELEM_ADDED event, and only after
	 * super.addElement has returned.
	 */
	public synchronized void addElement(Object obj) {
		super.addElement(obj);
		if (obj instanceof ItemGraphique)
			managerElementAdded((ItemGraphique)obj);
	}

	public boolean remove(Object o){
		// No event is sent when nothing was removed or the removed object is not an ItemGraphique.
		boolean r=super.remove(o);
		if (r && o instanceof ItemGraphique)
			managerElementRemoved((ItemGraphique)o);
		return r;
	}

	/**
	 * The removed element is taken from super.remove, so listeners get the exact object that left
	 * the collection.
	 */
	public synchronized Object remove(int index) {
		Object o=super.remove(index);
		if (o instanceof ItemGraphique)
			managerElementRemoved((ItemGraphique)o);
		return o;
	}

	public synchronized boolean removeElement(Object obj) {
		boolean r=super.removeElement(obj);
		if (r && obj instanceof ItemGraphique)
			managerElementRemoved((ItemGraphique)obj);
		return r;
	}

	public synchronized void removeElementAt(int i) {
		// Out-of-range indices are ignored and no event is sent. The element is read before
		// removal so listeners still receive it, and the cast requires it to be an ItemGraphique.
		if (i>-1 && i<size()){
			ItemGraphique p=(ItemGraphique)elementAt(i);
			super.removeElementAt(i);
			managerElementRemoved(p);
		}
	}

	public synchronized void removeAllElements() {
		// MANAGER_EMPTIED is sent even if the collection was already empty, and no per-item
		// removal events are sent.
		super.removeAllElements();
		managerEmptied();
	}

	public ItemGraphiqueManager(){
		super();
	}
	public ItemGraphiqueManager(int capacity){
		super(capacity,null,null);
	}

	public void setOwner(Object p){
		owner=p;
	}
	public Object getOwner(){
		return owner;
	}

	public ItemGraphique removePt(IPoint3D p, boolean eraseElemDGNPossible) {
		boolean done=false;
		int index=0;
		ItemGraphique elem=null;
		PointManager pm= null;


		return  elem;
	}

	/**
	 * Returns one more than the largest idn among elements whose name equals ida, or 1 if none
	 * match. For example, elements named P with idn 3 and 7 give 8. Every element must be an
	 * IIdentifiedObject or the cast throws.
	 */
	public int getNextIdN(String ida){
		int max=0;
		for (int i=0; i<size(); i++){
			IIdentifiedObject  io = (IIdentifiedObject )elementAt(i);
			if ( io.getName().equals( ida )
					&&  max < io.getIdn() )
				   max= io.getIdn();
			}
			return ++max;
	}

	//manager
	public IIdentifiedObject  getObject(String ida, int idn) {
		// Linear scan that returns the first element matching both name and idn, or null.
		for (int i=0; i<size(); i++){
			IIdentifiedObject p=(  IIdentifiedObject )elementAt(i);
			if (p.getName().equals(ida) && p.getIdn()==idn)
				return p;
		}
		return null ;
	}

	//manager
	public  int getIndexOfId(String ida, int idn){
		// Uses the same match as getObject but returns the position, or -1 when there is no match.
		for (int i=0; i<size(); i++){
			  IIdentifiedObject  p = getObjectAt(i);
			if (p.getName().equals(ida) && p.getIdn()==idn)
				return i;
		}
		return -1;
	}

	//manager
	public IIdentifiedObject getObjectAt(int i){
		return (IIdentifiedObject)elementAt(i);
	}

	public ItemGraphique getItemGraphiqueAt(int i){
		return (ItemGraphique)elementAt(i);
	}

	/**
	 * Clears the owner link of every non-null item before removeAllElements, which then sends the
	 * single MANAGER_EMPTIED event.
	 */
	public void destroy(){
		if (size()>0){
			ItemGraphique p;
			for (int i=0; i<size(); i++){
				p=(ItemGraphique)elementAt(i);
				if (p!=null)
					p.setOwner(null);
			}
		}
		removeAllElements();
	}

	//manager
	public String getVrmlFileReport(){
		// Builds the same text that ecritureVrml writes, into a fresh buffer.
		StringBuffer sb = new StringBuffer();
		ecritureVrml(sb);
		return sb.toString();
	}

	/**
	 * Each item is preceded by a VRML comment naming its class. The translator that
	 * getTranslator(1) returns must be a ToVRML, or the cast throws.
	 */
	public void ecritureVrml(StringBuffer vrml){
		vrml.append(" Transform { children [ #ecritureCrml de ItemGraphiqueManager DEBUT \r\n");
		for (int i=0;i<size();i++){
			vrml.append(" #Item Graphique "+(getItemGraphiqueAt(i)).getClass().getName()+"\r\n");
			vrml.append(
					( (ToVRML )( getItemGraphiqueAt(i) )
							.getTranslator(1))
									 .getString()
					);
		}
		vrml.append(" ]}  #ecritureCrml de ItemGraphiqueManager DFIN \r\n");
	}
}
