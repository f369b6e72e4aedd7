package net.dortaria.common.util;

public class IntFormater {

String complement="0";
int length=3;

 /**
 *
 * @param complement
 *            chaine complementaire - exemple 0
 * @param length
 *            longueur minimale de la chaine produite
 */

 public IntFormater(String complement, int length) {
	this.complement = complement;
	this.length = length;
 }

  /**
   * Prepends complement until length is reached. For example, ("0", 3) turns 7 into "007", and
   * longer numbers are returned unchanged.
   */
  public String toString(int value) {

    String s = new Integer(value).toString();
    int n = length - s.length();
    for ( int i=0 ; i < n ; i++) { s=complement+s; }
    return s;
  }

}
