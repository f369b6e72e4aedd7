/*
 * Builds mouse cursors by name and color. getCursor turns a name from cursorNames into an index,
 * and that index alone picks the system arrow, the crosshair fallback, or a shape drawn into a
 * transparent ARGB image sized by the toolkit. Results are cached per name in a static array and
 * rebuilt when another color is asked for. The last two names yield CleverCursor objects, whose
 * update derives a contrasting color from an RGB value and redraws the cursor.
 */
package net.dortaria.common.ihm.reflet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

/**
 ** <br>cursor generator : <BR><P>
 ** ability to change cursor color
 ** </p>
 **/
public class CustomCursorMaker {
  /**
   * Crosshair tagged magenta: getCursor returns it for null arguments and unknown names, and
   * makeCustomCursor falls back to its cursor.
   */
  public static final CustomCursor DEFAULT_CURSOR = new CustomCursor( new Cursor( Cursor.CROSSHAIR_CURSOR ), Color.magenta );
  public static final int SIZE_WIDTH = 32;
  public static final int SIZE_HEIGHT = 32;
  public static final String FLECHE = "FLECHE";
  public static final String DEFAULT = "DEFAULT";
  public static final String EXCENTRE = "EXCENTRE";
  public static final String STEREO = "STEREO";
  public static final String CROIX = "CROIX (X)";
  public static final String PLUS = "PLUS  (+)";
  public static final String CROIXPLUS = "CROIX (X)+";
  public static final String PLUSPLUS = "PLUS  (+)+";
  /**
   * Each name's position is its index for the cache and for the drawing switch, so reordering
   * entries changes what a name produces.
   */
  public static final String[] cursorNames = {
      FLECHE, DEFAULT, EXCENTRE, STEREO, CROIX, PLUS, CROIXPLUS, PLUSPLUS
  };
  /**
   * One slot per name, shared by all callers, keeping only the latest color requested for that
   * name.
   */
  private static CustomCursor[] done = new CustomCursor[cursorNames.length];

  public static class CustomCursor {
    public Color color;

    public Cursor cursor;

    public CustomCursor( Cursor cursor, Color color ) {
      this.cursor = cursor;
      this.color = color;
    }

    /**
     * True when this cursor is a different object from actifCurs; the other arguments matter only
     * to CleverCursor.
     */
    public boolean update( Cursor actifCurs, int rgbValue, Component c, boolean isBlW ) {
      return cursor != actifCurs;
    }
  }

  public static class CleverCursor
    extends CustomCursor {

    int place;

    public CleverCursor( Cursor cursor, Color color, int place ) {
      super( cursor, color );
      this.place = place;
    }

    /**
     * With isBlW the low byte feeds all three channels. Either way it rebuilds the cursor in the
     * contrast color for its place and returns true.
     */
    public boolean update( Cursor actifCurs, int rgbValue, Component c, boolean isBlW ) {
      // default values = gray scale
      int r = rgbValue & 0xff;
      int g = rgbValue & 0xff;
      int b = rgbValue & 0xff;
      if( !isBlW ) {
        // rgb values again - color cursor
        r = rgbValue >> 16 & 0xff;
        g = rgbValue >> 8 & 0xff;
        b = rgbValue & 0xff;
      }
      color = computeContraste( r, g, b );
      cursor = makeCustomCursor( c, place, color );
      return true;
    }

  }

  /**
   * Starts from each channel's complement and pushes the strongest one to full. Black gives
   * complements of 255 and none wins, so the last branch sets red and, with green and blue above
   * 175, yields white.
   */
  public static Color computeContraste( int r, int g, int b ) {
    int delta = 75;
    int reti = 255 - r;
    int reti2 = Math.abs( reti - r );
    // A channel from 91 to 164 has a complement within 75 of itself, so the complement snaps to
    // 255 at 127 or below and to 0 above. Mid gray 128 snaps all three to 0 and ends as red.
    if( reti2 < delta ) {
      reti = reti > r ? 255 : 0;
    }

    int geni = 255 - g;
    int geni2 = Math.abs( geni - g );
    if( geni2 < delta ) {
      geni = geni > g ? 255 : 0;
    }

    int beni = 255 - b;
    int beni2 = Math.abs( beni - b );
    if( beni2 < delta ) {
      beni = beni > b ? 255 : 0;
    }

    // the dominant component is pushed to its maximum
    if( beni > geni && beni > reti ) {
      beni = 255;
      if( geni > reti ) {
        geni = geni > 150 ? 255 : 0; //limit color cursor
        reti = 255;
      }
    }
    else if( geni > reti && geni >= beni ) {
      geni = 255;
      if( beni < 55 && reti < 55 ) {
        geni = reti = beni = 0;
      }
    }
    else {
      reti = 255;
      if( beni > 175 && geni > 175 ) {
        geni = beni = 255;
      }
    }
    return new Color( reti, geni, beni );
  }

