/*
 * Translates a RegularMeshRect by a vector typed into a modal dialog. jbInit places three text
 * fields, each preset to 0.0, under the labels Tx, Ty and Tz, along with OK and Fermer buttons. OK
 * parses the three fields, moves the grid, asks the owning FramePrincipale to refresh its grid,
 * and reports success. If a field is not a number, an error dialog appears instead. The dialog
 * stays open after OK, so several translations can be applied in turn until Fermer disposes it.
 */
package net.dortaria.common.geometry.mesh;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;

public class DialogTransfoGrille extends JDialog {

    public DialogTransfoGrille(RegularMeshRect grille, FramePrincipale frame) {
        try {
            // Both references are kept for the OK handler: the grid is the object that gets moved,
            // and the frame is the one told to redraw.
            this.grilleTransfo = grille;
            this.frameTransfo = frame;
            this.jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void main(String[] args) {
        DialogTransfoGrille dialogtransfogrille = new DialogTransfoGrille(null, null);
        dialogtransfogrille.setVisible(true);
    }

    private void jbInit() throws Exception {
        this.setSize(526, 228);
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setModal(true);
        this.setResizable(false);
        this.setTitle("Transformation de grille");
        this.getContentPane().setLayout(this.xYLayout1);
        this.jLabel1.setFont(new Font("Arial", Font.PLAIN, 14));
        this.jLabel1.setBorder(BorderFactory.createEtchedBorder());
        // The leading spaces push the heading text away from the left edge of the bordered label.
        this.jLabel1.setText("                                   Translation des coordonn\u00e9es");
        this.jLabel4.setFont(new Font("Dialog", Font.PLAIN, 12));
        this.jLabel4.setText("Tz");
        this.jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
        this.jLabel3.setFont(new Font("Dialog", Font.PLAIN, 12));
        this.jTextField1.setText("0.0");
        this.jTextField2.setText("0.0");
        this.jTextField3.setText("0.0");
        this.jButton1.setText("OK");
        this.jButton1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        this.jButton2.setText("Fermer");
        this.jButton2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButton2_actionPerformed(e);
            }
        });
        this.xYLayout1.setWidth(525);
        this.xYLayout1.setHeight(229);
        this.getContentPane().add(this.jLabel1, new XYConstraints(6, 8, 511, 36));
        this.jLabel3.setText("Ty");
        this.getContentPane().add(this.jTextField2, new XYConstraints(204, 98, 111, 23));
        // The fields map to axes by position: jTextField1 sits under Tx, jTextField2 under Ty and
        // jTextField3 under Tz.
        this.getContentPane().add(this.jTextField1, new XYConstraints(34, 98, 107, 25));
        this.getContentPane().add(this.jTextField3, new XYConstraints(371, 97, 106, 24));
        this.getContentPane().add(this.jLabel4, new XYConstraints(412, 59, 61, 39));
        this.getContentPane().add(this.jLabel3, new XYConstraints(244, 62, 88, 32));
        this.getContentPane().add(this.jLabel2, new XYConstraints(71, 55, 77, 44));
        this.getContentPane().add(this.jButton2, new XYConstraints(376, 160, 113, 40));
        this.getContentPane().add(this.jButton1, new XYConstraints(243, 162, 110, 38));
        this.jLabel2.setText("Tx");

    }

    private JLabel jLabel1 = new JLabel();

    private XYLayout xYLayout1 = new XYLayout();

    private JLabel jLabel2 = new JLabel();

    private JLabel jLabel3 = new JLabel();

    private JLabel jLabel4 = new JLabel();

    private JTextField jTextField1 = new JTextField();

    private JTextField jTextField2 = new JTextField();

    private JTextField jTextField3 = new JTextField();

    private JButton jButton1 = new JButton();

    private JButton jButton2 = new JButton();

    private RegularMeshRect grilleTransfo;

    private FramePrincipale frameTransfo;

    public void jButton1_actionPerformed(ActionEvent e) {
        IPoint3D t = Geometry.newPoint3D(0.0, 0.0, 0.0);    //vecteur de translation
        OPErreurParam opParam;

        // On effectue la translation de la grille
        try {
            // All three values are parsed before anything changes. One bad field, such as "1,5"
            // with a comma, throws NumberFormatException and leaves the grid untouched. With
            // "1.5", "0.0" and "-2", the vector becomes (1.5, 0, -2).
            double tx = Double.parseDouble(this.jTextField1.getText());
            double ty = Double.parseDouble(this.jTextField2.getText());
            double tz = Double.parseDouble(this.jTextField3.getText());

            t.setX(tx);
            t.setY(ty);
            t.setZ(tz);

            // The grid is moved first so that updateGrille redraws the new positions.
            this.grilleTransfo.translate(t);
            this.frameTransfo.updateGrille();

            opParam = new OPErreurParam("Transformation effectu\u00e9e");
            // This is shown with no parent component, so the message is placed relative to the
            // screen rather than this dialog.
            OPErreurParam.showConfirmDialog(null, opParam.getMessage(), "Op\u00e9ration effectu\u00e9e", opParam.getOptionType());
        } catch (NumberFormatException ex) {
            // Any parse failure lands here; at this point the grid has not been translated and the
            // frame has not been refreshed.
            opParam = new OPErreurParam("Erreur");

            OPErreurParam.showConfirmDialog(null, opParam.getMessage(), "Erreur de saisie des param\u00e8tres", JOptionPane.YES_NO_OPTION);
        }

    }

    public void jButton2_actionPerformed(ActionEvent e) {
        this.dispose();
    }

}
