/*
 * Shows the elements of a PointManager in a Swing JList drawn with MeasureCellRenderer, and lets
 * callers find and select entries by their IIdentifiedObject name and idn. Each mutator edits
 * ptList, then calls setListData, which installs a new AbstractListModel that reads the
 * PointManager live. That reinstall is how the view picks up a change, since the model fires no
 * events. The owner field carries caller data and is not read here. Lookups scan ptList linearly,
 * comparing names with equals and idn with ==.
 */
package net.dortaria.common.util.ihm;

import java.io.Serializable;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.ident.IIdentifiedObject;

/**
 * Composant de sélection vectoriel
 */
public class ListePoint extends JList implements
        ListSelectionListener, Serializable {
    PointManager ptList = new PointManager();
    IPoint3D ptActif;

    // Donnée additionnelle associée
    public Object owner = null;


    /**
     * Stores the manager without installing a model, so nothing is shown until a later call runs
     * setListData.
     */
    public ListePoint(PointManager vIPoint3D) {
        super();
        ptList = vIPoint3D;
        this.addListSelectionListener(this);
        setPrototypeCellValue(
                "1234567890123456789012345678901234567890123456789012345678901234567890");
        this.setCellRenderer(new MeasureCellRenderer());
    }

    public ListePoint() {
        super();
        ptList = new PointManager();
        setListData(ptList);
        // On the still-empty model this selects nothing.
        setSelectedIndex(0);
        this.addListSelectionListener(this);
        setPrototypeCellValue(
                "1234567890123456789012345678901234567890123456789012345678901234567890");
        this.setCellRenderer(new MeasureCellRenderer());
    }

    public ListePoint(Object prop) {
        this();
        this.owner = prop;
        this.setCellRenderer(new MeasureCellRenderer());
    }

    public void setVector(PointManager vPt) {
        // A null argument becomes an empty PointManager, so later size and elementAt calls have a
        // collection to work on.
        if (vPt == null) vPt = new PointManager();
        ptList = vPt;
        setListData(ptList);
        ensureIndexIsVisible(ptList.size());
    }

    public void setSelectedValue(int index, boolean shouldScroll) {
        Object o = getObjectAt(index);
        // o has static type Object, so this calls JList.setSelectedValue, which selects the first
        // model entry equal to o, not the IIdentifiedObject overload below.
        if (o != null) this.setSelectedValue(o, shouldScroll);
    }

    public void setSelectedValue(String ida, int num, boolean shouldScroll) {
        // Null when no element has both this name and this idn, which leaves the selection as it
        // was.
        Object o = getIndexOfId(ida, num);
        if (o != null) this.setSelectedValue(o, shouldScroll);
    }

    public void setSelectedValue(IIdentifiedObject anObject, boolean shouldScroll) {
        Object o = getIndexOfId(anObject.getName(), anObject.getIdn());
        if (o != null) this.setSelectedValue(o, shouldScroll);
    }


    /**
     * Returns the matching element itself rather than its position, or null; elements that are not
     * IIdentifiedObject are skipped.
     */
    private Object getIndexOfId(String ida, int num) {
        Object p;
        for (int i = 0; i < ptList.size(); i++) {
            p = ptList.elementAt(i);
            if ((p instanceof IIdentifiedObject) &&
                (((IIdentifiedObject) p).getName().equals(ida)) &&
                (((IIdentifiedObject) p).getIdn() == num))
                return p;
        }
        return null;
    }

    /**
     * Matches on idn alone: with entries (A,3) then (B,3), num 3 gives 0. No match gives -1.
     */
    public int getFirstIndiceOfIdn(int num) {
        Object p;
        for (int i = 0; i < ptList.size(); i++) {
            p = ptList.elementAt(i);
            if ((p instanceof IIdentifiedObject) &&
                (((IIdentifiedObject) p).getIdn() == num))
                return i;
        }
        return -1;
    }

    /**
     * Same name and idn test as getIndexOfId, but returns the position, or -1 when absent.
     */
    public int getIndexOfIIO(IIdentifiedObject iio) {
        Object p;
        for (int i = 0; i < ptList.size(); i++) {
            p = ptList.elementAt(i);
            if ((p instanceof IIdentifiedObject) &&
                (((IIdentifiedObject) p).getName().equals(iio.getName()))&&
                (((IIdentifiedObject) p).getIdn() ==iio.getIdn()))
                return i;
        }
        return -1;
    }

    private void setListData(final PointManager listData) {
        // A null manager leaves the current model in place.
        if (listData == null) return;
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

    public void addPt(IPoint3D p) {
        ptList.addElement(p);
        setListData(ptList);
        ensureIndexIsVisible(ptList.size() - 1);
    }

    public void removeIPoint3D(int index) {
        if (index > -1 && index < ptList.size())
            ptList.removeElementAt(index);
        setListData(ptList);
        ensureIndexIsVisible(ptList.size());
    }

    public void add(Object o) {
        ptList.addElement(o);
        setListData(ptList);
        ensureIndexIsVisible(ptList.size());
    }

    public void valueChanged(ListSelectionEvent e) {
        // Returns early on a null event or a null source, and ignores events that are still
        // adjusting.
        if (e == null) return;
        boolean isAdjusting = e.getValueIsAdjusting();
        if (!isAdjusting) {
            if (e.getSource() == null) return;
            ListSelectionModel lsm =
                    ((JList) e.getSource()).getSelectionModel();
            e.getFirstIndex();
            e.getLastIndex();
            if (!lsm.isSelectionEmpty()) {
                // Find out which indexes are selected.
                int minIndex = lsm.getMinSelectionIndex();
                int maxIndex = lsm.getMaxSelectionIndex();
                for (int i = minIndex; i <= maxIndex; i++) {
                    if (lsm.isSelectedIndex(i)) {
                    }
                }
            }
        }
    }


    public Object getSelectedObject() {

        return ptList.elementAt(this.getSelectedIndex());
    }

    public IPoint3D getSelectedIPoint3D() {
        int index = this.getSelectedIndex();
        // With nothing selected, getSelectedIndex gives -1; returning null here keeps -1 from
        // reaching elementAt.
        if (index == -1) return null;

        return (IPoint3D) ptList.elementAt(index);
    }

    public Object getObjectAt(int i) {
        return ptList.elementAt(i);
    }

    public Object getIPoint3DAt(int i) {
        // The cast throws ClassCastException for an element that is not an IPoint3D, even though
        // the result is returned as Object.
        return (IPoint3D) ptList.elementAt(i);
    }

    public int getObjectCount() {
        return ptList.size();
    }

    public PointManager getVector() {
        return ptList;
    }

    public void replaceItem(Object o, int i) {
        // Replaces the element in place, then reinstalls the model so the list shows the new
        // element.
        ptList.setElementAt(o, i);
        setListData(ptList);
        ensureIndexIsVisible(ptList.size());
    }

}
