package net.dortaria.graphic.jade.manager;

import javax.media.j3d.Canvas3D;

import net.dortaria.common.manager.GenericManager;
import net.dortaria.common.util.collections.TSortedCollection;
import net.dortaria.graphic.jade.JadeVisualization;

/**
* Gestionnaire des visualisations Jade.
*/
public class JadeVisualizationManager extends GenericManager {
	public JadeVisualizationManager() {
		super();
	}
	
	public JadeVisualizationManager(int capacity) {
		super(capacity);
	}
	
	public JadeVisualizationManager(TSortedCollection c) {
		super(c);
	}
	
	/**
	 * Sized to m's size first so that copyInto has room for every element of m.
	 */
	public JadeVisualizationManager(JadeVisualizationManager m) {
		this( m.size() );
		m.copyInto( elementData );
		elementCount = m.size();
	}
	
	/**
	 * A null t throws at t.length. Each element is passed to this class's addElement, so what is
	 * kept follows that override.
	 */
	public JadeVisualizationManager(JadeVisualization[] t) {
		this(t.length);
		for (int i=0; i<t.length; i++) addElement(t[i]);
	}
	
	protected void managerElementAdded(Canvas3D p) {}
	
	protected void managerElementRemoved(Canvas3D p) {}
	
	protected void managerElementModified(Canvas3D p) {}
	
	protected void managerEmptied() {}
	
	// Seul add ajoute, en fin de collection et sans evenement.
	public synchronized boolean add(Object obj) {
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
	
	public void removeVisualizationAt(int i) {
	}
	
	public synchronized void removeAllElements() {
	}
	
	/**
	* Recupere une visualisation dans un contexte de representation a partir
	* de son identifiant interne.
	*
	* @param ida
	*        Identifiant abstrait.
	* @param idn
	*        Identifiant interne.
	*
	* @return La jade visualisation associee.
	*/
	public JadeVisualization getJadeVisualization(String ida, int idn) {
		// This is a linear scan in index order. Only the first visualization matching both the
		// name and idn is returned, and null is returned when none matches. A null element or a
		// null name throws during the scan.
		for (int i=0; i<size(); i++) {
			JadeVisualization p = (JadeVisualization)elementAt(i);
			if ( (p.getName().equals(ida)) && (p.getIdn() == idn) ) return p;
		}
		return null;
	}
}
