/*
 * Builds a modal, non-resizable "A propos" dialog over a parent frame, with three text lines in
 * one column and an OK button that closes it. The constructor lays it out and sizes it with pack()
 * but does not show it, so the caller must make it visible.
 */
package net.dortaria.common.geometry.mesh;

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
 * Boite "A propos" de la fenetre principale des grilles et modeles 3D.
 */
public class FramePrincipale_AboutBox extends JDialog implements ActionListener {
  private JButton button1 = new JButton("OK");

  public FramePrincipale_AboutBox(Frame parent) {
    super(parent, "A propos", true);
    // GridLayout with zero rows gives a single column that grows by one row per label added.
    JPanel texte = new JPanel(new GridLayout(0, 1));
    texte.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
    texte.add(new JLabel("Grilles r\u00e9guli\u00e8res et Mod\u00e8les 3D"));
    texte.add(new JLabel("Cr\u00e9ation, interpolation, filtrage et export de grilles (MNT)"));
    texte.add(new JLabel("Transformation et fusion de mod\u00e8les 3D avec une grille"));
    JPanel boutons = new JPanel(new FlowLayout());
    boutons.add(button1);
    button1.addActionListener(this);
    getContentPane().add(texte, BorderLayout.CENTER);
    getContentPane().add(boutons, BorderLayout.SOUTH);
    setResizable(false);
    pack();
  }

  public void actionPerformed(ActionEvent e) {
    // dispose() releases the dialog, so showing it again takes a new instance.
    if (e.getSource() == button1) dispose();
  }
}
