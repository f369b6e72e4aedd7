package net.dortaria.common.util.ihm;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * Modele de ComboBoxDortaria: un DefaultComboBoxModel dont on peut ajouter un objet ou retirer
 * tous les objets (getIndexOf donne -1 pour un objet absent).
 */
public class ComboModelDortaria extends DefaultComboBoxModel {

	public ComboModelDortaria() {
		super();
	}

	public ComboModelDortaria(final Object items[]) {
		super(items);
	}

	public ComboModelDortaria(Vector v) {
		super(v);
	}

	/** ajoute l'objet en fin de liste (le premier ajoute devient la selection) */
	public void addObject(Object anObject) {
		addElement(anObject);
	}

	/** retire tous les objets */
	public void removeAllObjects() {
		removeAllElements();
	}
}
