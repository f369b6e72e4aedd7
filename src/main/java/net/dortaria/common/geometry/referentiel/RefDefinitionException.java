/*
 * Unchecked exception that carries only a message, passed up to RuntimeException.
 */
package net.dortaria.common.geometry.referentiel;

public class RefDefinitionException extends RuntimeException
{
  public RefDefinitionException(String s)
  {
    super(s);
  }
}
