package net.dortaria.graphic.vrml;

/**
 * Implementers append their VRML text to the caller's buffer rather than returning a string.
 */
public interface IVrmlWritable {
	/**
	 * genere la description objet au format vrml.
	 * @param f segment d'ecriture.
	 */
	void ecritureVrml(StringBuffer f);
}
