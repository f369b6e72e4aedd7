/*
 * Checked exception whose fixed French message says the specified file is not DGN.
 */
package net.dortaria.graphic.ustn.streamDGN;

public class NotDGNFileException extends Exception {
	public NotDGNFileException(){
		super("Le fichier specifie n'est pas un fichier DGN");
		}
}
