/*
 * Modal dialog that collects the settings of a regular rectangular grid, reads a point file and
 * builds a RegularMeshRect from them. jbInit places the fields at fixed positions and wires the
 * buttons. The radio buttons set methodeInterp, and the "..." button fills the path field. The OK
 * handler parses the steps, default Z and border, loads the points into a PointManager, then
 * builds the grid either over a typed extent or, once the user agrees, over the extent of the
 * points. A created grid is passed to the main window through achargeGrille(this), which can read
 * it back through getRegularMeshRect, and then the dialog is disposed.
 */
package net.dortaria.common.geometry.mesh;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.io.LectureFichier;
import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;

public class FrameChargerGrille
    extends JDialog {

  /**
   * Folder and file name picked last in the file browser. The folder becomes the start folder of
   * the next browser opened from this dialog.
   */
  private String lastDir = "c:\\";
  private String lastName;

  private String fichierAscii = null;
  /**
   * Stays null until a creation succeeds.
   */
  private RegularMeshRect grilleaCreer = null;
  /**
   * Main window that receives the created grid. It is called only after a creation succeeds, and
   * it is null when the dialog is started from main.
   */
  private FramePrincipale frameAppli;

  // 0 = plus proche voisin, 1 = interpolation dans les triangles
  private int methodeInterp = 0;

  /**
   * Any exception thrown while building the controls is printed and swallowed, so the dialog can
   * still open with only part of its layout done.
   */
  public FrameChargerGrille(FramePrincipale frame) {
    try {
      frameAppli = frame;

      jbInit();

    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Returns the grid built by the last successful OK, or null if none has been built yet.
   */
  public RegularMeshRect getRegularMeshRect() {
    return grilleaCreer;
  }

  /**
   * Gives callers the OK button so they can attach their own listeners next to the one that builds
   * the grid.
   */
  public JButton getButtonOK() {
    return jButton1;
  }

  /**
   * Runs the dialog alone, with no main window. show() on a modal dialog blocks until the dialog
   * is closed.
   */
  public static void main(String[] args) {
    FrameChargerGrille framechargergrille = new FrameChargerGrille(null);
    framechargergrille.show();
  }

  /**
   * Sets each control's font, text and bounds, then adds it to jPanel1. The defaults are steps
   * 1.0, default Z " -1e4", border 0.0 and the name "Nouvelle grille". The point file and the four
   * extent fields start empty.
   */
  private void jbInit() throws Exception {

    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    // Modal, so a caller's show() waits until OK or Cancel has disposed the dialog.
    setModal(true);
    jLabel4.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
    jLabel4.setText("Pas en Y");
    jLabel4.setBounds(new Rectangle(118, 195, 74, 34));
    jLabel6.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
    jLabel6.setText("Bordure");
    jLabel6.setBounds(new Rectangle(126, 279, 51, 34));
    this.setResizable(false);
    this.setSize(450, 660);
    this.setTitle("CrÃ©ation d'une grille rÃ©guliÃ¨re");
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    jPanel1.setPreferredSize(new Dimension(14, 14));
    jTextField3.setText(" -1e4");
    jTextField3.setBounds(new Rectangle(209, 240, 95, 30));
    jTextField4.setText("0.0");
    jTextField4.setBounds(new Rectangle(210, 279, 92, 29));
    jLabel7.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
    jLabel7.setText("Nom");
    jLabel7.setBounds(new Rectangle(147, 125, 42, 20));
    jTextField6.setText("Nouvelle grille");
    jTextField6.setBounds(new Rectangle(209, 119, 75, 22));
    jTextField2.setToolTipText("");
    jTextField2.setText("1.0");
    jTextField2.setBounds(new Rectangle(209, 199, 93, 30));
    jLabel1.setFont(new java.awt.Font("Verdana", java.awt.Font.PLAIN, 14));
    jLabel1.setBorder(BorderFactory.createEtchedBorder());
    jLabel1.setText("                     Saisie des paramÃ¨tres de la grille");
    jLabel1.setBounds(new Rectangle(5, 10, 438, 33));
    jButton1.setBounds(new Rectangle(202, 588, 112, 29));
    jButton1.setText("OK");
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
    jLabel2.setText("Pas en X");
    jLabel2.setBounds(new Rectangle(118, 164, 82, 18));
    jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
    jLabel3.setText("Valeur de Z par dÃ©faut");
    jLabel3.setBounds(new Rectangle(36, 244, 150, 34));
    jLabel8.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
    jLabel8.setText("Fichier de points");
    jLabel8.setBounds(new Rectangle(73, 306, 125, 47));
    jTextField7.setText("");
    jTextField7.setBounds(new Rectangle(208, 316, 180, 28));
    jButton2.setBounds(new Rectangle(397, 316, 37, 28));
    jButton2.setText("...");
    jButton2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton2_actionPerformed(e);
      }
    });
    jLabel9.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
    jLabel9.setText("X Maximum");
    jLabel9.setBounds(new Rectangle(126, 472, 115, 33));
    jLabel10.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
    jLabel10.setText("X Minimum");
    jLabel10.setBounds(new Rectangle(128, 437, 115, 33));
    jTextField9.setText("");
    jTextField9.setBounds(new Rectangle(231, 439, 96, 29));
    jLabel11.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
    jLabel11.setText("Y Minimm");
    jLabel11.setBounds(new Rectangle(126, 513, 107, 28));
    jLabel12.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
    jLabel12.setText("Y Maximum");
    jLabel12.setBounds(new Rectangle(124, 545, 92, 28));
    jTextField8.setText("");
    jTextField8.setBounds(new Rectangle(232, 475, 96, 28));
    jTextField10.setText("");
    jTextField10.setBounds(new Rectangle(233, 509, 93, 30));
    jTextField11.setText("");
    jTextField11.setBounds(new Rectangle(233, 544, 96, 30));
    jPanel2.setBounds(new Rectangle(407, 448, 10, 10));
    jLabel14.setFont(new java.awt.Font("Dialog", java.awt.Font.ITALIC, 14));
    jLabel14.setText("                                 ParamÃ¨tres obligatoires");
    jLabel14.setBounds(new Rectangle(23, 66, 331, 25));
    jLabel13.setFont(new java.awt.Font("Dialog", java.awt.Font.ITALIC, 13));
    jLabel13.setText("                               ParamÃ¨tres facultatifs");
    jLabel13.setBounds(new Rectangle(48, 413, 331, 25));
    jLabel15.setBorder(BorderFactory.createEtchedBorder());
    jLabel15.setBounds(new Rectangle(6, 52, 434, 355));
    jLabel16.setBorder(BorderFactory.createEtchedBorder());
    jLabel16.setBounds(new Rectangle(7, 410, 436, 172));
    jButton3.setBounds(new Rectangle(322, 587, 118, 28));
    jButton3.setText("Annuler");
    jButton3.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton3_actionPerformed(e);
      }
    });
    jRadioButton1.setText("Plus proche voisin");
    jRadioButton1.setBounds(new Rectangle(208, 347, 209, 32));
    jRadioButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRadioButton1_actionPerformed(e);
      }
    });
    jRadioButton2.setText("Interpolation dans triangles sous-jacent");
    jRadioButton2.setBounds(new Rectangle(208, 377, 230, 28));
    jRadioButton2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRadioButton2_actionPerformed(e);
      }
    });
    ButtonGroup groupInterp = new ButtonGroup();
    groupInterp.add(jRadioButton1);
    groupInterp.add(jRadioButton2);
    // Preselected to agree with the initial methodeInterp of 0. The radio listeners change
    // methodeInterp only on clicks, so the two defaults must be kept in step.
    jRadioButton1.setSelected(true);
    jLabel5.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 14));
    jLabel5.setText("MÃ©thode d'interpolation :");
    jLabel5.setBounds(new Rectangle(34, 355, 197, 40));
    jPanel1.add(jPanel2, null);
    jPanel1.add(jTextField4, null);
    jPanel1.add(jTextField3, null);
    jPanel1.add(jTextField2, null);
    jPanel1.add(jTextField1, null);
    jPanel1.add(jTextField6, null);
    jPanel1.add(jLabel14, null);
    jPanel1.add(jLabel3, null);
    jPanel1.add(jLabel4, null);
    jPanel1.add(jLabel6, null);
    jPanel1.add(jLabel2, null);
    jPanel1.add(jLabel7, null);
    jPanel1.add(jTextField7, null);
    jPanel1.add(jLabel8, null);
    jPanel1.add(jLabel15, null);
    jPanel1.add(jLabel1, null);
    jPanel1.add(jButton2, null);
    jPanel1.add(jRadioButton2, null);
    jPanel1.add(jRadioButton1, null);
    jPanel1.add(jLabel5, null);
    jPanel1.add(jLabel16, null);
    jPanel1.add(jButton3, null);
    jPanel1.add(jLabel13, null);
    jPanel1.add(jLabel10, null);
    jPanel1.add(jTextField9, null);
    jPanel1.add(jLabel9, null);
    jPanel1.add(jTextField8, null);
    jPanel1.add(jLabel11, null);
    jPanel1.add(jTextField10, null);
    jPanel1.add(jLabel12, null);
    jPanel1.add(jTextField11, null);
    jPanel1.add(jButton1, null);
    this.getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);
    jTextField1.setText("1.0");
    jTextField1.setBounds(new Rectangle(210, 155, 93, 32));
    // The panel is laid out only when it is validated for display, so setting the null layout last
    // still leaves every control at its setBounds rectangle.
    jPanel1.setLayout(null);
  }

  /**
   * jTextField1 and 2 are the X and Y steps, 3 is the default Z and 4 the border. 6 is the name
   * and 7 the point file path. 9 and 8 hold X min and max, 10 and 11 hold Y min and max. This is
   * how the OK handler reads them.
   */
  private JPanel jPanel1 = new JPanel();
  private JTextField jTextField1 = new JTextField();
  private JTextField jTextField2 = new JTextField();
  private JLabel jLabel1 = new JLabel();
  private JButton jButton1 = new JButton();
  private JLabel jLabel2 = new JLabel();
  private JLabel jLabel3 = new JLabel();
  private JLabel jLabel4 = new JLabel();
  private JLabel jLabel6 = new JLabel();
  private JTextField jTextField3 = new JTextField();
  private JTextField jTextField4 = new JTextField();
  private JLabel jLabel7 = new JLabel();
  private JTextField jTextField6 = new JTextField();
  private JLabel jLabel8 = new JLabel();
  private JTextField jTextField7 = new JTextField();
  private JButton jButton2 = new JButton();
  private JLabel jLabel9 = new JLabel();
  private JLabel jLabel10 = new JLabel();
  private JTextField jTextField9 = new JTextField();
  private JLabel jLabel11 = new JLabel();
  private JLabel jLabel12 = new JLabel();
  private JTextField jTextField8 = new JTextField();
  private JTextField jTextField10 = new JTextField();
  private JTextField jTextField11 = new JTextField();
  private JPanel jPanel2 = new JPanel();
  private FlowLayout flowLayout1 = new FlowLayout();
  private JLabel jLabel14 = new JLabel();
  private JLabel jLabel13 = new JLabel();
  private JLabel jLabel15 = new JLabel();
  private JLabel jLabel16 = new JLabel();
  private JButton jButton3 = new JButton();
  private JRadioButton jRadioButton1 = new JRadioButton();
  private JRadioButton jRadioButton2 = new JRadioButton();
  private JLabel jLabel5 = new JLabel();

  /**
   * Cette mÃ©thode crÃ©e la grille Ã  partir des donnÃ©es rentrÃ©es par l'utilisateur dans les champs de texte
   * @param e ActionEvent
   */

  public void jButton1_actionPerformed(ActionEvent e) {
    SystemConfig.init();
    Logging.init();
    boolean fichierACharge=false;
    boolean empriseSaisie=false;
    String nom = jTextField6.getText();
    // Initial values only: a field that fails to parse stops the creation below.
    double monPasX=-1, monPasY=-1;
    double monZDef=-10.0;
    double maBordure=0.00;
    double monRayon=0.00; //non utilisÃ© ladessous
    // 1e20 means "bound not typed". The extent test below treats any bound still equal to it as
    // missing, so a field that holds exactly 1e20 also counts as empty.
    double monXMini=1e20,monXMaxi=1e20,monYMini=1e20,monYMaxi=1e20;
    String fichierAscii=jTextField7.getText();
    // Filled from the point file and passed to whichever RegularMeshRect constructor is used.
    PointManager ptsterrain = new PointManager();

    // Parsing stops at the first bad field: the error dialog is shown and the form stays open.
    try {
      // Double.parseDouble trims surrounding spaces, so the default " -1e4" parses to -10000.0. If
      // "abc" is typed as the Y step, the parse throws here and the later fields are never read.
      monPasX = Double.parseDouble(jTextField1.getText());
      monPasY = Double.parseDouble(jTextField2.getText());
      monZDef = Double.parseDouble(jTextField3.getText());
      maBordure = Double.parseDouble(jTextField4.getText());
    }
    catch (NumberFormatException ex) {
      ex.printStackTrace();
      System.err.println();

      //ouvrir une fenetre panneau pour indiquer la nature de l'erreur
      OPErreurParam opParam = new OPErreurParam(
          "Erreur de saisie des paramÃ¨tres");
      int reponse = opParam.showConfirmDialog(null, opParam.getMessage(),
                                              "Erreur", opParam.getOptionType());
      return;
    }

    try {
      // LectureFichier does not throw: its error text is turned into an exception here. On a
      // read error the dialog warns and the form stays open, the main window left as it was.
      LectureFichier lecteur = new LectureFichier(true);
      String chPts = lecteur.lecture(fichierAscii);
      if (chPts.startsWith("[ERREUR_LECTURE]")) throw new java.io.IOException(chPts);

      // Anything readFromString throws is also caught below, so a badly formed file gives the same
      // dialog as an unreadable one.
      ptsterrain.readFromString(chPts);

      fichierACharge=true;
    }
    catch (Exception ex1) {
      OPErreurParam opFichier = new OPErreurParam(
          "Erreur de lecture du fichier de points");
      int reponse = opFichier.showConfirmDialog(null, opFichier.getMessage(),
                                                "Erreur", opFichier.getOptionType());
      return;
    }
    try {
      // The extent is optional. A blank or bad field throws, the empty catch ignores it, bounds
      // parsed before it keep their values and the rest stay at 1e20. Example: X min 0, X max 100
      // and a blank Y min give monXMini=0 and monXMaxi=100, with both Y bounds still 1e20. The
      // test below then fails, and the points' own extent is offered instead.
      monXMini = Double.parseDouble(jTextField9.getText());
      monXMaxi = Double.parseDouble(jTextField8.getText());
      monYMini = Double.parseDouble(jTextField10.getText());
      monYMaxi = Double.parseDouble(jTextField11.getText());
      empriseSaisie=true;
    }catch (java.lang.Exception ex2){}

    System.out.println("j'ai franchi tous les obstacles");

    // The typed extent is used only if all four bounds parsed. Otherwise the user is asked whether
    // to fall back to the extent of the point file.
    if (monXMini!=1e20&&monXMaxi!=1e20&&monYMini!=1e20&&monYMaxi!=1e20) {
      try {
       System.out.println("Je fais ma grille en imposant une emprise");
       // If this constructor throws, the failure dialog is shown and the method returns before the
       // main window is called, so grilleaCreer keeps its earlier value.
       grilleaCreer = new RegularMeshRect(monXMini, monYMini, monXMaxi,
                                           monYMaxi,
                                           monPasX, monPasY, nom, maBordure,
                                           ptsterrain, monZDef, methodeInterp);
      }
      catch (Exception echecCreation) {
        System.out.println("Echec lors de la crÃ©ation de la grille avec emprise.");
        OPErreurParam opCreation = new OPErreurParam("Echec lors de la cr\u00e9ation de la grille");
        opCreation.showConfirmDialog(null, opCreation.getMessage(), "Erreur", opCreation.getOptionType());
        return;
      }
    }
    else {
      JOptionPane opString = new JOptionPane();
      String warningCreation=" Vous n'avez pas saisi d'emprise. L'emprisede la grille sera celle du fichier de points.  Voulez-vous continuer ? ";
      // Answering No creates nothing and leaves the form open.
      int verif = JOptionPane.showConfirmDialog(null, warningCreation,
         "Emprise par dÃ©faut", JOptionPane.YES_NO_OPTION);
      if (verif == JOptionPane.YES_OPTION) {
        System.out.println("Je fais ma grille sans imposer d'emprise");
       try {

          // This constructor gets no bounds, so the extent of the grid comes from ptsterrain.
          grilleaCreer = new RegularMeshRect(monPasX, monPasY, nom, maBordure,
                                      ptsterrain, monZDef, methodeInterp);

        }
        catch (Exception echecCreation) {
          System.out.println(echecCreation.getMessage());
          System.out.println("Echec lors de la crÃ©ation de la grille sans emprise.");
          OPErreurParam opCreation = new OPErreurParam("Echec lors de la cr\u00e9ation de la grille");
          opCreation.showConfirmDialog(null, opCreation.getMessage(), "Erreur", opCreation.getOptionType());
          return;
        }
      }
      else {
        return;
      }
    }

    // Reached only once a grid was created.
    frameAppli.achargeGrille(this);

    // Disposed only after achargeGrille returns, so the main window can still call back into this
    // dialog while it takes the grid.
    dispose();
    }

  /**
   * Cette mÃ©thode appelle la fenetre explorateur pour aller chercher le fichier de points.
   * @param e ActionEvent
   */

  public void jButton2_actionPerformed(ActionEvent e){
      FileDialog filer = new FileDialog(this, "Load an ASCII file ", FileDialog.LOAD);
      if( lastDir != "" ) filer.setDirectory(lastDir);
      // "*.txt" only fills in the initial file name text. No filename filter is set, so any file
      // can be chosen.
      filer.setFile("*.txt");
      filer.setFilenameFilter(null);
      filer.show();
      // getFile() renvoie null si la boite de dialogue est annulee
      if (filer.getFile() != null) {
        lastName = filer.getFile();
        lastDir = filer.getDirectory();
        jTextField7.setText(lastDir+lastName);
      }
  }

  public void jButton3_actionPerformed(ActionEvent e) {
    // Cancel closes the dialog without building a grid or calling the main window.
    dispose();
  }
  /**
   * Cette mÃ©thode choisit l'interpolation au plus proche voisin
   * @param e ActionEvent
   */

  public void jRadioButton1_actionPerformed(ActionEvent e) {
    // Read only when OK builds the grid, so the last radio click before OK decides the method.
    methodeInterp = 0;
  }
  /**
   * Cette mÃ©thode choisit l'interpolation dans les triangles sous-jacents
   * @param e ActionEvent
   */

  public void jRadioButton2_actionPerformed(ActionEvent e) {
    methodeInterp = 1;
  }
  }
