package net.dortaria.common.manager;

import java.util.Enumeration;

import javax.swing.event.EventListenerList;

import net.dortaria.common.Item;
import net.dortaria.common.manager.event.GenericManagerEvent;
import net.dortaria.common.manager.event.GenericManagerListener;
import net.dortaria.common.util.collections.ICollection;
import net.dortaria.common.util.collections.IComparateur;
import net.dortaria.common.util.collections.TSortedCollection;
import net.dortaria.common.util.ident.IIdentifiedObject;
import net.dortaria.common.util.logging.Logging;

/** 
 * Generic Manager of IIdentifiedObjects.
 * A Generic Manager implements ICollection Interface and manages a set of IIdentifiedObjects.
 * 
 * The IIdentifiedObject interface is implemented to allow a hierarchy of GenericManagers.
 *
 */
public class GenericManager extends TSortedCollection implements ICollection, IIdentifiedObjectManager,IIdentifiedObject {

	/**
	 * Holds GenericManagerListeners notified of add, remove, modify and empty.
	 */
	protected EventListenerList idListenerList = new EventListenerList ();

    /** debug conditional */
    public static boolean DEBUG = false;

    /* dynamic name of IIdetifiedObject */
    private static long idNonAffecte = 0;
    
    private static int nombre = 0 ;

    /** Attributes of the IIdentifiedObject*/
    private String name;
    /**
     * Defaults to 0 until setIdn is called.
     */
    private int idn ;

    private Object owner = null;

    /** debug status true or false */
    public static boolean isDebugActive() {
        return DEBUG;
    }

	/**
	 * see : net.dortaria.common.manager.IIdentifiedObjectManager
	 */
	public int getNextIdN(String ida) {
		// Same rule as AbstractPointManager: highest idn for the name plus one, or 1 when none
		// matches. Elements must have non-null names.
		int max = 0;
		for (int i=0; i < size() ; i++ ){
			IIdentifiedObject io = (IIdentifiedObject)elementAt(i);
			if ( io.getName().equals ( ida ) ) {
				if ( max < io.getIdn() ) {
					max =io.getIdn();
				}
			}
		}
		return max+1;
	}

