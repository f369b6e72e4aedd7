/*
 * Modal dialog that previews a RegularMeshRect as an image and saves it as a TIFF with a matching
 * world file. jbInit fills the disabled pixel-size fields from the grid steps getPasX and getPasY.
 * The preview button turns the selected scale label into a number and divides those steps by it
 * into resX and resY. It then renders the grid with exportToImage and shows the result through
 * DisplayJAI. Saving writes the last rendered image with JAI filestore, plus a georeference text
 * built from the last resX and resY.
 */
package net.dortaria.common.geometry.mesh;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.sun.media.jai.widget.DisplayJAI;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;

import net.dortaria.common.util.io.EcritureFichier;

public class DialogImage extends JDialog {


  private Image imageElevation;

  private XYLayout xYLayout1 = new XYLayout();

  private JPanel jPanel1 = new JPanel();
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JTextField jTextField1 = new JTextField();
  private XYLayout xYLayout2 = new XYLayout();
  private JTextField jTextField2 = new JTextField();
  private JButton jButton1 = new JButton();
  private JButton jButton2 = new JButton();
  private JLabel jLabel1 = new JLabel();
  private JLabel jLabel2 = new JLabel();
  private JLabel jLabel3 = new JLabel();
  private JComboBox jComboBox1 = new JComboBox();
  /**
   * Set only by the preview handler. Saving writes whatever this holds at that moment.
   */
  private PlanarImage imageGrille;
  private RegularMeshRect grilleExport;

  /**
   * Remember the previous save location, so the next file dialog opens in the same directory.
   */
  private String lastDir;
  private String lastName;

  /**
   * Pixel size of the most recent preview, 0 until a preview runs. Saving hands these to
   * getImageGeoreferenceFile.
   */
  Double resX = new Double(0);
  Double resY = new Double(0);
  /**
   * Grid steps read in jbInit. The initial 1 is overwritten there and serves as the base for every
   * preview.
   */
  Double resXinitial = new Double(1);
  Double resYinitial = new Double(1);
  private Border border1 = BorderFactory.createEmptyBorder(10,40,10,40);
  private JButton jButton3 = new JButton();

  /**
   * The grid must be set before jbInit, which reads its steps at the very end.
   */
  public DialogImage( RegularMeshRect grille ) {
    try {
      grilleExport = grille ;
      jbInit();
    } catch ( Exception ex ) {
      ex.printStackTrace();
    }
  }

  public static void main( String[] args ) {
    DialogImage dialogimage = new DialogImage( null );
    dialogimage.setVisible( true );
  }

