/*
 * Loads an image's metadata once, in the constructor, by opening the path as a URI through a
 * buffered stream and handing the stream to MetadataTool. The EXIF getters then read the stored
 * Metadata and return a fixed fallback (-1, 0, 0.0 or null) when none was loaded. Resolution,
 * date, focal length and camera model come from standard EXIF tags. Position, orientation,
 * camera-to-ground distance and timestamp are parsed out of the EXIF user comment as
 * semicolon-terminated key=value pairs.
 */
package net.dortaria.common.metadata;

import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;
import com.drew.metadata.exif.ExifDirectory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.Date;

import net.dortaria.common.util.io.IOStreamUtil;
import net.dortaria.common.util.io.PathUtil;

public class MetadataReader
{
  /**
   * Buffer size in bytes, 64 * 1024 = 65536, used when opening the image stream.
   */
  private static int bufferSize = 64*1024 ;

  /**
   * Stays null when opening or parsing fails; the EXIF getters test for that and return their
   * fallback.
   */
  private Metadata metadata = null;
  private String imagePath = null;
  
  public MetadataReader( String imagePath )
  {
  	BufferedInputStream bis = null;

    this.imagePath = imagePath;

    try
    {
      // The path is first turned into a URI string, which is what IOStreamUtil receives.
      bis = IOStreamUtil.getBufferedInputStream( PathUtil.pathToURI(imagePath).toString(), bufferSize );
      
      // Reading one byte after the mark and then resetting fills the buffer and rewinds, so
      // MetadataTool still starts at the first byte.
      bis.mark(0);
      bis.read();
      bis.reset();
    	// Prints the path and the number of bytes available after that first read to standard
    	// output.
    	System.out.println( "" + imagePath + " " + bis.available() );

      if( bis == null )
      {
        metadata = null ;
      }
      else
      {
   	    // MetadataTool parses from the rewound stream, and the stream is closed once parsing
   	    // returns.
   	    metadata = MetadataTool.getMetadata( bis );
  	    bis.close();
      }
            		
    }
    catch( IOException ex)
    {
      // An I/O failure is only logged; the constructor does not throw, and metadata stays null if
      // the failure came before parsing finished.
      System.err.println( ex.getMessage() );
      ex.printStackTrace(System.err); 
    }
    finally
    {
      try
      {
        // Closing again in finally also covers the paths where an exception skipped the close
        // above; any error here, including a null stream, is logged and swallowed.
        bis.close(); bis = null;
      }
      catch( Exception ex )
      {
      	bis = null;
        System.err.println( ex.getMessage() );
        ex.printStackTrace(System.err); 
      }
    }

  }
  
  public Metadata getMetadata() { return metadata; }
  public String getImagePath() { return imagePath; }

  /**
   * Returns the EXIF X resolution as an int, or -1 when no metadata was loaded or reading the tag
   * throws MetadataException.
   */
  public int getXResolution() 
  { 
    int value = -1;

    if( metadata == null ) return value;
    try { value = metadata.getDirectory( ExifDirectory.class ).getInt( ExifDirectory.TAG_X_RESOLUTION ); }
    catch( MetadataException ex ) { value = -1;; }
    
    return value;
  }

  /**
   * Same as getXResolution but for the Y resolution tag, with the same -1 fallback.
   */
  public int getYResolution() 
  {
    int value = -1;

    if( metadata == null ) return value;
    try { value = metadata.getDirectory( ExifDirectory.class ).getInt( ExifDirectory.TAG_Y_RESOLUTION ); }
    catch( MetadataException ex ) { value = -1;; }
    
    return value;
  }

  /**
   * Returns the tag's string form, or null when no metadata was loaded.
   */
  public String getResolutionUnit() 
  {     
    String value = null;
    
    if( metadata == null ) return value;
    value =  metadata.getDirectory( ExifDirectory.class ).getString( ExifDirectory.TAG_RESOLUTION_UNIT );
    
    return value;
  }

