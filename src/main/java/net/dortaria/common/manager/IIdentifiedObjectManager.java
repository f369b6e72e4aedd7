package net.dortaria.common.manager;

import net.dortaria.common.util.ident.IIdentifiedObject;

/** Interface for managers of identified objects. 
 * Identifier methods with name and idn parts are provided
 */

public interface IIdentifiedObjectManager {

	/**
	 * Retourner l'id suivant pour un nom
	 */
	public int getNextIdN(String ida);

	/**
	 * Retournner l'indice de l'ellement idetifié par ids. 
	 */
	public int getIndexOfId(String ida, int num);

	/**
	 * Retournner l'IIdentifiedObject par son identifiant.
	 */
	public IIdentifiedObject getObject(String ida, int idn);

	/**
	 * Retournner l'IIdentifiedObject par son indice.
	 */
	public IIdentifiedObject getObjectAt(int i);	

}
