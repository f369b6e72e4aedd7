/*
 * Modal Swing dialog that reads a planimetric centre, a pointing precision, an optional Z interval
 * and an optional threshold on local residuals, then matches a model point set against a regular
 * grid and reports the computed 3D transformation. Pressing OK drives the whole run: it parses the
 * fields, extracts part of the grid around the centre, cuts the model by Z, calls findFusion,
 * builds a text report, notifies the owning frame, then optionally saves the report and overwrites
 * the model points in place. The radio and checkbox handlers only set the flags choixPoints,
 * seuillage, sauvegardeAFaire and transformationAFaire and enable their fields, so the flags'
 * values at the moment OK is clicked decide what is parsed, saved and changed. The getters let the
 * frame read the fusion result, the report and the model once notified.
 */
package net.dortaria.common.geometry.mesh;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.FileDialog;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import net.dortaria.common.calcul.matrice.DifferentSizeMatrixException;
import net.dortaria.common.calcul.matrice.MatrixArrayIndexOutOfBoundsException;
import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.calculTransform.Adaptation3DBingo;
import net.dortaria.common.geometry.geom2D.Pt2D;
import net.dortaria.common.geometry.matchSurface.FusionGrilleModele;
import net.dortaria.common.geometry.referentiel.Transformation3D;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.TrieurTableau;
import net.dortaria.common.util.io.EcritureFichier;

/**
 * Widgets are built in jbInit and wired to the handlers below, and all computation happens in
 * jButton2_actionPerformed on the event thread.
 */
public class DialogFusion extends JDialog{

	/**
	 * Grid on which extractMeshRect and findFusion are called when OK is pressed.
	 */
	private RegularMeshRect grilleFusion;
	/**
	 * Model points, used for the Z extremes, the cut, the report and, when transformationAFaire is
	 * set, overwritten with their transformed coordinates.
	 */
	private PointManager modele3Dfusion;
	private FramePrincipale frameFusion;
	private String ptsTransformes;
	private PointManager pointsHomologues;
	/**
	 * Result of the last findFusion call, replaced on each OK press and exposed by getFusion.
	 */
	private FusionGrilleModele Fusion;
	/**
	 * Mirrors jCheckBox1 and is set only by its handler; false initially, which matches the
	 * unchecked box.
	 */
	private boolean sauvegardeAFaire;
	/**
	 * Mirrors jCheckBox2 and is set only by its handler; it starts false like the box.
	 */
	private boolean transformationAFaire;
	/**
	 * lastName and lastDir hold the file last picked in jButton4_actionPerformed, and lastDir
	 * seeds the directory of the next picker.
	 */
	private String lastName;
	private String lastDir;
	/**
	 * Null until OK has run once; each run builds a new builder, so getRapport returns only the
	 * latest report.
	 */
	private StringBuilder rapport;

	/**
	 * choixPoints is 0 for all points and 1 for the Z interval typed in jTextField4 and
	 * jTextField7. seuillage is 0 for no threshold and 1 for the threshold in jTextField5. The
	 * radio handlers set these only on a click, so the starting values must agree with the buttons
	 * selected in jbInit (jRadioButton1 and jRadioButton3).
	 */
	private int choixPoints=0;
	private int seuillage=0;
	/**
	 * Parsed from jTextField5 only while seuillage is 1; otherwise it keeps the last parsed value,
	 * or 1e6 before any parse, and that value is what goes to findFusion and into the report.
	 */
	private double seuilL=1e6;

