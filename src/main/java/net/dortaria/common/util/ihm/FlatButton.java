/*
 * Square button whose border is painted only while the pointer is over it. The button listens to
 * changes in its own model and repaints with or without a border according to the rollover state.
 */
package net.dortaria.common.util.ihm;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Bouton carre dont la bordure n'apparait qu'au survol.
 */
public class FlatButton extends JButton implements ChangeListener
{
	public FlatButton()
    {
		this(null, null);
	}

	public FlatButton(String text)
    {
		this(text, null);
	}

	public FlatButton(Icon icon)
    {
		this(null, icon);
	}

	public FlatButton(String text, Icon icon)
    {
		 super(text, icon);
		 setBorderPainted(false);
		 setRolloverEnabled(true);
		 addChangeListener(this);

		//rendre le bouton carre
		Dimension d = getPreferredSize();
		// Width is set to the preferred height and is also used as the maximum, so layouts do not
		// stretch the button.
		d.width = d.height;
		setPreferredSize(d);
		setMaximumSize(d);
	}

	public void stateChanged(ChangeEvent e)
    {
		if (model.isRollover())  setBorderPainted(true);
		else                     setBorderPainted(false);
		repaint();
	}
}
