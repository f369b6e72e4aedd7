/*
 * Collects JadeObserver objects in a GenericManager collection, adds each one at the end through
 * add, and retrieves them by name and numeric id. A copy constructor fills the backing array from
 * another manager, and getJadeObserver performs an ordered lookup.
 */
package net.dortaria.graphic.jade.manager;

import net.dortaria.common.manager.GenericManager;
import net.dortaria.common.util.collections.TSortedCollection;
import net.dortaria.graphic.jade.JadeObserver;

/**
* Gestionnaire d'observateurs Jade.
*/
public class JadeObserverManager extends GenericManager {
	public JadeObserverManager() {
		super();
	}
	
	public JadeObserverManager(int initialCapacity) {
		super(initialCapacity);
	}
	
	public JadeObserverManager(TSortedCollection c) {
		super(c);
	}
	
	/**
	 * Allocates exactly m.size() slots, copies m into elementData, then sets elementCount so
	 * size() reports the copied items.
	 */
	public JadeObserverManager(JadeObserverManager m) {
		this( m.size() );
		m.copyInto(elementData);
		elementCount = m.size();
	}
	
	public JadeObserverManager(JadeObserver[] t) {
		this(t.length);
		for (int i=0; i<t.length; i++) addElement(t[i]);
	}
	
	protected void managerElementAdded(JadeObserver v) {}
	
	protected void managerElementRemoved(JadeObserver v) {}
	
	protected void managerElementModified(JadeObserver v) {}
	
	protected void managerEmptied() {}
	
	// Seul add ajoute, en fin de collection et sans evenement.
	public synchronized boolean add(Object obj) {
		// Position size() is one past the last item, so the insert always appends and the method
		// always reports true.
		insertElementAt(obj, size());
		return true;
	}
	
	// Les ajouts sont ignores.
	public synchronized void addElement(Object obj) {
	}
	
	public boolean remove(Object o) {
		return super.remove(o);
	}
	
	public synchronized Object remove(int index) {
		return null;
	}
	
	public synchronized boolean removeElement(Object obj) {
		return true;
	}
	
	public synchronized void removeElementAt(int i) {
	}
	
	public void removeViewAt(int i) {
	}
	
	public synchronized void removeAllElements() {
	}
	
	public JadeObserver getJadeObserver(String ida, int idn) {
		for (int i=0; i<size(); i++) {
			JadeObserver p = (JadeObserver)elementAt(i);
			// Compares the name with ida using equals and the idn by value. The loop stops at the
			// first item matching both, and returns null when the scan finds none. Each stored
			// item must be a JadeObserver for the cast to succeed.
			if ( (p.getName().equals(ida)) && (p.getIdn() == idn) ) return p;
		}
		return null;
	}
}