  private void jbInit() throws Exception {
    setDefaultCloseOperation( DISPOSE_ON_CLOSE );
    setModal( true );
    this.setSize( 487, 610 );
    getContentPane( ).setLayout( xYLayout1 );
    xYLayout1.setWidth( 488 );
    xYLayout1.setHeight( 674 );
    jScrollPane1.setViewportBorder( null );
    jScrollPane1.getViewport( ).setBackground( UIManager.getColor( "Panel.background" ) );
    jScrollPane1.setForeground( Color.lightGray );
    jScrollPane1.setBorder( BorderFactory.createEtchedBorder( ) );
    jPanel1.setBorder( BorderFactory.createEtchedBorder( ) );
    jPanel1.setLayout( xYLayout2 );
    jButton1.setText( "Sauvegarder image" );
    jButton1.addActionListener(
							new ActionListener( ) {
							      public void actionPerformed( ActionEvent e ) {
								jButton1_actionPerformed( e );
							      }
							    }			  );
    jButton2.setText( "Voir image" );
    jButton2.addActionListener(
							new ActionListener( ) {
							      public void actionPerformed( ActionEvent e ) {
								jButton2_actionPerformed( e );
							      }
							    }			  );
    jLabel1.setText( "Largeur du pixel" );
    jLabel2.setText( "Hauteur du pixel" );
    setTitle( "Export au format image" );
    jTextField1.setEnabled( false );
    jTextField2.setEnabled( false );
    jLabel3.setText( "Facteur d'\u00c3\u00a9chelle :" );
    jButton3.setText( "Fermer" );
    jButton3.addActionListener(
							new ActionListener( ) {
							      public void actionPerformed( ActionEvent e ) {
								jButton3_actionPerformed( e );
							      }
							    }			  );
    jTextField2.setText( "" );
    jTextField1.setText( "" );
    jPanel1.add( jLabel2, new XYConstraints( 236, 9, 116, 24 ) );
    jPanel1.add( jTextField1, new XYConstraints( 139, 12, 75, 24 ) );
    jPanel1.add( jLabel1, new XYConstraints( 19, 10, 95, 23 ) );
    jPanel1.add( jLabel3, new XYConstraints( 12, 63, 112, 26 ) );
    jPanel1.add( jComboBox1, new XYConstraints( 140, 63, 77, 26 ) );
    jPanel1.add( jTextField2, new XYConstraints( 333, 9, 71, 26 ) );
    jPanel1.add( jButton2, new XYConstraints( 145, 111, 159, 31 ) );
    jPanel1.add( jButton1, new XYConstraints( 330, 111, 132, 30 ) );
    this.getContentPane( ).add( jButton3, new XYConstraints( 339, 525, 134,
																		  45 ) );
    this.getContentPane( ).add( jScrollPane1, new XYConstraints( 8, 164, 468,
																		      357 ) );
    this.getContentPane( ).add( jPanel1, new XYConstraints( 7, 5, 472,
																	      157 ) );
    // The labels run from 1/32 to 32 in powers of two. The preview converts the fractions to
    // decimals and parses the whole numbers directly, because Double.parseDouble ignores the
    // surrounding spaces.
    jComboBox1.addItem( " 1/32 " );
    jComboBox1.addItem( " 1/16 " );
    jComboBox1.addItem( " 1/8 " );
    jComboBox1.addItem( " 1/4 " );
    jComboBox1.addItem( " 1/2 " );
    jComboBox1.addItem( " 1 " );
    jComboBox1.addItem( " 2 " );
    jComboBox1.addItem( " 4 " );
    jComboBox1.addItem( " 8 " );
    jComboBox1.addItem( " 16 " );
    jComboBox1.addItem( " 32 " );
    // Index 5 is " 1 ", so a first preview uses factor 1 and pixel sizes equal to the grid steps.
    jComboBox1.setSelectedIndex(5);
    // Requires a non-null grid. Otherwise jbInit throws here after the widgets are placed, and the
    // constructor only prints the trace.
    resXinitial = grilleExport.getPasX();
    resYinitial = grilleExport.getPasY();
    jTextField1.setText(resXinitial.toString());
    jTextField2.setText(resYinitial.toString());
  }

