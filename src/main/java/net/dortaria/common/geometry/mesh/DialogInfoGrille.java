/*
 * Shows the points of a RegularMeshRect in a modal, fixed-size dialog. The constructor stores the
 * grid and then runs jbInit. jbInit places a scroll pane and two buttons at absolute positions
 * with XYLayout, then calls displayInfo to fill the scroll pane with a JTable backed by a
 * TablePointsGrille built from the stored grid. The "?" button opens DialogInfoGrilleExplication,
 * and "Fermer" disposes this dialog.
 */
package net.dortaria.common.geometry.mesh;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Bo&icirc;te de dialogue contenant le tableau des points de la grille
 *
 */
public class DialogInfoGrille extends JDialog {

    private XYLayout xYLayout1 = new XYLayout();

    private JScrollPane jScrollPane1 = new JScrollPane();

    private JButton jButton1 = new JButton();

    private RegularMeshRect grilleInfo;	//grille dont on extrait les informations

    private String lastDir;

    private String lastName;

    private JButton jButton2 = new JButton();

    /**
     * A partir de la grille, extrait les informations à afficher
     *
     * @param grille
     *            grille dont on veut afficher les informations
     */
    public DialogInfoGrille(RegularMeshRect grille) {
        try {
            // The grid must be stored before jbInit runs, because jbInit ends with displayInfo,
            // which reads grilleInfo.
            this.grilleInfo = grille;
            this.jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Skips jbInit, so a dialog built this way has no components, size or title.
     */
    public DialogInfoGrille() {
    }

    public static void main(String[] args) {
        DialogInfoGrille dialoginfogrille = new DialogInfoGrille(null);
        dialoginfogrille.setVisible(true);
    }

    private void jbInit() throws Exception {
        setSize(558, 774);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Because the dialog is modal, setVisible on it blocks the caller until the dialog is
        // closed or disposed.
        setModal(true);
        setResizable(false);
        setTitle("Informations sur grille");
        getContentPane().setLayout(this.xYLayout1);
        this.xYLayout1.setWidth(558);
        this.xYLayout1.setHeight(764);
        this.jButton1.setText("Fermer");
        this.jButton1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        this.jScrollPane1.getViewport().setBackground(Color.white);
        this.jButton2.setText("?");
        this.jButton2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButton2_actionPerformed(e);
            }
        });

        this.getContentPane().add(this.jButton1, new XYConstraints(395, 686, 155, 47));
        this.getContentPane().add(this.jScrollPane1, new XYConstraints(6, 66, 549, 603));
        this.getContentPane().add(this.jButton2, new XYConstraints(499, 16, 48, 37));
        this.displayInfo();
    }


    /**
     * Permet d'afficher la table des informations des points de la grille
     */
    public void displayInfo() {
        TablePointsGrille tp = new TablePointsGrille(this.grilleInfo);
        JTable tableGrille = new JTable(tp);
        // A JViewport holds a single view, so adding the table replaces whatever was shown before.
        // Calling displayInfo again rebuilds the table model from grilleInfo.
        this.jScrollPane1.getViewport().add(tableGrille);
    }

    public void jButton1_actionPerformed(ActionEvent e) {
        this.dispose();
    }

    public void jButton2_actionPerformed(ActionEvent e) {
        // The explanation dialog is also modal, so this handler returns only after that dialog is
        // closed.
        DialogInfoGrilleExplication expl = new DialogInfoGrilleExplication();
        expl.setVisible(true);
    }

}
