/*
 * Unchecked matrix index error; extending ArrayIndexOutOfBoundsException lets handlers for array
 * bounds catch it, and the caller's detail follows a fixed prefix.
 */
package net.dortaria.common.calcul.matrice;

public class MatrixArrayIndexOutOfBoundsException extends ArrayIndexOutOfBoundsException {
	// ------------------------------------------------------------------------------
	// --- Constructeur(s) ----------------------------------------------------------------------
	// ------------------------------------------------------------------------------

	public MatrixArrayIndexOutOfBoundsException(String message) {
		super("Index Out Of Bounds in Matrice   " + message);
	}

}
