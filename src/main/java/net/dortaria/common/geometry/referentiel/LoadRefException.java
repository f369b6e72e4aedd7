/*
 * Checked exception for reference-loading errors; both constructors build a French message, and
 * one of them also names the token being read.
 */
package net.dortaria.common.geometry.referentiel;

public class LoadRefException extends Exception {

 	public LoadRefException( String token, String message ) {
	    super("Erreur de chargement de ref : "+' '+ message+", lors de la lecture du token : " + token );
	}

 	public LoadRefException( String message ) {
	    super("Erreur de chargement de ref : "+' '+ message);
	}

}
