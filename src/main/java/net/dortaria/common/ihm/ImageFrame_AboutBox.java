/*
 * Builds the modal "A propos" dialog of the image editor, with two text lines in one column above
 * an OK button that disposes of it. The constructor lays it out and sizes it with pack(), but it
 * stays hidden until the caller shows it.
 */
package net.dortaria.common.ihm;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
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
 * Boite "A propos" de l'editeur d'images (ImageFrame).
 */
public class ImageFrame_AboutBox extends JDialog implements ActionListener {
  private JButton button1 = new JButton("OK");

  public ImageFrame_AboutBox(Frame parent) {
    super(parent, "A propos", true);
    JPanel texte = new JPanel(new GridLayout(0, 1));
    texte.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
    texte.add(new JLabel("Dortaria Image Editor"));
    texte.add(new JLabel("Visualisation, zoom, rotation, saisie et extraction sur images"));
    JPanel boutons = new JPanel(new FlowLayout());
    boutons.add(button1);
    button1.addActionListener(this);
    getContentPane().add(texte, BorderLayout.CENTER);
    getContentPane().add(boutons, BorderLayout.SOUTH);
    setResizable(false);
    pack();
  }

  public void actionPerformed(ActionEvent e) {
    // The source check ignores any action event not coming from the OK button, so only that button
    // closes the dialog.
    if (e.getSource() == button1) dispose();
  }
}
