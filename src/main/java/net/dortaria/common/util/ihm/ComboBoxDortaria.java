package net.dortaria.common.util.ihm;

import java.io.Serializable;
import java.util.Vector;

import javax.swing.JComboBox;

/** Mod minime du JComboBox pour :
 * - pouvoir retirer tous les items avec removeAllItems()
 * - pouvoir tester si un item donne est dans la liste (via le ComboModelDortaria correspondant)
 */

public class  ComboBoxDortaria extends JComboBox implements Serializable {
    
    public ComboBoxDortaria(ComboModelDortaria aModel) {
        super(aModel);
    }

    /* Constructors */

    public ComboBoxDortaria(final Object items[]) {
	setModel(new ComboModelDortaria(items));
	updateUI();
    }

    public ComboBoxDortaria(Vector items) {
	setModel(new ComboModelDortaria(items));
	updateUI();
    }

    public ComboBoxDortaria() {
	setModel(new ComboModelDortaria());
	updateUI();
    }

    /* Public Methods */

    /** @return <code>true</code> si l'objet donne appartient aux items du combobox, <code>false</code> sinon */
    public boolean hasItem(Object obj) {
	// The model must be a ComboModelDortaria; any other model throws ClassCastException here.
	if  (((ComboModelDortaria)dataModel).getIndexOf(obj)== -1)
	    return false;
	return true;
    }

    /**
     * Items go straight to the model. Nothing happens when there is no model.
     */
    public void addItem(Object anObject) {
	if (dataModel != null) 
	    ((ComboModelDortaria)dataModel).addObject(anObject);
    }
    
    public void removeAllItems() {
	if (dataModel != null) 
	    ((ComboModelDortaria)dataModel).removeAllObjects();
	// An editable box keeps its typed text; otherwise the selection is cleared.
	if (!isEditable())
	    setSelectedItem( null );
    }
}