  /**
   * Turns the chosen label into a scale factor, derives the pixel size, renders and displays the
   * grid, and leaves imageGrille, resX and resY ready for saving.
   */
  public void jButton2_actionPerformed(ActionEvent e) {

    String factEch  = jComboBox1.getSelectedItem().toString();

    double un = 1. ;
    double seize = 16. ;
    double trentedeux = 32. ;
    double huit = 8. ;
    double quatre = 4. ;
    double deux = 2. ;

    // The == tests match because getSelectedItem returns the very literal added in jbInit,
    // String.toString returns the string itself, and equal literals are one interned object. For
    // example, " 1/8 " becomes "0.125".
    if(factEch == " 1/32 ") {
      Double fe = new Double(un/trentedeux) ;
      factEch = fe.toString();
    }
    if(factEch == " 1/16 "){
      Double fe = new Double(un/seize) ;
      factEch = fe.toString();
    }
    if(factEch == " 1/8 "){
      Double fe = new Double(un/huit) ;
      factEch = fe.toString();
    }
    if(factEch == " 1/4 "){
      Double fe = new Double(un/quatre) ;
      factEch = fe.toString();
    }
    if(factEch == " 1/2 "){
      Double fe = new Double(un/deux) ;
      factEch = fe.toString();
    }

    // These defaults are used when parsing fails. A label such as " 2 " skips every branch above
    // and parses to 2.0, so a step of 10.0 gives resX 5.0.
    double facteurEchelle = 1.;
    float facteurEchelleExport = 1;

    // Each node becomes facteurEchelle pixels, so a step of 2.0 with " 1/4 " gives resX = 8.0. If
    // parsing fails, resX and resY keep their previous values and the export factor stays 1, but
    // the preview still runs.
    try {
      facteurEchelle = Double.parseDouble( factEch );
      resX = resXinitial / facteurEchelle;
      resY = resYinitial / facteurEchelle;
      facteurEchelleExport = (float) facteurEchelle ;
     }
     catch ( NumberFormatException ex ) {
       OPErreurParam opParam = new OPErreurParam( "Erreur de saisie des param\u00c3\u00a8tres" );
       opParam.showConfirmDialog( null, opParam.getMessage( ),"Erreur", opParam.getOptionType( ) );
     }
     jTextField1.setText( resX.toString( ) );
     jTextField2.setText( resY.toString( ) );

     // Runs even after a parse error, and then draws at export factor 1.
     imageGrille = grilleExport.exportToImage(facteurEchelleExport);
     System.out.println("l'image est faite");

     // setViewportView replaces any earlier preview, so only the latest render is shown.
     DisplayJAI display = new DisplayJAI(imageGrille);
     display.set(imageGrille);
     jScrollPane1.setViewportView(display);
     repaint();
  }

  public void jButton3_actionPerformed(ActionEvent e) {
    this.dispose();
  }

  public void jButton1_actionPerformed( ActionEvent e ) {

    // A SAVE dialog, which returns the chosen directory and file name separately.
    FileDialog filer = new FileDialog( this,"Output image file ",FileDialog.SAVE );

    if (lastDir != "" )
      filer.setDirectory ( lastDir );
    // Prefills the name field with a TIFF pattern. A null filter shows every file.
    filer.setFile ( "*.tiff" );
    filer.setFilenameFilter ( null );
    filer.setVisible ( true );

    // getFile returns null when the user cancels; nothing is written then.
    if ( filer.getFile ( ) == null )
      return;
    lastName = filer.getFile ( );
    lastDir = filer.getDirectory ( );
    // The output path is the plain concatenation of the directory and name returned by the dialog.
    String fichiersortie = lastDir + lastName;

    try {

      // Stores the image from the most recent preview, not one rendered now, so the saved scale is
      // the one last previewed.
      JAI.create("filestore", imageGrille, fichiersortie, "TIFF");

      StringBuilder geoRef = grilleExport.getImageGeoreferenceFile(resX,resY);
      // The world file name is derived from the image name. For example, "dem.tiff" gives
      // "dem.tfw", while "dem.tif" or "dem" has no "tiff" to replace and falls back to stripping
      // the extension and adding ".tfw".
      String lastNameGeoRef = lastName.replace("tiff","tfw");
      if (lastNameGeoRef.equals(lastName)) {
        int point = lastName.lastIndexOf('.');
        lastNameGeoRef = (point >= 0 ? lastName.substring(0, point) : lastName) + ".tfw";
      }
      String fichiersortieGeoRef = lastDir + lastNameGeoRef;
      // The world file is written after the image, so a failing image store leaves no .tfw.
      new EcritureFichier(geoRef.toString(),fichiersortieGeoRef);

    } catch (Exception ex) {
      // A failure in either write shows this one message. An image already stored stays on disk if
      // the world file then fails.
      OPErreurParam opParam = new OPErreurParam(" Aucune image n'est cr\u00c3\u00a9ee !");
       opParam.showConfirmDialog( null, opParam.getMessage( ),"Erreur", opParam.getOptionType( ) );
    }

  }

}