	/**
	 * see : net.dortaria.common.manager.IIdentifiedObjectManager
	 */
	public int getIndexOfId(String ida, int num) {
		for ( int i = 0; i < size(); i++ ) {
			IIdentifiedObject p = getObjectAt(i);
			if ( p.getName().equals(ida) && p.getIdn() == num ) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * see : net.dortaria.common.manager.IIdentifiedObjectManager
	 */
	public IIdentifiedObject getObject(String ida, int idn) {
		for ( int i = 0; i < size(); i++ ) {
			IIdentifiedObject p = (IIdentifiedObject)elementAt(i);
            if ( p.getName().equals(ida) && p.getIdn() == idn ) return p;
		}
		return null;
	}

	/**
	 * see : net.dortaria.common.manager.IIdentifiedObjectManager
	 */
	public IIdentifiedObject getObjectAt(int i) {
		return (IIdentifiedObject)elementAt(i);
	}	

	/**
	 * Creation of an empty manager of IIdentifiedObjects.
	 */
    public GenericManager () {
        super();
    }
    
	/**
	 * Creation of an empty manager of IIdentifiedObjects.
	 * 
	 * The initial capacity of the collection is defined.
	 * @see TSortedCollection
	 */    
    public GenericManager ( int capacity ) {
        // The two null arguments leave TSortedCollection's optional settings unset.
        super( capacity, null, null );
    }
    
	/**
	 * Creation of an empty manager of IIdentifiedObjects.
	 * 
	 * The initial capacity and the capacity increment of the collection are defined.
	 * @see TSortedCollection
	 */    
    public GenericManager( int initialCapacity, int capacityIncrement) {
        super( initialCapacity, capacityIncrement );
    }
    
	/**
	 * Creation of an empty manager of IIdentifiedObjects.
	 * 
	 * A comparator is defined for the internal collection.
	 * @see TSortedCollection
	 */    
    public GenericManager ( IComparateur aComparateur ) {
        super();
    	// A null comparator keeps the default set by super().
    	if ( aComparateur != null ) {
    		newComparateur ( aComparateur );
    	}
    }
    
	/**
	 * Creation of a Manager of IIdentifiedObjects from the given collection.
	 */    
	public GenericManager(TSortedCollection coll) {
		// Copies references into a backing array of exactly coll.size(). elementCount is set by
		// hand so they count as elements.
		super(coll.size(), null, null);
		coll.copyInto( elementData );
		elementCount = coll.size();
	}

	/** Creation of a Manager of IIdentifiedObjects from an array. 
	 * Null entries are skipped.
	 */
    public GenericManager ( IIdentifiedObject[] tab ) {
        // Capacity counts null entries too. Added events reach no one, since no listener can be
        // registered yet.
        this( tab.length );
        for ( int i = 0; i < tab.length; i++ ) {
            if ( tab[i] != null )
                addElement(tab[i]);
        }
    }

	/** Creation of a Manager of IIdentifiedObjects from an array. 
	 * Only IIdentifiedObjects are added.
	 */
    public GenericManager ( Object[] tab ) {
        this( tab.length );
        for ( int i = 0; i < tab.length; i++ ) {
            // Objects that are not IIdentifiedObjects are dropped silently.
            if ( tab[i] != null && ( tab[i] instanceof IIdentifiedObject ) ) {
                addElement(tab[i]);
            }
        }
    }

    public Object getManagerKey () {
    	return null;
    }
    

    public void addManagerListener (GenericManagerListener l) {
    	idListenerList.add( GenericManagerListener.class, l );
    }

    public void removeManagerListener ( GenericManagerListener l ) {
    	idListenerList.remove ( GenericManagerListener.class, l );
    }
    
    protected void managerEmptied() {

        // Event ids used in this class: 2000 added, 2001 removed, 2002 modified, 2003 emptied.
        // Listeners are called last-added first.
        Object[] listeners = idListenerList.getListenerList ();
        for (int i=listeners.length-2; i>=0; i-=2) {
            if (listeners[i] == GenericManagerListener.class) {
                GenericManagerEvent mev = new GenericManagerEvent(this, GenericManagerEvent.MANAGER_EMPTIED);
                ((GenericManagerListener)listeners[i+1]).managerChanged(mev);
            }
        }
    }

    protected void managerElementAdded(IIdentifiedObject p) {

        Object[] listeners = idListenerList.getListenerList ();
        for (int i=listeners.length-2; i>=0; i-=2) {
            if (listeners[i] == GenericManagerListener.class) {
                GenericManagerEvent mev = new GenericManagerEvent(this, GenericManagerEvent.OBJECT_ADDED, p);
                ((GenericManagerListener)listeners[i+1]).managerChanged(mev);
            }
        }
    }
    
    protected void managerElementRemoved(IIdentifiedObject p) {

        Object[] listeners = idListenerList.getListenerList ();
        for (int i=listeners.length-2; i>=0; i-=2) {
            if (listeners[i] == GenericManagerListener.class) {
                GenericManagerEvent mev = new GenericManagerEvent(this, GenericManagerEvent.OBJECT_REMOVED, p);
                ((GenericManagerListener)listeners[i+1]).managerChanged(mev);
            }
        }
    }
    
    protected void managerElementModified(IIdentifiedObject p) {
    	
        Object[] listeners = idListenerList.getListenerList ();
        for (int i=listeners.length-2; i>=0; i-=2) {
            if (listeners[i] == GenericManagerListener.class) {
                GenericManagerEvent mev = new GenericManagerEvent(this, GenericManagerEvent.OBJECT_MODIFIED, p);
                ((GenericManagerListener)listeners[i+1]).managerChanged(mev);
            }
        }
    }    

	public GenericManager subManagerFromId(String key) {
        // Returns a new manager holding the same objects, not copies. Adding to it fires events
        // only on the new manager.
        GenericManager extrait = new GenericManager();
        Enumeration enumeration = elements();
           while (enumeration.hasMoreElements()) {
               IIdentifiedObject id = (IIdentifiedObject)enumeration.nextElement();
            if ( id.getName().equals(key)) {
                extrait.addElement(id);
            }
        }
        return extrait;
    }

	public GenericManager subManagerFromId(int key) {
        GenericManager extrait = new GenericManager();
        Enumeration enumeration = elements();
           while (enumeration.hasMoreElements()) {
               IIdentifiedObject id = (IIdentifiedObject)enumeration.nextElement();
            if ( id.getIdn() == key) {
                extrait.addElement(id);
            }
        }
        return extrait;
    }

	public int getNombre() {
		return nombre;
	}
	
    /** Owner of the manager */
    public Object getOwner () {
    	return owner;
    }
    
    public void setOwner( Object p ) {
    	owner = p;
    }

    public void setOwner( Item p ) {
    	owner = p;
    }
    
    /**
     * Name "Pts" with idn 3 gives "Pts_3". A name is generated first if none is set.
     */
    public String getIdentifier() {
        return getName() + "_" + getIdn();
    }

    /* Nom court de la classe, radical des noms temporaires */
    public String getRadical() {
    	try {
    		// Simple class name after the last dot, e.g. GenericManager. Used as the prefix of
    		// generated names.
    		String tmp=new String(this.getClass().getName());
    		return tmp.substring(tmp.lastIndexOf(".")+1,tmp.length());
    	} catch(Exception e) {
        	Logging.log.println(" getRadical Error ");
        	Logging.log.println(" getRadical " + this.getClass().getName());
    		return "Erreur";
    	}
    }

    public String getName() {
        if (name != null) {
            // Returns a copy of the stored name.
            return new String(name);
        } else {
            // Generated once: the prefix plus a static counter shared by all managers, e.g.
            // GenericManager0, then GenericManager1 for the next unnamed one.
            name = new String(getRadical() + (idNonAffecte++)) ;
            return name;
        }        
    }

    /* A null name keeps the current name, generating one if needed */
    public void setName(String s) {
        // Null keeps the current name and generates one if none exists yet.
        if (s == null) {
        	getName();
        } else {
        	this.name=new String(s);
        }
    }

    public void setIdn(int n) {
        idn = n ;
    }
    
    public int getIdn() {
        return idn;
    }
    
    /** Empty the manager. 
     * All elements are removed. */
    public synchronized void removeAllElements() {
    	super.removeAllElements();
    	managerEmptied();
    }

    /** Add an element to the manager and the collection.
     * @param obj corresponds to the IIdentifiedObjects to add.
     * @see ICollection, IIdentifiedObject, GenericManagerListener 
     */
    public synchronized void addElement(Object obj) {
    	// Any object is stored, but only IIdentifiedObjects trigger the added event.
    	super.addElement(obj);
    	if ( obj instanceof IIdentifiedObject ) {
    		managerElementAdded( (IIdentifiedObject)obj );
    	}
    }
    
    /** Remove the wanted element to the manager and the collection 
     * @param o corresponds to the IIdentifiedObjects to remove.
     * @see ICollection, IIdentifiedObject, GenericManagerListener 
     */
    public boolean remove ( Object o ) {
    	// The removed event fires only when something was actually removed.
    	boolean r = super.remove(o);
    	if (r && (o instanceof IIdentifiedObject)) {
    		managerElementRemoved((IIdentifiedObject) o);
    	}
    	return r;
    }
    
    /** Remove the wanted element to the manager and the collection. 
     * @param index index of the Object to remove
     * @see ICollection, IIdentifiedObject, GenericManagerListener 
     */
    public synchronized Object remove(int index) {
    	Object o = super.remove(index);
    	if (o instanceof IIdentifiedObject) {
    		managerElementRemoved((IIdentifiedObject) o);
    	}
    	return o;
    }
    
    /** Remove the wanted element to the manager and the collection 
     * @param obj corresponds to the IIdentifiedObjects to remove.
     * @see ICollection, IIdentifiedObject, GenericManagerListener 
     */
    public synchronized boolean removeElement(Object obj) {
    	boolean r = super.removeElement(obj);
    	if (r && (obj instanceof IIdentifiedObject)) {
    		managerElementRemoved((IIdentifiedObject) obj);
    	}
    	return r;
    }

    /** Remove the wanted element to the manager and the collection. 
     * @param i index of the Object to remove
     * @see ICollection, IIdentifiedObject, GenericManagerListener 
     */
    public synchronized void removeElementAt(int i) {
    	// An out-of-range index is ignored without an exception. Only IIdentifiedObjects
    	// trigger the removed event.
    	if (i > -1 && i < size()) {
	    	Object p = this.elementAt(i);
	    	super.removeElementAt(i);
	    	if (p instanceof IIdentifiedObject) {
    			managerElementRemoved((IIdentifiedObject) p);
	    	}
    	 }
    }
    
}
