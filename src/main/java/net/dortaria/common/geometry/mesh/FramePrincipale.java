/*
 * Main window of a desktop tool that works on a regular rectangular grid (RegularMeshRect) and a
 * 3D point model (PointManager), which it keeps in the fields grille and modele3D. jbInit builds
 * the menus and an info panel. Grid menu items stay disabled until achargeGrille stores a grid,
 * and model items stay disabled until jMenuItem4_actionPerformed parses a point file. Each tool
 * item opens a dialog or frame with the current grid and/or model. Methods that take such a dialog
 * as argument read its result, replace the grid or append to the log, and refresh the panel. Saves
 * and exports go through an AWT FileDialog and EcritureFichier, and they never write over an
 * existing file.
 */
package net.dortaria.common.geometry.mesh;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.io.EcritureFichier;
import net.dortaria.common.util.io.LectureFichier;
import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;

/*--------------------------------------------------------------------------*
 |                                                                          |
 |    Classe principale du projet                                           |
 |    - initialise et cr?e l'interface de l'application.                    |
 |    - effectue le lien entre les objets de l'interface utilisateur et les |
 |      structures de donn?es 3D (Grilles et Mod?les 3D)                     |
 |                                                                          |
 *--------------------------------------------------------------------------*/



public class FramePrincipale extends JFrame {
  /**
   * Root of the window, laid out with gridBagLayout1: the info panel jPanel1 sits in column 0 and
   * the scroll pane holding the message log sits in column 1.
   */
  private JPanel contentPane;
  private JMenuBar jMenuBar1 = new JMenuBar();
  private JMenu jMenuFile = new JMenu();
  private JMenuItem jMenuFileExit = new JMenuItem();
  private JMenu jMenuHelp = new JMenu();
  private JMenuItem jMenuHelpAbout = new JMenuItem();
  /**
   * Icons are loaded from resources in this class's package when the frame is built.
   */
  private ImageIcon image1 = new ImageIcon(net.dortaria.common.geometry.mesh.FramePrincipale.class.getResource("openFile.png"));
  private ImageIcon image2 = new ImageIcon(net.dortaria.common.geometry.mesh.FramePrincipale.class.getResource("closeFile.png"));
  private ImageIcon image3 = new ImageIcon(net.dortaria.common.geometry.mesh.FramePrincipale.class.getResource("help.png"));
  private JMenuItem jMenuItem1 = new JMenuItem();
  private JMenu jMenu1 = new JMenu();
  private JMenuItem jMenuItem2 = new JMenuItem();
  private JMenuItem jMenuItem3 = new JMenuItem();
  private GridLayout gridLayout2 = new GridLayout();
  private Border border1 = BorderFactory.createLineBorder(SystemColor.inactiveCaption,2);
  private TitledBorder titledBorder1 = new TitledBorder("");
  private JMenuItem jMenuItem4 = new JMenuItem();
  private JMenuItem jMenuItem5 = new JMenuItem();
  private JMenuItem jMenuItem7 = new JMenuItem();
  private JMenuItem jMenuItem8 = new JMenuItem();
  private JMenu jMenu2 = new JMenu();
  private JMenuItem jMenuItem10 = new JMenuItem();
  private JMenuItem jMenuItem11 = new JMenuItem();
  private JMenuItem jMenuItem6 = new JMenuItem();
  private JMenuItem jMenuItem13 = new JMenuItem();
  private JPanel jPanel1 = new JPanel();
  private JScrollPane jScrollPane1 = new JScrollPane();
  private XYLayout xYLayout1 = new XYLayout();
  /**
   * Shared by every file dialog: each one opens in lastDir and then stores the directory and file
   * name it returns, so the next dialog starts where the last one ended.
   */
  private String lastDir = "c:\\";
  private String lastName;
  /**
   * Full path of the last file read or written, built by joining the dialog's directory and file
   * name.
   */
  private String fichierAscii = null;
  /**
   * Current grid, null until achargeGrille runs; extraction and resampling replace the whole
   * reference rather than changing it in place.
   */
  private RegularMeshRect grille;
  /**
   * Both flags are set to true on load and are never reset anywhere in this class.
   */
  protected boolean isGrilleChargee,isModeleCharge;
  /**
   * Current 3D point model, null until a point file has been read through
   * jMenuItem4_actionPerformed.
   */
  private PointManager modele3D;
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  /**
   * jTextArea2 shows the grid details and jTextArea4 shows the model details, while jTextArea1 and
   * jTextArea3 hold only fixed titles.
   */
  private JTextArea jTextArea1 = new JTextArea();
  private JTextArea jTextArea2 = new JTextArea();
  private JTextArea jTextArea3 = new JTextArea();
  private JTextArea jTextArea4 = new JTextArea();
  private JMenu jMenu3 = new JMenu();
  private JMenu jMenu4 = new JMenu();
  private JMenu jMenu5 = new JMenu();
  private JMenu jMenu6 = new JMenu();
  private JMenu jMenu9 = new JMenu();
  private JMenuItem jMenuItem16 = new JMenuItem();
  private JMenu jMenu7 = new JMenu();
  private JMenuItem jMenuItem17 = new JMenuItem();
  /**
   * Message log shown inside jScrollPane1; fusion reports are appended to it and jMenuItem18
   * clears it.
   */
  private JTextArea jTextArea5 = new JTextArea();
  private JMenuItem jMenuItem18 = new JMenuItem();
  private JMenuItem jMenuItem19 = new JMenuItem();
  private JMenuItem jMenuItem20 = new JMenuItem();
  private JMenuItem jMenuItem12 = new JMenuItem();
  private JMenuItem jMenuItem21 = new JMenuItem();
  private JMenuItem jMenuItem22 = new JMenuItem();
  private JMenuItem jMenuItem9 = new JMenuItem();

