/*
 * Shows one name/value pair as two text fields in a single row, since the default GridLayout gives
 * each added component one column of equal width.
 */
package net.dortaria.common.jdom.jet.Editor;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class JDOMArgument extends JPanel {
	GridLayout gridLayout1 = new GridLayout();
	public JTextField jName = new JTextField();
	public JTextField jValue = new JTextField();
	/**
	 * Lays out both fields, then sets their texts.
	 */
	public JDOMArgument(String name, String value)
	{
		this();
		jName.setText(name);
		jValue.setText(value);
	}

	public JDOMArgument() {
		try {
			jbInit();
		}
		catch(Exception ex) {
			// A layout failure is only printed, so construction still finishes with whatever was
			// added.
			ex.printStackTrace();
		}
	}
	void jbInit() throws Exception {
		this.setLayout(gridLayout1);
		this.add(jName, null);
		this.add(jValue, null);
	}
}