	/**
	 * jbInit runs before modele3D and frame are stored, so if it throws, the exception is only
	 * printed and those two fields stay null.
	 */
	public DialogFusion(RegularMeshRect grille, PointManager modele3D, FramePrincipale frame) {
		try {
			grilleFusion = grille;
			jbInit();
			modele3Dfusion = modele3D;
			frameFusion = frame;
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Builds only the widgets; the grid, model and frame fields stay null.
	 */
	public DialogFusion() {
		try {
			jbInit();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Shows the dialog with no grid, model or frame.
	 */
	public static void main(String[] args) {
		DialogFusion dialogfusion = new DialogFusion(null, null, null);
		dialogfusion.setVisible(true);
	}

	/**
	 * Places every widget at fixed coordinates through XYLayout and attaches a listener to each
	 * button, checkbox and radio button.
	 */
	private void jbInit() throws Exception{

		this.setSize(541, 648);
		// Modal, so the caller's setVisible(true) does not return until the dialog is disposed by
		// Fermer or by the close box.
		this.setModal(true);
		this.setResizable(false);
		this.setTitle("Fusion modele / grille ");
		this.getContentPane().setLayout(xYLayout1);
		jLabel1.setFont(new java.awt.Font("Arial", Font.PLAIN, 14));
		jLabel1.setBorder(BorderFactory.createEtchedBorder());
		jLabel1.setText("                           Coordonn\u00c3\u00a9es absolues de l'origine du mod\u00c3\u00a8le");
		jLabel4.setEnabled(true);
		jLabel4.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
		jLabel4.setBorder(BorderFactory.createEtchedBorder());
		jLabel4.setToolTipText("");
		jLabel4.setText("                                      Pr\u00c3\u00a9cision planim\u00c3\u00a9trique de localisation : ");
		jLabel5.setEnabled(true);
		jLabel5.setFont(new java.awt.Font("Arial", Font.PLAIN, 14));
		jLabel5.setText("p = ");
		jLabel6.setFont(new java.awt.Font("Arial", Font.PLAIN, 14));
		jLabel6.setBorder(BorderFactory.createEtchedBorder());
		jLabel6.setText("                                    Calcul de la transformation du mod\u00c3\u00a8le ");
		jButton1.setText("Fermer");
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton1_actionPerformed(e);
			}
		});
		jButton2.setText("OK");
		jButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only the two matrix exceptions are turned into an error dialog here; any other
				// runtime exception from the OK handler goes back to the event thread.
				try {
					jButton2_actionPerformed(e);
				} catch (MatrixArrayIndexOutOfBoundsException | DifferentSizeMatrixException ex) {
					ex.printStackTrace();
					OPErreurParam opParamCalc = new OPErreurParam("Erreur lors du calcul de la fusion");
					opParamCalc.showConfirmDialog(null, opParamCalc.getMessage(), "Erreur", opParamCalc.getOptionType());
				}
			}
		});
		jButton3.setText(" ? ");
		jButton3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton3_actionPerformed(e);
			}
		});
		jCheckBox1.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
		jCheckBox1.setText("Sauvegarder fichier rapport");
		jCheckBox1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCheckBox1_actionPerformed(e);
			}
		});
		jTextField5.setEnabled(true);
		jTextField5.setText("");
		xYLayout1.setWidth(541);
		xYLayout1.setHeight(947);
		jTextField3.setEnabled(true);
		jCheckBox2.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
		jCheckBox2.setSelected(false);
		jCheckBox2.setText("Appliquer transformation calcul\u00c3\u00a9e au mod\u00c3\u00a8le courant");
		jCheckBox2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCheckBox2_actionPerformed(e);
			}
		});
		// The file button and path field start disabled and are enabled only while jCheckBox1 is
		// checked.
		jButton4.setEnabled(false);
		jButton4.setText("jButton4");
		jButton4.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton4_actionPerformed(e);
			}
		});

		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		jRadioButton1.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
		jRadioButton1.setSelected(true);
		jRadioButton1.setSelectedIcon(null);
		jRadioButton1.setText("Utiliser tous les points du mod\u00c3\u00a8le");
		jRadioButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jRadioButton1_actionPerformed(e);
			}
		});
		jRadioButton2.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
		jRadioButton2.setToolTipText("");
		jRadioButton2.setText("Utiliser seulement les points de Z compris entre ");
		jRadioButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jRadioButton2_actionPerformed(e);
			}
		});
		// Each ButtonGroup makes its two radio buttons exclusive, while the separate handlers keep
		// the flags and field states in step.
		final ButtonGroup groupChoixPts = new ButtonGroup();
		jRadioButton3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jRadioButton3_actionPerformed(e);
			}
		});
		jTextField6.setEnabled(false);

		groupChoixPts.add(jRadioButton1);
		groupChoixPts.add(jRadioButton2);

		jLabel7.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
		jLabel7.setText("et ");

		jTextField7.setText("");
		jRadioButton3.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
		jRadioButton3.setSelected(true);
		jRadioButton3.setText("Calculer sans seuil sur les r\u00c3\u00a9sidus locaux");

		jRadioButton4.setFont(new java.awt.Font("Arial", Font.PLAIN, 12));
		jRadioButton4.setText("Calculer en fixant un seuil sur les r\u00c3\u00a9sidus de");

		final ButtonGroup groupChoixSeuil = new ButtonGroup();
		groupChoixSeuil.add(jRadioButton3);
		groupChoixSeuil.add(jRadioButton4);
		jRadioButton4.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jRadioButton4_actionPerformed(e);
			}
		});
		jLabel9.setText("_____________________________________________");
		jLabel10.setText("(m)");
		jLabel11.setText("(m)");
		jLabel8.setText("_____________________________________________");
		this.getContentPane().add(jLabel1,		new XYConstraints( 2, 		5, 		531, 	36));
		this.getContentPane().add(jLabel4,      new XYConstraints(  2, 	 	127, 	526, 	34));
		this.getContentPane().add(jTextField3,  new XYConstraints( 216, 	174, 	100, 	31));
		this.getContentPane().add(jLabel5,      new XYConstraints( 179, 	175, 	33, 	35));
		this.getContentPane().add(jLabel6,      new XYConstraints(  2,	 	224, 	531, 	35));
		this.getContentPane().add(jTextField1,  new XYConstraints(124, 		67, 	105, 	31));
		jLabel3.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
		jLabel3.setText("Y = ");
		jLabel2.setFont(new java.awt.Font("Dialog", Font.PLAIN, 14));
		jLabel2.setText("X = ");
		jTextField2.setText("");
		this.getContentPane().add(jLabel2,         	new XYConstraints(89, 	 	69, 	26, 	 32));
		this.getContentPane().add(jTextField2,      new XYConstraints(329, 	 	67, 	115, 	 33));
		this.getContentPane().add(jLabel3,        	new XYConstraints(295, 	 	70, 	30, 	 31));
		this.getContentPane().add(jRadioButton2,  	new XYConstraints(46, 	 	303, 	294, 	 -1));
		this.getContentPane().add(jRadioButton1, 	new XYConstraints(45, 	 	278, 	261, 	 16));
		this.getContentPane().add(jTextField7,     	new XYConstraints(451, 	 	303, 	76, 	 22));
		this.getContentPane().add(jLabel9,         	new XYConstraints(139, 	 	343, 	396, 	 20));
		this.getContentPane().add(jTextField4,     	new XYConstraints(340, 	 	303, 	81, 	 23));
		this.getContentPane().add(jLabel7,       	new XYConstraints(430, 	 	306, 	21, 	 18));
		this.getContentPane().add(jLabel11,      	new XYConstraints(325, 	 	178, 	44, 	 23));
		this.getContentPane().add(jRadioButton4,   	new XYConstraints(49, 	 	403, 	271, 	 28));
		this.getContentPane().add(jRadioButton3,   	new XYConstraints(49, 	 	382, 	262, 	 16));
		this.getContentPane().add(jLabel8,         	new XYConstraints(138, 	 	450, 	-1, 	 -1));
		this.getContentPane().add(jCheckBox1,     	new XYConstraints(49, 	 	490, 	204, 	 -1));
		this.getContentPane().add(jCheckBox2,     	new XYConstraints(50, 	 	529, 	362, 	 20));
		this.getContentPane().add(jLabel10,         new XYConstraints(429, 	 	407, 	28, 	 21));
		this.getContentPane().add(jTextField5,      new XYConstraints(340, 	 	406, 	82, 	 22));
		this.getContentPane().add(jButton4,       	new XYConstraints(467, 	 	486, 	31, 	 -1));
		this.getContentPane().add(jTextField6,      new XYConstraints(340, 	 	487, 	122, 	 23));
		this.getContentPane().add(jButton2,    		new XYConstraints(214, 	 	571, 	141, 	 45));
		this.getContentPane().add(jButton3,    		new XYConstraints(55,	 	572, 	136, 	 47));
		this.getContentPane().add(jButton1,    		new XYConstraints(381, 	 	570, 	138, 	 44));
		// These calls run last and override the earlier setEnabled(true) on jTextField5, so the Z
		// bounds and threshold fields start disabled to match the default radio choices.
		jTextField4.setEnabled(false);
		jTextField7.setEnabled(false);
		jTextField5.setEnabled(false);
	}

	private JLabel jLabel1 = new JLabel();
	private XYLayout xYLayout1 = new XYLayout();
	private JTextField jTextField1 = new JTextField();
	private JTextField jTextField2 = new JTextField();
	private JLabel jLabel2 = new JLabel();
	private JLabel jLabel3 = new JLabel();
	private JLabel jLabel4 = new JLabel();
	private JTextField jTextField3 = new JTextField();
	private JLabel jLabel5 = new JLabel();

	private JLabel jLabel6 = new JLabel();
	private JButton jButton1 = new JButton();
	private JButton jButton2 = new JButton();
	private JButton jButton3 = new JButton();
	private JCheckBox jCheckBox1 = new JCheckBox();
	private JTextField jTextField5 = new JTextField();
	private JCheckBox jCheckBox2 = new JCheckBox();
	private JButton jButton4 = new JButton();
	private JTextField jTextField6 = new JTextField();
	private JRadioButton jRadioButton1 = new JRadioButton();
	private JRadioButton jRadioButton2 = new JRadioButton();
	private JLabel jLabel7 = new JLabel();
	private JTextField jTextField4 = new JTextField();
	private JTextField jTextField7 = new JTextField();
	private JRadioButton jRadioButton3 = new JRadioButton();
	private JRadioButton jRadioButton4 = new JRadioButton();
	private JLabel jLabel9 = new JLabel();
	private JLabel jLabel10 = new JLabel();
	private JLabel jLabel11 = new JLabel();
	private JLabel jLabel8 = new JLabel();

	/**
	 * Closes and releases the dialog, which also ends the modal wait in the caller.
	 */
	public void jButton1_actionPerformed(ActionEvent e) {
		this.dispose();
	}

	public void jButton3_actionPerformed(ActionEvent e) {
		DialogHelpFusion helpfusion = new DialogHelpFusion();
		helpfusion.setVisible(true);
	}

	/**
	 * Runs the whole fusion. Input errors show a dialog and return before anything is computed; a
	 * null adaptation returns after only the report header has been written; otherwise the report
	 * is built, the frame is notified, and saving and model transformation follow as the flags
	 * request.
	 */
	public void jButton2_actionPerformed(ActionEvent e) throws DifferentSizeMatrixException, MatrixArrayIndexOutOfBoundsException {

		double xCentre = 0;
		double yCentre = 0;
		// Passed to findFusion as PI on every run, since the try block assigns the same value
		// again.
		double toleranceAngulaire = Math.PI;
		double precision = 0;
		// No field sets this, so findFusion always receives 1e6 for it.
		double seuilG = 1e6;

		//certains points sont coupes de la fusion par Z
		double zMiniPointsUtilises = RegularMeshRect.getZextremas(modele3Dfusion)[0]-1;
		// Widening the extremes by one unit on each side makes the default interval cover every Z
		// in the model, so without a typed interval the cut keeps the whole model; for Z from 10
		// to 25 the interval is [9, 26].
		double zMaxiPointsUtilises= RegularMeshRect.getZextremas(modele3Dfusion)[1]+1;
		// on recupere les valeurs saisies
		try {
			// Fields are parsed in order, so the first empty or malformed one throws
			// NumberFormatException and the catch below stops the run before the grid or model is
			// touched.
			xCentre = Double.parseDouble(jTextField1.getText());
			yCentre = Double.parseDouble(jTextField2.getText());
			precision = Double.parseDouble(jTextField3.getText());
			if(seuillage==1)
				seuilL = Double.parseDouble(jTextField5.getText());
			// The typed bounds replace the widened default interval; they are taken as entered,
			// with no check of their order.
			if(choixPoints==1){
				System.out.println("je coupe les Z !!!");
				zMiniPointsUtilises=Double.parseDouble(jTextField4.getText());
				zMaxiPointsUtilises=Double.parseDouble(jTextField7.getText());
			}
			toleranceAngulaire = Math.PI;
		}
		catch (NumberFormatException ex) {
			System.out.println(ex.getMessage());
			ex.printStackTrace();
			OPErreurParam opParam = new OPErreurParam("Erreur de saisie des param\u00c3\u00a8tres");
			opParam.showConfirmDialog(null, opParam.getMessage(), "Erreur", opParam.getOptionType());
			// Returning here leaves Fusion and rapport as they were after any earlier run.
			return;
		}
		System.out.println("*************************************************************************");
		System.out.println("Centre : "+xCentre+" "+yCentre+ " precisino : "+precision);

		// The same precision value is passed as both of the last two arguments.
		grilleFusion.extractMeshRect(xCentre, yCentre, precision, precision);
		System.out.println("*************************************************************************");
		Pt2D centre = new Pt2D(xCentre, yCentre);
		System.out.println("zminCoupe " + zMiniPointsUtilises + " zMaxiCoupe " +zMaxiPointsUtilises);
		// findFusion works on this cut set rather than on modele3Dfusion, while the report's point
		// count and the transformed listing use the full model.
		PointManager modele3Decreme = RegularMeshRect.coupePointsSet(modele3Dfusion,zMiniPointsUtilises, zMaxiPointsUtilises);
		System.out.println("avant la fusion");
		// on effectue la fusion
		Fusion = grilleFusion.findFusion(modele3Decreme, centre, toleranceAngulaire, precision, seuilG, seuilL, seuillage);

		Adaptation3DBingo adaptCalculee;
		adaptCalculee = Fusion.adaptation;

		// The header lines go in before the null check below, so a failed adaptation leaves
		// rapport holding only these lines while the frame is not notified.
		rapport = new StringBuilder("");
		rapport.append("\r\n\r\n\r\n******* Orientation absolue *******\r\n\r\n");
		String grilleUtilisee = " Grille utilis\u00c3\u00a9e : " + grilleFusion.nomGrille + "\r\n";
		rapport.append("Centre point\u00c3\u00a9 planim\u00c3\u00a9trique : " +centre.toString() + "\r\n");
		rapport.append("Pr\u00c3\u00a9cision de point\u00c3\u00a9 : " + Double.toString(precision) + "\r\n");
		rapport.append("Centre final planim\u00c3\u00a9trique : " + Double.toString(Fusion.centreFinal.getX()) + "   " + Double.toString(Fusion.centreFinal.getY()) + "\r\n");

		if(Fusion.adaptation == null) {
			OPErreurParam opParam3 = new OPErreurParam("nul");
			opParam3.showConfirmDialog(null, opParam3.getMessage(), "Erreur", opParam3.getOptionType());
			return;
		}


		Transformation3D transfoCalculee = new Transformation3D(Fusion.adaptation.getTransformation());

		String rotationFusion = transfoCalculee.getMatriceRotation().toString();
		// Components 0 to 2 of params are printed as the axis and component 3 as the angle.
		double[] params = RegularMeshRect.getRotationParam(transfoCalculee.getMatriceRotation());
		// Each value is rounded to four decimals by scaling by 10^4, rounding to a long and
		// dividing back: 0.123456 becomes 1234.56, then 1235, then 0.1235.
		String axe = Math.round((params[0]*Math.pow(10d,4d)))/(Math.pow(10d,4d))+" "+Math.round((params[1]*Math.pow(10d,4d)))/(Math.pow(10d,4d))+" "+Math.round((params[2]*Math.pow(10d,4d)))/(Math.pow(10d,4d));
		String angle = Double.toString(Math.round((params[3]*Math.pow(10d,4d)))/Math.pow(10d,4d));
		IPoint3D translationArrondi = transfoCalculee.getTranslation();
		// The same four-decimal rounding is applied to each translation component and, below, to
		// the old-base translation and the scale factor.
		double xtranslationArrondi = (double)Math.round((translationArrondi.getX()*Math.pow(10d,4d)))/Math.pow(10d, 4d);
		double ytranslationArrondi = (double)Math.round((translationArrondi.getY()*Math.pow(10d,4d)))/Math.pow(10d, 4d);
		double ztranslationArrondi = (double)Math.round((translationArrondi.getZ()*Math.pow(10d,4d)))/Math.pow(10d, 4d);
		String translationFusionNB =  Double.toString(xtranslationArrondi)+" "+Double.toString(ytranslationArrondi)+" "+Double.toString(ztranslationArrondi);
		IPoint3D translationOBArrondi = transfoCalculee.getTranslationOldBase();
		double xtranslationOBArrondi = (double)Math.round((translationOBArrondi.getX()*Math.pow(10d,4d)))/Math.pow(10d, 4d);
		double ytranslationOBArrondi = (double)Math.round((translationOBArrondi.getY()*Math.pow(10d,4d)))/Math.pow(10d, 4d);
		double ztranslationOBArrondi = (double)Math.round((translationOBArrondi.getZ()*Math.pow(10d,4d)))/Math.pow(10d, 4d);
		String translationFusionOB =  Double.toString(xtranslationOBArrondi)+" "+Double.toString(ytranslationOBArrondi)+" "+Double.toString(ztranslationOBArrondi);
		Double facteurEchelle = new Double(transfoCalculee.getLambda());
		facteurEchelle = (double)Math.round((facteurEchelle.doubleValue()*Math.pow(10d,4d)))/Math.pow(10d, 4d);
		String facteurEchelleFusion = facteurEchelle.toString();

		// Only the text changes with choixPoints; the bounds actually used were already fixed by
		// the cut above.
		String intervalleZ = " Utilisation par d\u00c3\u00a9faut de tous les points du mod\u00c3\u00a8le";
		if(choixPoints==1){
			intervalleZ = " Intervalle de s\u00c3\u00a9lection des points \u00c3\u00a0 utiliser : [ "+ Double.toString(zMiniPointsUtilises)+" , "+Double.toString(zMaxiPointsUtilises);
		}

		// valeurs de residus et d'ecarts
		double erreurs[] = new double[adaptCalculee.nbMesures()];
		// Each residual is rounded to four decimals before being squared and summed, so the
		// minimum, maximum, mean and sigma0 below all come from rounded values.
		double erreursCarres[] = new double[adaptCalculee.nbMesures()];
		double sommeErreurs = 0;
		double sommeErreursCarres = 0;
		for(int t=0; t<adaptCalculee.nbMesures(); t++){
			// ecart gives the residual of measure t under the computed adaptation.
			erreurs[t] = (double)Math.round((adaptCalculee.ecart(adaptCalculee.getMesures().getPointAt(t))*Math.pow(10d,4d)))/Math.pow(10d, 4d);
			erreursCarres[t] = Math.pow(erreurs[t], 2d);
			sommeErreurs += erreurs[t];
			sommeErreursCarres += erreursCarres[t];
		}

		// The minimum and maximum are read from the two ends of the sorted array; with zero
		// measures the array is empty and indexing it throws.
		TrieurTableau.triRapide(erreurs);
		double erreurMin = erreurs[0];
		double erreurMax = erreurs[erreurs.length-1];
		// Mean of the rounded residuals: for 0.01, 0.02 and 0.03 it is 0.06 / 3 = 0.02.
		double erreurMoyenne = sommeErreurs/erreurs.length;

		// Kept when there are 7 or fewer measures; otherwise it becomes the sum of squared rounded
		// residuals over (measures − 7), e.g. 10 measures with a sum of 0.03 give 0.03 / 3 = 0.01.
		double sigma0 = 100000.0;
		if((adaptCalculee.nbMesures()-7)>0) {
			sigma0 = sommeErreursCarres/(adaptCalculee.nbMesures()-7);
		}

		String transformation = new StringBuilder()
		.append("        Transformation du mod\u00c3\u00a8le 3D    \r\n\r\n")
		.append( " Rotation : \r\n")
		.append(rotationFusion+"\r\n")
		.append("Axe "+axe+"\r\n")
		.append("Angle "+angle+"\r\n")
		.append(" Translation Nouvelle Base : "+"\r\n")
		.append(translationFusionNB+"\r\n")
		.append(" Translation Ancienne Base : "+"\r\n")
		.append(translationFusionOB+"\r\n")
		.append("Facteur d'echelle : "+"\r\n")
		.append(facteurEchelleFusion+"\r\n")
		.append("Seuil sur les r\u00c3\u00a9sidus locaux :"+"\r\n")
		.append(seuilL+"\r\n")
		.append(intervalleZ+"\r\n")
		.append("R\u00c3\u00a9sidu minimal : "+Double.toString(erreurMin)+"\r\n")
		.append("R\u00c3\u00a9sidu maximal : "+Double.toString(erreurMax)+"\r\n")
		.append("R\u00c3\u00a9sidu moyen : "+Double.toString(erreurMoyenne)+"\r\n")
		.append("Sigma0 : "+  Double.toString(sigma0)+"\r\n")
		.append("---------------------------------------"+"\r\n")
		.toString();

		// The first count is the full model and the second the measures kept by the adaptation, so
		// the second can be smaller after the Z cut or the threshold.
		rapport.append("Nombre de points du mod\u00c3\u00a8le : "+modele3Dfusion.size()+"\r\n");
		rapport.append("Nombre de points utilis\u00c3\u00a9s pour le calcul : "+Fusion.adaptation.getMesures().size()+"\r\n");
		rapport.append( "\r\n\r\n\r\n"+transformation.toString());
		String ptsdepart = " Points utilis\u00c3\u00a9s du mod\u00c3\u00a8le pour le calcul  \r\n";

		// Lists the model points the adaptation used, followed by their grid counterparts from
		// getReference.
		PointManager ptsDepart = Fusion.adaptation.getMesures();

		int i=0;
		for(i=0; i<ptsDepart.size(); i++){
			ptsdepart += ptsDepart.getPointAt(i).toString()+"\r\n";
		}

		rapport.append(ptsdepart+"\r\n");

		String ptsHomologues = "Points homologues calcul\u00c3\u00a9s sur la grille\r\n";
		for(i=0; i<Fusion.adaptation.getReference().size(); i++){

			ptsHomologues += Fusion.adaptation.getReference().getPointAt(i).toString()+"\r\n";
		}
		rapport.append("\r\n\r\n\r\n"+ptsHomologues);

		String pointsCalculTransformes = "Points du calcul transform\u00c3\u00a9s" +"\r\n\r\n";
		// Each used point is shown after transformation, followed by its residual rounded to four
		// decimals like the statistics above.
		for(i=0; i<adaptCalculee.nbMesures(); i++){
			pointsCalculTransformes +=  transfoCalculee.transforme(adaptCalculee.getMesures(i)).toString()+"   "+Double.toString(Math.round(adaptCalculee.ecart(adaptCalculee.getMesures().getPointAt(i))*Math.pow(10d,4d))/Math.pow(10d,4d))+"\r\n";
		}
		rapport.append("\r\n\r\n\r\n"+pointsCalculTransformes.toString());

		String allPointsTransformes = "Points du mod\u00c3\u00a8le transform\u00c3\u00a9s"+"\r\n\r\n";
		// Every model point is transformed for the listing only; the points are not modified here.
		for(i=0; i<modele3Dfusion.size(); i++){
			allPointsTransformes += transfoCalculee.transforme(modele3Dfusion.getPointAt(i)).toString()+"\r\n";
		}
		rapport.append("\r\n\r\n\r\n"+allPointsTransformes.toString());
		// The frame is notified before the optional save and before the points are overwritten, so
		// anything it reads through the getters sees the complete report and the model still
		// untransformed.
		frameFusion.aFusionneModele(this);

		if(sauvegardeAFaire){
			try {

				// Writes the report to the path held in jTextField6, whether typed or picked; only
				// HeadlessException is handled here.
				new EcritureFichier(rapport.toString(), jTextField6.getText());
				JOptionPane opReussie = new JOptionPane();
				opReussie.setOptionType(opReussie.getOptionType());
				JOptionPane.showMessageDialog(null, "Sauvegarde du rapport effectu\u00c3\u00a9e.");
			} catch (HeadlessException ex1) {
				OPErreurParam opParam = new OPErreurParam("Impossible de cr\u00c3\u00a9er le fichier e rapport.");
				opParam.showConfirmDialog(null, opParam.getMessage(), "Erreur", opParam.getOptionType());
			}
		}
		System.out.println("transformation------------------------------------"+transformationAFaire);

		// Each point is overwritten in place with its transformed coordinates, so pressing OK
		// again with the box checked computes a new transformation from the already moved points
		// and applies that one too.
		if(transformationAFaire) {
			System.out.println("on effectue la transformation");
			for(i=0; i<modele3Dfusion.size(); i++){
				IPoint3D ptTransfo = Geometry.newPoint3D();
				ptTransfo = transfoCalculee.transforme(modele3Dfusion.getPointAt(i));
				modele3Dfusion.getPointAt(i).setX(ptTransfo.x());
				modele3Dfusion.getPointAt(i).setY(ptTransfo.y());
				modele3Dfusion.getPointAt(i).setZ(ptTransfo.z());
			}
		}
	}

	// accesseurs

	public String getPointsTransformes() {
		return this.ptsTransformes;
	}

	/**
	 * Returns the same point set the dialog was given, transformed in place if the last run
	 * applied the transformation.
	 */
	public PointManager getModeleFusion() {
		return modele3Dfusion;
	}

	public PointManager getPointsHomologues() {
		return pointsHomologues;
	}

	public FusionGrilleModele getFusion() {
		return Fusion;
	}

	/**
	 * Returns the live builder, so later appends by a caller change the report a later save would
	 * not see, since each run starts a new one.
	 */
	public StringBuilder getRapport() {
		return rapport;
	}


	/**
	 * Keeps sauvegardeAFaire, the file button and the path field in step with the box.
	 */
	public void jCheckBox1_actionPerformed(ActionEvent e) {
		if(jCheckBox1.isSelected()) {
			// la checkBox est cochee
			System.out.println("sauvegarde \u00c3\u00a0 faire");
			sauvegardeAFaire=true;
			jButton4.setEnabled(true);
			jTextField6.setEnabled(true);
		} else {
			// la checkBox n'est pas cochee
			sauvegardeAFaire=false;
			jButton4.setEnabled(false);
			jTextField6.setEnabled(false);
		}
	}

	/**
	 * Opens a save-mode picker starting at the last chosen directory; cancelling leaves the
	 * previous path in jTextField6, while a choice stores the directory and file name and writes
	 * them joined as the report path.
	 */
	public void jButton4_actionPerformed(ActionEvent e) {
		FileDialog filer = new FileDialog(this, "Load an ASCII file ", java.awt.FileDialog.SAVE);
		if(lastDir!="")
		{
			filer.setDirectory(lastDir );
		}
		filer.setFile("*.txt");
		filer.setFilenameFilter(null);
		filer.setVisible(true);
		if(filer.getFile() == null) {
			return;
		}
		lastName = filer.getFile();
		lastDir = filer.getDirectory();
		jTextField6.setText(lastDir+lastName);

	}

	/**
	 * Only the flag changes here; the model points are modified later, by OK, if the box is still
	 * checked then.
	 */
	public void jCheckBox2_actionPerformed(ActionEvent e) {
		if(jCheckBox2.isSelected()) {
			System.out.println("on veut transforme");
			// la checkBox est cochee
			transformationAFaire=true;
		} else {
			// la checkBox n'est pas cochee
			transformationAFaire=false;
		}
	}


	/**
	 * With seuillage at 1, OK parses jTextField5 into seuilL and passes seuillage to findFusion.
	 */
	public void jRadioButton4_actionPerformed(ActionEvent e) {
		seuillage = 1;
		jTextField5.setEnabled(true);
	}


	/**
	 * With choixPoints at 0, OK keeps the widened default Z interval and ignores the two bound
	 * fields.
	 */
	public void jRadioButton1_actionPerformed(ActionEvent e) {
		choixPoints=0;
		jTextField4.setEnabled(false);
		jTextField7.setEnabled(false);
	}

	/**
	 * With choixPoints at 1, OK parses jTextField4 and jTextField7 as the lower and upper Z
	 * bounds.
	 */
	public void jRadioButton2_actionPerformed(ActionEvent e) {
		choixPoints=1;
		jTextField4.setEnabled(true);
		jTextField7.setEnabled(true);
	}


	/**
	 * With seuillage at 0, OK skips parsing the threshold but still passes the stored seuilL to
	 * findFusion.
	 */
	public void jRadioButton3_actionPerformed(ActionEvent e) {
		seuillage=0;
		jTextField5.setEnabled(false);
	}
}