  /**
   * CleverCursor.update overwrites color, so the comparison is against the last computed contrast
   * color, and the next request rebuilds the entry unless the two colors match.
   */
  public static CustomCursor getCursor( final Component c, final String name, final Color color ) {
    CustomCursor result = DEFAULT_CURSOR;
    if( c == null || name == null || color == null ) {
      return result;
    }
    for( int i = 0; i < cursorNames.length; i++ ) {
      if( name.equals( cursorNames[i] ) ) {
        if( done[i] == null || done[i].color.getRGB( ) != color.getRGB( ) ) {
          done[i] = newCustomCursor( makeCustomCursor( c, i, color ), color, i );
        }
        result = done[i];
        return result;
      }
    }
    return result;
  }

  /**
   * Only indexes 6 and 7, CROIXPLUS and PLUSPLUS, get a CleverCursor.
   */
  private static CustomCursor newCustomCursor( final Cursor cursor, final Color color, final int i ) {
    if( i < 6 ) {
      return new CustomCursor( cursor, color );
    }
    return new CleverCursor( cursor, color, i );
  }

  /**
   ** @param c target component
   ** @param i the selected index in the cursorNames array
   ** @param color cursor color
   **/
  private static Cursor makeCustomCursor( final Component c, final int i, final Color color ) {
    // default cursor for first index
    if( i == 0 ) {
      return Cursor.getDefaultCursor( );
    }
    Cursor result = DEFAULT_CURSOR.cursor;
    // check selected index
    if( i <= 1 || i >= cursorNames.length || c == null ) {
      return result;
    }
    String name = cursorNames[i];
    // determine the cursor size
    c.getToolkit( );
    Toolkit tk = Toolkit.getDefaultToolkit( );
    Dimension size = tk.getBestCursorSize( SIZE_WIDTH, SIZE_HEIGHT );
    // The toolkit may pick a size other than 32 by 32, and it reports 0 by 0 when custom cursors
    // are unsupported, which keeps the crosshair.
    if( size.width * size.height == 0 ) {
      return result;
    }
    // create an image of that size
    BufferedImage img = new BufferedImage( size.width, size.height, BufferedImage.TYPE_INT_ARGB );
    // and get a Graphics2D for that image
    Graphics2D g2D = img.createGraphics( );
    if( g2D == null ) {
      return result;
    }
    // clip to the cursor area
    g2D.setClip( 0, 0, size.width, size.height );
    // draw the cursor and get its hotSpot
    Point hotSpot = drawCursor( g2D, new Rectangle( size ), i, color );
    g2D.dispose( );
    result = tk.createCustomCursor( img, hotSpot, name );
    return result;
  }

  /**
   ** @return hotSpot
   **/
  private static Point drawCursor( Graphics2D g2D, Rectangle r, int i, Color color ) {
    Point result = null;
    Color c = g2D.getColor( );
    g2D.setColor( color );
    // The cases count from EXCENTRE, the entry after DEFAULT in cursorNames.
    switch( i - 1 ) {
      // Coming from makeCustomCursor, i is always 2 to 7, so one case always runs. EXCENTRE and
      // STEREO differ only in the hot-spot pixel, and the plus variants reuse the plain drawings.
      case 1:
        result = curseurExcentre( g2D, r, true );
        break;
      case 2:
        result = curseurExcentre( g2D, r, false );
        break;
      case 3:
        result = ReticuleCroix.drawCursor( g2D, r );
        break;
      case 4:
        result = ReticuleDataPoint.drawCursor( g2D, r );
        break;
      case 5:
        result = ReticuleCroix.drawCursor( g2D, r );
        break;
      case 6:
        result = ReticuleDataPoint.drawCursor( g2D, r );
        break;
      default:
        break;
    }
    g2D.setColor( c );
    return result;
  }

  /**
   ** @param r dimension Rectangle
   ** @return hotSpot
   **/
  private static Point curseurExcentre( Graphics2D g2D, Rectangle r, boolean avecPoint ) {
    // The hot spot is always the top-left pixel (0, 0).
    Point hotSpot = new Point( );
    if( g2D == null ) {
      return null;
    }
    // transparent background
    g2D.setBackground( new Color( 0, true ) );
    // For 32 by 32, x and y are 10. The current color marks pixels 0 to 10 of the bottom row and
    // rows 0 to 10 of the right column, while white and black L shapes run from 20 to the
    // bottom-right corner.
    int x = r.width / 3;
    int y = r.height / 3;
    Color white = new Color( 0xffffff, false );
    Color black = new Color( 0x0, false );
    Color r1 = new Color( 0xff, false );
    Color r2 = new Color( 0xff0000, false );
    Color c = g2D.getColor( );
    g2D.drawLine( 0, r.height - 1, x, r.height - 1 );
    if( avecPoint ) {
      g2D.drawLine( 0, 0, 0, 0 ); //hotSpot
    }
    //draw bottom right triangle
    g2D.setColor( white );
    g2D.drawLine( 2 * x, r.height - 1, r.width - 1, r.height - 1 );
    g2D.drawLine( r.width - 1, r.height - 1, r.width - 1, 2 * y );
    g2D.setColor( black );
    g2D.drawLine( 2 * x, r.height - 2, r.width - 1, r.height - 2 );
    g2D.drawLine( r.width - 2, r.height - 2, r.width - 2, 2 * y );
    //restaure color
    g2D.setColor( c );
    g2D.drawLine( r.width - 1, y, r.width - 1, 0 );
    return hotSpot;
  }
}
