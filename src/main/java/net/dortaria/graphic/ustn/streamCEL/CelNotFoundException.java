package net.dortaria.graphic.ustn.streamCEL;

/**
 * Création de l'exception pour les cellules
 * cette exception est envoyée lorsque la cellule recherchée dans la
 * bibliothèque de cellule est introuvable
 */
public class CelNotFoundException extends Exception {
	/**
	 * Thrown by StreamCEL.getCellule when no loaded cell name matches.
	 */
	public CelNotFoundException() {
		super("La cellule specifiee n'a pas ete trouvee");
	}
}
