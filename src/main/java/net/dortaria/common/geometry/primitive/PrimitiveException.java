package net.dortaria.common.geometry.primitive;

/**
 * Exception de construction ou de calcul sur une primitive.
 */
public class PrimitiveException extends RuntimeException {

	/**
	 * Construction de l'exception
	 * 
	 * @param s
	 */
	public PrimitiveException(String s) {
		// Unchecked, so fail can throw it without throws clauses.
		super(s);
	}
}
