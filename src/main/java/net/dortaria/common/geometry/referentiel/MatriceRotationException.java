/*
 * Unchecked exception carrying a plain message, for rotation-matrix errors.
 */
package net.dortaria.common.geometry.referentiel;

@SuppressWarnings("serial")
public class MatriceRotationException extends RuntimeException
{
	public MatriceRotationException(String s)
	{
		super(s);
	}
}
