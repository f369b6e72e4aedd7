/*
 * Keeps a sorted collection of identified objects that can be looked up by name plus numeric id,
 * and tells registered listeners when it is emptied. Each lookup scans the elements in order and
 * casts each one to IIdentifiedObject, so every stored element must implement it. getManagerKey
 * always returns null here.
 */
package net.dortaria.common.manager;

import javax.swing.event.EventListenerList;

import net.dortaria.common.manager.event.ManagerEvent;
import net.dortaria.common.manager.event.ManagerListener;
import net.dortaria.common.util.collections.ICollection;
import net.dortaria.common.util.collections.TSortedCollection;
import net.dortaria.common.util.ident.IIdentifiedObject;

public abstract class AbstractPointManager extends TSortedCollection implements ICollection, IIdentifiedObjectManager {

	protected EventListenerList idListenerList = new EventListenerList ();

	
	protected AbstractPointManager () {
		super();
	}
	
	protected  AbstractPointManager (int capacity) {
		super(capacity, null, null);
	}
	
	/**
	 * Copies the source elements straight into the backing array and sets the count, so no add
	 * path runs for them; no comparator is passed.
	 */
	protected AbstractPointManager(TSortedCollection coll) {
		super(coll.size(), null, null);
		coll.copyInto( elementData );
		elementCount = coll.size();
	}

    public Object getManagerKey () {
    	return null;
    }
    

    public void addManagerListener (ManagerListener l) {
    	idListenerList.add( ManagerListener.class, l );
    }

    public void removeManagerListener ( ManagerListener l ) {
    	idListenerList.remove ( ManagerListener.class, l );
    }
    
    protected void managerEmptied() {

        Object[] listeners = idListenerList.getListenerList ();
        // EventListenerList stores class and listener pairs, so stepping back by two visits each
        // listener, the most recent first, and each gets its own event.
        for (int i=listeners.length-2; i>=0; i-=2) {
            if (listeners[i] == ManagerListener.class) {
                ManagerEvent mev = new ManagerEvent(this, ManagerEvent.MANAGER_EMPTIED);
                ((ManagerListener)listeners[i+1]).managerChanged(mev);
            }
        }
    }
    
    public synchronized void removeAllElements() {
    	// Clearing runs first, so listeners see an empty manager; they are notified even if it was
    	// already empty.
    	super.removeAllElements();
    	managerEmptied();
    }

	/**
	 * Retourner l'id suivant pour un nom
	 * @see IIdentifiedObjectManager#getNextIdN(String)
	 */
	public int getNextIdN(String ida) {
		// Returns one more than the largest idn among elements with this name: ids 1 and 4 give 5,
		// and no match gives 1 because max starts at zero.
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
	 * Retournner l'indice de l'ellement idetifié par ids. 
	 * @see IIdentifiedObjectManager#getIndexOfId(String, int)
	 */
	public int getIndexOfId(String ida, int num) {
		// Returns the index of the first element matching both name and idn, scanning from the
		// start.
		for ( int i = 0; i < size(); i++ ) {
			IIdentifiedObject p = getObjectAt(i);
			if ( p.getName().equals(ida) && p.getIdn() == num ) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Same match as getIndexOfId, returning the element itself or null when none matches.
	 */
	public IIdentifiedObject getObject(String ida, int idn) {
		for ( int i = 0; i < size(); i++ ) {
			IIdentifiedObject p = (IIdentifiedObject)elementAt(i);
            if ( p.getName().equals(ida) && p.getIdn() == idn ) return p;
		}
		return null;
	}

	public IIdentifiedObject getObjectAt(int i) {
		return (IIdentifiedObject)elementAt(i);
	}	


}
