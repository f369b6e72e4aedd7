package net.dortaria.photogrammetry.ihmImage;

/**
 * Representation graphique d'un objet de photogrammetrie sur une image : le type de
 * representation (croix, cercle, point...) choisi parmi les constantes TYPE_* de la classe qui
 * l'implemente.
 */
public interface Representation {
}
