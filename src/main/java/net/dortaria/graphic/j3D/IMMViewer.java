/*
 * Shows a set of 3D points in a Java 3D canvas inside a frame whose lower panel lists the points,
 * the camera views, and the selection and distance labels. Its menus load point, VRML and X3D
 * files, export VRML, and change what the canvas draws. visuPointManager builds a fresh canvas for
 * a PointManager, registers the listeners and swaps the canvas into the frame's centre, so it must
 * run before any handler that touches canvas3D. Selection flows both ways: clicks in the point
 * list push the selected points to the canvas, while canvas selection events and manager
 * point-selection events move the list selection. VRML and X3D scenes are added to the current
 * canvas, and mouse clicks on the canvas pick through them and print what they hit.
 */
package net.dortaria.graphic.j3D;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.sun.j3d.loaders.Scene;
import com.sun.j3d.utils.picking.PickCanvas;
import com.sun.j3d.utils.picking.PickResult;
import com.sun.j3d.utils.picking.PickTool;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.HeadlessException;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.Morph;
import javax.media.j3d.Node;
import javax.media.j3d.SceneGraphObject;
import javax.media.j3d.Shape3D;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.manager.GenericManager;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.manager.event.ManagerEvent;
import net.dortaria.common.manager.event.ManagerListener;
import net.dortaria.common.util.ident.IIdentifiedObject;
import net.dortaria.common.util.ihm.ClickMouseCounter;
import net.dortaria.common.util.ihm.ClickMouseListener;
import net.dortaria.common.util.ihm.FlatButton;
import net.dortaria.common.util.ihm.ListeChaine;
import net.dortaria.common.util.ihm.ListePoint;
import net.dortaria.common.util.io.EcritureFichier;
import net.dortaria.common.util.io.LectureFichier;
import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;
import net.dortaria.graphic.j3D.event.CanvasEvent;
import net.dortaria.graphic.j3D.event.CanvasListener;
import net.dortaria.graphic.j3D.view.ViewGenerator;
import net.dortaria.graphic.j3D.view.Vue;
import net.dortaria.graphic.translation.ToJava3D;

import org.web3d.j3d.loaders.VRML97Loader;
import org.web3d.j3d.loaders.X3DLoader;

public class IMMViewer extends JFrame {

    /**
     * Delay handed to the ClickMouseCounter of both lists to tell single clicks from double
     * clicks. It is passed by value in jbInit, so changing it later does not affect lists already
     * wired.
     */
    public static int DOUBLE_CLICK_DELAY = 300;
    private boolean infoLive = false;
    private boolean showAlphaId = false;
    private boolean pilotageVue = true;
    private int indexFirstForDistance = -1;
    private int indexEndForDistance = -1;
    private String lastName;
    /**
     * Starting directory for every file dialog. Each dialog overwrites it with the directory the
     * user ended in, and load and export paths are built as lastDir + lastName.
     */
    private String lastDir = "d:\\";
    private String fichierXML = null;
    private String fichierAscii = null;

    /**
     * Points last passed to visuPointManager. export reads them, so it relies on a point set
     * having been shown first.
     */
    private PointManager pointManager;

    /**
     * Canvas built anew by every visuPointManager call. The file loaders, view buttons and show
     * toggles all act on whichever canvas is current.
     */
    protected A_Canvas3D canvas3D;
    private int nbSelected = 0;
    /**
     * Picker bound to the current canvas' world root. It is created in changeCentralComponent and
     * stays null until a canvas has been placed.
     */
    private PickCanvas pickCanvas = null;
    /**
     * When true, both loaders are built with the bit value 8 cleared from the all-ones flag. It
     * starts false.
     */
    private static boolean staticLoad = false;
    JPanel jPlVisu = new JPanel();
    /**
     * hold the central components
     */
    Component centralPanel = jPlVisu;
    JPanel jPl = new JPanel();
    ListePoint jList1 = new ListePoint();
    JScrollPane jScrollPane1 = new JScrollPane();
    XYLayout xYLayout1 = new XYLayout();
    JPanel jPanel1 = new JPanel();
    XYLayout xYLayout2 = new XYLayout();
    FlatButton jBtFit = new FlatButton();
    JPanel jPanel2 = new JPanel();
    XYLayout xYLayout3 = new XYLayout();
    JLabel jLbNbMesure = new JLabel();
    JLabel jLb1 = new JLabel();
    JLabel jLbDist = new JLabel();
    JLabel jLbValDist = new JLabel();
    MenuItem jMIReadPointFile = new MenuItem();
    MenuItem jMIX3DRead = new MenuItem();
    Menu jMenuExport = new Menu();
    MenuItem jMIExportXML = new MenuItem();
    MenuItem jMIExportVRML = new MenuItem();
    MenuItem jMIExportDGN = new MenuItem();
    Menu jMenuShow = new Menu();
    MenuItem jMIShowIdA = new MenuItem();
    MenuItem jMIShowRef = new MenuItem();
    MenuItem jMIShowGrid = new MenuItem();
    MenuItem jMIShowBB = new MenuItem();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JLabel jLbDistAl = new JLabel();
    JLabel jLbDistNum = new JLabel();
    JScrollPane jScrollPane2 = new JScrollPane();
    ListeChaine jListVue = new ListeChaine();
    JRadioButton jRBtId = new JRadioButton();
    JRadioButton jRBtBB = new JRadioButton();
    Menu menu1 = new Menu();
    MenuItem mItArchis = new MenuItem();
    JLabel jLabel4 = new JLabel();
    JLabel jLbNbSelect = new JLabel();
    MenuItem jMIReadVRMLFile = new MenuItem();
    Menu menu2 = new Menu();
    MenuItem jMIResetView = new MenuItem();
    FlatButton jBtTurnRight = new FlatButton();
    FlatButton jBtGetUp = new FlatButton();
    MenuItem jMIFit = new MenuItem();
    Menu menuAddBoundingBox = new Menu();
    MenuItem jMIBoundBoxIntern = new MenuItem();
    MenuItem jMIBoundBoxTg = new MenuItem();
    MenuItem jMIBoundSphere = new MenuItem();
    MenuItem jMIAboutBox = new MenuItem();
    MenuItem menuItem1 = new MenuItem();

