package net.dortaria.common.geometry.geom1D.feature;

import java.util.Comparator;

/**
 * Feature of a function.
 * <BR>This provides basics component of a feature, which are a unique name for the kind of feature, and the actual position of the feature on the abscissa (abscissa).
 *<BR> A supplementary information often provided is the strength of the feature (or importance, or weight, etc.). Dortaria does not provide a definition for this value, but adds a convention. The absolute value is containing between 0 and 1. The closer to 1, the more stable or strong is the feature, depending on the context.
 *<BR>If drawing a single plot with all features, an absolute numeric value provides a way to filter the features, by looking the most important peaks. However, for many algorithms, a combination of values should be used - the weight may depend on the context. For example, for the alignments of oriented lines, a weight equal to |angleOfLine% PI-PI / 2| could provide an idea of the perpendicular of the line regarding the edge of the knot. If the line is perpendicular to the edge, the feature will be stronger.
 */
public interface Feature {

 String getName();

 double getPosition();

 double getStrength();

 /**
  * Ascending by strength using Double.compare, so NaN sorts after every number and -0.0 before
  * 0.0.
  */
 class StrengthComparator implements Comparator {

  /**
   * Both arguments must be Features, or the cast throws ClassCastException.
   */
  static int cmp( Object p1, Object p2 ) {
   return Double.compare( ( ( Feature ) p1 ).getStrength(), ( ( Feature ) p2 ).getStrength() );
  } //end cmp()

  public int compare( Object p1, Object p2 ) {
   return cmp( p1, p2 );
  } //end compare()

 } //end StrengthComparator

 /**
  * Descending by strength; it swaps the arguments of the ascending comparison.
  */
 class InvStrengthComp implements Comparator {

  public int compare( Object p1, Object p2 ) {
   return StrengthComparator.cmp( p2, p1 );
  } //end compare()

 } //end InvStrengthComp

 /**
  * Value holder with no setters; the name is kept as given, null included.
  */
 final class Default implements Feature {

  private String m_Name;
  private double m_Position;
  private double m_Strength;

  public Default( String p_Name, double p_Position, double p_Strength ) {
   m_Name = p_Name;
   m_Position = p_Position;
   m_Strength = p_Strength;
  } //end Feature.Default()

  public String getName() {
   return m_Name;
  } //end getName()

  public double getPosition() {
   return m_Position;
  } //end getPosition()

  public double getStrength() {
   return m_Strength;
  } //end getStrength()

  public String toString() {
   return "Feature : [" +
     "name=" + getName() +
     ", " +
     "position=" + getPosition() +
     ", " +
     "strength=" + getStrength() +
     "]";
  } //end toString()

 } //end Default

} //end interface
