/*
 * A TSortedCollection of EvaluationFact objects, looked up by name plus numeric id and exported as
 * a whole to XML, CLISP text or a Jess engine. Each export walks the facts in collection order and
 * delegates to the fact's own method. Registered FactManagerListener objects receive a
 * MANAGER_EMPTIED event whenever removeAllElements clears the collection.
 */
package net.dortaria.common.logic;

import javax.swing.event.EventListenerList;

import jess.Deffacts;
import jess.Fact;
import jess.JessException;
import jess.Rete;

import net.dortaria.common.logic.event.FactManagerEvent;
import net.dortaria.common.logic.event.FactManagerListener;
import net.dortaria.common.manager.IIdentifiedObjectManager;
import net.dortaria.common.util.collections.ICollection;
import net.dortaria.common.util.collections.TSortedCollection;
import net.dortaria.common.util.ident.IIdentifiedObject;
import net.dortaria.common.util.logging.Logging;
import net.dortaria.common.xml.XMLOutput;

public class FactManager extends TSortedCollection implements
		ICollection, IIdentifiedObjectManager, XMLOutput {

	protected EventListenerList idListenerList = new EventListenerList();

	public FactManager() {
		super();
	}

	public FactManager(int capacity) {
		super(capacity, null, null);
	}

	/**
	 * Capacity is exactly the source size. The source's elements are copied into the backing array
	 * and the element count is set to match.
	 */
	public FactManager(TSortedCollection coll) {
		super(coll.size(), null, null);
		coll.copyInto(elementData);
		elementCount = coll.size();
	}

	public void addManagerListener(FactManagerListener l) {
		this.idListenerList.add(FactManagerListener.class, l);
	}

	public void removeManagerListener(FactManagerListener l) {
		this.idListenerList.remove(FactManagerListener.class, l);
	}

	protected void managerEmptied() {
		Object[] listeners;
		FactManagerEvent mev;

		listeners = idListenerList.getListenerList();
		// The listener list holds class and listener in pairs, so the loop steps by two from the
		// end and notifies the most recently added listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == FactManagerListener.class) {
				mev = new FactManagerEvent(this, FactManagerEvent.MANAGER_EMPTIED);
				((FactManagerListener) listeners[i + 1])
						.managerChanged(mev);
			}
		}
	}

	@Override
	public synchronized void removeAllElements() {
		super.removeAllElements();
		managerEmptied();
	}



	/**
	 * Returns one more than the highest id among objects with this name, or 1 when none match.
	 * Example: ids 2 and 5 under the name give 6.
	 */
	public int getNextIdN(String ida) {
		IIdentifiedObject io;
		int max = 0;

		for (int i = 0; i < this.size(); i++) {
			io = (IIdentifiedObject) this.elementAt(i);
			if (io.getName().equals(ida)) {
				if (max < io.getIdn())
					max = io.getIdn();
			}
		}
		return max + 1;
	}

	/**
	 * Returns the index of the first object that matches both name and id, or -1 if none does.
	 */
	public int getIndexOfId(String ida, int num) {
		IIdentifiedObject p;

		for (int i = 0; i < this.size(); i++) {
			p = this.getObjectAt(i);
			if (p.getName().equals(ida)) {
				if (p.getIdn() == num) {
					return i;
				}
			}
		}
		return -1;
	}

	public IIdentifiedObject getObject(String ida, int idn) {
		IIdentifiedObject p;

		for (int i = 0; i < this.size(); i++) {
			p = (IIdentifiedObject) this.elementAt(i);
			if (p.getName().equals(ida)) {
				if (p.getIdn() == idn) {
					return p;
				}
			}
		}
		return null;
	}

	public IIdentifiedObject getObjectAt(int i) {
		return (IIdentifiedObject) elementAt(i);
	}

	public EvaluationFact getFactAt(int i) {
		return (EvaluationFact) elementAt(i);
	}

	public String toXML() {
		return this.toXML(0);
	}

	public String toXML(int indentation) {
		StringBuffer xml = new StringBuffer();
		for (int i = 0; i < indentation; i++)
			xml.append(" ");
		xml.append("<evaluationFactList>\n");
		for (int j = 0; j < this.size(); j++) {
			xml.append(((EvaluationFact) elementAt(j)).toXML(
					indentation + 2));
		}
		xml.append("</evaluationFactList>\n");
		return xml.toString();
	}

	public String toCLISP() {
		return this.toCLISP(0);
	}

	/**
	 * An error from a single fact, such as a failed cast, becomes a comment line so the remaining
	 * facts still export.
	 */
	public String toCLISP(int indentation) {
		StringBuffer clisp = new StringBuffer();
		String tmp;

		for (int j = 0; j < this.size(); j++) {
			try {
				tmp = ((EvaluationFact) elementAt(j))
						.toCLISP(indentation);
				if (tmp == null) {
					clisp.append("; Fact "
							+ ((EvaluationFact) elementAt(j))
									.getName() + " is missing\n");
				} else {
					clisp.append(tmp);
				}

			} catch (Exception ex) {
				clisp.append("; Fact" + j);
			}
		}
		return clisp.toString();
	}

	/**
	 * The index only advances when nothing is removed, because a removal shifts the next element
	 * into position i.
	 */
	public void cleanFact(int factType) {
		EvaluationFact fact;
		int i = 0;
		while (i < this.size()) {
			fact = (EvaluationFact) elementAt(i);
			if (fact.getState() == factType) {
				this.remove(i);
			} else {
				i++;
			}
		}
	}
	
	
	/**
	 * The template definition must run before any fact is built, since EvaluationFact.toJESS
	 * creates facts on the "fact" template. Facts are asserted into r one by one and also
	 * collected in the returned Deffacts. Missing facts are skipped, and a JessException gives
	 * null.
	 */
	public Deffacts toJESS(Rete r) {
		Fact currentFact;
		Deffacts factList;
		try {
			r
					.executeCommand("(deftemplate fact "
							+ "(slot group) " + "(slot name) "
							+ "(slot documentation)" + ")");
			factList = new Deffacts("JESSFactManaget",
					"Faits relatifs a une amphore", r);
			for (int i = 0; i < this.size(); i++) {
				if ((currentFact = ((EvaluationFact) this.elementAt(i))
						.toJESS(r)) != null)
					factList.addFact(currentFact);
			}
			return factList;
		} catch (JessException ex) {
			Logging.log.println(ex.toString());
			return null;
		}
	}
}
