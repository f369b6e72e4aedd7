package net.dortaria.common.util.ihm;

import java.awt.AWTEventMulticaster;
import java.awt.event.MouseEvent;
import java.util.EventListener;

/**
 * Chains click listeners in pairs; each callback goes to a, then to b.
 */
class ClickEventMulticaster extends AWTEventMulticaster implements ClickMouseListener {

    protected ClickEventMulticaster(EventListener a, EventListener b) {
	super(a,b);
    }

    /**
     * If one side is null, the other listener itself is returned rather than a multicaster.
     */
    public static ClickMouseListener add(ClickMouseListener a,ClickMouseListener b)  {
	return (ClickMouseListener)addInternal(a, b);
    }

    public static ClickMouseListener remove(ClickMouseListener l, ClickMouseListener oldl) {
	return (ClickMouseListener)removeInternal(l, oldl);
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
