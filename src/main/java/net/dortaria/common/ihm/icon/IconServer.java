/*
 * Loads a set of GIF images from the classpath as ready-made Swing icons. Each public final field
 * is filled when an IconServer is constructed, and reads one file resolved relative to this
 * class's package, so the images must sit beside the compiled class. The two static helpers load
 * any other resource name the same way. They build a throwaway IconServer only to reach
 * getClass(), so every helper call also reloads all of the field icons. Callers either keep one
 * instance and read its fields, or call a helper for each name.
 */
package net.dortaria.common.ihm.icon;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconServer {
  /**
   * Field initializers run in declaration order on every construction. A relative name like
   * about16.gif is looked up in this class's package directory, while a name starting with a slash
   * would be looked up from the classpath root.
   */
  public final Icon aboutIcon = new ImageIcon( getClass( ).getResource( "about16.gif" ) );
  public final Icon arrowIcon = new ImageIcon( getClass( ).getResource( "arrow16.gif" ) );
  public final Icon attachIcon = new ImageIcon( getClass( ).getResource( "attaching16.gif" ) );
  public final Icon bookClosedIcon = new ImageIcon( getClass( ).getResource( "bookClosed16.gif" ) );
  public final Icon bookOpenedIcon = new ImageIcon( getClass( ).getResource( "bookOpen16.gif" ) );
  public final Icon bulbIcon = new ImageIcon( getClass( ).getResource( "bulb16.gif" ) );
  public final Icon bulletsIcon = new ImageIcon( getClass( ).getResource( "bullets16.gif" ) );
  public final Icon busyAIcon = new ImageIcon( getClass( ).getResource( "busyA16.gif" ) );
  public final Icon busyBIcon = new ImageIcon( getClass( ).getResource( "busyB16.gif" ) );
  public final Icon busyCIcon = new ImageIcon( getClass( ).getResource( "busyC16.gif" ) );
  public final Icon busyDIcon = new ImageIcon( getClass( ).getResource( "busyD16.gif" ) );
  public final Icon busyEIcon = new ImageIcon( getClass( ).getResource( "busyE16.gif" ) );
  public final Icon cartIcon = new ImageIcon( getClass( ).getResource( "cart16.gif" ) );
  public final Icon cleanIcon = new ImageIcon( getClass( ).getResource( "clean16.gif" ) );
  public final Icon clearIcon = new ImageIcon( getClass( ).getResource( "clear16.gif" ) );
  public final Icon computerIcon = new ImageIcon( getClass( ).getResource( "computer16.gif" ) );
  public final Icon copyIcon = new ImageIcon( getClass( ).getResource( "copy16.gif" ) );
  public final Icon copyDisIcon = new ImageIcon( getClass( ).getResource( "copy16_dis.gif" ) );
  public final Icon cutIcon = new ImageIcon( getClass( ).getResource( "cut16.gif" ) );
  /**
   * The field name need not match the file: deleteIcon reads bin16.gif, and dirIcon below reads
   * directory16.gif.
   */
  public final Icon deleteIcon = new ImageIcon( getClass( ).getResource( "bin16.gif" ) );
  public final Icon dirIcon = new ImageIcon( getClass( ).getResource( "directory16.gif" ) );
  public final Icon driveIcon = new ImageIcon( getClass( ).getResource( "drive16.gif" ) );
  public final Icon envIcon = new ImageIcon( getClass( ).getResource( "env16.gif" ) );
  public final Icon exitIcon = new ImageIcon( getClass( ).getResource( "exit16.gif" ) );
  public final Icon exportIcon = new ImageIcon( getClass( ).getResource( "export16.gif" ) );
  public final Icon fileIcon = new ImageIcon( getClass( ).getResource( "file16.gif" ) );
  public final Icon fileReloadIcon = new ImageIcon( getClass( ).getResource( "fileReload16.gif" ) );
  public final Icon fileReloadDisIcon = new ImageIcon( getClass( ).getResource( "fileReload16_dis.gif" ) );
  public final Icon fileResetIcon = new ImageIcon( getClass( ).getResource( "fileReset16.gif" ) );
  public final Icon fileResetDisIcon = new ImageIcon( getClass( ).getResource( "fileReset16_dis.gif" ) );
  public final Icon fileWebIcon = new ImageIcon( getClass( ).getResource( "fileWeb16.gif" ) );
  public final Icon fileWriteDisIcon = new ImageIcon( getClass( ).getResource( "fileWrite16.gif" ) );
  public final Icon findIcon = new ImageIcon( getClass( ).getResource( "find16.gif" ) );
  public final Icon findAgainIcon = new ImageIcon( getClass( ).getResource( "findAgain16.gif" ) );
  public final Icon folderIcon = new ImageIcon( getClass( ).getResource( "folder16.gif" ) );
  public final Icon folderDisIcon = new ImageIcon( getClass( ).getResource( "folder16_dis.gif" ) );
  public final Icon helpIcon = new ImageIcon( getClass( ).getResource( "help16.gif" ) );
  public final Icon helpMetalIcon = new ImageIcon( getClass( ).getResource( "helpMetal16.gif" ) );
  public final Icon infoIcon = new ImageIcon( getClass( ).getResource( "info16.gif" ) );
  public final Icon lightningIcon = new ImageIcon( getClass( ).getResource( "lightning16.gif" ) );
  public final Icon lightningDisIcon = new ImageIcon( getClass( ).getResource( "lightning16_dis.gif" ) );
  public final Icon markRedIcon = new ImageIcon( getClass( ).getResource( "markRed16.gif" ) );
  public final Icon markYellowIcon = new ImageIcon( getClass( ).getResource( "markYellow16.gif" ) );
  public final Icon openfileIcon = new ImageIcon( getClass( ).getResource( "openfile16.gif" ) );
  public final Icon packageIcon = new ImageIcon( getClass( ).getResource( "package16.gif" ) );
  public final Icon pasteIcon = new ImageIcon( getClass( ).getResource( "paste16.gif" ) );
  public final Icon printIcon = new ImageIcon( getClass( ).getResource( "print16.gif" ) );
  public final Icon projectIcon = new ImageIcon( getClass( ).getResource( "project16.gif" ) );
  public final Icon redoIcon = new ImageIcon( getClass( ).getResource( "redo16.gif" ) );
  public final Icon refreshIcon = new ImageIcon( getClass( ).getResource( "refresh16.gif" ) );
  public final Icon saveIcon = new ImageIcon( getClass( ).getResource( "save16.gif" ) );
  public final Icon saveAllIcon = new ImageIcon( getClass( ).getResource( "saveAll16.gif" ) );
  public final Icon saveasIcon = new ImageIcon( getClass( ).getResource( "saveas16.gif" ) );
  public final Icon snapshotBlueIcon = new ImageIcon( getClass( ).getResource( "snapshotBlue16.gif" ) );
  public final Icon snapshotRedIcon = new ImageIcon( getClass( ).getResource( "snapshotRed16.gif" ) );
  public final Icon snapshotYellowIcon = new ImageIcon( getClass( ).getResource( "snapshotYellow16.gif" ) );
  public final Icon undoIcon = new ImageIcon( getClass( ).getResource( "undo16.gif" ) );

  /**
   * Resolves iconName relative to this class's package, as the fields do. The try also covers
   * building the IconServer, so any exception there or while wrapping the resource yields null
   * rather than an icon.
   */
  public static Icon getIcon( String iconName ) {
    try {
      return new ImageIcon( new IconServer( ).getClass( ).getResource( iconName ) );
    }
    catch( Exception ex ) {
      return null;
    }
  }

  /**
   * Same lookup as getIcon, but unwrapped to the underlying Image and with no try, so exceptions
   * from building the IconServer or the icon reach the caller.
   */
  public static Image getImage( String imageName ) {
    return new ImageIcon( new IconServer( ).getClass( ).getResource( imageName ) ).getImage( );
  }
}
