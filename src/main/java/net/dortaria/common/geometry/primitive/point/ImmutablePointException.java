/*
 * Unchecked exception thrown when a fixed point coordinate is written.
 */
package net.dortaria.common.geometry.primitive.point;

public class ImmutablePointException extends RuntimeException
{
  public ImmutablePointException( String s )
  {
    super(s);
  }
}
