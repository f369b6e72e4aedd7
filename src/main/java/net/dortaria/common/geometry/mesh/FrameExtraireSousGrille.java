/*
 * Modal Swing dialog that cuts a sub-grid out of a RegularMeshRect, either from a typed
 * rectangular extent (methodeExtraction 1) or from a typed point plus X and Y precisions
 * (methodeExtraction 2). The two-argument constructor stores the source grid and owner frame, then
 * jbInit lays out the components at fixed pixel positions. The radio handlers switch the mode and
 * enable only the matching group of fields. OK parses the active fields, replaces grilleExtract
 * with the extracted grid, calls the owner's aextraitGrille(this) so it can read the result
 * through getMeshExtraite, and then disposes the dialog.
 */
package net.dortaria.common.geometry.mesh;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class FrameExtraireSousGrille extends JDialog{

/**
 * Mode read by the OK handler: 1 means rectangular extent and 2 means point with precisions.
 * jbInit and the two radio handlers set it.
 */
private int methodeExtraction;
/**
 * Starts as the source grid and is overwritten with the extracted grid only after a successful OK.
 */
private RegularMeshRect grilleExtract;
/**
 * Owner frame that is notified after a successful extraction and re-enabled by the close button.
 */
private FramePrincipale frameExtract;

	public FrameExtraireSousGrille(){

	try {
	  	jbInit();
		}
	catch(Exception ex) {
		   	ex.printStackTrace();
		}

	}

	/**
	 * Both fields are assigned before jbInit runs. Any exception from building the UI is printed
	 * and not rethrown.
	 */
	public FrameExtraireSousGrille(RegularMeshRect grille,FramePrincipale frame){

	try {
		frameExtract=frame;
		grilleExtract=grille;
	  	 jbInit();
		}
	catch(Exception ex) {
		   	ex.printStackTrace();
		}

	}




public static void main(String[] args) {

	new FrameExtraireSousGrille(null,null);
	}

private void jbInit()
	throws Exception {
	// Starts in extent mode, in line with jRadioButton1 being selected and the point fields being
	// disabled below. The two must agree, or OK would parse fields the user cannot edit.
	setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	setModal(true);
	methodeExtraction=1;
	this.setSize(510,585);
	this.setResizable(false);
	this.setTitle("Extraction d'une sous-grille");
	// With a null layout, each component appears only where its setBounds rectangle places it.
	// Resizing is turned off above so these fixed positions stay valid.
	this.getContentPane().setLayout( null );
	jLabel1.setFont( new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
	jLabel1.setBorder(BorderFactory.createEtchedBorder());
	jLabel1.setText("                                     Choix de la mÃ©thode d\'extraction");
	jLabel1.setBounds(new Rectangle(8, 4, 493, 28));
	jTextField3.setEnabled(false);
	jTextField3.setText("");
	jTextField3.setBounds(new Rectangle(367, 380, 98, 31));
	jTextField5.setEnabled(false);
	jTextField5.setText("");
	jTextField5.setBounds(new Rectangle(365, 420, 98, 31));
	jLabel5.setEnabled(false);
	jLabel5.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
	jLabel5.setText("PrÃ©cision en X");
	jLabel5.setBounds(new Rectangle(270, 389, 86, 20));
	jLabel6.setEnabled(false);
	jLabel6.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
	jLabel6.setText("Y PointÃ©");
	jLabel6.setBounds(new Rectangle(38, 422, 62, 26));
	jLabel7.setEnabled(false);
	jLabel7.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
	jLabel7.setText("PrÃ©cision en Y");
	jLabel7.setBounds(new Rectangle(271, 427, 85, 20));
	jLabel8.setEnabled(false);
	jLabel8.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
	jLabel8.setText("X PointÃ©");
	jLabel8.setBounds(new Rectangle(39, 391, 67, 20));
	jLabel9.setEnabled(false);
	jLabel9.setFont(new java.awt.Font("Dialog", java.awt.Font.ITALIC, 12));
	jLabel9.setText("PointÃ© et prÃ©cisions");
	jLabel9.setBounds(new Rectangle(201, 314, 140, 32));
	jLabel10.setFont(new java.awt.Font("Dialog", java.awt.Font.ITALIC, 12));
	jLabel10.setText("Emprise");
	jLabel10.setBounds(new Rectangle(221, 157, 58, 32));
	jLabel11.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
	jLabel11.setText("X Minimum");
	jLabel11.setBounds(new Rectangle(46, 220, 67, 20));
	jTextField4.setText("");
	jTextField4.setBounds(new Rectangle(133, 206, 98, 31));
	jLabel12.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
	jLabel12.setText("Y Minimum");
	jLabel12.setBounds(new Rectangle(45, 249, 62, 26));
	jTextField6.setText("");
	jTextField6.setBounds(new Rectangle(133, 248, 98, 31));
	jLabel13.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
	jLabel13.setText("Y Maximum");
	jLabel13.setBounds(new Rectangle(293, 254, 67, 20));
	jTextField7.setText("");
	jTextField7.setBounds(new Rectangle(363, 205, 98, 31));
	jTextField8.setText("");
	jTextField8.setBounds(new Rectangle(364, 249, 98, 31));
	jLabel14.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
	jLabel14.setText("X Maximum");
	jLabel14.setBounds(new Rectangle(294, 213, 67, 20));
	jButton1.setBounds(new Rectangle(315, 479, 123, 48));
	jButton1.setText("OK");
	jButton1.addActionListener(new java.awt.event.ActionListener() {
	  public void actionPerformed(ActionEvent e) {
		jButton1_actionPerformed(e);
	      }
	});

	 jRadioButton2.setFont( new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
	jRadioButton2.addActionListener(new java.awt.event.ActionListener() {
	      public void actionPerformed(ActionEvent e) {
	        jRadioButton2_actionPerformed(e);
	      }
	});
	jRadioButton1.setFont( new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
	jRadioButton1.addActionListener(new java.awt.event.ActionListener() {
	      public void actionPerformed(ActionEvent e) {
	        jRadioButton1_actionPerformed(e);
	      }
	});
	jTextField2.setEnabled(false);
	jTextField1.setEnabled(false);
	 jButton2.setBounds(new Rectangle(102, 481, 127, 50));
	 jButton2.setText("Fermer");
	 jButton2.addActionListener(new java.awt.event.ActionListener() {
	      public void actionPerformed(ActionEvent e) {
		jButton2_actionPerformed(e);
	      }
	 });
	this.getContentPane().add(jLabel1);
	 jRadioButton1.setSelected(true);
	jTextField2.setText("");
	jTextField2.setBounds(new Rectangle(109, 383, 98, 31));
	jTextField1.setText("");
	jTextField1.setBounds(new Rectangle(108, 419, 98, 31));
	jLabel4.setFont( new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
	 jLabel4.setBorder(BorderFactory.createEtchedBorder());
	jLabel4.setText("                                         ParamÃ¨tres d\'extraction");
	jLabel4.setBounds(new Rectangle(7, 114, 494, 28));
	jRadioButton2.setText("Saisie d\'un point et de prÃ©cisions en x et en y");
	jRadioButton2.setBounds(new Rectangle(60, 76, 303, 26));


	// Grouping makes the two radio buttons mutually exclusive, so selecting one deselects the
	// other and fires only its own handler.
	ButtonGroup  GroupExtract = new ButtonGroup();
	GroupExtract.add(jRadioButton2);
	GroupExtract.add(jRadioButton1);

	this.getContentPane().add(jRadioButton2);
	this.getContentPane().add(jRadioButton1);
	this.getContentPane().add(jLabel4);

	this.getContentPane().add(jLabel10);
	this.getContentPane().add(jLabel11);
	this.getContentPane().add(jTextField4);
	this.getContentPane().add(jLabel12);
	this.getContentPane().add(jTextField6);
	this.getContentPane().add(jLabel13);
	this.getContentPane().add(jTextField7);
	this.getContentPane().add(jTextField8);
	this.getContentPane().add(jLabel14);

	this.getContentPane().add(jLabel7);
	this.getContentPane().add(jLabel9);
	this.getContentPane().add(jLabel6);
	this.getContentPane().add(jLabel8);

	this.getContentPane().add(jTextField2);
	this.getContentPane().add(jTextField1);

	this.getContentPane().add(jLabel5);
	this.getContentPane().add(jTextField3);
	this.getContentPane().add(jTextField5);
	this.getContentPane().add(jButton2);
	this.getContentPane().add(jButton1);


	 jRadioButton1.setText("Saisie d\'une emprise rectangulaire");
	jRadioButton1.setBounds(new Rectangle(60, 59, 330, 17));


	}

/**
 * Field initializers run before the constructor body, so these components exist by the time jbInit
 * configures them, even though they are declared after it.
 */
private JLabel jLabel1=new JLabel();
private JRadioButton jRadioButton1=new JRadioButton();
private  JRadioButton jRadioButton2=new  JRadioButton();
private JLabel jLabel4=new JLabel();
private JTextField jTextField1=new JTextField();
private JTextField jTextField2=new JTextField();
private JTextField jTextField3=new JTextField();
private JTextField jTextField5=new JTextField();
private JLabel jLabel5=new JLabel();
private JLabel jLabel6=new JLabel();
private JLabel jLabel7=new JLabel();
private JLabel jLabel8=new JLabel();
private JLabel jLabel9=new JLabel();
private JLabel jLabel10=new JLabel();
private JLabel jLabel11=new JLabel();
private JTextField jTextField4=new JTextField();
private JLabel jLabel12=new JLabel();
private JTextField jTextField6=new JTextField();
private JLabel jLabel13=new JLabel();
private JTextField jTextField7=new JTextField();
private JTextField jTextField8=new JTextField();
private JLabel jLabel14=new JLabel();
private JButton jButton1=new JButton();
private JButton jButton2=new JButton();




/**
 * Switches to extent mode: it disables the point label and fields (1, 2, 3, 5) and enables the
 * extent label and fields (4, 6, 7, 8). Text already typed in the disabled fields is kept but
 * ignored by OK.
 */
public  void jRadioButton1_actionPerformed(ActionEvent e){
	methodeExtraction=1;
	jLabel9.setEnabled(false);
	jLabel8.setEnabled(false);
	jLabel6.setEnabled(false);
	jLabel5.setEnabled(false);
	jLabel7.setEnabled(false);
	jTextField1.setEnabled(false);
	jTextField2.setEnabled(false);
	jTextField3.setEnabled(false);
	jTextField5.setEnabled(false);

	jLabel10.setEnabled(true);
	jLabel11.setEnabled(true);
	jLabel12.setEnabled(true);
	jLabel13.setEnabled(true);
	jLabel14.setEnabled(true);
	jTextField4.setEnabled(true);
	jTextField6.setEnabled(true);
	jTextField7.setEnabled(true);
	jTextField8.setEnabled(true);


	}

/**
 * Mirror of jRadioButton1_actionPerformed for point mode: it enables fields 1, 2, 3 and 5 and
 * disables the extent fields.
 */
public  void jRadioButton2_actionPerformed(ActionEvent e){
	methodeExtraction=2;
	jLabel10.setEnabled(false);
	jLabel11.setEnabled(false);
	jLabel12.setEnabled(false);
	jLabel13.setEnabled(false);
	jLabel14.setEnabled(false);
	jTextField4.setEnabled(false);
	jTextField6.setEnabled(false);
	jTextField7.setEnabled(false);
	jTextField8.setEnabled(false);

	jLabel9.setEnabled(true);
	jLabel8.setEnabled(true);
	jLabel6.setEnabled(true);
	jLabel5.setEnabled(true);
	jLabel7.setEnabled(true);
	jTextField1.setEnabled(true);
	jTextField2.setEnabled(true);
	jTextField3.setEnabled(true);
	jTextField5.setEnabled(true);
	}




/**
 * Each mode reads its four values in a fixed field order and shows the same error dialog on bad
 * input. The final dispose is reached only after a successful extraction, because both catch
 * blocks return first.
 */
public  void jButton1_actionPerformed(ActionEvent e){

	if(methodeExtraction==1){
		 // extraction d'une sous-grille suivant des param emprise
		double xMinEmprise = grilleExtract.getXmin();
		double yMinEmprise= grilleExtract.getYmin();
		double xMaxEmprise= grilleExtract.getXmax();
		double yMaxEmprise= grilleExtract.getYmax();
		// Fields are parsed in order. If one fails, the error is shown and the dialog stays open
		// without extracting.
		try{
		// Field mapping: 4 gives xmin, 6 gives ymin, 7 gives xmax and 8 gives ymax. The fields
		// start with empty text, and Double.parseDouble("") throws NumberFormatException, so
		// pressing OK before typing shows the error.
		xMinEmprise =  Double.parseDouble(jTextField4.getText());
		yMinEmprise =  Double.parseDouble(jTextField6.getText());
		xMaxEmprise =  Double.parseDouble(jTextField7.getText());
		yMaxEmprise =  Double.parseDouble(jTextField8.getText());

		}

		catch ( NumberFormatException ex )
		   {
			ex.printStackTrace();
		   	System.err.println( ex.getMessage());
		   	OPErreurParam opParam = new OPErreurParam("Erreur de saisie des paramÃ¨tres");
		   	OPErreurParam.showConfirmDialog(null,opParam.getMessage(),"Erreur",opParam.getOptionType());
		   	return;
		   	}

		// Five-argument overload taking the extent corners. The result replaces the source grid
		// before the owner is told, so aextraitGrille sees the extracted grid through
		// getMeshExtraite.
		RegularMeshRect grilletemp = grilleExtract.extractMeshRect(xMinEmprise,yMinEmprise,xMaxEmprise,yMaxEmprise,"");
		grilleExtract= grilletemp;
		frameExtract.aextraitGrille(this);
		}

		else{
		// extraction d'une sous-grille centree sur un point donné

		double xPointe;
		double yPointe;
		double precisionX;
		double precisionY;
		// Here extraction sits inside the try, so any bad field skips extraction and the
		// notification entirely, and the dialog stays open.
		try{
		// Field mapping: 2 gives the point's X, 1 gives its Y, 3 gives the X precision and 5 gives
		// the Y precision.
		xPointe =  Double.parseDouble(jTextField2.getText());
		yPointe =  Double.parseDouble(jTextField1.getText());
		precisionX =  Double.parseDouble(jTextField3.getText());
		precisionY =  Double.parseDouble(jTextField5.getText());

		// Four-argument overload taking the centre point and the precisions, in contrast with the
		// corner-based overload used in extent mode.
		RegularMeshRect grilletemp = grilleExtract.extractMeshRect(xPointe,yPointe, precisionX, precisionY);
		grilleExtract= grilletemp;
		frameExtract.aextraitGrille(this);

	     	}
	     	catch ( NumberFormatException ex )
		   {
			ex.printStackTrace();
		   	System.err.println( ex.getMessage());
		   	OPErreurParam op = new OPErreurParam("Erreur de saisie des paramÃ¨tres");
		   	OPErreurParam.showConfirmDialog(null,op.getMessage(),"Erreur",op.getOptionType());
		   	return;

		   	}

	} dispose();

	}


/**
 * Returns the extracted grid after a successful OK. Otherwise it returns whatever grid was passed
 * to the constructor, which is null for the no-argument constructor.
 */
public RegularMeshRect getMeshExtraite(){

	return grilleExtract;

	}

/**
 * Re-enables the owner frame before disposing, and extracts nothing.
 */
public  void jButton2_actionPerformed(ActionEvent e){
	frameExtract.setEnabled(true);
	dispose();

	}
}
