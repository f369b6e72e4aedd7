/*
 * Turns doubles into space-separated text with a fixed number of decimals, for column output. Each
 * value gets two leading spaces when strictly positive and one otherwise, so a minus sign fills
 * the second space. With n1 = 3, 1.5 gives "  1.500", -1.5 gives " -1.500" and 0.0 gives " 0.000".
 * Most values use formCoord with n1 decimals. The last two values of toString42 and toString32,
 * and the last value of toString4, use formCoef with n2 decimals.
 */
package net.dortaria.common.util;

import java.text.NumberFormat;
import java.util.Locale;

public class ChaineFormat implements ItemOutil
{

  /**
   * Locale.ENGLISH fixes '.' as the decimal separator whatever the default locale. Grouping is
   * turned off in the constructor, so large values carry no thousands commas.
   */
  NumberFormat formCoord = NumberFormat.getNumberInstance(Locale.ENGLISH);
  NumberFormat formCoef;

  public ChaineFormat(int n1, int n2)
  {
    formCoord.setGroupingUsed(false);
    formCoord.setMaximumFractionDigits(n1);
    // Equal minimum and maximum fix the decimals exactly: for n1 = 3, 2.0 prints as "2.000", and
    // any extra digits are rounded away.
    formCoord.setMinimumFractionDigits(n1);
    formCoef = NumberFormat.getNumberInstance(Locale.ENGLISH);
    formCoef.setGroupingUsed(false);
    formCoef.setMaximumFractionDigits(n2);
    formCoef.setMinimumFractionDigits(n2);
  }


  /**
   * Gives the same output as toString1.
   */
  public String toString(double value)
  {
    StringBuffer r;
    if (value > 0.)
     r = new StringBuffer("  " + formCoord.format(value));
    else
     r = new StringBuffer(" " + formCoord.format(value));
    return r.toString();
  }


  /**
   * Four values go through formCoord, then two through formCoef.
   */
  public String toString42(double v1, double v2, double v3, double v4, double v5, double v6)

  {
    StringBuffer r;
    if (v1 > 0.)
      r = new StringBuffer("  " + formCoord.format(v1));
    else
      r = new StringBuffer(" " + formCoord.format(v1));

    if (v2 > 0.)
      r.append("  " + formCoord.format(v2));
    else
      r.append(" " + formCoord.format(v2));

    if (v3 > 0.)
      r.append("  " + formCoord.format(v3));
    else
      r.append(" " + formCoord.format(v3));

    if (v4 > 0.)
      r.append("  " + formCoord.format(v4));
    else
      r.append(" " + formCoord.format(v4));

    if (v5 > 0.)
      r.append("  " + formCoef.format(v5));
    else
      r.append(" " + formCoef.format(v5));

    if (v6 > 0.)
      r.append("  " + formCoef.format(v6));
    else
      r.append(" " + formCoef.format(v6));
    return r.toString();
  }

  /**
   * Three values go through formCoord, then two through formCoef.
   */
  public String toString32(double v1, double v2, double v3, double v4, double v5)
  {
    StringBuffer r;
    if (v1 > 0.)
      r = new StringBuffer("  " + formCoord.format(v1));
    else
      r = new StringBuffer(" " + formCoord.format(v1));

    if (v2 > 0.)
      r.append("  " + formCoord.format(v2));
    else
      r.append(" " + formCoord.format(v2));

    if (v3 > 0.)
      r.append("  " + formCoord.format(v3));
    else
      r.append(" " + formCoord.format(v3));

    if (v4 > 0.)
      r.append("  " + formCoef.format(v4));
    else
      r.append(" " + formCoef.format(v4));

    if (v5 > 0.)
      r.append("  " + formCoef.format(v5));
    else
      r.append(" " + formCoef.format(v5));
    return r.toString();
  }

  /**
   * Three values go through formCoord, then one through formCoef.
   */
  public String toString4(double  v1, double  v2, double  v3, double v4)
  {
    StringBuffer r;
    if (v1 > 0.)
      r = new StringBuffer("  " + formCoord.format(v1));
    else
      r = new StringBuffer(" " + formCoord.format(v1));

    if (v2 > 0.)
      r.append("  " + formCoord.format(v2));
    else
      r.append(" " + formCoord.format(v2));

    if (v3 > 0.)
      r.append("  " + formCoord.format(v3));
    else
      r.append(" " + formCoord.format(v3));

    if (v4 > 0.)
      r.append("  " + formCoef.format(v4));
    else
      r.append(" " + formCoef.format(v4));

    return r.toString();
  }

  /**
   * All three values go through formCoord; toString2 is the two-value form.
   */
  public String toString3(double v1, double v2, double v3)
  {
    StringBuffer r;
    if (v1 > 0.)
      r = new StringBuffer("  " + formCoord.format(v1));
    else
      r = new StringBuffer(" " + formCoord.format(v1));

    if (v2 > 0.)
      r.append("  " + formCoord.format(v2));
    else
      r.append(" " + formCoord.format(v2));

    if (v3 > 0.)
      r.append("  " + formCoord.format(v3));
    else
      r.append(" " + formCoord.format(v3));
    return r.toString();
  }

  public String toString1(double value)
  {
    StringBuffer r;
    if (value > 0.)
     r = new StringBuffer("  " + formCoord.format(value));
    else
     r = new StringBuffer(" " + formCoord.format(value));
    return r.toString();
  }

  public String toString2(double v1, double v2)
  {
    StringBuffer r;
    if (v1 > 0.)
      r = new StringBuffer("  " + formCoord.format(v1));
    else
      r = new StringBuffer(" " + formCoord.format(v1));

    if (v2 > 0.)
      r.append("  " + formCoord.format(v2));
    else
      r.append(" " + formCoord.format(v2));
     return r.toString();
  }
}
