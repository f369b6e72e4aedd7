/*
 * Chains click listeners into a binary tree built on AWTEventMulticaster, so one field can hold
 * many listeners. Each click callback is forwarded to both branches, first a then b.
 */
package net.dortaria.common.util.ihm;

import java.awt.AWTEventMulticaster;
import java.awt.event.MouseEvent;
import java.util.EventListener;

class ClickEventMulticaster extends AWTEventMulticaster implements ClickMouseListener {

    protected ClickEventMulticaster(EventListener a, EventListener b) {
	super(a,b);
    }

    public static ClickMouseListener add(ClickMouseListener a,ClickMouseListener b)  {
	// Adding to an empty chain returns the other listener unwrapped, so a single listener needs no
	// node.
	if (a == null) return b;
	if (b == null) return a;
	return new ClickEventMulticaster(a, b);
    }

    public static ClickMouseListener remove(ClickMouseListener l, ClickMouseListener oldl) {
	return (ClickMouseListener)removeInternal(l, oldl);
    }    

    protected EventListener remove(EventListener oldl) {
	if (oldl == a) return b;
	if (oldl == b) return a;
	EventListener a2 = removeInternal(a, oldl);
	EventListener b2 = removeInternal(b, oldl);
	// Nothing was removed in either branch, so the same node is kept instead of being rebuilt.
	if (a2 == a && b2 == b) return this;
	return add((ClickMouseListener)a2, (ClickMouseListener)b2);
    }

    public void onOneClick(MouseEvent e) {
	((ClickMouseListener)a).onOneClick(e);
	((ClickMouseListener)b).onOneClick(e);
    }

    public void onTwoClick(MouseEvent e) {
	((ClickMouseListener)a).onTwoClick(e);
	((ClickMouseListener)b).onTwoClick(e);
    }

    public void onMoreClick(MouseEvent e) {
	((ClickMouseListener)a).onMoreClick(e);
	((ClickMouseListener)b).onMoreClick(e);
    }
}