  //Construction de la fen?tre
  public FramePrincipale() {
    // The close operation is set before the components are built, so closing the window ends the
    // process without the confirmation used by the Quit item.
    try {
      setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      jbInit();
    }
    catch(Exception e) {
      // An exception thrown during construction is only printed, so the caller still gets a frame
      // that may be partly built.
      e.printStackTrace();
    }
  }

  //Composition visuelle des composants
  private void jbInit() throws Exception  {
    // Builds every component and then assembles the menus, the info panel and the scroll pane; it
    // is called once, from the constructor.
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(gridBagLayout1);
    // The window is fixed at 900 by 700 and cannot be resized, and the info panel places its
    // children at absolute pixel positions.
    this.setResizable(false);
    this.setSize(new Dimension(900, 700));
    this.setTitle("Grilles r\u00c3\u00a9guli\u00c3\u00a8res et Mod\u00c3\u00a8les 3D ");
    jMenuFile.setText("Fichier");
    jMenuFileExit.setText("Quitter");
    jMenuFileExit.addActionListener(new ActionListener()  {
      public void actionPerformed(ActionEvent e) {
        jMenuFileExit_actionPerformed(e);
      }
    });
    jMenuHelp.setText("Aide");
    jMenuHelpAbout.setText("A propos");
    jMenuHelpAbout.addActionListener(new ActionListener()  {
      public void actionPerformed(ActionEvent e) {
        jMenuHelpAbout_actionPerformed(e);
      }
    });
    jMenuItem1.setText("Charger points grille");
    jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem1_actionPerformed(e);
      }
    });
    // Grid tools start disabled because they all need grille; achargeGrille enables items 2, 3, 6,
    // 7, 8, 9, 13, 19, 20 and 21.
    jMenuItem2.setEnabled(false);
    jMenuItem2.setText("Extraire sous grille...");
    jMenuItem2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem2_actionPerformed(e);
      }
    });
    jMenuItem3.setEnabled(false);
    jMenuItem3.setText("Filtrer...");
    jMenuItem3.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem3_actionPerformed(e);
      }
    });
    contentPane.setBackground(UIManager.getColor("CheckBox.light"));
    jMenuItem4.setText("Charger points mod\u00c3\u00a8le 3D");
    jMenuItem4.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem4_actionPerformed(e);
      }
    });
    // Model items 5, 10, 11, 12 and 22 start disabled and are enabled together once a point file
    // has been read.
    jMenuItem5.setEnabled(false);
    jMenuItem5.setText("Sauver mod\u00c3\u00a8le 3D");
    jMenuItem5.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem5_actionPerformed(e);
      }
    });
    jMenuItem7.setEnabled(false);
    jMenuItem7.setText("Editer noeud");
    jMenuItem7.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem7_actionPerformed(e);
      }
    });
    jMenuItem8.setEnabled(false);
    jMenuItem8.setText("Interpoler point...");
    jMenuItem8.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem8_actionPerformed(e);
      }
    });
    jMenu2.setText("Outils mod\u00c3\u00a8le 3D");
    jMenuItem10.setEnabled(false);
    jMenuItem10.setText("Appliquer tranfsormation...");
    jMenuItem10.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem10_actionPerformed(e);
      }
    });
    jMenuItem11.setEnabled(false);
    jMenuItem11.setText("Fusionner avec grille...");
    jMenuItem11.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem11_actionPerformed(e);
      }
    });
    jMenuItem6.setEnabled(false);
    jMenuItem6.setText("Sauver grille");
    jMenuItem6.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem6_actionPerformed(e);
      }
    });
    jMenuItem13.setEnabled(false);
    jMenuItem13.setText("Informations sur grille");
    jMenuItem13.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem13_actionPerformed(e);
      }
    });
    // Info panel uses XYLayout, so each child added later gets an explicit XYConstraints position
    // and size.
    jPanel1.setBackground(SystemColor.info);
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    jPanel1.setPreferredSize(new Dimension(250, 297));
    jPanel1.setLayout(xYLayout1);
    jScrollPane1.getViewport().setBackground(UIManager.getColor("Button.disabledShadow"));
    jScrollPane1.setBorder(BorderFactory.createEtchedBorder());
    // A fresh JScrollBar replaces the default vertical bar, and the policy keeps it visible even
    // when the log is short.
    JScrollBar jScrollPane1Bar = new JScrollBar();
    jScrollPane1.setVerticalScrollBar(jScrollPane1Bar);
																 jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
																 jTextArea1.setBackground(SystemColor.info);
																 jTextArea1.setEditable(false);
																 jTextArea1.setText("Mod\u00c3\u00a8le 3D de travail :");
																										jTextArea2.setBackground(SystemColor.info);
																										jTextArea2.setFont(new Font("Arial", Font.PLAIN, 12));
																										jTextArea2.setEditable(false);
																										jTextArea2.setText("");
																																						jTextArea3.setBackground(SystemColor.info);
																																						jTextArea3.setEditable(false);
																																						jTextArea3.setText("Grille de travail :");
																																																				jTextArea4.setBackground(SystemColor.info);
																																																				jTextArea4.setFont(new Font("Arial", Font.PLAIN, 12));
																																																				jTextArea4.setEditable(false);
																																																				jMenu3.setText("Fen\u00c3\u00aatre");
																																																				jMenu4.setText("Grille");
																																																				jMenu5.setText("Mod\u00c3\u00a8le 3D");
																																																				jMenu6.setText("Fenetre");
																																																				jMenu9.setText("Grilles");
																																																				// Disabled "(Vide)" entries act as placeholders in
																																																				// the Grilles and Modeles 3D submenus of the Fenetre
																																																				// menu.
																																																				jMenuItem16.setEnabled(false);
																																																				jMenuItem16.setText("(Vide)");
																																																				jMenu7.setText("Modeles 3D");
																																																				jMenuItem17.setEnabled(false);
																																																				jMenuItem17.setText("(Vide)");
																																																				jTextArea5.setText("jTextArea5");
																																																														jMenuItem18.setText("Effacer panneau d'affichage");
																																																														jMenuItem18.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem18_actionPerformed(e);
      }
    });
    jMenuItem19.setEnabled(false);
    jMenuItem19.setText("Exporter image d'elevation");
    jMenuItem19.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem19_actionPerformed(e);
      }
    });
    jMenuItem20.setEnabled(false);
    jMenuItem20.setText("Exporter en VRML");
    jMenuItem20.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem20_actionPerformed(e);
      }
    });
    jMenuItem12.setEnabled(false);
    jMenuItem12.setText("Exporter VRML");
    jMenuItem12.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem12_actionPerformed(e);
      }
    });
    jMenuItem21.setEnabled(false);
    jMenuItem21.setText("Transformer...");
    jMenuItem21.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem21_actionPerformed(e);
      }
    });
    jMenuItem22.setEnabled(false);
    jMenuItem22.setText("Informations mod\u00c3\u00a8le");
    jMenuItem22.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem22_actionPerformed(e);
      }
    });
    jMenu1.setText("Outils grille");
    jMenuItem9.setEnabled(false);
    jMenuItem9.setText("R\u00c3\u00a9-\u00c3\u00a9chantillonner...");
    jMenuItem9.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItem9_actionPerformed(e);
      }
    });
    // The menu bar order is Fichier, Outils grille, Outils modèle 3D, Fenetre, Aide.
    jMenuBar1.add(jMenuFile);
    jMenuBar1.add(jMenu1);
    jMenuFile.add(jMenuItem1);
    jMenuFile.add(jMenuItem4);
    jMenuFile.add(jMenuItem6);
    jMenuFile.add(jMenuItem5);
    jMenuFile.add(jMenuFileExit);
    jMenuBar1.add(jMenu2);
    jMenuBar1.add(jMenu6);
    jMenuBar1.add(jMenuHelp);
    jMenuHelp.add(jMenuHelpAbout);
    this.setJMenuBar(jMenuBar1);
    jMenu1.add(jMenuItem7);
    jMenu1.add(jMenuItem2);
    jMenu1.add(jMenuItem8);
    jMenu1.add(jMenuItem3);
    jMenu1.add(jMenuItem9);
    jMenu1.add(jMenuItem21);
    jMenu1.add(jMenuItem19);
    jMenu1.add(jMenuItem20);
    jMenu1.add(jMenuItem13);
    jMenu2.add(jMenuItem12);
    jMenu2.add(jMenuItem10);
    jMenu2.add(jMenuItem11);
    jMenu2.add(jMenuItem22);
    // Grid title at (9,3) with details below it at (9,41), 211 by 209; model title at (8,289) with
    // details at (10,314), 209 by 194.
    jPanel1.add(jTextArea2, new XYConstraints(9, 41, 211, 209));
    jPanel1.add(jTextArea3, new XYConstraints(9, 3, -1, -1));
    jPanel1.add(jTextArea1, new XYConstraints(8, 289, 186, 23));
    jPanel1.add(jTextArea4, new XYConstraints(10, 314, 209, 194));
    jMenu3.add(jMenu4);
    jMenu3.add(jMenu5);
    jMenu6.add(jMenu9);
    jMenu6.add(jMenu7);
    jMenu6.add(jMenuItem18);
    jMenu9.add(jMenuItem16);
    jMenu7.add(jMenuItem17);
    // The info panel is anchored at the top with no fill, and its internal padding of 71 by 528
    // enlarges it beyond its preferred 250 by 297.
    contentPane.add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                                                    ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(8, 5, 16, 4), 71, 528));
    // The scroll pane fills its cell in both directions; the padding of 524 by 525 adds to its
    // minimum size inside the fixed 900 by 700 frame.
    contentPane.add(this.jScrollPane1,
                    new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
                                           , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 8, 15, 6), 524, 525));
    // The log area becomes the viewport's view; its placeholder text is replaced with an empty
    // string, and it is read-only so only code can write to it.
    this.jScrollPane1.getViewport().add(jTextArea5);
    jTextArea5.setText("");
    jTextArea5.setEditable(false);
  }

 
  /* Gestion des ?v?nements d'interaction utilisateur */

  //Quitter l'application
  void jMenuFileExit_actionPerformed(ActionEvent actionEvent) {
    // This JOptionPane is never shown itself; it only carries the message, the error message type
    // and the option type, which is then changed to OK/Cancel before its values are passed to
    // showOptionDialog.
    JOptionPane exitPane = new JOptionPane("Voulez vous vrament quitter l'application ?",JOptionPane.ERROR_MESSAGE,JOptionPane.YES_NO_OPTION);
    exitPane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
    int choix = JOptionPane.showOptionDialog (
                                              this
                                              ,exitPane.getMessage()
                                              ,"Confirmation de sortie"
                                              ,exitPane.getOptionType()
                                              ,exitPane.getMessageType()
                                              ,exitPane.getIcon()
                                              ,exitPane.getOptions()
                                              ,exitPane.getInitialValue()
                                              );
    // Only OK quits; Cancel or closing the dialog (CLOSED_OPTION) returns a value other than
    // OK_OPTION and leaves the application running.
    if (choix==JOptionPane.OK_OPTION) {
      System.out.println("Application quitt\u00c3\u00a9e");
      System.exit(0);
    }
  }

  //Help | A propos
  void jMenuHelpAbout_actionPerformed(ActionEvent actionEvent) {

    // Centres the modal About box on the frame: a 900 by 700 frame at (100,50) and a 400 by 300
    // dialog give (250+100, 200+50) = (350,250).
    FramePrincipale_AboutBox dlg = new FramePrincipale_AboutBox(this);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = this.getSize();
    Point    loc = this.getLocation();
    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    dlg.setModal(true);
    dlg.pack();
    // With setModal(true), show() blocks until the dialog is closed.
    dlg.show();
  }

  /**
   * Rewrites the grid panel from grille, so it needs a non-null grid; it is called after every
   * load, extraction or resampling.
   */
  public void updateGrille() {
    double zMoyen = RegularMeshRect.getZMoyen(grille.getTerrain());
    // Rounds the mean Z to four decimals: 12.345678 times 10^4 is 123456.78, which rounds to
    // 123457 and divides back to 12.3457.
    zMoyen = Math.round( zMoyen * Math.pow(10,4))/Math.pow(10,4);
    // getZextremas is evaluated twice here, once for the minimum at index 0 and once for the
    // maximum at index 1.
    jTextArea2.setText( "Nom   : " + grille.nomGrille + "\n" +
                        "Projection :  " + grille.typeCoordonnees + "\n" +
                        "Pas en X  : " + grille.getPasX() + "\n" +
                        "Pas en Y  :   " + grille.getPasY() + "\n" +
                        "\n" +
                        "X Minimum  :" + grille.getXmin() + "\n" +
                        "Y Minimum  :" + grille.getYmin() + "\n" +
                        "\n" +
                        "X Maximum  :" + grille.getXmax() + "\n" +
                        "Y Maximum  :" + grille.getYmax() + "\n" +
                        "\n" +
                        "Z Minimum  :" + RegularMeshRect.getZextremas(grille.getTerrain())[0] + "\n" +
                        "ZMaximum   :" + RegularMeshRect.getZextremas(grille.getTerrain())[1] + "\n" +
                        "ZMoyen    :" + zMoyen );

  }

  /**
   * The model panel shows only the point count, and it is replaced rather than appended on each
   * load.
   */
  public void updateModele() {
    jTextArea4.setText( "Taille   : " + modele3D.size() + "\n");

  }

  /**
   * Takes the extracted grid as the new working grid; the flags and menu states stay as they are
   * because a grid was already loaded.
   */
  public void aextraitGrille(FrameExtraireSousGrille f) {
    RegularMeshRect nouvellegrille = f.getMeshExtraite();
    grille=nouvellegrille;
    updateGrille();
  }

  /**
   * Same as extraction: the resampled grid from the DialogEch replaces grille and the panel is
   * refreshed.
   */
  public void aReecantillonne(DialogEch de) {
    RegularMeshRect nouvellegrille = de.getGrilleEch();
    grille=nouvellegrille;
    updateGrille();
  }

  /**
   * The first grid load is the point where the grid menu items become usable; later loads
   * re-enable the same items and do no harm.
   */
  public void achargeGrille(FrameChargerGrille f) {
    RegularMeshRect nouvelleGrille = f.getRegularMeshRect();
    grille=nouvelleGrille;
    isGrilleChargee=true;
    jMenuItem6.setEnabled(true);
    jMenuItem7.setEnabled(true);
    jMenuItem2.setEnabled(true);
    jMenuItem8.setEnabled(true);
    jMenuItem3.setEnabled(true);
    jMenuItem13.setEnabled(true);
    jMenuItem19.setEnabled(true);
    jMenuItem20.setEnabled(true);
    jMenuItem21.setEnabled(true);
    jMenuItem9.setEnabled(true);
    updateGrille();
  }

  /**
   * Appends the fusion report directly after the existing log text, with no separator added.
   */
  public void aFusionneModele(DialogFusion df) {
    jTextArea5.setText(jTextArea5.getText()+df.getRapport().toString());
  }

  /**
   * Only opens the loader; the loaded grid is read later by achargeGrille from the
   * FrameChargerGrille.
   */
  public void jMenuItem1_actionPerformed(ActionEvent e) {
    FrameChargerGrille chargement = new FrameChargerGrille(this);
    chargement.setVisible(true);
  }

  /**
   * Reachable only after a grid load, since the item is enabled in achargeGrille, so grille is
   * non-null here.
   */
  public void jMenuItem2_actionPerformed(ActionEvent e) {
    FrameExtraireSousGrille extraitgrille = new FrameExtraireSousGrille(grille,this);
    extraitgrille.setVisible(true);
  }

  public void jMenuItem8_actionPerformed(ActionEvent e) {
    FrameInterpolationZ interp = new FrameInterpolationZ(grille,this);
    interp.setVisible(true);
  }

  public void jMenuItem7_actionPerformed(ActionEvent e) {
    FrameEditeNoeud editenoeud = new FrameEditeNoeud(grille,this);
    editenoeud.setVisible(true);
  }

  /**
   * Loads a model from a text file of 3D points; getFile returns null when the dialog is
   * cancelled, and a missing file is silently ignored, so modele3D keeps its previous value in
   * both cases.
   */
  public void jMenuItem4_actionPerformed(ActionEvent e) {
    FileDialog filer = new FileDialog(this,"Load an ASCII file ",java.awt.FileDialog.LOAD);
    if (lastDir!="") filer.setDirectory(lastDir);
    // The "*.txt" pattern is only the initial file name shown in the dialog, since the filename
    // filter is set to null.
    filer.setFile("*.txt");
    filer.setFilenameFilter(null);
    filer.setVisible(true);
    lastName = filer.getFile();
    lastDir = filer.getDirectory();
    if (filer.getFile() !=null ) {
      if ((new File(filer.getDirectory(),filer.getFile()).exists()) ) {
        fichierAscii = lastDir+lastName;
        // The whole file is read into one string, which PointManager.readFromString then parses.
        LectureFichier lecteur = new LectureFichier(true);
        String chPts = lecteur.lecture(fichierAscii);

        PointManager pm = new PointManager(); //cr?ation du gestionnaire de points 3D
        pm.readFromString(chPts);             // chargement de ce gestionnaire avec la string de points 3D charg?e depuis le fichier selectionn?
        modele3D=pm;                          //on renseigne notre variable d'instance variable avec un objet gestionnaire charg? et pret ? l'emploi
        isModeleCharge=true;                  //on indique a la classe que le model 3d est bien charg? et exploitable
        jMenuItem5.setEnabled(true);          //on active les menus et dialogue lies au mod?le 3d
        jMenuItem10.setEnabled(true);
        jMenuItem11.setEnabled(true);
        jMenuItem12.setEnabled(true);
        jMenuItem22.setEnabled(true);
      }
    }
    // aucun modele charge si la selection a ete annulee
    if (modele3D != null) updateModele();
  }

  /**
   * Writes the text form of the grid's terrain; the item is enabled only after a grid load.
   */
  public void jMenuItem6_actionPerformed(ActionEvent e) {  //Sauvegarde de grille
    FileDialog filer = new FileDialog(this,"Sauvegarde de grille ",java.awt.FileDialog.SAVE);
    if (lastDir!="") filer.setDirectory(lastDir);
    filer.setFile("*.txt");
    filer.setFilenameFilter(null);
    filer.setVisible(true);
    lastName = filer.getFile();
    lastDir = filer.getDirectory();
    if (filer.getFile() !=null ) {
      // Writes only when the chosen file does not exist yet. Picking an existing file writes
      // nothing and says so.
      if ((!new File(filer.getDirectory(),filer.getFile()).exists()) ) {
        fichierAscii = lastDir+lastName;
        String terrainGrilleString = grille.getTerrain().toString();
        new EcritureFichier(terrainGrilleString, fichierAscii);
      } else {
        JOptionPane.showMessageDialog(this, "Le fichier existe deja : rien n'est ecrit.");
      }
    }
  }

  /**
   * Same flow as the grid save but writes modele3D.toString(); the item is enabled only after a
   * model load.
   */
  public void jMenuItem5_actionPerformed(ActionEvent e) {  //Sauvegarde de modele 3D
    FileDialog filer = new FileDialog(this,"Sauvegarde de modele 3D ",java.awt.FileDialog.SAVE);
    if (lastDir!="") filer.setDirectory(lastDir);
    filer.setFile("*.txt");
    filer.setFilenameFilter(null);
    filer.setVisible(true);
    lastName = filer.getFile();
    lastDir = filer.getDirectory();
    if (filer.getFile() !=null ) {
      if ((!new File(filer.getDirectory(),filer.getFile()).exists()) ) {
        fichierAscii = lastDir+lastName;
        String ptsModeleString = modele3D.toString();
        new EcritureFichier(ptsModeleString, fichierAscii);
      } else {
        JOptionPane.showMessageDialog(this, "Le fichier existe deja : rien n'est ecrit.");
      }
    }
  }

  /**
   * The fusion dialog gets the current grid, the model and this frame; its report is appended to
   * the log by aFusionneModele.
   */
  public void jMenuItem11_actionPerformed(ActionEvent e) { //fusion avec grille
    DialogFusion fusion = new DialogFusion(grille,modele3D,this);
    fusion.setVisible(true);
  }

  /**
   * Clears the message log and leaves the loaded grid and model unchanged.
   */
  public void jMenuItem18_actionPerformed(ActionEvent e) {
    jTextArea5.setText("");
  }

  /**
   * The elevation image dialog receives only the grid and does not pass anything back to this
   * frame.
   */
  public void jMenuItem19_actionPerformed(ActionEvent e) {
    DialogImage di = new DialogImage(grille);
    di.setVisible(true);
  }

  /**
   * displayInfo runs before setVisible, so the dialog's content is filled in before it appears.
   */
  public void jMenuItem13_actionPerformed(ActionEvent e) {
    DialogInfoGrille info = new DialogInfoGrille(grille);
    info.displayInfo();
    info.setVisible(true);
  }

  /**
   * Exports the grid alone as VRML; "tmp.wrl" is the suggested name, and an existing file is
   * refused just as in the text saves.
   */
  public void jMenuItem20_actionPerformed(ActionEvent e) {
    FileDialog filer = new FileDialog(this,"Exporter VRML ",java.awt.FileDialog.SAVE);
    if (lastDir!="") filer.setDirectory(lastDir);
    filer.setFile("tmp.wrl");
    filer.setFilenameFilter(null);
    filer.show();
    lastName = filer.getFile();
    lastDir = filer.getDirectory();
    if (filer.getFile() !=null ) {
      if ((!new File(filer.getDirectory(),filer.getFile()).exists()) ) {
        String fichier = lastDir+lastName;
        new EcritureFichier(grille.getVRMLRepresentation(),fichier);
      } else {
        JOptionPane.showMessageDialog(this, "Le fichier existe deja : rien n'est ecrit.");
      }
    }

  }

  /**
   * Exports the model through the grid's getModelVRMLRepresentation, so it needs both objects; the
   * item is enabled by a model load alone, which is why a missing grid is checked here first.
   */
  public void jMenuItem12_actionPerformed(ActionEvent e) {
    if (grille == null) {
      JOptionPane.showMessageDialog(this, "Aucune grille chargee");
      return;
    }
    FileDialog filer = new FileDialog(this,"Exporter VRML ",java.awt.FileDialog.SAVE);
    if (lastDir!="") filer.setDirectory(lastDir);
    filer.setFile("tmp.wrl");
    filer.setFilenameFilter(null);
    filer.show();
    lastName = filer.getFile();
    lastDir = filer.getDirectory();
    if (filer.getFile() !=null ) {
      if ((!new File(filer.getDirectory(),filer.getFile()).exists()) ) {
        String fichier = lastDir+lastName;
        new EcritureFichier(grille.getModelVRMLRepresentation(modele3D),fichier);
      } else {
        JOptionPane.showMessageDialog(this, "Le fichier existe deja : rien n'est ecrit.");
      }
    }
  }

  /**
   * The filter dialog receives the grid and this frame, like the other grid tools.
   */
  public void jMenuItem3_actionPerformed(ActionEvent e) {
    DialogFiltre df = new DialogFiltre(grille,this);
    df.setVisible(true);
  }

  public void jMenuItem21_actionPerformed(ActionEvent e) {
    DialogTransfoGrille dtg = new DialogTransfoGrille(grille,this);
    dtg.setVisible(true);
  }

  /**
   * The model info and transform dialogs receive only modele3D, so any change the transform makes
   * shows up here only through the shared PointManager object.
   */
  public void jMenuItem22_actionPerformed(ActionEvent e) {
    DialogInfoModele dim = new DialogInfoModele(modele3D);
    dim.setVisible(true);
  }

  public void jMenuItem10_actionPerformed(ActionEvent e) {
    DialogTransfoModele dtm = new DialogTransfoModele(modele3D);
    dtm.setVisible(true);
  }

  /**
   * The resample dialog's result comes back through aReecantillonne, which replaces grille.
   */
  public void jMenuItem9_actionPerformed(ActionEvent e) {  //Resample
    DialogEch de = new DialogEch(grille,this);
    de.setVisible(true);
  }

  public static void main(String[] args) {
    // Configuration and logging are initialised before the frame is built, so both are ready
    // before any handler can run.
    SystemConfig.init();
    Logging.init();
    new FramePrincipale().setVisible(true);
  }
}
