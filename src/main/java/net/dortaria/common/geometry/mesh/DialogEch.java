/*
 * Swing dialog that resamples a RegularMeshRect. Two radio groups choose the direction (typeEch)
 * and the re-interpolation method (methodeReInterp), and two arrow buttons step an integer factor
 * shown in a read-only field. The radio and arrow handlers only update these fields. The OK
 * handler reads them and replaces grilleEch with the grid returned by sousEchantillonne or
 * surEchantillonne. It then shows a message and passes the dialog itself to the FramePrincipale
 * through aReecantillonne.
 */
package net.dortaria.common.geometry.mesh;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class DialogEch extends JDialog {
  
  /**
   * The grid and frame are stored before jbInit so the OK handler can reach them. Any exception
   * thrown while building the widgets is only printed, which leaves the dialog partly built.
   */
  public DialogEch(RegularMeshRect grille, FramePrincipale frame) {
    try {
      grilleEch = grille;
      frameEch = frame;
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  
  //Construct the dialog
  public static void main(String[] args) {
    // Runs with a null grid and frame, which jbInit never touches. Pressing OK then reaches the
    // error branch, because the resampling call is made on the null grid.
    DialogEch dialogech = new DialogEch(null, null);
    dialogech.setVisible(true);
  }
  
  /**
   * Places every widget at absolute XYConstraints positions and wires each button and radio to a
   * named handler. It then syncs the state fields with the radios it preselects.
   */
  private void jbInit() throws Exception {
    this.setSize(420, 380);
    jLabel1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 14));
    jLabel1.setBorder( BorderFactory.createEtchedBorder() );
    jLabel1.setText("                                     Type d'\u00c3\u00a9chantillonnage");
    this.getContentPane().setLayout( xYLayout1 );
    jTextField1.setEditable(false);
    jTextField1.setText("1");
    jButton1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 9));
    jButton1.setText("/\\");
    // Each anonymous listener only forwards the event to the matching handler method below, so
    // behaviour changes belong in those methods.
    jButton1.addActionListener(
    new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jButton2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
    jButton2.setText("v");
    jButton2.addActionListener(
    new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton2_actionPerformed(e);
      }
    });
    jButton3.setText("OK");
    jButton3.addActionListener(
    new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton3_actionPerformed(e);
      }
    });
    jButton4.setText("Fermer");
    jButton4.addActionListener(
    new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton4_actionPerformed(e);
      }
    });
    xYLayout1.setWidth(417);
    xYLayout1.setHeight(376);
    jLabel2.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 14));
    jLabel2.setBorder( BorderFactory.createEtchedBorder() );
    jLabel2.setText("                                    Facteur d'\u00c3\u00a9chantillonnage");
    jRadioButton2.setText("Sur-\u00c3\u00a9chantillonnage");
    jRadioButton2.addActionListener(
    new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRadioButton2_actionPerformed(e);
      }
    });
    jRadioButton1.addActionListener(
    new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRadioButton1_actionPerformed(e);
      }
    });
    setDefaultCloseOperation( DISPOSE_ON_CLOSE );
    setTitle( "R\u00c3\u00a9-\u00c3\u00a9chantillonage de la grille" );
    jLabel3.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 14));
    jLabel3.setBorder( BorderFactory.createEtchedBorder() );
    jLabel3.setText("                              M\u00c3\u00a9thode r\u00c3\u00a9-interpolation");
    jRadioButton3.setSelected(true);
    jRadioButton3.setText("Plus proche voisin");
    jRadioButton3.addActionListener(
    new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRadioButton3_actionPerformed(e);
      }
    });
    jRadioButton4.setText("R\u00c3\u00a9seau de triangles ");
    jRadioButton4.addActionListener(
    new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRadioButton4_actionPerformed(e);
      }
    });
    jButton6.setText("?");
    this.getContentPane().add(jRadioButton1, new XYConstraints(141, 44, 263,
    26 ) );
    this.getContentPane().add(jRadioButton2, new XYConstraints(142, 77, 301,
    19 ) );
    this.getContentPane().add(jLabel1, new XYConstraints(4, 4, 402,
    22 ) );
    this.getContentPane().add(jLabel2, new XYConstraints(2, 107, 405,
    23 ) );
    this.getContentPane().add(jTextField1, new XYConstraints(159, 141, 37,
    29 ) );
    this.getContentPane().add(jButton2, new XYConstraints(199, 156, -1, 14 ) );
    this.getContentPane().add(jButton1, new XYConstraints(199, 140, 40, 14 ) );
    this.getContentPane().add(jButton4, new XYConstraints(291, 304, 108,
    40 ) );
    this.getContentPane().add(jButton3, new XYConstraints(163, 306, 110,
    40 ) );
    this.getContentPane().add(jLabel3, new XYConstraints(4, 179, 408,
    25 ) );
    jRadioButton1.setText("Sous-\u00c3\u00a9chantillonnage");
    // Grouping makes the two direction radios mutually exclusive, so exactly one of typeEch 0 or 1
    // is chosen at a time.
    ButtonGroup groupEch = new ButtonGroup();
    groupEch.add(jRadioButton1);
    groupEch.add(jRadioButton2);
    this.getContentPane().add(jRadioButton3, new XYConstraints(133, 215, 153,
    16 ) );
    this.getContentPane().add(jRadioButton4, new XYConstraints(133, 237, 174,
    19 ) );
    this.getContentPane().add(jButton6, new XYConstraints(371, 224, 40,
    29 ) );
    // setSelected fires no ActionListener. For that reason typeEch and methodeReInterp are
    // assigned by hand to match jRadioButton1 and jRadioButton3, which start selected.
    jRadioButton1.setSelected(true);
    typeEch = 0;
    methodeReInterp = 0;
    // The method radios get a group of their own, so picking a method does not clear the direction
    // choice.
    ButtonGroup groupMethod = new ButtonGroup();
    groupMethod.add(jRadioButton3);
    groupMethod.add(jRadioButton4);
  }
  
  private JLabel jLabel1 = new JLabel();
  private XYLayout xYLayout1 = new XYLayout();
  private JRadioButton jRadioButton1 = new JRadioButton();
  private JRadioButton jRadioButton2 = new JRadioButton();
  private JLabel jLabel2 = new JLabel();
  private JTextField jTextField1 = new JTextField();
  private JButton jButton1 = new JButton();
  private JButton jButton2 = new JButton();
  private JButton jButton3 = new JButton();
  private JButton jButton4 = new JButton();
  /**
   * 0 runs sousEchantillonne and 1 runs surEchantillonne in the OK handler.
   */
  private int typeEch = 0;
  /**
   * Replaced by each successful OK, so a second OK resamples the grid that the first OK already
   * resampled.
   */
  private RegularMeshRect grilleEch;
  private FramePrincipale frameEch;
  /**
   * 0 when jRadioButton3 is chosen, 1 for jRadioButton4. It is passed unchanged to the grid's
   * resampling method.
   */
  private int methodeReInterp ;
  /**
   * Starts at 1 to match the field's initial text. The arrow handlers keep it and jTextField1 in
   * step, and it never drops below 0.
   */
  private int facteur = 1;
  private JLabel jLabel3 = new JLabel();
  private JRadioButton jRadioButton3 = new JRadioButton();
  private JRadioButton jRadioButton4 = new JRadioButton();
  private JButton jButton6 = new JButton();
  
  public void jRadioButton1_actionPerformed(ActionEvent e) {
    typeEch = 0;
  }
  
  public void jRadioButton2_actionPerformed(ActionEvent e) {
    typeEch = 1;
  }
  
  public void jButton4_actionPerformed(ActionEvent e) {
    this.dispose();
  }
  
  /**
   * Reads the factor back from the text field. Only the arrow handlers write that read-only field,
   * so parsing normally succeeds. If it fails, the previous facteur is kept silently.
   */
  public void jButton3_actionPerformed(ActionEvent e) {
    try {
      facteur  = Integer.parseInt(jTextField1.getText());
    }
    catch ( NumberFormatException ex ) {
    }
    
    // If resampling throws, grilleEch keeps the previous grid, an error is shown, and the success
    // message and the frame notification below are skipped.
    try {
      if (typeEch == 0) {
        grilleEch = this.grilleEch.sousEchantillonne(facteur,methodeReInterp);
      }
      if (typeEch == 1) {
        grilleEch = this.grilleEch.surEchantillonne(facteur,methodeReInterp);
      }
    }
    catch(Exception ex) {
      ex.printStackTrace();
      OPErreurParam opErreur = new OPErreurParam("Erreur lors du r\u00c3\u00a9-\u00c3\u00a9chantillonnage");
      opErreur.showConfirmDialog(null,opErreur.getMessage(),"Erreur",opErreur.getOptionType());
      return;
    }
    OPErreurParam opReussie = new OPErreurParam("R\u00c3\u00a9-\u00c3\u00a9chantillonnage effectu\u00c3\u00a9 ");
    opReussie.showConfirmDialog(null,opReussie.getMessage(),"Op\u00c3\u00a9ration effectu\u00c3\u00a9e",opReussie.getOptionType());
    // The frame receives the dialog itself. getGrilleEch then returns the resampled grid.
    frameEch.aReecantillonne(this);
    
  }
  
  /**
   * Has no upper bound. For example, three presses starting from 1 give 2, 3 and then 4.
   */
  public void jButton1_actionPerformed(ActionEvent e) {
    
    facteur++;
    jTextField1.setText(Integer.toString(facteur));
  }
  
  /**
   * Clamps at 0. Starting from 1, two presses give 0 and then 0 again, and a factor of 0 is still
   * passed on to the resampling call.
   */
  public void jButton2_actionPerformed(ActionEvent e) {
    
    facteur--;
    if (facteur <0) {
      facteur = 0;
    }
    jTextField1.setText(Integer.toString(facteur));
  }
  
  public void jRadioButton3_actionPerformed(ActionEvent e) {
    methodeReInterp = 0;
  }
  
  public void jRadioButton4_actionPerformed(ActionEvent e) {
    methodeReInterp = 1;
  }
  
  //accesseur
  public RegularMeshRect getGrilleEch() {
    return grilleEch;
  }

}
