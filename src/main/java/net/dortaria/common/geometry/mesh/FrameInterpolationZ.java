/*
 * Lets the user estimate the height (Z) at planar points from a regular rectangular grid, either
 * for one point typed into the dialog or for every point of a text file. The constructor stores
 * the grid and the calling main frame, and jbInit lays out the modal dialog. The radio-button
 * handlers only record two codes: interpChoisi picks the interpolation method and modeChoisi picks
 * manual or file input. The file buttons fill pointsFichierAInterpoler and the output path. The
 * Calculer button reads both codes, asks the grid for Z, and either shows the rounded value or
 * rewrites each loaded point's Z and saves the whole set to the output file.
 */
package net.dortaria.common.geometry.mesh;

import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.io.EcritureFichier;
import net.dortaria.common.util.io.LectureFichier;

/**
 * Modal dialog whose state lives in a few fields that later button presses rely on: the grid
 * queried for Z, the two choice codes, and the point set loaded from a file.
 */
public class FrameInterpolationZ extends JDialog {
  /**
   * Grid that answers every Z query. It is set only by the two-argument constructor, so the
   * Calculer button depends on that constructor having been used.
   */
  private RegularMeshRect grilleinterp;

  /**
   * No-argument constructor builds the widgets but leaves the grid and the parent frame unset. Any
   * exception from the layout code is printed instead of thrown.
   */
  public FrameInterpolationZ() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Method code, 0 to 6, set by the method radio buttons. It starts at 0 to match the
   * nearest-neighbour button, which jbInit preselects.
   */
  private int interpChoisi = 0;
  private int modeChoisi = 0; //0 saisie clavier; 1:fichier ascii

  /**
   * Starting folder for both file dialogs. It is replaced by whatever folder the user last
   * browsed, so input and output dialogs open in the same place.
   */
  private String lastDir = "c:\\";
  private String lastName;
  /**
   * Full path of the last file picked, written by both the load and the save handlers. Only the
   * output-field text is used later.
   */
  private String fichierAscii = null;
  /**
   * Points read from the chosen input file. Their Z values are overwritten in place by each
   * file-mode calculation, and the file then written reflects those new values.
   */
  private PointManager pointsFichierAInterpoler;
  private FramePrincipale frameInterp;

  /**
   * The grid is stored before jbInit runs, and the parent frame after it. An exception thrown
   * during layout is caught and printed, so the parent reference stays unset in that case.
   */
  public FrameInterpolationZ(RegularMeshRect grille, FramePrincipale frame) {
	    try {
	      grilleinterp=grille;
	      jbInit();
	      frameInterp=frame;

	    }
	    catch (Exception ex) {
	      ex.printStackTrace();
	    }
	  }