  /**
   * Reads the EXIF date-time tag as a Date; the result is null without metadata or when the read
   * throws MetadataException.
   */
  public Date getDate() 
  {     
    Date value = null;
    
    if( metadata == null ) return value;     
    try { value = metadata.getDirectory( ExifDirectory.class ).getDate( ExifDirectory.TAG_DATETIME ); }
    catch( MetadataException ex ) { value = null; }
    
    return value;
  }

  /**
   * The result is -1.0 when metadata is missing or the focal length can't be read as a double.
   */
  public double getFocalLength() 
  {     
    double value = -1.0;
    
    if( metadata == null ) return value;
    try { value = metadata.getDirectory( ExifDirectory.class ).getDouble( ExifDirectory.TAG_FOCAL_LENGTH ); }
    catch( MetadataException ex ) { value = -1.0; }
    
    return value;
  }

  public String getCameraModel() 
  {     
    String value = null;
    
    if( metadata == null ) return value;
    value =  metadata.getDirectory( ExifDirectory.class ).getString( ExifDirectory.TAG_MODEL );
    
    return value;
  }

  // Orientation values are stored as "key=value;" pairs in the EXIF user comment
  public double getOrientationX()
  {
   
    double value = 0.0;
    String str = null;
    int index = -1;
          
    if( metadata == null ) return value;
    
    // The user comment's description is the text searched below; if it can't be read, the method
    // returns 0.0.
    try { str = metadata.getDirectory( ExifDirectory.class ).getDescription( ExifDirectory.TAG_USER_COMMENT ); }
    catch( MetadataException ex ) { str = null; }
    
    if( str == null ) return value;

    // With a comment such as "x=1.5;y=2;", "x=" is found at 0 and the first substring keeps the
    // whole text. The second substring then takes index 2 up to the first ';' at 5, giving "1.5".
    // A ';' must follow the key.
    index = str.indexOf( "x=" );
    if( index > -1 )
    {
      str = str.substring( index );
      str = str.substring( 2, str.indexOf( ";" ) );
      value = Double.parseDouble( str );
    }
    else return value;
           
    return value;
  }
  
  public double getOrientationY()
  {
   
    double value = 0.0;
    String str = null;
    int index = -1;
          
    if( metadata == null ) return value;
    
   	try { str = metadata.getDirectory( ExifDirectory.class ).getDescription( ExifDirectory.TAG_USER_COMMENT ); }
    catch( MetadataException ex ) { str = null; }
    
    if( str == null ) return value;

    // Same key=value; parsing as for x; a value that Double.parseDouble rejects gives 0.0.
    index = str.indexOf( "y=" );
    if( index > -1 )
    {
      str = str.substring( index );
      str = str.substring( 2, str.indexOf( ";" ) );
      try{ value = Double.parseDouble( str ); }
      catch( NumberFormatException ex ) { value = 0.0; };
    }
    else return value;
           
    return value;
  }
  
  public double getOrientationZ()
  {
   
    double value = 0.0;
    String str = null;
    int index = -1;
          
    if( metadata == null ) return value;

    try { str = metadata.getDirectory( ExifDirectory.class ).getDescription( ExifDirectory.TAG_USER_COMMENT ); }
    catch( MetadataException ex ) { str = null; }
    
    if( str == null ) return value;

    // Same parsing under the "z=" key, with 0.0 for an absent key or a value that is not a number.
    index = str.indexOf( "z=" );
    if( index > -1 )
    {
      str = str.substring( index );
      str = str.substring( 2, str.indexOf( ";" ) );
      try{ value = Double.parseDouble( str ); }
      catch( NumberFormatException ex ) { value = 0.0; };
    }
    else return value;
           
    return value;
  }
  
  public double getOrientationOmega()
  {
   
    double value = 0.0;
    String str = null;
    int index = -1;
          
    if( metadata == null ) return value;
    
    try { str = metadata.getDirectory( ExifDirectory.class ).getDescription( ExifDirectory.TAG_USER_COMMENT ); }
    catch( MetadataException ex ) { str = null; }
    
    if( str == null ) return value;

    // The value starts "pitch=".length() = 6 characters past the key's index, so "pitch=-3.2;"
    // yields "-3.2".
    index = str.indexOf( "pitch=" );
    if( index > -1 )
    {
      str = str.substring( index );
      str = str.substring( "pitch=".length(), str.indexOf( ";" ) );
      try{ value = Double.parseDouble( str ); }
      catch( NumberFormatException ex ) { value = 0.0; };
    }
    else return value;
           
    return value;
  }
  
