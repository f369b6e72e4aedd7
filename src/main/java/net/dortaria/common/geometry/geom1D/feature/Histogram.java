package net.dortaria.common.geometry.geom1D.feature;

/**
 * Histogram.
 */

public final class Histogram {

 /**
  * Occurrence count per level; m_SourceSize is the total of all counts.
  */
 private int[] m_Occurences;
 private int m_Levels;
 private int m_SourceSize;

 public Histogram() {
  this( 256 );
 } //end Histogram

 /**
  * Create a new Histogram with the specified number of levels.
  * <BR> The number of levels must be &gt; 1.
  * <BR>The default number is 256.
  * @param p_Levels The number of levels in the Histogram
  * @see #getHistogram()
  */
 public Histogram( int p_Levels ) {
  if( p_Levels <= 1 ) {
   throw new IllegalArgumentException( "Number of levels must be > 1, but was <" + p_Levels + ">" );
  }
  m_Levels = p_Levels;
  reset();
 } //end Histogram

 /**
  * Initialize this Histogram.
  * All buckets are reset to 0 and the initial size of the source is set to 0.
  */
 public void reset() {

  m_Occurences = new int[ m_Levels ];
  m_SourceSize = 0;
 } //end reset()

 /**
  * Add the specified pixel values to the Histogram.
  * @param p_PixelValues The pixel values to add. A null value is ignored.
  */
 public void addValues( double[] p_PixelValues ) {

  if( p_PixelValues == null ) {
   return;
  }
  for( int i = 0; i < p_PixelValues.length; i++ ) {
   // Rounded half up, so 2.5 counts as level 3 and -0.5 as level 0.
   addValue( ( int ) Math.round( p_PixelValues[ i ] ) );
  }
 } //end addValues()

 /**
  * Add the specified pixel values to the Histogram.
  * @param p_PixelValues The pixel values to add. A null value is ignored.
  */
 public void addValues( int[] p_PixelValues ) {

  if( p_PixelValues == null ) {
   return;
  }
  for( int i = 0; i < p_PixelValues.length; i++ ) {
   addValue( p_PixelValues[ i ] );
  }
 } //end addValues()

 /**
  * Add the specified pixel value.
  */
 public void addValue( int p_PixelValue ) {
  // The value must lie in 0..levels-1, or ArrayIndexOutOfBoundsException is thrown before the
  // counts change.
  m_Occurences[ p_PixelValue ]++;
  m_SourceSize++;
 } //end addValue()

 public int[] getDistribution() {

  final int[] result = new int[ m_Levels ];

  // A copy, so callers cannot alter the counts.
  System.arraycopy( m_Occurences, 0, result, 0, m_Levels );

  return result;
 } //end getDistribution()

 /**
  * Returns an array of values between 0 and 1.
  */
 public double[] getHistogram() {

  final double[] result = new double[ m_Levels ];

  for( int i = 0; i < m_Occurences.length; i++ ) {
   // With no values added, every entry is 0/0, which is NaN.
   result[ i ] = ( double ) m_Occurences[ i ] / m_SourceSize;
  }
  return result;
 } //end getHistogram()

 /**
  * Returns a look-up table.
  * <BR> returns an array of values ranging from 0 to (Levels -1).
  * <BR>When using an original array of values ranging from 0 to 255 - one can apply the lookup table to the original array by

  * <BR> <PRE>
  * lookup = histogram.getEqualizationLookup();
  * for (int i = 0; i &lt; original.length; i+=1)
  * {
  *    original[i]=lookup[ original[i] ];
  * }
  *</PRE>
  * @return The equalization lookup table
  */
 public int[] getEqualizationLookup() {

  double sum = 0;

  final int[] cumulative = new int[ m_Levels ];
  final int[] array = getDistribution();

  // Maps each cumulative count to 0..levels-1. For 4 levels and values {0,0,1,3}, scale is 0.75
  // and the lookup is {2,2,2,3}. Once any value is added, the last entry is always levels-1; with
  // none, every entry is 0.
  final double scale = ( double ) ( m_Levels - 1 ) / ( double ) m_SourceSize;

  for( int i = 0; i < m_Levels; i++ ) {
   sum += array[ i ];
   cumulative[ i ] = ( int ) ( sum * scale + 0.5 );
  }
  return cumulative;
 } //end getEqualizationLookup()
} //end class