  public static void main(String[] args) {
  new FrameInterpolationZ(null, null);
}
  /**
   * Uses absolute positioning (null layout), so every widget needs explicit bounds. The initial
   * enabled states match manual mode: radio button 6 is selected and the file widgets are
   * disabled. This must stay in step with what jRadioButton6_actionPerformed sets.
   */
  private void jbInit() throws Exception {
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setModal(true);
    setResizable(false);
    this.setSize(442, 775);
    this.setTitle("Interpolation du Z d'un point");
    this.getContentPane().setLayout(null);
    jLabel1.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
    jLabel1.setBorder(BorderFactory.createEtchedBorder());
    jLabel1.setText("                               Coordonn\u00c3\u00a9es du point \u00c3\u00a0 interpoler");
    jLabel1.setBounds(new Rectangle(8, 393, 425, 27));
    jTextField1.setText("");
    jTextField1.setBounds(new Rectangle(276, 428, 83, 27));
    jTextField2.setText("");
    jTextField2.setBounds(new Rectangle(109, 431, 83, 27));
    jLabel3.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
    jLabel3.setText("Y = ");
    jLabel3.setBounds(new Rectangle(232, 422, 33, 47));
    jLabel4.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
    jLabel4.setText("X = ");
    jLabel4.setBounds(new Rectangle(59, 423, 33, 47));
    jRadioButton1.setText("Bilin\u00c3\u00a9aire");
    jRadioButton1.setBounds(new Rectangle(52, 266, 340, 28));
    jRadioButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRadioButton1_actionPerformed(e);
      }
    });
    jRadioButton2.setText("Pond\u00c3\u00a9ration des voisins par l'inverse de la distance au carr\u00c3\u00a9");
    jRadioButton2.setBounds(new Rectangle(52, 210, 340, 28));
    jRadioButton2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRadioButton2_actionPerformed(e);
      }
    });
    // Preselected so the visible choice agrees with the default interpChoisi of 0.
    jRadioButton3.setSelected(true);
    jRadioButton3.setText("Au plus proche voisin");
    jRadioButton3.setBounds(new Rectangle(52, 186, 340, 28));
    jRadioButton3.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRadioButton3_actionPerformed(e);
      }
    });
    jRadioButton4.setText("Bicubique");
    jRadioButton4.setBounds(new Rectangle(53, 323, 340, 28));
    jRadioButton4.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRadioButton4_actionPerformed(e);
      }
    });
    jButton1.setBounds(new Rectangle(251, 695, 157, 36));
    jButton1.setText("Calculer ");
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jLabel5.setText("Resultat     Z = ");
    jLabel5.setBounds(new Rectangle(111, 472, 85, 47));
    jTextField3.setEditable(false);
    jTextField3.setText("");
    jTextField3.setBounds(new Rectangle(192, 476, 81, 31));
    jRadioButton5.setText("Polynomes de Lagrange");
    jRadioButton5.setBounds(new Rectangle(52, 295, 340, 28));
    jRadioButton5.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRadioButton5_actionPerformed(e);
      }
    });
    jLabel7.setFont(new java.awt.Font("Arial", Font.PLAIN, 14));
    jLabel7.setBorder(BorderFactory.createEtchedBorder());
    jLabel7.setText("                                    Mode d'interpolation");
    jLabel7.setBounds(new Rectangle(13, 7, 419, 31));
    // Preselected so the visible mode agrees with the default modeChoisi of 0.
    jRadioButton6.setSelected(true);
    jRadioButton6.setText("Saisie manuelle de coordonn\u00c3\u00a9es");
    jRadioButton6.setBounds(new Rectangle(48, 70, 317, 20));
    jRadioButton6.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRadioButton6_actionPerformed(e);
      }
    });
    jRadioButton7.setText("Interpolation d'un fichier de points");
    jRadioButton7.setBounds(new Rectangle(47, 101, 307, 32));
    jRadioButton7.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRadioButton7_actionPerformed(e);
      }
    });
  // Groups the two mode buttons so that selecting one clears the other. The method buttons get
  // their own group further down.
  ButtonGroup groupMode = new ButtonGroup();
    // File-mode widgets start disabled because the dialog opens in manual mode.
    // jRadioButton7_actionPerformed enables them.
    jLabel6.setEnabled(false);
    jLabel9.setEnabled(false);
    jLabel8.setEnabled(false);
    jTextField5.setEnabled(false);
    jTextField4.setEnabled(false);
    jButton3.setEnabled(false);
    jButton3.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton3_actionPerformed(e);
      }
    });
    jButton2.setEnabled(false);
    jButton2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton2_actionPerformed(e);
      }
    });
    jButton4.setBounds(new Rectangle(54, 695, 147, 35));
    jButton4.setText("Fermer");
    jButton4.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton4_actionPerformed(e);
      }
    });
    jRadioButton8.setText("Polyn\u00c3\u00b4me local de degr\u00c3\u00a9 2");
    jRadioButton8.setBounds(new Rectangle(52, 237, 314, 28));
    jRadioButton8.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRadioButton8_actionPerformed(e);
      }
    });
    jRadioButton9.setText("Interpolation dans R\u00c3\u00a9seau Irr\u00c3\u00a9gulier de Triangles sous-jacent");
    jRadioButton9.setBounds(new Rectangle(54, 354, 331, 20));
    jRadioButton9.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRadioButton9_actionPerformed(e);
      }
    });
    groupMode.add(jRadioButton6);
    groupMode.add(jRadioButton7);
    jLabel8.setText("Chemin du fichier en sortie ");
    jLabel8.setBounds(new Rectangle(10, 623, 145, 26));
    jTextField4.setBounds(new Rectangle(161, 620, 215, 27));
    jButton2.setBounds(new Rectangle(382, 619, 30, 28));
    jButton2.setText("...");
    jLabel9.setText("Chemin du fichier en entr\u00c3\u00a9e:");
    jLabel9.setBounds(new Rectangle(11, 572, 145, 26));
    jTextField5.setText("");
    jTextField5.setBounds(new Rectangle(161, 573, 215, 27));
    jButton3.setBounds(new Rectangle(381, 572, 30, 28));
    jButton3.setText("...");
    getContentPane().add(jLabel2);
    getContentPane().add(jLabel7);
    getContentPane().add(jRadioButton7);
    getContentPane().add(jRadioButton6);
    getContentPane().add(jRadioButton1);
    getContentPane().add(jRadioButton8);
    getContentPane().add(jRadioButton2);
    getContentPane().add(jRadioButton3);
    getContentPane().add(jRadioButton5);
    getContentPane().add(jRadioButton4);
    getContentPane().add(jButton3);
    getContentPane().add(jLabel5);
    getContentPane().add(jTextField1);
    getContentPane().add(jTextField2);
    getContentPane().add(jLabel3);
    getContentPane().add(jLabel4);
    getContentPane().add(jTextField3);
    getContentPane().add(jLabel6);
    getContentPane().add(jLabel9);
    getContentPane().add(jLabel8);
      getContentPane().add(jTextField4);
    getContentPane().add(jTextField5);
    getContentPane().add(jLabel1, null);
    getContentPane().add(jButton4);
    getContentPane().add(jButton1);
    getContentPane().add(jButton2);
    getContentPane().add(jRadioButton9);
    jLabel2.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
    jLabel2.setBorder(BorderFactory.createEtchedBorder());
    jLabel2.setText("                                       M\u00c3\u00a9thode d'interpolation");
    jLabel2.setBounds(new Rectangle(9, 147, 426, 29));
    // Second group: the seven method buttons are mutually exclusive with each other, independently
    // of the mode group.
    ButtonGroup groupeInterp = new ButtonGroup();
    jLabel6.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
    jLabel6.setBorder(BorderFactory.createEtchedBorder());
    jLabel6.setText("                               Fichier de points \u00c3\u00a0 interpoler");
    jLabel6.setBounds(new Rectangle(5, 537, 425, 27));
    groupeInterp.add(jRadioButton1);
    groupeInterp.add(jRadioButton2);
    groupeInterp.add(jRadioButton3);
    groupeInterp.add(jRadioButton4);
    groupeInterp.add(jRadioButton5);
    groupeInterp.add(jRadioButton8);
    groupeInterp.add(jRadioButton9);

  }

  /**
   * These components are created by field initialisers, which Java runs before any constructor
   * body. So jbInit can configure them even though they are declared below the constructors.
   */
  private JLabel jLabel1 = new JLabel();
  private JLabel jLabel2 = new JLabel();
  private JTextField jTextField1 = new JTextField();
  private JTextField jTextField2 = new JTextField();
  private JLabel jLabel3 = new JLabel();
  private JLabel jLabel4 = new JLabel();
  private JRadioButton jRadioButton1 = new JRadioButton();
  private JRadioButton jRadioButton2 = new JRadioButton();
  private JRadioButton jRadioButton3 = new JRadioButton();
  private JRadioButton jRadioButton4 = new JRadioButton();
  private JButton jButton1 = new JButton();
  private JLabel jLabel5 = new JLabel();
  private JTextField jTextField3 = new JTextField();
  private JRadioButton jRadioButton5 = new JRadioButton();
  private JLabel jLabel6 = new JLabel();
  private JLabel jLabel7 = new JLabel();
  private JRadioButton jRadioButton6 = new JRadioButton();
  private JRadioButton jRadioButton7 = new JRadioButton();
  private JLabel jLabel8 = new JLabel();
  private JTextField jTextField4 = new JTextField();
  private JButton jButton2 = new JButton();
  private JLabel jLabel9 = new JLabel();
  private JTextField jTextField5 = new JTextField();
  private JButton jButton3 = new JButton();
  private JButton jButton4 = new JButton();
  private JRadioButton jRadioButton8 = new JRadioButton();
  private JRadioButton jRadioButton9 = new JRadioButton();

  /**
   * Each method handler just records a code that jButton1_actionPerformed later switches on: 0
   * nearest neighbour, 1 inverse squared distance, 2 bilinear, 3 bicubic, 4 Lagrange, 5 local
   * degree-2 polynomial, 6 triangles.
   */
  public void jRadioButton3_actionPerformed(ActionEvent e) {
    interpChoisi = 0;
  }

  public void jRadioButton2_actionPerformed(ActionEvent e) {
    interpChoisi = 1;
  }

  public void jRadioButton1_actionPerformed(ActionEvent e) {
    interpChoisi = 2;
  }

  public void jRadioButton4_actionPerformed(ActionEvent e) {
    interpChoisi = 3;
  }

  public void jRadioButton8_actionPerformed(ActionEvent e) {
    interpChoisi = 5;
  }

  /**
   * Runs the calculation for the current mode. Manual mode parses X and Y, calls the grid method
   * chosen by interpChoisi and shows the result rounded to n decimals. File mode interpolates
   * every loaded point and writes the updated set to the output path.
   */
  public void jButton1_actionPerformed(ActionEvent e) {
    // Fallback coordinates 1000 units below the grid's minimum X and Y. They are kept only for the
    // coordinates that fail to parse. If X parses but Y does not, X is the typed value and Y the
    // fallback.
    double x = grilleinterp.getXmin() - 1000;
    double y = grilleinterp.getYmin() - 1000;
    String resultat = "Erreur";
    if (modeChoisi == 0) {
      // Number of decimals kept in the displayed result.
      int n = 4;
      try {
    	x = Double.parseDouble(jTextField2.getText());
      	y = Double.parseDouble(jTextField1.getText());
      } catch (NumberFormatException ex) {
    	System.out.println(ex.getMessage());
        ex.printStackTrace();
        OPErreurParam opParam = new OPErreurParam("Erreur de saisie des param\u00c3\u00a8tres");
        opParam.showConfirmDialog(null, opParam.getMessage(), "Erreur", opParam.getOptionType());
      }
      if (interpChoisi == 0) {
    	System.out.println("plus proche voisin");
        Double result = new Double(grilleinterp.getZClosestNode(x, y));
        // Rounds to n decimals by scaling, rounding to a long and scaling back. For example, with
        // n=4, 12.345678 becomes 123456.78, rounds to 123457, and gives 12.3457.
        result = Math.round(result * Math.pow(10, n)) / (Math.pow(10, n));
        resultat = result.toString();
      }
      if (interpChoisi == 1) {
    	System.out.println("inverse distance");
    	Double result = new Double(grilleinterp.getZInvDistCarre(x, y));
        result = Math.round(result * Math.pow(10, n)) / (Math.pow(10, n));
        resultat = result.toString();
      }
      if (interpChoisi == 2) {
    	System.out.println("bilin\u00c3\u00a9aire");
    	Double result = new Double(grilleinterp.getZBilin(x, y));
        result = Math.round(result * Math.pow(10, n)) / (Math.pow(10, n));
        resultat = result.toString();
      }
      if (interpChoisi == 3) {
    	System.out.println("bicubique");
    	Double result = new Double(grilleinterp.getZBicubic(x, y));
        result = Math.round(result * Math.pow(10, n)) / (Math.pow(10, n));
        resultat = result.toString();
      }
      if (interpChoisi == 4) {
    	System.out.println("Lagrange");
    	Double result = new Double(grilleinterp.getZLagrange(x, y));
        result = Math.round(result * Math.pow(10, n)) / (Math.pow(10, n));
        resultat = result.toString();
      }
      if (interpChoisi == 5) {
    	System.out.println("PolyLocal2");
        Double result = new Double(grilleinterp.getZPolyLocalDeg2(x, y));
        result = Math.round(result * Math.pow(10, n)) / (Math.pow(10, n));
        resultat = result.toString();
      }
      if (interpChoisi == 6) {
        System.out.println("Triangles");
        Double result = new Double(grilleinterp.getZTriangle(x, y));
        result = Math.round(result * Math.pow(10, n)) / (Math.pow(10, n));
        resultat = result.toString();
      }
      // Every code from 0 to 6 assigns resultat above, so the initial "Erreur" text is replaced
      // whenever interpChoisi holds one of those codes.
      jTextField3.setText(resultat);
    }
    // Guards the loop below: file mode needs a point set loaded through jButton3_actionPerformed
    // first.
    if (modeChoisi == 1 && pointsFichierAInterpoler == null) {
      JOptionPane.showMessageDialog(null, "Aucun fichier de points en entree.");
      return;
    }
    if (modeChoisi == 1) {
    	int m=0;
      for (m = 0; m < pointsFichierAInterpoler.size(); m ++) {
    	// Coordinates are read from a point built by Geometry.newPoint3D. The new Z is stored on
    	// the point held by the manager itself, at the last line of the loop body.
    	IPoint3D p = Geometry.newPoint3D(pointsFichierAInterpoler.getPointAt(m));
        double xInterp = p.getX();
    	double yInterp = p.getY();
    	// Starts from the point's own Z, so a code outside 0 to 6 would leave the value unchanged.
    	double zInterpole = p.getZ();
    	if (interpChoisi == 0) {
        	zInterpole = grilleinterp.getZClosestNode(xInterp, yInterp);
          }
    	if (interpChoisi == 1) {
          zInterpole = grilleinterp.getZInvDistCarre(xInterp,yInterp);
        }
    	if (interpChoisi == 2) {
          zInterpole = grilleinterp.getZBilin(xInterp,yInterp);
        }
    	if (interpChoisi == 3) {
          zInterpole = grilleinterp.getZBicubic(xInterp,yInterp);
        }
    	if (interpChoisi == 4) {
          zInterpole = grilleinterp.getZLagrange(xInterp,yInterp);
        }
    	if (interpChoisi == 5) {
          zInterpole = grilleinterp.getZPolyLocalDeg2(xInterp,yInterp);
        }
    	if (interpChoisi == 6) {
          zInterpole = grilleinterp.getZTriangle(xInterp,yInterp);
        }
    // Writes into the loaded set itself. Pressing Calculer again reinterpolates the same points,
    // and switching method then recomputes them from the same X and Y.
    pointsFichierAInterpoler.getPointAt(m).setZ(zInterpole);
          }
          // The whole point set, now with interpolated Z values, is serialised by
          // PointManager.toString. It is written to the path in the output field exactly as typed,
          // with no check that the field is filled.
          String pointsInterpolesString=pointsFichierAInterpoler.toString();
          String fileSortie = jTextField4.getText();
         new EcritureFichier(pointsInterpolesString, fileSortie);
         // pop-up signalant la réussite de l'opération
         JOptionPane opReussie = new JOptionPane();
         opReussie.setOptionType(JOptionPane.YES_NO_CANCEL_OPTION);
         // The success message names the input path from its text field, not the output file.
         JOptionPane.showMessageDialog(null,"Interpolation des points du fichier \n" + jTextField5.getText()+ " r\u00c3\u00a9ussie.");
    }
  }

  public void jRadioButton5_actionPerformed(ActionEvent e) {
    interpChoisi = 4;
  }

  /**
   * Switches to manual entry: enables the coordinate and result widgets and disables every file
   * widget. This is the same state jbInit sets at start-up.
   */
  public void jRadioButton6_actionPerformed(ActionEvent e) {
    modeChoisi = 0;
    jLabel1.setEnabled(true);
    jLabel3.setEnabled(true);
    jLabel4.setEnabled(true);
    jLabel5.setEnabled(true);
    jTextField1.setEnabled(true);
    jTextField2.setEnabled(true);
    jTextField3.setEnabled(true);
    jLabel6.setEnabled(false);
    jLabel9.setEnabled(false);
    jLabel8.setEnabled(false);
    jTextField5.setEnabled(false);
    jTextField4.setEnabled(false);
    jButton2.setEnabled(false);
    jButton3.setEnabled(false);
    }

  /**
   * Switches to file mode: the exact inverse of the manual-mode handler. Coordinate and result
   * widgets are disabled, and the file labels, fields and browse buttons are enabled.
   */
  public void jRadioButton7_actionPerformed(ActionEvent e) {
    modeChoisi = 1;
    jLabel1.setEnabled(false);
    jLabel3.setEnabled(false);
    jLabel4.setEnabled(false);
    jLabel5.setEnabled(false);
    jTextField1.setEnabled(false);
    jTextField2.setEnabled(false);
    jTextField3.setEnabled(false);
    jLabel6.setEnabled(true);
    jLabel9.setEnabled(true);
    jLabel8.setEnabled(true);
    jTextField5.setEnabled(true);
    jTextField4.setEnabled(true);
    jButton2.setEnabled(true);
    jButton3.setEnabled(true);
  }

  /**
   * Opens a load dialog and remembers the chosen folder and name for the next browse. Points are
   * read only when a name was returned and that file exists. In that case the text is read with
   * LectureFichier and parsed by PointManager.readFromString into a new set that replaces any
   * earlier one. Otherwise the previous set and the input field stay as they were.
   */
  public void jButton3_actionPerformed(ActionEvent e) {
    FileDialog filer = new FileDialog(this,
                                      "Load an ASCII file ",
                                      FileDialog.LOAD);
    if (lastDir != "") filer.setDirectory(lastDir);
    filer.setFile("*.txt");
    filer.setFilenameFilter(null);
    filer.setVisible(true);

    lastName = filer.getFile();
    lastDir = filer.getDirectory();

    if ( (filer.getFile() != null) &&
        (new File(filer.getDirectory(), filer.getFile()).exists())) {
      fichierAscii = lastDir + lastName;
      LectureFichier lecteur = new LectureFichier(true);
      String chPts = lecteur.lecture(fichierAscii);
      PointManager pm = new PointManager();
      pm.readFromString(chPts);
      pointsFichierAInterpoler = pm;
      jTextField5.setText(lastDir + lastName);
    }

  }

  /**
   * Opens a save dialog for the output path. The path is put in the output field only when a name
   * was returned and no file by that name exists yet. Picking an existing file leaves the field
   * unchanged, though the remembered folder and name are still updated.
   */
  public void jButton2_actionPerformed(ActionEvent e) {

    FileDialog filer = new FileDialog(this,
                                      "Output ASCII file ",
                                      FileDialog.SAVE);
    if (lastDir != "") filer.setDirectory(lastDir);
    filer.setFile("*.txt");
    filer.setFilenameFilter(null);
    filer.setVisible(true);

    lastName = filer.getFile();
    lastDir = filer.getDirectory();

    if ( (filer.getFile() != null) &&
        (!new File(filer.getDirectory(), filer.getFile()).exists())) {
      fichierAscii = lastDir + lastName;
      jTextField4.setText(fichierAscii);

    }

  }

  /**
   * Re-enables the main frame passed to the constructor before closing, so that frame becomes
   * usable again once this dialog is gone.
   */
  public void jButton4_actionPerformed(ActionEvent e) {
	frameInterp.setEnabled(true);
	dispose();
  }

  /**
   * Selects interpolation from the grid's triangle network, code 6.
   */
  public void jRadioButton9_actionPerformed(ActionEvent e) {
	interpChoisi = 6;
  }
}
