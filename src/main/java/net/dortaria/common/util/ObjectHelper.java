package net.dortaria.common.util;

/**
 * Offers static helper methods for {@link Object} classes
 * 
 */
public class ObjectHelper
{

  /** Avoid instantiation */
  private ObjectHelper()
  {
    // Avoid instantiation
  }


  /**
   * Compares two objects for equality, where either one or both objects may be
   * {@code null}.
   * 
   * @param o1 an object
   * @param o2 another object
   * 
   * @return {@code true} if the arguments are equal or both are {@code null},
   *         otherwise false
   */
  public static boolean equals(Object o1, Object o2)
  {
    // The identity test also covers both being null, so after it a single null means unequal and
    // equals is never called on null.
    return (o1 == o2) ? true : ((o1 == null) || (o2 == null)) ? false : o1
        .equals(o2);
  }

}
