/*
 * Shows a modal dialog with a tree of reference blocks rooted at a given BlocRef3D, and mirrors
 * the selected node in a read-only name field and an info text area. The constructor builds the
 * model and tree, registers the inner EditRef as the tree's selection listener, lays out the
 * components with absolute XY constraints, then packs and shows the dialog. Because the dialog is
 * modal, the constructor does not return until it is closed. The two checkboxes clear the
 * selection display and then ask the model to show deleted entries or to expand every branch.
 */
package net.dortaria.common.util.ihm;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import net.dortaria.common.geometry.referentiel.BlocRef;
import net.dortaria.common.geometry.referentiel.BlocRef3D;
import net.dortaria.common.geometry.referentiel.RefCollection;
import net.dortaria.common.util.ident.EditName;
import net.dortaria.common.util.io.LectureFichier;
import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;

/**
 * Fenetre de visualisation/selection de referentiels
 * Cette fenetre est responsable de la creation de l'arbre des referentiels
 */

public class ReferentielWindow extends JDialog {
    // arbre des references
    private RefViewerModel model = null;
    /**
     * Created in the constructor before jbInit runs, because jbInit sizes it and places it in the
     * split pane.
     */
    private JTree tree = null;

    private JPanel fond = new JPanel();
    /**
     * Serves both as the read-only field showing the selected name and as the listener that reacts
     * to tree selection.
     */
    private EditRef selectedRef = new EditRef();
    private JLabel labelSelected = new JLabel("Referentiel selectionne");
    private JButton btnFermer = new JButton("Fermer");
    /**
     * Deleted entries start hidden and the full tree starts checked, matching the calls made when
     * these boxes are toggled.
     */
    private JCheckBox chkVoirEffaces = new JCheckBox("voir effaces", false);
    private JCheckBox chkVoirDeveloppes = new JCheckBox("arbre complet", true);

    private JTextArea infoRef = new JTextArea();
    private JLabel labelInfo = new JLabel("Informations sur les referentiels");

    private XYLayout xYLayout1 = new XYLayout();
    private JScrollPane panelInfo = new JScrollPane();
    private JSplitPane splitPane;

    class EditRef extends EditName implements TreeSelectionListener {
        public EditRef() {
            setEditable(false);
        }

        /**
         * Ignores an empty selection and any node that is not a BlocRef3D, so only real reference
         * blocks update the display.
         */
        public void valueChanged(TreeSelectionEvent e) {
            TreePath p = tree.getSelectionPath();
            if (p == null) return;
            Object o = p.getLastPathComponent();
            if (!(o instanceof BlocRef3D)) return;
            selectedBlocChanged((BlocRef3D) o);
        }
    }

    public ReferentielWindow(Frame frame, BlocRef3D root) {
        super(frame, "Gestion des Referentiels", true);
        model = new RefViewerModel(root);
        tree = new RefViewer(model);
        // Registered before jbInit so that selectedRef already has its listener role when it is
        // added to the panel.
        tree.addTreeSelectionListener(selectedRef);
        jbInit();
        pack();
        setVisible(true);
    }

    /**
     * Component initialization.
     */
    void jbInit() {
        fond.setLayout(xYLayout1);
        // The split pane uses this preferred width to decide how much room the tree gets at first.
        tree.setPreferredSize(new Dimension(250, 64));

        btnFermer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnFermer_actionPerformed(e);
            }
        });
        chkVoirEffaces.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chkVoirEffaces_actionPerformed(e);
            }
        });
        chkVoirDeveloppes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chkVoirDeveloppes_actionPerformed(e);
            }
        });

        infoRef.setBackground(new Color(235, 235, 235));
        infoRef.setEditable(false);

        labelInfo.setFont(new Font("Dialog", Font.BOLD, 12));
        labelInfo.setHorizontalAlignment(SwingConstants.CENTER);
        xYLayout1.setHeight(344);
        xYLayout1.setWidth(771);
        splitPane = new
                JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tree, panelInfo);

        // XYConstraints take x, y, width and height, where -1 lets the component keep its
        // preferred size.
        fond.add(splitPane, new XYConstraints(9, 50, 744, 240));
        fond.add(selectedRef, new XYConstraints(140, 13, 128, -1));
        fond.add(chkVoirDeveloppes, new XYConstraints(9, 301, -1, -1));
        fond.add(chkVoirEffaces, new XYConstraints(127, 302, 94, 24));
        fond.add(labelSelected, new XYConstraints(9, 15, 139, -1));
        fond.add(labelInfo, new XYConstraints(230, 11, 510, 25));
        fond.add(btnFermer, new XYConstraints(441, 298, 86, -1));
        // The info area goes inside the scroll pane that forms the right half of the split pane.
        panelInfo.getViewport().add(infoRef, null);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fond);
        setResizable(false);
        setSize(new Dimension(800, 450));
        centerPosition();
    }

    private void centerPosition() {
        /* Check the size of the screen and calculate the distance from the edges
        that centers the frame nicely */
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = getSize();
        // Clamping keeps the computed location from going negative when the dialog is larger than
        // the screen; an 800x450 dialog on a 1280x1024 screen lands at (240, 287).
        if (frameSize.height > screenSize.height) frameSize.height = screenSize.height;
        if (frameSize.width > screenSize.width) frameSize.width = screenSize.width;
        setLocation((screenSize.width - frameSize.width) / 2,
                    (screenSize.height - frameSize.height) / 2);
    }

    private void selectedBlocChanged(BlocRef3D bloc) {
        // A null bloc clears both the name and the info text; a block whose race is 65535 shows
        // "." as its name and no info text.
        String blocName = (bloc == null ? null : (bloc.getRace() == 65535 ? "." : bloc.getName().toUpperCase()));
        selectedRef.setText(blocName);
        String infoStr = (bloc == null ? null : (bloc.getRace() == 65535 ? null : bloc.getInfoText()));
        // Replacing from 0 to the document length swaps out all existing text, and a null string
        // only deletes it.
        infoRef.replaceRange(infoStr, 0, infoRef.getDocument().getLength());
    }

    void chkVoirEffaces_actionPerformed(ActionEvent e) {
        // The display is cleared first because the model change can remove or rebuild the node
        // that was selected.
        selectedBlocChanged(null);
        model.setAllVisibles(chkVoirEffaces.isSelected());
    }

    void chkVoirDeveloppes_actionPerformed(ActionEvent e) {
        selectedBlocChanged(null);
        model.setAllBranches(chkVoirDeveloppes.isSelected());
    }

    void btnFermer_actionPerformed(ActionEvent e) {
        close();
    }

    private void close() {
        // Routes the close through the dialog's normal window-event handling, so closing listeners
        // and the default close operation apply just as they do for the title-bar close button.
        processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    //test du programme
    public static void main(String[] args) {
        // Configuration and logging are initialised before the file is read; the lines it reads
        // feed a RefCollection, whose root becomes the tree root.
        SystemConfig.init();
        Logging.init();
        LectureFichier file = new LectureFichier("d:/devJava12/testRef.txt", true);
        RefCollection refs = new RefCollection(null, file.lu);
        Frame frame = new Frame("TEST");
        ReferentielWindow win = new ReferentielWindow(frame, refs.getRoot());
    }
}
