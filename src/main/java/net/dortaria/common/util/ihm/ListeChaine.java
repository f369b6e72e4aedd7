/*
 * Shows the contents of a TSortedCollection in a Swing JList and edits that collection through it.
 * Every mutator changes chList, the same collection callers get from getVector, then calls
 * setListData. setListData wraps a new AbstractListModel around the collection. That model reads
 * the collection live but fires no events, so installing a fresh one is what makes the list
 * refresh. The getters read chList directly, so the positions they use match what the model shows.
 */
package net.dortaria.common.util.ihm;

import java.io.Serializable;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.dortaria.common.util.collections.TSortedCollection;

/**
 * Composant de sélection vectoriel
 */
public class ListeChaine extends JList implements
        ListSelectionListener, Serializable {
    TSortedCollection chList = new TSortedCollection();

    /**
     * Only stores the collection; no model is installed until a later call runs setListData. The
     * 70-character prototype makes JList size every cell from that string instead of measuring
     * each element.
     */
    public ListeChaine(TSortedCollection vCh) {
        super();
        chList = vCh;
        this.addListSelectionListener(this);
        setPrototypeCellValue(
                "1234567890123456789012345678901234567890123456789012345678901234567890");
    }

    public ListeChaine() {
        super();
        chList = new TSortedCollection();
        setListData(chList);
        // On the still-empty model this selects nothing.
        setSelectedIndex(0);
        this.addListSelectionListener(this);
        setPrototypeCellValue(
                "1234567890123456789012345678901234567890123456789012345678901234567890");
    }

    public void setListData(final TSortedCollection listData) {
        setModel(new AbstractListModel() {
                    public int getSize() {
                        return listData.size();
                    }

                    public Object getElementAt(int i) {
                        return listData.elementAt(i);
                    }
                }
        );
    }

    public void setVector(TSortedCollection vCh) {
        chList = vCh;
        setListData(chList);
        ensureIndexIsVisible(chList.size());
    }

    public void addString(String ch) {
        chList.addElement(ch);
        setListData(chList);
        ensureIndexIsVisible(chList.size() - 1);
    }

    public void removeString(int index) {
        // An index outside 0..size-1 removes nothing, but the model is still rebuilt.
        if (index > -1 && index < chList.size())
            chList.removeElementAt(index);
        setListData(chList);
        ensureIndexIsVisible(chList.size());
    }

    public void add(Object o) {
        chList.addElement(o);
        setListData(chList);
        ensureIndexIsVisible(chList.size());
    }

    public void valueChanged(ListSelectionEvent e) {
        boolean isAdjusting = e.getValueIsAdjusting();
        if (!isAdjusting) {
        }
    }


    public Object getSelectedObject() {
        return chList.elementAt(this.getSelectedIndex());
    }

    public String getSelectedString() {
        // Throws ClassCastException when the selected element is not a String, which can happen
        // after add or insertItemAt.
        return (String) chList.elementAt(this.getSelectedIndex());
    }

    public Object getObjectAt(int i) {
        return chList.elementAt(i);
    }

    public String getStringAt(int i) {
        return (String) chList.elementAt(i);
    }

    public int getObjectCount() {
        return chList.size();
    }

    public TSortedCollection getVector() {
        return chList;
    }

    public void insertItemAt(Object o, int i) {
        chList.insertElementAt(o, i);
        setListData(chList);
        ensureIndexIsVisible(chList.size());
    }

    public void replaceItem(Object o, int i) {
        chList.setElementAt(o, i);
        setListData(chList);
        ensureIndexIsVisible(chList.size());
    }

    /**
     * replaceString - remplace la chaine d'indice i par une autre
     *
     * @param s String
     * @param i int
     */
    public void replaceString(String s, int i) {
        //  Si la nouvelle chaine est plus grande
        if (s.length() > ((String) chList.elementAt(i)).length()) {
            // A longer string goes through replaceItem, so a new model is installed; for example,
            // replacing "abc" by "abcdef" takes this path.
            replaceItem(s, i);
        }
        //  Sinon
        else {
            // An equal or shorter string is written in place and the list is only repainted,
            // without rebuilding the model.
            chList.setElementAt(s, i);
            repaint();
        }
    }

}
