package net.dortaria.common.ihm.reflet;

import java.awt.Color;

import net.dortaria.common.ihm.Reflet;

/**
 * R&eacute;ticule de vis&eacute;e d'une loupe ou d'un curseur : un reflet dont on peut changer
 * la taille.<br>
 * COLORS et COLORS_NAME sont deux listes paralleles (m&ecirc;me ordre, m&ecirc;me longueur) des
 * couleurs proposees dans les menus ; l'index d'une commande designe une couleur de COLORS.
 */
public interface Reticule extends Reflet {

    public static final Color[] COLORS = { Color.black, Color.blue, Color.cyan, Color.darkGray,
            Color.gray, Color.green, Color.lightGray, Color.magenta, Color.orange, Color.pink,
            Color.red, Color.white, Color.yellow };

    public static final String[] COLORS_NAME = { "NOIR", "BLEU", "CYAN", "GRIS FONCE", "GRIS",
            "VERT", "GRIS CLAIR", "MAGENTA", "ORANGE", "ROSE", "ROUGE", "BLANC", "JAUNE" };

    /** Change la demi-largeur du reticule, son centre restant en place. */
    public void setTaille(double halfWidth);
}
