/*
 * Keeps JadeBehavior objects in a GenericManager collection, adds them at the end through add, and
 * finds them by name and numeric id. The copy constructor duplicates another manager's contents,
 * and getJadeBehavior scans the stored items in order.
 */
package net.dortaria.graphic.jade.manager;

import net.dortaria.common.manager.GenericManager;
import net.dortaria.common.util.collections.TSortedCollection;
import net.dortaria.graphic.jade.JadeBehavior;

/**
* Gestionnaire d'Behavior Jade.
*/
public class JadeBehaviorManager extends GenericManager {
	public JadeBehaviorManager() {
		super();
	}
	
	public JadeBehaviorManager(int initialCapacity) {
		super( initialCapacity );
	}
	
	public JadeBehaviorManager(TSortedCollection c) {
		super( c );
	}
	
	/**
	 * Sizes the storage to m.size() first so copyInto has room. elementCount is then set by hand,
	 * because the copy writes only elementData.
	 */
	public JadeBehaviorManager(JadeBehaviorManager m) {
		this( m.size() );
		m.copyInto( elementData );
		elementCount = m.size();
	}
	
	public JadeBehaviorManager(JadeBehavior[] t) {
		this(t.length);
		for (int i=0; i<t.length; i++) addElement(t[i]);
	}
	
	protected void managerElementAdded(JadeBehavior b) {}
	
	protected void managerElementRemoved(JadeBehavior b) {}
	
	protected void managerElementModified(JadeBehavior b) {}
	
	protected void managerEmptied() {}
	
	// Seul add ajoute, en fin de collection et sans evenement.
	public synchronized boolean add(Object obj) {
		// Inserting at index size() appends: with three items stored, obj lands at index 3.
		insertElementAt(obj, size());
		return true;
	}
	
	// Les ajouts sont ignores.
	public synchronized void addElement(Object obj) {
	}
	
	public boolean remove(Object o) {
		// Removal by object is passed to GenericManager unchanged.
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
	
	public void removeBehaviorAt(int i) {
	}
	
	public synchronized void removeAllElements() {
	}
	
	public JadeBehavior getJadeBehavior(String ida, int idn) {
		for (int i=0; i<size(); i++) {
			JadeBehavior p = (JadeBehavior)elementAt(i);
			// Both keys must match, and the first match wins. Every stored item must be a
			// JadeBehavior or the cast fails. If nothing matches, the loop ends and null is
			// returned.
			if ( (p.getName().equals(ida)) && (p.getIdn() == idn) ) return p;
		}
		return null;
	}
}