    /**
     * Builds the widgets, sizes the frame to 740 by 850, centres it and shows it. A failure in
     * jbInit is only printed, so the frame still appears even if some widgets are missing.
     */
    public IMMViewer() throws HeadlessException {

        // get ihm from builder/bean
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setSize(new Dimension(740, 850));

        // Center the window
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // getSize returns a copy, so the clamping below only feeds the centring arithmetic and
        // never shrinks the window itself.
        Dimension frameSize = getSize();

        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        // On a 1920 by 1080 screen this gives (590, 115). On a 1366 by 768 screen the height is
        // clamped to 768, giving (313, 0).
        setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

        setVisible(true);
    }

    /**
     * Returns false and leaves the frame unchanged when cc is null. The picker is always rebuilt
     * from canvas3D rather than from cc, so canvas3D must be set first; visuPointManager passes
     * the canvas itself.
     */
    private boolean changeCentralComponent(Component cc) {

        if (cc == null) {
            return false;
        }

        // enlève l'ancien panneau
        if (centralPanel != null) {
            // Removing the previous component first keeps BorderLayout.CENTER holding a single
            // child.
            getContentPane().remove(centralPanel);
        }

        // Add the new panel and validate
        getContentPane().add(cc, BorderLayout.CENTER);
        getContentPane().validate();
        centralPanel = cc;

        // picking on the scene shown by the 3D canvas
        pickCanvas = new PickCanvas(canvas3D, canvas3D.getWorldRootBG());
        // Geometry-intersection mode makes picks carry intersection details, and the tolerance of
        // 4 lets clicks slightly off a shape still hit it.
        pickCanvas.setMode(PickCanvas.GEOMETRY_INTERSECT_INFO);
        pickCanvas.setTolerance(4.0f);

        // Each call adds a listener to the new component only, so a component placed twice would
        // report each click twice.
        centralPanel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                canvasMouseClicked(e);
            }
        });

        // pack resizes the frame to the preferred sizes of its new content, replacing the size set
        // in the constructor.
        pack();
        return true;
    }

    /**
     * Shows a demo set of nine points: the origin and the eight corners of a cube with edge 20
     * centred on it, all built with the same second argument 1.
     */
    public void demoVisu() {

        // teste la manager
        PointManager pm = new PointManager();
        pm.addPoint3D(Geometry.newPoint3D("Origine", 1, 0.0, 0.0, 0.0));
        pm.addPoint3D(Geometry.newPoint3D("a1", 1, -10.0, 10.0, -10.0));
        pm.addPoint3D(Geometry.newPoint3D("b1", 1, -10.0, -10.0, -10.0));
        pm.addPoint3D(Geometry.newPoint3D("c1", 1, 10.0, -10.0, -10.0));
        pm.addPoint3D(Geometry.newPoint3D("d1", 1, 10.0, 10.0, -10.0));
        pm.addPoint3D(Geometry.newPoint3D("a2", 1, -10.0, 10.0, 10.0));
        pm.addPoint3D(Geometry.newPoint3D("b2", 1, -10.0, -10.0, 10.0));
        pm.addPoint3D(Geometry.newPoint3D("c2", 1, 10.0, -10.0, 10.0));
        pm.addPoint3D(Geometry.newPoint3D("d2", 1, 10.0, 10.0, 10.0));

        visuPointManager(pm);
    }

    /**
     * Sets the default configuration, starts logging, opens the viewer and shows the same nine
     * demo points as demoVisu. Only HeadlessException is caught; any other failure propagates out
     * of main.
     */
    public static void main(String[] args) throws HeadlessException {
        try {
            SystemConfig.setDefault();

            new File("./ressource" + File.separator + "config" + File.separator + "config.xml");

            Logging.init();
            Logging.log.println("ThreeDPointViewer initializing ...");

            IMMViewer viewer = new IMMViewer();

            // test

            PointManager pm1 = new PointManager();
            pm1.addPoint3D(Geometry.newPoint3D("Origine", 1, 0.0, 0.0, 0.0));
            pm1.addPoint3D(Geometry.newPoint3D("a1", 1, -10.0, 10.0, -10.0));
            pm1.addPoint3D(Geometry.newPoint3D("b1", 1, -10.0, -10.0, -10.0));
            pm1.addPoint3D(Geometry.newPoint3D("c1", 1, 10.0, -10.0, -10.0));
            pm1.addPoint3D(Geometry.newPoint3D("d1", 1, 10.0, 10.0, -10.0));
            pm1.addPoint3D(Geometry.newPoint3D("a2", 1, -10.0, 10.0, 10.0));
            pm1.addPoint3D(Geometry.newPoint3D("b2", 1, -10.0, -10.0, 10.0));
            pm1.addPoint3D(Geometry.newPoint3D("c2", 1, 10.0, -10.0, 10.0));
            pm1.addPoint3D(Geometry.newPoint3D("d2", 1, 10.0, 10.0, 10.0));
            viewer.visuPointManager(pm1);

        } catch (HeadlessException ex) {
            System.out.println("Initialization problem...");
        }

    }

    //Component initialization
    private void jbInit()
            throws Exception {
        // Builds the menus, buttons, labels and lists, places them at absolute XYLayout positions
        // and wires each widget to its handler below. It runs once from the constructor and
        // creates no 3D canvas.
        jScrollPane2.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        MenuBar menuBar1 = new MenuBar();
        setMenuBar(menuBar1);
        // processWindowEvent disposes the frame before listeners run, so by the time this fires
        // the frame is already gone and the handler ends the process.
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                this_windowClosing(e);
            }
        });

        Menu menuFile = new Menu();
        Menu menuMark = new Menu();

        menuFile.setLabel("File");
        jMenuExport.setLabel("Export");
        menuMark.setLabel("Misc");
        jMIReadPointFile.setActionCommand("Read Ascii File (a, n, x, y, z)");
        jMIReadPointFile.setLabel("Read Point Ascii File");
        jMIReadPointFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMIReadPointFile_actionPerformed(e);
            }
        });
        jMIX3DRead.setEnabled(true);
        jMIX3DRead.setActionCommand("Read X3D File");
        jMIX3DRead.setLabel("Read X3D File");
        jMIX3DRead.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMIX3DRead_actionPerformed(e);
            }
        });
        // XML and DGN export start disabled; export writes a file only for the .wrl suffix.
        jMIExportXML.setEnabled(false);
        jMIExportXML.setActionCommand("XML");
        jMIExportXML.setLabel("XML");
        jMIExportXML.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMIExportXML_actionPerformed(e);
            }
        });
        jMIExportVRML.setLabel("VRML");
        jMIExportVRML.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMIExportVRML_actionPerformed(e);
            }
        });
        jMIExportDGN.setEnabled(false);
        jMIExportDGN.setLabel("DGN");
        jMIExportDGN.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMIExportDGN_actionPerformed(e);
            }
        });
        jMenuShow.setLabel("Show");
        jMIShowIdA.setLabel("Pt id");
        jMIShowIdA.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMIShowIdA_actionPerformed(e);
            }
        });
        jMIShowRef.setLabel("Ref");
        jMIShowRef.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMIShowRef_actionPerformed(e);
            }
        });
        jMIShowGrid.setLabel("Grid");
        jMIShowGrid.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMIShowGrid_actionPerformed(e);
            }
        });
        jMIShowBB.setLabel("Bounding Box");
        jMIShowBB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMIShowBB_actionPerformed(e);
            }
        });
        jLabel1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
        jLabel1.setText("Distance between:");
        jLabel2.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
        jLabel2.setText("name:");
        jLabel3.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
        jLabel3.setText("num:");
        jLbDistAl.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
        jLbDistAl.setText(" ");
        jLbDistNum.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
        jLbDistNum.setText(" ");
        jLbDist.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
        jLb1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
        jRBtId.setAction(null);
        jRBtId.setActionCommand("");
        // Both radio buttons start selected, matching the ids and bounding box that
        // visuPointManager asks the canvas to draw.
        jRBtId.setSelected(true);
        jRBtId.setText("Id");
        jRBtId.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jRBtId_actionPerformed(e);
            }
        });
        jRBtBB.setSelected(true);
        jRBtBB.setText("B. Box");
        jRBtBB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jRBtBB_actionPerformed(e);
            }
        });
        menu1.setLabel("Special");
        mItArchis.setLabel("Archis");
        mItArchis.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mItArchis_actionPerformed(e);
            }
        });
        jLabel4.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
        jLabel4.setRequestFocusEnabled(true);
        jLabel4.setText("Sel.");
        jLbNbSelect.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
        jLbNbSelect.setRequestFocusEnabled(true);
        jLbNbSelect.setText("0");
        jMIReadVRMLFile.setEnabled(true);
        jMIReadVRMLFile.setLabel("Read VRML file");
        jMIReadVRMLFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMIReadVRMLFile_actionPerformed(e);
            }
        });
        menu2.setLabel("View");
        jMIResetView.setLabel("Reset");
        jMIResetView.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMIResetView_actionPerformed(e);
            }
        });
        jBtTurnRight.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 9));
        jBtTurnRight.setToolTipText("look the scene from the right...");
        jBtTurnRight.setSelected(false);
        jBtTurnRight.setText("->");
        jBtTurnRight.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jBtTurnRight_actionPerformed(e);
            }
        });
        jBtGetUp.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 9));
        jBtGetUp.setToolTipText("");
        jBtGetUp.setText("up");
        jBtGetUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jBtGetUp_actionPerformed(e);
            }
        });
        jMIFit.setLabel("Fit current view");
        menuAddBoundingBox.setLabel("Add Bounding box");
        jMIBoundBoxIntern.setEnabled(true);
        jMIBoundBoxIntern.setLabel("\"internal\" box");
        jMIBoundBoxIntern.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMIBoundBoxIntern_actionPerformed(e);
            }
        });
        jMIBoundBoxTg.setLabel("\"tangeant\" box");
        jMIBoundBoxTg.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMIBoundBoxTg_actionPerformed(e);
            }
        });
        jMIBoundSphere.setLabel("Sphere");
        jMIBoundSphere.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMIBoundSphere_actionPerformed(e);
            }
        });
        jMIAboutBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMIAboutBox_actionPerformed(e);
            }
        });
        jMIAboutBox.setLabel("About");
        menuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                menuItem1_actionPerformed(e);
            }
        });
        menuItem1.setLabel("Reset 3D visu");
        // Ajou tous ces composants dans les menus

        menuFile.add(jMIReadPointFile);
        menuFile.add(jMIReadVRMLFile);
        menuFile.add(jMIX3DRead);
        jMenuExport.add(jMIExportXML);
        jMenuExport.add(jMIExportVRML);
        jMenuExport.add(jMIExportDGN);
        jPl.setLayout(xYLayout1);
        jLbDist.setToolTipText("");
        jLbDist.setText("dist :");
        jLb1.setText("Nb. pt : ");
        jLbNbMesure.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
        jLbNbMesure.setText("0");
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setLayout(xYLayout2);
        jBtFit.setText("Fit");
        jBtFit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jBtFit_actionPerformed(e);
            }
        });
        jPanel2.setLayout(xYLayout3);
        jPanel2.setEnabled(false);
        jPanel2.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 13));
        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        jLbValDist.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
        jLbValDist.setText("0.0");
        this.setTitle("3D point viewer");
        getContentPane().add(jPlVisu, BorderLayout.CENTER);
        getContentPane().add(jPl, BorderLayout.SOUTH);
        // XYConstraints give absolute x, y, width and height; a width or height of -1 takes the
        // component's preferred size.
        jPl.add(jPanel1, new XYConstraints(492, 37, 231, 103));
        jPanel1.add(jScrollPane2, new XYConstraints(85, 8, 135, 81));
        jPanel1.add(jBtFit, new XYConstraints(5, 5, 74, 19));
        jPanel1.add(jRBtId, new XYConstraints(3, 44, -1, -1));
        jPanel1.add(jRBtBB, new XYConstraints(4, 67, -1, -1));
        jPanel1.add(jBtTurnRight, new XYConstraints(47, 24, 35, 21));
        jPanel1.add(jBtGetUp, new XYConstraints(7, 24, 34, 21));
        jScrollPane2.getViewport().add(jListVue, null);
        jPl.add(jScrollPane1, new XYConstraints(134, 38, 356, 95));
        jScrollPane1.getViewport().add(jList1, null);

        jList1.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Only the final event of a selection gesture is acted on; intermediate events
                // while the user drags are skipped.
                if (e.getValueIsAdjusting() == true) {
                    return; // this event is outdated
                }

                int[] sel = jList1.getSelectedIndices();
                // Archis needs three or more selected points: a selection of 3 enables it, 2
                // disables it, and an empty one also disables it.
                mItArchis.setEnabled(sel != null && sel.length > 2);

            }
        });

        // ClickMouseCounter sorts clicks into one, two or more within DOUBLE_CLICK_DELAY. On both
        // lists only the single-click handler does any work.
        jList1.addMouseListener(new ClickMouseCounter(new ClickMouseListener() {
            public void onOneClick(MouseEvent e) {
                jList1_mouseClickedOnce(e);
            }

            public void onTwoClick(MouseEvent e) {
                jList1_mouseClickedTwice(e);
            }

            public void onMoreClick(MouseEvent e) {
                jList1_mouseClickedMore(e);
            }
        }, DOUBLE_CLICK_DELAY));
        jListVue.addMouseListener(new ClickMouseCounter(new ClickMouseListener() {
            public void onOneClick(MouseEvent e) {
                jListVue_mouseClickedOnce(e);
            }

            public void onTwoClick(MouseEvent e) {
                jListVue_mouseClickedTwice(e);
            }

            public void onMoreClick(MouseEvent e) {
                jListVue_mouseClickedMore(e);
            }
        }, DOUBLE_CLICK_DELAY));

        jPl.add(jPanel2, new XYConstraints(7, 48, 122, 84));
        jPanel2.add(jLbValDist, new XYConstraints(40, 65, -1, -1));
        jPanel2.add(jLabel1, new XYConstraints(4, 6, -1, -1));
        jPanel2.add(jLabel2, new XYConstraints(4, 24, -1, -1));
        jPanel2.add(jLabel3, new XYConstraints(4, 41, -1, -1));
        jPanel2.add(jLbDistAl, new XYConstraints(57, 24, -1, -1));
        jPanel2.add(jLbDistNum, new XYConstraints(56, 41, -1, -1));
        jPanel2.add(jLbDist, new XYConstraints(3, 65, -1, -1));
        jPl.add(jLb1, new XYConstraints(7, 30, -1, -1));
        jPl.add(jLbNbMesure, new XYConstraints(50, 30, -1, -1));
        jPl.add(jLbNbSelect, new XYConstraints(111, 30, -1, -1));
        jPl.add(jLabel4, new XYConstraints(78, 30, -1, -1));
        jMenuShow.add(jMIShowIdA);
        jMenuShow.add(jMIShowBB);
        jMenuShow.add(jMIShowRef);
        jMenuShow.add(jMIShowGrid);
        menuBar1.add(menuFile);
        menuBar1.add(jMenuExport);
        menuBar1.add(menu2);
        menuBar1.add(jMenuShow);
        menuBar1.add(menuMark);
        menuBar1.add(menu1);
        menu2.add(jMIFit);
        menu2.add(jMIResetView);
        menuMark.add(menuItem1);
        menuMark.add(menuAddBoundingBox);
        menuMark.add(mItArchis);
        menuAddBoundingBox.add(jMIBoundSphere);
        menuAddBoundingBox.add(jMIBoundBoxTg);
        menuAddBoundingBox.add(jMIBoundBoxIntern);
        menu1.add(jMIAboutBox);
    }

    /**
     * Makes pts the current point set: it fills the point list and count, builds a new canvas,
     * wires selection both ways, adds the points, fills the view list and shows the first view.
     * Each call discards the previous canvas along with any VRML or X3D scenes added to it. It
     * also registers one more listener on pts, so showing the same manager twice makes it notify
     * twice.
     */
    public void visuPointManager(PointManager pts) {
        pointManager = pts;
        jList1.setVector(pointManager);
        jList1.repaint();
        jLbNbMesure.setText("" + pts.size());
        jLbNbMesure.repaint();

        SimpleUniverse.getPreferredConfiguration();

        canvas3D = new A_Canvas3D();

        canvas3D.getResetView();

        canvas3D.addCanvasListener(new CanvasListener() {

            public void canvasChanged(CanvasEvent ev) {
                // Only canvas events with id ITEM_SELECTED reach the selection sync; all other ids are
                // dropped.
                if (ev.getID() == CanvasEvent.ITEM_SELECTED) {
                    itemSelectedFromCanvas(ev);
                }
            }
        });

        canvas3D.getResetView();
        // The manager listener routes point selections made elsewhere back into the list, the
        // reverse of jList1_mouseClickedOnce.
        pts.addManagerListener(new ManagerListener() {

            public void managerChanged(ManagerEvent ev) {
                // Only manager events with id POINT_SELECTED move the list selection.
                if (ev.getID() == ManagerEvent.POINT_SELECTED) {
                    pointSelected(ev.getPtSelected());
                }

            }
        });

        boolean affBoundingBox = true;
        boolean affConvexHull = false;
        boolean affId = true;
        boolean centreRotation = true;
        // Bounding box and ids on, convex hull off, rotation centred; the Id and B. Box radio
        // buttons mirror the first and third as selected.
        canvas3D.addNewItemToTG(pts, affBoundingBox, affConvexHull, affId, centreRotation);
        Vue[] vues = ViewGenerator.getVueFrom(pts);
        // Clearing first keeps views from an earlier point set out of the list.
        jListVue.getVector().removeAllElements();
        for (int i = 0; i < vues.length; i++) {
            jListVue.add(vues[i]);
        }

        // Placing the canvas also rebuilds pickCanvas on it, so later clicks pick in this scene.
        changeCentralComponent(canvas3D);

        // The first generated view becomes the starting camera; the code expects ViewGenerator to
        // return at least one view.
        canvas3D.setView(vues[0]);
        canvas3D.showGeneralBoundingBox();

    }

    /**
     * Handles the closing event, then passes every event to the parent handler. A logging failure
     * is reported and does not stop dispose().
     */
    @Override
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == java.awt.event.WindowEvent.WINDOW_CLOSING) {
            try {
                Logging.log.println("Exit from 3D Visualisation");
            } catch (Exception ex) {
                System.out.println("no log file during exit 3D Visualisation ");
            }
            try {
                // dispose runs before super.processWindowEvent, which then delivers windowClosing
                // to the listener that calls System.exit.
                this.dispose();
            } catch (Exception ex) {
                System.out.println("crash during exit 3D Visualisation " + ex);
            }
        }
        super.processWindowEvent(e);
    }

    /**
     * Scrolls the point list to pSelected and selects it, answering POINT_SELECTED events from the
     * manager.
     */
    private void pointSelected(IPoint3D pSelected) {
        jList1.setSelectedValue(pSelected, true);
    }

    /**
     * Mirrors a canvas selection into the point list. A selected item replaces the list selection,
     * or with shift is added to it. A deselected item clears the whole selection, or with shift
     * removes only its own row. Items not found in the list (index below 0) change nothing.
     */
    private void itemSelectedFromCanvas(CanvasEvent ev) {
        // Repeats the id test made by the listener, so a direct call with any other event does
        // nothing.
        if (ev.getID() == CanvasEvent.ITEM_SELECTED) {
            boolean isSelected = ev.isSelected();
            boolean isShiftDown = ev.isShiftDown();
            IIdentifiedObject io = ev.getIIOSelected();
            int index = jList1.getIndexOfIIO(io);

            if (index >= 0) {
                if (isSelected) {
                    if (isShiftDown == false) {
                        jList1.setSelectedValue(index, true);
                    } //Selection simple
                    else { // Ajout à la ligne existante

                        // Adding a one-row interval keeps rows already selected.
                        jList1.addSelectionInterval(index, index);
                    }
                } else {
                    if (isShiftDown == false) {

                        // Without shift, deselecting any single item empties the entire list
                        // selection.
                        int[] sel = new int[0];
                        jList1.setSelectedIndices(sel);
                    } else {

                        int[] sel = jList1.getSelectedIndices();
                        int id = -1;

                        // Searches for the position of the deselected row inside the current
                        // selection array.
                        for (int i = 0; i < sel.length; i++) {

                            if (sel[i] == index) {
                                id = i;
                            }

                        }

                        if (id >= 0) {
                            // For selected rows {1, 4, 7} and a shift-deselect of row 4, id is 1
                            // and newSel becomes {1, 7}. If row 4 was not selected, id stays -1
                            // and the selection is left as is.
                            int[] newSel = new int[sel.length - 1];
                            int j = 0;
                            for (int i = 0; i < sel.length; i++) {
                                if (i != id) {
                                    newSel[j] = sel[i];
                                    j++;
                                }
                            }
                            jList1.setSelectedIndices(newSel);

                        }
                    }
                }
            }
        }

    }

    /**
     * Hands the chosen points to the canvas so it can mark them; called on each single click in
     * the point list.
     */
    private void updateSelectedPointsInCanvas(GenericManager pSelected) {
        canvas3D.updateAllSelectedItem(pSelected);
    }

    //Method for loading a VRML file.
    private void loadVRMLFile(String file) {
        // Loads a VRML file or URL and adds its scene to the current canvas, tagging named nodes
        // so that picks can report their names.
        int flag = -1;
        if (staticLoad) {
            flag &= ~8;
        }
        VRML97Loader loader = new VRML97Loader(flag);
        File f = new File(file);
        // A path that exists but is not a regular file, such as a directory, ends the whole
        // program with status 1, not just this load.
        if (f.exists() && !f.isFile()) {
            System.out.println("Can't load directories specified");
            System.exit(1);
        }

        URL url = null;
        Scene scene = null;
        try {
            url = new URL(file);
        } catch (MalformedURLException badUrl) {
        }

        try {
            if (url != null) {
                scene = loader.load(url);
            } else {
                scene = loader.load(file);
            }

        } catch (Exception e) {
            System.out.println("Exception loading URL:" + e);
            e.printStackTrace();
            // A load failure is reported and ends only this load.
            return;
        }

        // On met tous les UserData dans les SceneGraphObject (shape3D)

        if (scene != null) {
            BranchGroup sceneGroup = scene.getSceneGroup();
            // Capabilities are set while the graph is neither compiled nor live, which is the only
            // time Java 3D allows changing them.
            sceneGroup.setCapability(BranchGroup.ALLOW_DETACH);
            sceneGroup.setCapability(BranchGroup.ALLOW_BOUNDS_READ);

            // On regarde si on met toutes les perms

            ToJava3D.setAllPermission(sceneGroup);

            // On associe les Named Object .... pas sur que ce soit utile
            Hashtable namedObjects = scene.getNamedObjects();

            System.out.println("*** Named Objects in VRML file: \n" + namedObjects);

            {

                // A Hashtable's keys() and elements() walk its table in the same order, so
                // advancing both together pairs each value with its own name.
                Enumeration enumValues = namedObjects.elements();
                Enumeration enumKeys = namedObjects.keys();
                if (enumValues != null) {
                    while (enumValues.hasMoreElements()) {
                        Object value = enumValues.nextElement();
                        Object key = enumKeys.nextElement();
                        // recursiveSetUserData overwrites userData across the whole subtree, so
                        // when one named node lies inside another, whichever name is processed
                        // last wins.
                        recursiveSetUserData(value, key);

                    }
                }
            }

            // Compiles only after tagging and capability setting are finished, then adds the group
            // to the current canvas scene.
            sceneGroup.compile();
            canvas3D.addNewIdToTG(sceneGroup);
        }
    }

    /**
     * Writes key as userData on value and on every node below it, and makes each Shape3D or Morph
     * it reaches pickable. Objects that are not SceneGraphObjects, including null, are ignored.
     */
    void recursiveSetUserData(Object value, Object key) {
        // crawl the scene graph looking for Shape's and Morph's,
        // set their userData object, and set capabilities for picking
        if (value instanceof SceneGraphObject) {
            SceneGraphObject sg = (SceneGraphObject) value;
            sg.setUserData(key);

            if (sg instanceof Group) {
                Enumeration enumKids = ((Group) sg).getAllChildren();
                while (enumKids.hasMoreElements()) {
                    recursiveSetUserData(enumKids.nextElement(), key);
                }
            } else if (sg instanceof Shape3D || sg instanceof Morph) {
                PickTool.setCapabilities((Node) sg, 4100);
                // SHAPE_READ and INTERSECT_TEST capabilities must be set for picking. !!
            }
        }
    }

    /**
     * Prints every pick hit under the click from nearest to farthest, then the closest hit again,
     * adding the userData name set during VRML loading when a node has one. Picking failures are
     * swallowed, so a click on empty space prints only the header.
     */
    public void canvasMouseClicked(MouseEvent e) {
        System.out.println("*** MouseClick ***");
        PickResult[] results = null;

        try {
            pickCanvas.setShapeLocation(e);
            results = pickCanvas.pickAllSorted();
        } catch (Exception ex) {
        }
        if (results != null) {
            for (int n = 0; n < results.length; n++) {
                PickResult pickResult = results[n];
                System.out.println("Sorted PickResult " + n + ": " + pickResult);
                Node actualNode = pickResult.getObject();
                // Nodes without userData, such as the point set's own shapes, are listed without a
                // name.
                if (actualNode.getUserData() != null) {
                    System.out.println("Sorted Object " + n + ": " + actualNode.getUserData());
                }
            }
        }

        PickResult pickResult = null;
        try {
            pickResult = pickCanvas.pickClosest();
        } catch (Exception ex) {
        }
        if (pickResult != null) {
            System.out.println("Closest PickResult: " + pickResult);
            Node actualNode = pickResult.getObject();
            if (actualNode.getUserData() != null) {
                System.out.println("Closest Object: " + actualNode.getUserData());
            }
        }
    }

    //Method for loading an X3D file.
    private void loadX3DFile(String file) {
        // Loads an X3D file and adds its scene to the current canvas. This method sets no userData
        // or pick capabilities on the nodes, so picks on its shapes print no name.
        int flag = -1;
        if (staticLoad) {
            flag &= ~8;
        }
        X3DLoader loader = new X3DLoader(flag);

        System.out.println("X3D file read " + file);

        File f = new File(file);

        if (f.exists() && !f.isFile()) {
            System.out.println("Can't load directories specified");
            System.exit(1);
        }

        URL url = null;
        Scene scene = null;
        try {
            // The path is always turned into a file URL, e.g. "/dir/a.x3d" gives "file:/dir/a.x3d",
            // so the load-by-name branch runs only if that fails.
            url = new File(file).toURI().toURL();
        } catch (MalformedURLException badUrl) {
            System.out.println("X3D Url problem " + file);
        }

        try {
            if (url != null) {
                scene = loader.load(url);
            } else {
                scene = loader.load(file);
            }

        } catch (Exception e) {
            System.out.println("Exception loading URL:" + e);
            e.printStackTrace();
            return;
        }

        if (scene != null) {
            BranchGroup sceneGroup = scene.getSceneGroup();
            sceneGroup.setCapability(BranchGroup.ALLOW_DETACH);
            sceneGroup.setCapability(BranchGroup.ALLOW_BOUNDS_READ);

            // Capabilities are set before compile; the compiled group then joins the current
            // canvas scene.
            sceneGroup.compile();
            canvas3D.addNewIdToTG(sceneGroup);
        }
    }

    void jList1_itemStateChanged(ItemEvent e) {
    }

    /**
     * Counts the current list selection, shows the count and hands the selected points to the
     * canvas. With nothing selected the count is 0 and an empty GenericManager is sent, which
     * passes an empty selection to the canvas.
     */
    void jList1_mouseClickedOnce(MouseEvent e) {
        Object[] sel = jList1.getSelectedValues();
        nbSelected = sel.length;
        jLbNbSelect.setText("" + nbSelected);
        GenericManager gSel = new GenericManager(sel);
        updateSelectedPointsInCanvas(gSel);
    }

    void jList1_mouseClickedTwice(MouseEvent e) {
    }

    void jList1_mouseClickedMore(MouseEvent e) {
    }

    void jListVue_mouseClickedMore(MouseEvent e) {
    }

    /**
     * Switches the canvas to the view clicked in the view list; a click that leaves nothing
     * selected (index -1) does nothing.
     */
    void jListVue_mouseClickedOnce(MouseEvent e) {

        // Change la Vue !!!

        int index = jListVue.getSelectedIndex();
        if (index < 0) {
            return;
        }

        Vue v = (Vue) jListVue.getModel().getElementAt(index);
        canvas3D.setView(v);
    }

    void jListVue_mouseClickedTwice(MouseEvent e) {
    }

    void jBtFit_actionPerformed(ActionEvent e) {
        // Asks the current canvas to fit its view; the Fit menu item has no listener, so only this
        // button triggers it.
        canvas3D.getFitView();
    }

    void jMIResetView_actionPerformed(ActionEvent e) {
        canvas3D.getResetView();
    }

    void jBtTurnRight_actionPerformed(ActionEvent e) {
        // Each click moves the view by a fixed 30; the up button below tilts by a fixed 90.
        canvas3D.moveLeft(30.0);
    }

    void jBtGetUp_actionPerformed(ActionEvent e) {
        canvas3D.tiltUp(90.0);
    }

    /**
     * Lets the user pick a text file, reads it whole, parses it into a new PointManager and shows
     * it. Showing it replaces the canvas and any loaded scenes. Nothing is loaded if the dialog is
     * cancelled or the chosen file does not exist.
     */
    void jMIReadPointFile_actionPerformed(ActionEvent e) {
        FileDialog filer = new FileDialog(this, "Load an ASCII file ", FileDialog.LOAD);
        if (lastDir != "") {
            filer.setDirectory(lastDir);
        }
        filer.setFile("*.txt");
        filer.setFilenameFilter(null);

        filer.show();
        lastName = filer.getFile();
        lastDir = filer.getDirectory();

        if ((filer.getFile() != null) && (new File(filer.getDirectory(), filer.getFile()).exists())) {
            fichierAscii = lastDir + lastName;
            LectureFichier lecteur = new LectureFichier(true);
            String chPts = lecteur.lecture(fichierAscii);
            PointManager pm = new PointManager();
            pm.readFromString(chPts);
            visuPointManager(pm);
        }

    }

    /**
     * Loads an X3D file into the canvas built by the last visuPointManager call, then redraws the
     * overall bounding box so it covers the new scene. Nothing happens if the dialog is cancelled
     * or the file is missing.
     */
    void jMIX3DRead_actionPerformed(ActionEvent e) {
        FileDialog filer = new FileDialog(this, "Load an X3D file ", FileDialog.LOAD);
        if (lastDir != "") {
            filer.setDirectory(lastDir);
        }
        filer.setFile("*.x3d");
        filer.setFilenameFilter(null);

        filer.show();
        lastName = filer.getFile();
        lastDir = filer.getDirectory();

        if ((filer.getFile() != null) && (new File(filer.getDirectory(), filer.getFile()).exists())) {
            fichierAscii = lastDir + lastName;
            loadX3DFile(fichierAscii);
            canvas3D.showGeneralBoundingBox();
        }

    }

    void jMIExportXML_actionPerformed(ActionEvent e) {
        export(".xml");
    }

    void jMIExportVRML_actionPerformed(ActionEvent e) {
        export(".wrl");
    }

    void jMIExportDGN_actionPerformed(ActionEvent e) {
        export(".dgn");
    }

    /**
     * Asks for a save path, suggesting tmp plus the suffix. It writes only when the chosen file
     * does not exist yet, and only for .wrl, using the VRML text of pointManager with all four
     * flags true. Any other suffix, a cancelled dialog or an existing file returns without
     * writing.
     */
    private void export(String suf) {
        FileDialog filer = new FileDialog(this, "Save to file ", FileDialog.SAVE);
        if (lastDir != "") {
            filer.setDirectory(lastDir);
        }
        filer.setFile("tmp" + suf);
        filer.setFilenameFilter(null);

        filer.show();
        lastName = filer.getFile();
        lastDir = filer.getDirectory();

        if ((filer.getFile() != null) && (!(new File(filer.getDirectory(), filer.getFile()).exists()))) {
            String fichier = lastDir + lastName;

            if (suf.equals(".wrl")) {
                new EcritureFichier(pointManager.getVRMLRepresentation(true, true, true, true), fichier);
            }
        }

    }

    /**
     * Toggles the Id radio button and pushes its new state to the canvas, so the menu item and the
     * button stay in step.
     */
    void jMIShowIdA_actionPerformed(ActionEvent e) {
        jRBtId.setSelected(!jRBtId.isSelected());
        canvas3D.showId(jRBtId.isSelected());
    }

    void jMIShowBB_actionPerformed(ActionEvent e) {
        // Same toggle-and-forward pattern as the Id item, for the bounding box.
        jRBtBB.setSelected(!jRBtBB.isSelected());
        canvas3D.showBoundingBox(jRBtBB.isSelected());
    }

    void jMIShowRef_actionPerformed(ActionEvent e) {
    }

    void jMIShowGrid_actionPerformed(ActionEvent e) {
    }

    void jRBtId_actionPerformed(ActionEvent e) {
        // The button has already changed its own state when this runs, so the handler only
        // forwards it.
        canvas3D.showId(jRBtId.isSelected());
    }

    void jRBtBB_actionPerformed(ActionEvent e) {
        canvas3D.showBoundingBox(jRBtBB.isSelected());
    }

    void mItArchis_actionPerformed(ActionEvent e) {
        // Copies the selected list entries into a new PointManager and opens an
        // ArchisControlWindows on them. Each entry is cast to IPoint3D, so the list must hold
        // points; the selection listener enables this item only for three or more points.
        PointManager pSel = new PointManager();
        Object[] oSel = jList1.getSelectedValues();
        for (int i = 0; i < oSel.length; i++) {
            pSel.addPoint3D((IPoint3D) oSel[i]);
        }
        ArchisControlWindows acw = new ArchisControlWindows(pSel);
        acw.setVisible(true);
    }

    void this_windowClosing(WindowEvent e) {
        // Runs after processWindowEvent has logged and disposed the frame, and ends the process
        // with status 0.
        System.exit(0);
    }

    void jMIReadVRMLFile_actionPerformed(ActionEvent e) {
        // Same dialog flow as the other loaders, for a .wrl file. The scene goes into the current
        // canvas and the overall bounding box is redrawn around it.
        FileDialog filer = new FileDialog(this, "Load an VRML file ", FileDialog.LOAD);
        if (lastDir != "") {
            filer.setDirectory(lastDir);
        }
        filer.setFile("*.wrl");
        filer.setFilenameFilter(null);

        filer.show();
        lastName = filer.getFile();
        lastDir = filer.getDirectory();

        if ((filer.getFile() != null) && (new File(filer.getDirectory(), filer.getFile()).exists())) {
            fichierAscii = lastDir + lastName;
            loadVRMLFile(fichierAscii);
            canvas3D.showGeneralBoundingBox();
        }
    }

    void jMIBoundSphere_actionPerformed(ActionEvent e) {
        // These handlers write ToJava3D's static BOUNDINGBOX_ASPECT and BOUNDINGBOX_DIM, which
        // every later ToJava3D drawing sees, then redraw the overall bounding box. The sphere sets
        // only the aspect, so BOUNDINGBOX_DIM keeps whatever value it had last.
        ToJava3D.BOUNDINGBOX_ASPECT = 0;
        canvas3D.showGeneralBoundingBox();
    }

    void jMIBoundBoxTg_actionPerformed(ActionEvent e) {
        // The tangent and internal boxes share aspect 2 and differ only in BOUNDINGBOX_DIM: 2 for
        // the tangent box, 0 for the internal one.
        ToJava3D.BOUNDINGBOX_ASPECT = 2;
        ToJava3D.BOUNDINGBOX_DIM = 2;
        canvas3D.showGeneralBoundingBox();

    }

    void jMIBoundBoxIntern_actionPerformed(ActionEvent e) {
        ToJava3D.BOUNDINGBOX_ASPECT = 2;
        ToJava3D.BOUNDINGBOX_DIM = 0;
        canvas3D.showGeneralBoundingBox();
    }

    void jMIAboutBox_actionPerformed(ActionEvent e) {
    }

    void menuItem1_actionPerformed(ActionEvent e) {
    }
}
