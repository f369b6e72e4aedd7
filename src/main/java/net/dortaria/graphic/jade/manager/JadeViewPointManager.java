/*
 * Manages JadeViewPoint objects in a GenericManager collection, adds them at the end through add,
 * and looks them up by name and numeric id. The copy constructor fills the backing array from
 * another manager, and getJadeViewPoint checks items in insertion order.
 */
package net.dortaria.graphic.jade.manager;

import net.dortaria.common.manager.GenericManager;
import net.dortaria.common.util.collections.TSortedCollection;
import net.dortaria.graphic.jade.JadeViewPoint;

/**
* Gestionnaire de ViewPlatform Jade.
*/
public class JadeViewPointManager extends GenericManager {
	public JadeViewPointManager() {
		super();
	}
	
	public JadeViewPointManager(int initialCapacity) {
		super(initialCapacity);
	}
	
	public JadeViewPointManager(TSortedCollection c) {
		super(c);
	}
	
	/**
	 * Storage is sized to the source's count before copyInto writes into elementData. elementCount
	 * is updated afterwards to match that count.
	 */
	public JadeViewPointManager(JadeViewPointManager m) {
		this( m.size() );
		m.copyInto(elementData);
		elementCount = m.size();
	}
	
	public JadeViewPointManager(JadeViewPoint[] t) {
		this(t.length);
		for (int i=0; i<t.length; i++) addElement(t[i]);
	}
	
	protected void managerElementAdded(JadeViewPoint vp) {}
	
	protected void managerElementRemoved(JadeViewPoint vp) {}
	
	protected void managerElementModified(JadeViewPoint vp) {}
	
	protected void managerEmptied() {}
	
	// Seul add ajoute, en fin de collection et sans evenement.
	public synchronized boolean add(Object obj) {
		// Inserts at the current size, so the object goes after every existing item: with five
		// stored, it takes index 5.
		insertElementAt(obj, size());
		return true;
	}
	
	// Les ajouts sont ignores.
	public synchronized void addElement(Object obj) {
		if (obj instanceof JadeViewPoint) {
		}
	}
	
	public boolean remove(Object o) {
		// Delegates removal by object to GenericManager.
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
	
	public void removeCanvasAt(int i) {
	}
	
	public synchronized void removeAllElements() {
	}
	
	public JadeViewPoint getJadeViewPoint(String ida, int idn) {
		for (int i=0; i<size(); i++) {
			JadeViewPoint p = (JadeViewPoint)elementAt(i);
			// Requires both a name equal to ida and a matching idn, and returns the first such
			// item. If no item qualifies, null is returned. Any stored object that is not a
			// JadeViewPoint makes the cast fail.
			if ( (p.getName().equals(ida)) && (p.getIdn() == idn) ) return p;
		}
		return null;
	}
}
