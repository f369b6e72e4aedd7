/*
 * Checked matrix exception for a solution holding infinite or NaN values; the caller's text is
 * appended straight after the prefix, with no separator.
 */
package net.dortaria.common.calcul.matrice;

public class SolutionOverflowException extends MatrixException {
	// ------------------------------------------------------------------------------
	// --- Constructeur(s) ----------------------------------------------------------------------
	// ------------------------------------------------------------------------------

	public SolutionOverflowException(String message) {
		super("Debordement dans la resolution Nombre infini ou NaN" + message);
	}

}
