/*
 * Shows a fixed-size about dialog over the given frame, with two lines of text and an OK button
 * that closes it.
 */
package net.dortaria.common.treeClass;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Boite "A propos" de l'affichage d'heritage des classes.
 */
public class ArbreInterface_AboutBox extends JDialog implements ActionListener {

	JButton button1 = new JButton("OK");

	public ArbreInterface_AboutBox(Frame parent) {
		super(parent, "A propos");
		JPanel text = new JPanel(new GridLayout(0, 1));
		text.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		text.add(new JLabel("Affichage d'heritage des classes"));
		text.add(new JLabel("Arbre des classes compilees d'un repertoire, par superclasse"));
		JPanel buttons = new JPanel();
		buttons.add(button1);
		// The dialog listens to its own button, so the click reaches actionPerformed below.
		button1.addActionListener(this);
		getContentPane().add(text, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setResizable(false);
		// pack sizes the dialog to its panels; a JDialog stays hidden until the caller shows it.
		pack();
	}

	public void actionPerformed(ActionEvent e) {
		// Only a click on button1 disposes the dialog; events from any other source are ignored.
		if (e.getSource() == button1)
			dispose();
	}
}
