/*
 * Angle units as a fixed set of instances, each with an int code and a text label, plus a table
 * that maps codes and labels back to instances; every one reports radian as its ISO unit.
 */
package net.dortaria.common.geometry;

public final class Angular extends Unit {
  /**
   * With a private constructor, the only instances are the static constants below.
   */
  private Angular(int p_IntValue, String p_StringValue) {
    super(p_IntValue, p_StringValue, "angle");
  }
  
  public Unit getIso() {
    return RADIAN;
  }
  
  // Constantes
  
  // Unite (SI)
  //  Independant Angular Unit
  public static int RADIAN_VALUE = 0;
  /**
   * Static fields initialise in text order, so each code must be declared before the instance that
   * uses it.
   */
  public static String RADIAN_DESCRIPTION = "radian";
  public static Angular RADIAN = new Angular(RADIAN_VALUE, RADIAN_DESCRIPTION);

  /**
   * Each code is the previous one plus one, so codes run radian 0, gon 1, degree 2, degSex 3,
   * matching their positions in the table.
   */
  public static int GON_VALUE = RADIAN_VALUE+1; // 1;
  public static String GON_DESCRIPTION = "gon";
  public static Angular GON = new Angular(GON_VALUE, GON_DESCRIPTION);

  public static int DEGREE_VALUE = GON_VALUE+1; // 2;
  public static String DEGREE_DESCRIPTION = "degree";
  public static Angular DEGREE = new Angular(DEGREE_VALUE, DEGREE_DESCRIPTION);

  public static int SEXA_DEGREE_VALUE = DEGREE_VALUE+1; // 3;
  public static String SEXA_DEGREE_DESCRIPTION = "degSex";
  public static Angular SEXA_DEGREE = new Angular(SEXA_DEGREE_VALUE, SEXA_DEGREE_DESCRIPTION);

  /**
   * Declared after the four instances so that none is still null when the array is built.
   */
  private static final Unit[] c_ValueSet = {RADIAN, GON, DEGREE, SEXA_DEGREE};

  public static final Unit[] getValueSet() {
    return c_ValueSet;
  }

  /**
   * The code is used directly as an array index, which works only because codes equal positions; a
   * value outside 0 to 3 throws ArrayIndexOutOfBoundsException.
   */
  public static final Unit toAngular(int value) {
    return c_ValueSet[value];
  }

  /**
   * Exact, case-sensitive linear search on labels; "degree" returns DEGREE, while "Degree" or an
   * unknown label returns null.
   */
  public static final Unit toAngular(String value) {
    Unit result = null;
    int c = c_ValueSet.length;
    for(int i=0; i<c; i++) {
      if (c_ValueSet[i].getStringValue().equals(value)) {
        result = c_ValueSet[i];
        break;
      }
    }
    return result;
  }
}