  public double getOrientationPhi()
  {
   
    double value = 0.0;
    String str = null;
    int index = -1;
          
    if( metadata == null ) return value;
    
    try { str = metadata.getDirectory( ExifDirectory.class ).getDescription( ExifDirectory.TAG_USER_COMMENT ); }
    catch( MetadataException ex ) { str = null; }
    
    if( str == null ) return value;

    // Phi is read from the "roll=" key, whose length of 5 sets the offset.
    index = str.indexOf( "roll=" );
    if( index > -1 )
    {
      str = str.substring( index );
      str = str.substring( "roll=".length(), str.indexOf( ";" ) );
      try{ value = Double.parseDouble( str ); }
      catch( NumberFormatException ex ) { value = 0.0; };

    } 
    else return value;
           
    return value;
  }
  
  public double getOrientationKappa()
  {
   
    double value = 0.0;
    String str = null;
    int index = -1;

    if( metadata == null ) return value;
    
    try { str = metadata.getDirectory( ExifDirectory.class ).getDescription( ExifDirectory.TAG_USER_COMMENT ); }
    catch( MetadataException ex ) { str = null; }

    if( str == null ) return value;

    // Kappa comes from the eight-character "heading=" key; for example, "heading=90;" gives 90.0.
    index = str.indexOf( "heading=" );
    if( index > -1 )
    {
      str = str.substring( index );
      str = str.substring( "heading=".length(), str.indexOf( ";" ) );
      try{ value = Double.parseDouble( str ); }
      catch( NumberFormatException ex ) { value = 0.0; };

    }
    else return value;
         
    return value;
  }
  
  public double getCameraToGroundDist()
  {
   
    double value = 0.0;
    String str = null;
    int index = -1;

    if( metadata == null ) return value;
    
    try { str = metadata.getDirectory( ExifDirectory.class ).getDescription( ExifDirectory.TAG_USER_COMMENT ); }
    catch( MetadataException ex ) { str = null; }

    if( str == null ) return value;

    // Camera-to-ground distance is stored under "dist="; the result is 0.0 when the key is absent
    // or the value is not a number.
    index = str.indexOf( "dist=" );
    if( index > -1 )
    {
      str = str.substring( index );
      str = str.substring( "dist=".length(), str.indexOf( ";" ) );
      try{ value = Double.parseDouble( str ); }
      catch( NumberFormatException ex ) { value = 0.0; };

    }
    else return value;
         
    return value;
  }

  public long getCameraTimestamp()
  {
   
    long value = 0;
    String str = null;
    int index = -1;

    if( metadata == null ) return value;
    
    try { str = metadata.getDirectory( ExifDirectory.class ).getDescription( ExifDirectory.TAG_USER_COMMENT ); }
    catch( MetadataException ex ) { str = null; }

    if( str == null ) return value;

    // The timestamp is parsed as a long, so a value with a decimal point such as "12.5" fails to
    // parse and gives 0.
    index = str.indexOf( "time_stamp=" );
    if( index > -1 )
    {
      str = str.substring( index );
      str = str.substring( "time_stamp=".length(), str.indexOf( ";" ) );
      try{ value = Long.parseLong( str ); }
      catch( NumberFormatException ex ) { value = 0; };

    }
    else return value;
         
    return value;
  }
  
  /**
   * Pitch, roll and heading are the same readings that Omega, Phi and Kappa return.
   */
  public double getOrientationPitch() { return getOrientationOmega(); }

  public double getOrientationRoll() { return getOrientationPhi(); }

  public double getOrientationHeading() { return getOrientationKappa(); }

  public double getK1() { return 0.0; }

  public double getK2() { return 0.0; }

  public double getK3() { return 0.0; }

  public double getP1() { return 0.0; }

  public double getP2() { return 0.0; }

  public double getPpx() { return 0.0; }

  public double getPpY() { return 0.0; }


}
