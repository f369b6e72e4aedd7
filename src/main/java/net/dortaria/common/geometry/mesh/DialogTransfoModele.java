/*
 * Applies an affine transformation, built from a rotation and a translation, to every point of a
 * PointManager, using parameters typed into a modal dialog. jbInit lays out an angle field, three
 * axis fields preset to (0, 0, 1), three translation fields preset to 0.0, and OK and Fermer
 * buttons. OK parses all seven values and builds a rotation matrix with
 * RegularMeshRect.getMatriceRotation. It then wraps that matrix with the translation in a
 * Transformation3D and writes each transformed point back through the manager. Input or matrix
 * errors show a message and return before any point moves.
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

import net.dortaria.common.calcul.matrice.DifferentSizeMatrixException;
import net.dortaria.common.calcul.matrice.MatrixArrayIndexOutOfBoundsException;
import net.dortaria.common.calcul.matrice.ScratchMatrixException;
import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.referentiel.MatriceRotation;
import net.dortaria.common.geometry.referentiel.Transformation3D;
import net.dortaria.common.manager.PointManager;

public class DialogTransfoModele extends JDialog {

    public DialogTransfoModele(PointManager modele3D) {
        try {
            // The model is kept for the OK handler, which reads and overwrites points through this
            // PointManager.
            this.modelTransform = modele3D;
            this.jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void main(String[] args) {
        DialogTransfoModele dialogtransfomodele = new DialogTransfoModele(null);
        dialogtransfomodele.setVisible(true);
    }

    private void jbInit() throws Exception {
        this.setSize(500, 338);
        this.getContentPane().setLayout(this.xYLayout1);
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setModal(true);
        this.setResizable(false);
        this.setTitle("Transformation du mod\u00e8le");
        this.jLabel1.setFont(new Font("Arial", Font.PLAIN, 14));
        this.jLabel1.setBorder(BorderFactory.createEtchedBorder());
        this.jLabel1.setText("                                                      Rotation ");
        this.jTextField2.setToolTipText("");
        this.jLabel3.setFont(new Font("Arial", Font.PLAIN, 12));
        this.jLabel3.setText("Tx");
        this.jLabel4.setFont(new Font("Arial", Font.PLAIN, 12));
        this.jLabel4.setText("X");
        this.jLabel5.setText("Ty");
        this.jLabel6.setFont(new Font("Arial", Font.PLAIN, 12));
        this.jLabel6.setText("Tz");
        this.jLabel7.setFont(new Font("Arial", Font.PLAIN, 12));
        this.jLabel7.setText("Angle (deg) :");
        this.jLabel8.setFont(new Font("Arial", Font.PLAIN, 12));
        this.jLabel8.setText("Axe de rotation :");
        this.jLabel9.setFont(new Font("Arial", Font.PLAIN, 12));
        this.jLabel9.setText("Z");
        this.jLabel11.setText("Y");
        this.jTextField3.setText("0.0");
        this.jTextField2.setText("0.0");
        this.jTextField1.setText("0.0");
        this.jLabel2.setFont(new Font("Arial", Font.PLAIN, 14));
        this.jLabel2.setBorder(BorderFactory.createEtchedBorder());
        this.jLabel2.setText("                                                    Translation");
        this.jTextField4.setText("0.0");
        this.jTextField5.setText("0.0");
        // jTextField4 to jTextField6 hold the rotation axis X, Y and Z, preset to (0, 0, 1) so
        // that an untouched form rotates about Z. jTextField7 holds the angle in degrees.
        this.jTextField6.setText("1.0");
        this.jTextField7.setText("0.0");
        this.jButton1.setText("Fermer");
        this.jButton1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        this.jButton2.setText("OK");
        this.jButton2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    // actionPerformed may not throw checked exceptions, so the ones declared by
                    // jButton2_actionPerformed are caught here, and nothing is reported for them.
                    jButton2_actionPerformed(e);
                } catch (ScratchMatrixException ex) {} catch (MatrixArrayIndexOutOfBoundsException ex1) {} catch (DifferentSizeMatrixException ex2) {}
            }
        });


        this.xYLayout1.setWidth(499);
        this.xYLayout1.setHeight(336);
        // Absolute XYLayout positions put the angle row at the top and the axis fields under the
        // X, Y and Z labels. Below them come the Translation heading and its three fields, with
        // the buttons at the bottom.
        this.getContentPane().add(this.jLabel1, new XYConstraints(5, 6, 489, 30));
        this.getContentPane().add(this.jTextField6, new XYConstraints(382, 105, 79, 22));
        this.getContentPane().add(this.jTextField5, new XYConstraints(284, 104, 69, 20));
        this.getContentPane().add(this.jLabel8, new XYConstraints(37, 100, 125, 30));
        this.getContentPane().add(this.jTextField4, new XYConstraints(177, 104, 76, -1));
        this.getContentPane().add(this.jLabel11, new XYConstraints(315, 84, -1, -1));
        this.getContentPane().add(this.jLabel4, new XYConstraints(217, 86, -1, -1));
        this.getContentPane().add(this.jLabel9, new XYConstraints(413, 85, -1, -1));
        this.getContentPane().add(this.jLabel2, new XYConstraints(3, 132, 493, 33));
        // Translation fields map to axes by position: jTextField1 sits under Tx, jTextField2 under
        // Ty and jTextField3 under Tz.
        this.getContentPane().add(this.jTextField1, new XYConstraints(44, 216, 96, 25));
        this.getContentPane().add(this.jTextField2, new XYConstraints(213, 215, 92, 25));
        this.getContentPane().add(this.jLabel5, new XYConstraints(249, 186, 42, 26));
        this.getContentPane().add(this.jLabel6, new XYConstraints(405, 190, 71, 19));
        this.getContentPane().add(this.jLabel3, new XYConstraints(80, 189, 46, 27));
        this.getContentPane().add(this.jTextField3, new XYConstraints(367, 214, 89, 26));
        this.getContentPane().add(this.jButton1, new XYConstraints(379, 274, 107, 33));
        this.getContentPane().add(this.jButton2, new XYConstraints(245, 273, 106, 37));
        this.getContentPane().add(this.jTextField7, new XYConstraints(176, 53, 70, 23));
        this.getContentPane().add(this.jLabel7, new XYConstraints(39, 50, 87, 32));
    }

    private XYLayout xYLayout1 = new XYLayout();

    private JLabel jLabel1 = new JLabel();

    private JLabel jLabel2 = new JLabel();

    private JTextField jTextField1 = new JTextField();

    private JTextField jTextField2 = new JTextField();

    private JTextField jTextField3 = new JTextField();

    private JLabel jLabel3 = new JLabel();

    private JLabel jLabel4 = new JLabel();

    private JLabel jLabel5 = new JLabel();

    private JLabel jLabel6 = new JLabel();

    private JLabel jLabel7 = new JLabel();

    private JLabel jLabel8 = new JLabel();

    private JLabel jLabel9 = new JLabel();

    private JLabel jLabel11 = new JLabel();

    private JTextField jTextField4 = new JTextField();

    private JTextField jTextField5 = new JTextField();

    private JTextField jTextField6 = new JTextField();

    private JTextField jTextField7 = new JTextField();

    private JButton jButton1 = new JButton();

    private JButton jButton2 = new JButton();

    private PointManager modelTransform;

    public void jButton1_actionPerformed(ActionEvent e) {
        this.dispose();
    }

    /**
     * Points are overwritten each time this runs and the dialog stays open, so pressing OK twice
     * applies the transformation twice to the already moved model.
     */
    public void jButton2_actionPerformed(ActionEvent e) throws DifferentSizeMatrixException, MatrixArrayIndexOutOfBoundsException, ScratchMatrixException {

        // This value lasts only until parsing succeeds, and the method returns when parsing fails,
        // so the rotation always uses the typed angle.
        double angle = 0.0;
        IPoint3D omega = Geometry.newPoint3D(0.0, 0.0, 1.0);	//axe de rotation
        IPoint3D rotationNB = Geometry.newPoint3D(0.0, 0.0, 0.0);
        IPoint3D translationNB = Geometry.newPoint3D(0.0, 0.0, 0.0);	//vecteur de translation

        try {
            // Entered in degrees, as the label says, and converted to radians for getMatriceRotation.
            angle = Math.toRadians(Double.parseDouble(this.jTextField7.getText()));
            // All seven values are parsed before omega and translationNB are filled. A single bad
            // field therefore leaves both untouched, and the method returns without moving any
            // point. For example, an angle of 90 becomes about 1.5708 radians.
            double omegaX = Double.parseDouble(this.jTextField4.getText());
            double omegaY = Double.parseDouble(this.jTextField5.getText());
            double omegaZ = Double.parseDouble(this.jTextField6.getText());
            double tX = Double.parseDouble(this.jTextField1.getText());
            double tY = Double.parseDouble(this.jTextField2.getText());
            double tZ = Double.parseDouble(this.jTextField3.getText());

            omega.setX(omegaX);
            omega.setY(omegaY);
            omega.setZ(omegaZ);

            translationNB.setX(tX);
            translationNB.setY(tY);
            translationNB.setZ(tZ);

        } catch (NumberFormatException ex) {

            OPErreurParam opParam = new OPErreurParam("Erreur de saisie des param\u00e8tres");

            OPErreurParam.showConfirmDialog(null, opParam.getMessage(), "Erreur", opParam.getOptionType());
            return;
        }

        MatriceRotation m = null;
        try {
            // Matrix errors here leave m null. The check below then reports the error and returns
            // before any point changes.
            m = RegularMeshRect.getMatriceRotation(omega, angle);
            System.out.println("Matrice rotation : ");
            for (int i = 1; i <= 3; i++) System.out.println(m);
        } catch (DifferentSizeMatrixException ex) {} catch (MatrixArrayIndexOutOfBoundsException ex3) {} catch (ScratchMatrixException ex2) {}

        if (m == null) {
            System.out.println("m est nulle");
            OPErreurParam opErr = new OPErreurParam("Erreur de calcul de la matrice de rotation");
            OPErreurParam.showConfirmDialog(null, opErr.getMessage(), "Erreur", opErr.getOptionType());
            return;
        }


        // Transformation affine
        Transformation3D transfo = new Transformation3D(m, translationNB, 1.0);
        PointManager modelTransfo = new PointManager();
        IPoint3D ptT;
        // The loop runs size() times; an empty model skips it and still gets the success message.
        for (int i = 0; i < this.modelTransform.size(); i++) {
            // On effectue la transformation
            ptT = transfo.transforme(this.modelTransform.getPointAt(i));

            // The result is copied coordinate by coordinate into the point returned by getPointAt,
            // instead of replacing that point in the manager.
            this.modelTransform.getPointAt(i).setX(ptT.getX());
            this.modelTransform.getPointAt(i).setY(ptT.getY());
            this.modelTransform.getPointAt(i).setZ(ptT.getZ());

        }

        // Shown after every completed pass.
        OPErreurParam opParam = new OPErreurParam("Tranformation effectu\u00e9e");
        // The answer from this OK/Cancel dialog is not read, so either button just closes the
        // message.
        OPErreurParam.showConfirmDialog(null, opParam.getMessage(), "Transformation", JOptionPane.OK_CANCEL_OPTION);

    }

}
