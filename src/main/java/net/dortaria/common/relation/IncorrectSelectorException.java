/*
 * Unchecked exception carrying just a message; throwers need not declare it.
 */
package net.dortaria.common.relation;

public class IncorrectSelectorException extends RuntimeException
{
  public IncorrectSelectorException(String s)
  {
    super(s);
  }
}
