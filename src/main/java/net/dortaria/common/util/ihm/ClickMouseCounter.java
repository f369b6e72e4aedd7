/*
 * Turns raw mouse clicks into one-click, two-click or more-click callbacks. A click with count 1
 * or 2 starts a Swing timer of delay ms, and the press of the next click cancels it, so only the
 * last count reached within the delay fires. After a one-click or two-click callback, clicks with
 * count 2 or more are ignored for another delay period. Listeners can be added or removed through
 * a multicaster chain.
 */
package net.dortaria.common.util.ihm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Timer;

public class ClickMouseCounter extends MouseAdapter {
    private ClickMouseListener clickMouseListener;
    private Timer timer, stopListening;
    private int delay;
    
    /**
     * doit customiser les methodes onOneClick(MouseEvent e), onTwoClick(MouseEvent e) et onMoreClick(MouseEvent e)
     */
    public ClickMouseCounter (ClickMouseListener c, int delay) {
	super();
  	clickMouseListener = c;
  	this.delay = delay;
	// A non-positive delay is rejected, since every timer uses it.
	if (this.delay <= 0) throw new RuntimeException("ClickMouseCounter : delay<=0 !!");
    }

    public synchronized void addClickMouseListener(ClickMouseListener l) {
	clickMouseListener = ClickEventMulticaster.add(clickMouseListener, l);
    }

    public synchronized void removeClickMouseListener(ClickMouseListener l) {
	clickMouseListener = ClickEventMulticaster.remove(clickMouseListener, l);
    }    

    public int getDelay() {
  	return delay;
    }
    
    public void mouseClicked(final MouseEvent e) {
  	if (clickMouseListener==null) return;
  	// Example with delay 300: two clicks 200 ms apart. The second press stops the one-click timer,
  	// then count 2 schedules onTwoClick 300 ms later.
  	if (timer==null && e.getClickCount()==1) {
  	    timer = new Timer(delay, new ActionListener() {
		    public void actionPerformed(ActionEvent ae) {
			doOneClick(e);
		    }
		});
  	    timer.start();
  	} else  if (stopListening==null && e.getClickCount()==2) {
  	    timer = new Timer(delay, new ActionListener() {
		    public void actionPerformed(ActionEvent ae) {
			doTwoClick(e); 
		    }
		});
  	    timer.start();
  	} else if (stopListening==null) {
  	    doMoreClick(e);
  	}
    }
    
    public void mousePressed(MouseEvent e) {
  	stopTimer();
    }
    
    private void doOneClick(MouseEvent e) {
  	stopTimer();
  	stopListening();
  	clickMouseListener.onOneClick(e);   
    }

    private void doTwoClick(MouseEvent e) {
  	stopTimer();
  	stopListening();
  	clickMouseListener.onTwoClick(e);   
    }

    private void doMoreClick(MouseEvent e) {
  	stopTimer();
  	clickMouseListener.onMoreClick(e);
    }

    public void stopListening() {
  	// While this timer is non-null, mouseClicked drops clicks with count 2 or more; it clears
  	// itself after one delay.
  	stopListening = new Timer(delay, new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
		    stopListening.stop();
		    stopListening = null;
		};
	    });
  	stopListening.start();
    }
    
    public void stopTimer(){
  	if (timer!=null) timer.stop();
	    timer = null;
    }
}
