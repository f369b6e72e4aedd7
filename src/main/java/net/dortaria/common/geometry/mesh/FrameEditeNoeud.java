/*
 * Modal dialog that reads and changes the Z of one node of a RegularMeshRect, chosen by row and
 * column index. "Voir Ancien Z" looks the node up and shows its current Z in the red read-only
 * area. OK writes the typed Z with setZ on the point getPointAt returns, prints the Z before and
 * after, and asks the main window to refresh through updateGrille. Each handler parses the indices
 * again and maps them with getIndiceDeIJ, so the buttons can be pressed in any order.
 */
package net.dortaria.common.geometry.mesh;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;

public class FrameEditeNoeud extends JDialog {

  //Fonction: faire l'edition sur un noeud de la grille

  private RegularMeshRect grillenoeud; //grille sur laquelle je vais editer
  /**
   * Index in the grid's terrain points of the node last looked up or edited. Each handler
   * recomputes it from the fields.
   */
  private int indiceEdit;
  private FramePrincipale frameEdite;

  /**
   * Any exception thrown while building the controls is printed and swallowed.
   */
  public FrameEditeNoeud(RegularMeshRect grille,FramePrincipale frame) {
    try {

     grillenoeud = grille;
     frameEdite = frame;
     jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  public static void main(String[] args) {
    FrameEditeNoeud editenoeud = new FrameEditeNoeud(null,null);
  }


  /**
   * The content pane has a null layout, so each control sits at its setBounds rectangle.
   * jTextField3 is the row index, jTextField4 the column index, jTextArea1 shows the old Z and
   * jTextField1 takes the new Z.
   */
  private void jbInit() throws Exception {
    setSize(286, 310);
    setCursor(null);
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    setResizable(false);
    setModal(true);
    setTitle("Edition d'un noeud");
    getContentPane().setLayout(null);
    jTextField1.setBackground(Color.green);
    jTextField1.setText("");
    jTextField1.setBounds(new Rectangle(167, 174, 108, 27));
    jTextField3.setText("");
    jTextField3.setBounds(new Rectangle(162, 29, 109, 27));
    jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
    jLabel3.setText("Nouveau Z = ");
    jLabel3.setBounds(new Rectangle(38, 167, 79, 44));
    jLabel4.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
    jLabel4.setText("Indice de colonne");
    jLabel4.setBounds(new Rectangle(28, 71, 97, 37));
    jTextField4.setText("");
    jTextField4.setBounds(new Rectangle(163, 71, 111, 27));
    jTextArea1.setBackground(new Color(203,0,0));
    jTextArea1.setForeground(Color.white);
    jTextArea1.setBorder(BorderFactory.createLineBorder(Color.black));
    jTextArea1.setEditable(false);
    jTextArea1.setBounds(new Rectangle(169, 132, 107, 25));
    jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
    jButton2.setBounds(new Rectangle(38, 234, 109, 36));
    jButton2.setText("OK");
    jButton2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton2_actionPerformed(e);
      }
    });
    jButton1.setBounds(new Rectangle(16, 131, 122, 27));
    jButton1.setText("Voir Ancien Z  :  ");
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jButton3.setBounds(new Rectangle(167, 235, 103, 34));
    jButton3.setText("Fermer");
    jButton3.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton3_actionPerformed(e);
      }
    });
    getContentPane().add(jTextField3, null);
    getContentPane().add(jTextField4, null);
    getContentPane().add(jLabel4, null);
    getContentPane().add(jLabel2, null);
    getContentPane().add(jTextField1, null);
    getContentPane().add(jLabel3, null);
    getContentPane().add(jTextArea1, null);
    getContentPane().add(jButton1, null);
    getContentPane().add(jButton2, null);
    getContentPane().add(jButton3, null);
    jLabel2.setText("Indice de ligne");
    jLabel2.setBounds(new Rectangle(34, 27, 99, 38));
  }

  private JLabel jLabel2 = new JLabel();
  private JTextField jTextField1 = new JTextField();
  private JLabel jLabel3 = new JLabel();
  private JTextField jTextField3 = new JTextField();
  private JButton jButton2 = new JButton();
  private JLabel jLabel4 = new JLabel();
  private JTextField jTextField4 = new JTextField();
  private JTextArea jTextArea1 = new JTextArea();
  private JButton jButton1 = new JButton();
  private JButton jButton3 = new JButton();

  public void jButton1_actionPerformed(ActionEvent e) {
    // i and j stay 0 when either field fails to parse; then only the error dialog is shown and no
    // node is looked up.
    int i= 0;
    int j =0;
    try {
      i = Integer.parseInt (jTextField3.getText());
      j = Integer.parseInt (jTextField4.getText());
    }catch (NumberFormatException ex){
      OPErreurParam opParam = new OPErreurParam(
        "Erreur de saisie des paramÃ¨tres");
      int reponse = opParam.showConfirmDialog(null, opParam.getMessage(),
                                              "Erreur", opParam.getOptionType());
      return;
    }

    IPoint3D p= Geometry.newPoint3D();

    // Row i and column j are mapped to the index of the node among the terrain points. Row "2" and
    // column "5" become getIndiceDeIJ(2, 5).
    indiceEdit = grillenoeud.getIndiceDeIJ(i,j);
    p = grillenoeud.getTerrain().getPointAt(indiceEdit); //get du terrain dans grille
    // The Z is shown through Double.toString. For example, 12.5 shows as "12.5" and -10000 as
    // "-10000.0".
    Double zAncien =  new Double(p.getZ());
    String zAncienString = zAncien.toString();
    jTextArea1.setText(zAncienString);
  }

  public void jButton2_actionPerformed(ActionEvent e) {
    // Only a starting value. It is replaced by the typed Z before any write, and if that parse
    // fails nothing is written.
    double nouveauZ = grillenoeud.getZdef();

    int i= 0;
    int j =0;

    try {
      i = Integer.parseInt (jTextField3.getText());
      j = Integer.parseInt (jTextField4.getText());
    }catch (NumberFormatException ex){
      OPErreurParam opParam = new OPErreurParam(
        "Erreur de saisie des paramÃ¨tres");
      int reponse = opParam.showConfirmDialog(null, opParam.getMessage(),
                                              "Erreur", opParam.getOptionType());
      return;
    }

    //je rÃ©cupere l'indice du point dont les coordonnÃ©es ont Ã©tÃ© saisies
    indiceEdit = grillenoeud.getIndiceDeIJ(i,j);
    try {
      // The write, the success message and the refresh all come after this parse in the same try,
      // so a bad Z changes nothing and shows only the error dialog.
      nouveauZ = Double.parseDouble(jTextField1.getText());


        double zvant = grillenoeud.getTerrain().getPointAt(indiceEdit).getZ();
        grillenoeud.getTerrain().getPointAt(indiceEdit).setZ(nouveauZ);
        double zapres = grillenoeud.getTerrain().getPointAt(indiceEdit).getZ();
        System.out.println("zAvant Edition = "+ zvant +
                         " Zapres Edition = "+ zapres);
        JOptionPane opReussie = new JOptionPane();
        opReussie.setOptionType(JOptionPane.OK_CANCEL_OPTION);
        JOptionPane.showMessageDialog(null,"Edition du point effectuÃ©e.");
            // The main window redraws from the edited grid, and this dialog stays open for further
            // edits.
            frameEdite.updateGrille();

      } catch (NumberFormatException ex) {
      OPErreurParam opParam = new OPErreurParam(
          "Erreur de saisie des paramÃ¨tres");
      int reponse = opParam.showConfirmDialog(null, opParam.getMessage(),
                                              "Erreur", opParam.getOptionType());

      }

  }

  public void jButton3_actionPerformed(ActionEvent e) {
    // Only this button re-enables the main window. Closing through the window frame disposes the
    // dialog without doing so.
    frameEdite.setEnabled(true);
    dispose();

  }
}
