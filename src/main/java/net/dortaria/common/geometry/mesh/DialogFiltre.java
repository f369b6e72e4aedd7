/*
 * Modal dialog that runs a filter on a RegularMeshRect. A pair of exclusive radio buttons sets
 * filtreChoisi, and OK calls filtreMoyenne or filtreMedian on the grid. It then asks the
 * FramePrincipale to refresh through updateGrille and shows a confirmation. The dialog stays open
 * after OK, so every further press runs the filter again on the same grid object; only the close
 * button disposes it.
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

public class DialogFiltre extends JDialog {


  /**
   * 0 selects filtreMoyenne and 1 selects filtreMedian. It starts at 0 to match jRadioButton1,
   * which jbInit preselects without firing an action event.
   */
  private int filtreChoisi = 0;
  /**
   * OK calls the filter methods on this object and keeps no returned value before telling the
   * frame to update.
   */
  private RegularMeshRect grilleFiltre;
  private FramePrincipale frameFiltre;

  /**Construct the dialog*/
  public DialogFiltre(RegularMeshRect grille, FramePrincipale frame) {
    try  {
      grilleFiltre = grille ;
      frameFiltre = frame;
      jbInit();
    } 
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  
  //Construct the dialog
  public static void main(String[] args) {
    DialogFiltre dialogfiltre = new DialogFiltre(null, null);
    dialogfiltre.setVisible(true);
  }
  
  private void jbInit() throws Exception {
    this.setSize(460, 219);
    getContentPane().setLayout( xYLayout2 );
    setDefaultCloseOperation( DISPOSE_ON_CLOSE );
    // Being modal, setVisible blocks its caller until the dialog is disposed.
    setModal( true );
    setResizable( false );
    setTitle( "Filtrage de la grille" );
    xYLayout2.setWidth(455);
    xYLayout2.setHeight(219);
    // The group makes the two filter radios exclusive, so only one filter is pending at a time.
    ButtonGroup groupFiltre = new ButtonGroup();
    jButton1.addActionListener(
    new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jButton2.addActionListener(
    new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton2_actionPerformed(e);
      }
    });
    jRadioButton1.addActionListener(e -> jRadioButton1_actionPerformed(e));
    jRadioButton2.addActionListener(e -> jRadioButton2_actionPerformed(e));
    groupFiltre.add(jRadioButton1);
    groupFiltre.add(jRadioButton2);
    jButton1.setText("Fermer");
    jButton2.setText("OK");
    jRadioButton1.setSelected(true);
    jRadioButton1.setText("Filtre Moyenne");
    jLabel1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 14));
    jLabel1.setBorder( BorderFactory.createEtchedBorder() );
    jLabel1.setText("                                     Choisir le type de filtre ");
    jRadioButton2.setText("Filtre M\u00c3\u00a9dian");
    this.getContentPane().add(jLabel1, new XYConstraints(5, 5, 452, 29));
    this.getContentPane().add(jRadioButton1, new XYConstraints(121, 63, -1, -1));
    this.getContentPane().add(jRadioButton2, new XYConstraints(123, 93, -1, 27));
    this.getContentPane().add(jButton2, new XYConstraints(224, 155, 102, 39));
    this.getContentPane().add(jButton1, new XYConstraints(334, 156, 103, 38));
  }
  
  private XYLayout xYLayout2 = new XYLayout();
  private JButton jButton1 = new JButton();
  private JButton jButton2 = new JButton();
  private JRadioButton jRadioButton1 = new JRadioButton();
  private JLabel jLabel1 = new JLabel();
  private JRadioButton jRadioButton2 = new JRadioButton();
  
  public void jRadioButton1_actionPerformed(ActionEvent e) {
    filtreChoisi = 0;
  }
  
  public void jRadioButton2_actionPerformed(ActionEvent e) {
    filtreChoisi = 1;
  }
  
  /**
   * Runs the chosen filter first, then updateGrille so the frame reflects the changed grid, and
   * only then the confirmation. If the filter call throws, neither of the later steps runs.
   */
  public void jButton2_actionPerformed(ActionEvent e) {
    if(filtreChoisi==0) {
      grilleFiltre.filtreMoyenne();
    }
    if(filtreChoisi==1) {
      grilleFiltre.filtreMedian();
    }
    frameFiltre.updateGrille();
    OPErreurParam opParam = new OPErreurParam("Filtrage effectu\u00c3\u00a9");
    opParam.showConfirmDialog(null,opParam.getMessage(),"Op\u00c3\u00a9ration effectu\u00c3\u00a9e",opParam.getOptionType());
    
  }
  
  /**
   * Only closes the window. Filters already applied by OK stay applied.
   */
  public void jButton1_actionPerformed(ActionEvent e) {
    this.dispose();
  }



}
