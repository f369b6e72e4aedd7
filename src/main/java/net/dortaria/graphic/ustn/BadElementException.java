/*
 * Checked exception raised when the element under the file pointer has the wrong type.
 */
package net.dortaria.graphic.ustn;

public class BadElementException extends Exception
{
  public BadElementException()
  {
    super("Le fichier ne pointe pas sur le bon element");
  }
}
