package net.dortaria.graphic.ustn;

/**
 * Exception levee quand la cellule n'est pas partagee.
 */
public class CelNotSharedException extends Exception
{
  public CelNotSharedException()
  {
    super("La Cellule n'est pas partagee");
  }
}
