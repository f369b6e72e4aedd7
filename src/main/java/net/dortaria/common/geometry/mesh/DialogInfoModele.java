/*
 * Shows the points of a PointManager as a table in a modal, fixed-size dialog. The constructor
 * stores the model and runs jbInit. jbInit lays out a title label, a scroll pane and a close
 * button at absolute XYLayout positions, then calls affichePoints to put a JTable backed by
 * TablePoints into the scroll pane.
 */
package net.dortaria.common.geometry.mesh;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import net.dortaria.common.manager.PointManager;

public class DialogInfoModele extends JDialog {

    public DialogInfoModele(PointManager modele3D) {
        try {
            // The model is stored before jbInit because jbInit ends with affichePoints, which
            // builds the table from modeleInfo.
            this.modeleInfo = modele3D;
            this.jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void main(String[] args) {
        DialogInfoModele dialoginfomodele = new DialogInfoModele(null);
        dialoginfomodele.setVisible(true);
    }

    private void jbInit() throws Exception {
        this.setSize(489, 720);
        this.getContentPane().setLayout(this.xYLayout1);
        // No close operation is set here, so the window's close box uses the JDialog default and
        // only hides the dialog, while Fermer disposes it.
        this.setModal(true);
        this.setResizable(false);
        this.setTitle("Informations sur mod\u00e8le 3D");
        this.xYLayout1.setWidth(487);
        this.xYLayout1.setHeight(713);
        this.jScrollPane1.setForeground(Color.white);
        this.jButton1.setText("Fermer");
        this.jButton1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        this.getContentPane().add(this.jScrollPane1, new XYConstraints(24, 73, 446, 557));
        this.getContentPane().add(this.jLabel1, new XYConstraints(154, 9, 372, 27));
        this.getContentPane().add(this.jButton1, new XYConstraints(329, 645, 142, 44));
        this.jLabel1.setFont(new Font("Arial", Font.PLAIN, 14));
        this.jLabel1.setText("Table des points du mod\u00e8le");
        this.affichePoints();

    }

    private XYLayout xYLayout1 = new XYLayout();

    private JScrollPane jScrollPane1 = new JScrollPane();

    private JLabel jLabel1 = new JLabel();

    private PointManager modeleInfo;

    private JButton jButton1 = new JButton();

    /**
     * Méthode qui permet d'afficher la table des points du modèle
     */
    public void affichePoints() {
        TablePoints mm = new TablePoints(modeleInfo);
        JTable table = new JTable(mm);
        // The viewport keeps a single view, so this table replaces any earlier one; calling
        // affichePoints again rebuilds it from modeleInfo.
        this.jScrollPane1.getViewport().add(table);
    }

    public void jButton1_actionPerformed(ActionEvent e) {
        this.dispose();
    }

}
