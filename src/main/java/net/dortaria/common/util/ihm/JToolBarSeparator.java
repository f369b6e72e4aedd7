/*
 * Separator that draws an etched line, a shadow line beside a highlight line in colours from the
 * UIManager, across the width or height of its parent. Its preferred length follows the parent's
 * current size minus insets, and its thickness is a fixed 10 pixels. The minimum size equals the
 * preferred size.
 */
package net.dortaria.common.util.ihm;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class JToolBarSeparator extends JToolBar.Separator
    implements SwingConstants
{
    protected int orientation;
	protected int length;

	Color shadow;
	Color highlight;

	public JToolBarSeparator(int o) {
		orientation = o;
		// Colours are read once at construction, so a later look-and-feel change is not picked up.
		shadow = UIManager.getColor("Separator.shadow");
		highlight = UIManager.getColor("Separator.highlight");
	}

	public JToolBarSeparator() {
		this(SwingConstants.HORIZONTAL);
	}

	public int getOrientation() {
		return orientation;
	}

	public void setLength(int size){length = size;}

	  public Dimension getPreferredSize(){
		// Without a parent, the length falls back to 10 pixels.
		int length = 10;
	    Container parent = getParent();
		if (parent!=null) {
			Insets insets = parent.getInsets();
		      if (getOrientation()==SwingConstants.HORIZONTAL)
		      {
		    	  // Example: a parent 300 pixels wide with left and right insets of 5 gives
		    	  // 300-5-5-6 = 284.
		    	  length = ((JComponent)parent).getWidth()-insets.left-insets.right-6;
		      }
		      else
		      {
		    	  length = ((JComponent)parent).getHeight()-insets.top-insets.bottom-6;
		      }
		}
	    if (getOrientation()==SwingConstants.HORIZONTAL) {
		    return new Dimension(length, 10);
	    }
	    else return new Dimension(10, length);
	}
	
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public void paint(Graphics g){
	    Dimension d = getSize();
	    if (getOrientation() == SwingConstants.VERTICAL) {
			g.setColor(shadow);
			// Lines at offsets 4 and 5 sit in the middle of the 10-pixel thickness.
			g.drawLine(4,0,4,d.height);
			g.setColor(highlight);
			g.drawLine(5,0,5,d.height);
	    } else { // HORIZONTAL
			g.setColor(shadow);
			g.drawLine(0,4,d.width,4);
			g.setColor(highlight);
			g.drawLine(0,5,d.width,5);
	    }
	}
	
}
