package net.dortaria.common.geometry.referentiel;

/**
 * Unchecked, so SimpleRef.fail can throw it without a throws clause.
 */
public class ReferentielException extends RuntimeException
{

	/**
	 * @param s message d'erreur
	 */
	public ReferentielException(String s)
	{
		super(s);
	}


}
