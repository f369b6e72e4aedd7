package net.dortaria.common;

/**
 * Anything that carries an identification number.
 */
public interface Identifier {

	/** le numero de l'objet */
	public int getIdn();
}
