/*
 * Displays a set of 3D points in a Java3D canvas inside a frame, with a point list, a list of
 * views and menus for loading, exporting and changing what is shown. visuPointManager is the entry
 * point: it stores the PointManager, fills the point list, builds a new A_Canvas3D, wires
 * selection both ways, fills the view list and swaps the canvas into the centre of the frame.
 * Clicking in the point list pushes the selection to the canvas, and canvas or manager selection
 * events move the list selection back. VRML and X3D loading add scene groups to the canvas already
 * in the field canvas3D, so visuPointManager must run before those menus are used. All file
 * dialogs share lastDir and lastName, so each dialog opens where the previous one closed.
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
import net.dortaria.graphic.translation.ToJava3D;

import org.web3d.j3d.loaders.VRML97Loader;
import org.web3d.j3d.loaders.X3DLoader;

/**
 * Frame that holds the point list, the view list and the distance labels in a bottom panel laid
 * out with absolute XY coordinates, plus the 3D canvas in the centre once visuPointManager has
 * run.
 */
public class ItemMesurable3DViewer extends JFrame {

    /**
     * Click-grouping delay passed to both ClickMouseCounter instances in jbInit; since it is read
     * at construction, a change only affects frames built afterwards.
     */
    public static int DOUBLE_CLICK_DELAY = 300;
    private boolean infoLive = false;
    private boolean showAlphaId = false;
    private boolean pilotageVue = true;
    private int indexFirstForDistance = -1;
    private int indexEndForDistance = -1;
    private String lastName;
    /**
     * Shared start directory for every FileDialog, overwritten with the directory chosen in the
     * last dialog, even after a cancel.
     */
    private String lastDir = "d:\\";
    private String fichierXML = null;
    /**
     * Holds the path of the last loaded file for all three readers (ASCII, VRML and X3D), not only
     * ASCII ones.
     */
    private String fichierAscii = null;
    private PointManager pointManager;
    /**
     * Null until visuPointManager runs; the view, show, bounding-box and loader handlers all
     * dereference it.
     */
    protected A_Canvas3D canvas3D;
    /**
     * Count of list entries selected at the last single click in the point list, mirrored in
     * jLbNbSelect.
     */
    private int nbSelected = 0;

    /**
     * Rebuilt over canvas3D's world root each time the central component changes; used only by
     * canvasMouseClicked.
     */
    private PickCanvas pickCanvas = null;
    /**
     * When true, both loaders are built with value 8 cleared from their flag; it starts false and
     * nothing here changes it.
     */
    private static boolean staticLoad = false;

    JPanel jPlVisu = new JPanel();
    /**
     * Starts as the empty jPlVisu placeholder so changeCentralComponent has something to remove
     * the first time.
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

    //===========
    // Menus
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
     * Builds the widgets, sets a 740x850 size and centres the frame; an exception from jbInit is
     * only printed, so the frame may still show with a partial layout.
     */
    public ItemMesurable3DViewer() throws HeadlessException {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.setSize(new Dimension(740, 850));
        //Center the window
        java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // getSize returns a copy, so the clamping below only changes the centring maths, not the
        // frame size; e.g. on a 1280x800 screen the height becomes 800, giving x=(1280-740)/2=270
        // and y=0.
        java.awt.Dimension frameSize = this.getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        this.setVisible(true);
    }

    /**
     * Replaces the centre component of the content pane and returns false, changing nothing, when
     * cc is null; validate must run before pack so the new component is laid out.
     */
    private boolean changeCentralComponent(Component cc) {
        if (cc == null) {
            return false;
        }

        if (centralPanel != null) {
            getContentPane().remove(centralPanel);
        }

        getContentPane().add(cc, BorderLayout.CENTER);

        getContentPane().validate();

        centralPanel = cc;

        // The pick canvas is built on the field canvas3D, not on cc, so callers must set canvas3D
        // first; visuPointManager does so and passes the same object.
        pickCanvas = new PickCanvas(canvas3D, canvas3D.getWorldRootBG());
        pickCanvas.setMode(PickCanvas.GEOMETRY_INTERSECT_INFO);
        pickCanvas.setTolerance(4.0f);

        // Each new central component gets its own click listener; since visuPointManager builds a
        // fresh canvas each time, each canvas receives exactly one.
        centralPanel.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                canvasMouseClicked(e);
            }
        });

        // pack resizes the frame to the preferred sizes of its content, replacing the 740x850 size
        // set in the constructor.
        pack();
        return true;
    }

    /**
     * Shows nine demo points: the origin plus the eight corners of a cube of side 20 centred on
     * it, with suffix 1 at z=-10 and suffix 2 at z=+10.
     */
    public void demoVisu() {
        PointManager pm = new PointManager();
        pm.addPoint3D(Geometry.newPoint3D("Origine", 1, 0.0,
                0.0, 0.0));
        pm.addPoint3D(Geometry.newPoint3D("a1", 1, -10.0,
                10.0, -10.0));
        pm.addPoint3D(Geometry.newPoint3D("b1", 1, -10.0,
                -10.0, -10.0));
        pm.addPoint3D(Geometry.newPoint3D("c1", 1, 10.0,
                -10.0, -10.0));
        pm.addPoint3D(Geometry.newPoint3D("d1", 1, 10.0,
                10.0, -10.0));
        pm.addPoint3D(Geometry.newPoint3D("a2", 1, -10.0,
                10.0, 10.0));
        pm.addPoint3D(Geometry.newPoint3D("b2", 1, -10.0,
                -10.0, 10.0));
        pm.addPoint3D(Geometry.newPoint3D("c2", 1, 10.0,
                -10.0, 10.0));
        pm.addPoint3D(Geometry.newPoint3D("d2", 1, 10.0,
                10.0, 10.0));
        this.visuPointManager(pm);
    }

    /**
     * Sets the system defaults and initialises Logging before Logging.log is used, opens the frame
     * and shows the same nine-point cube as demoVisu; only HeadlessException is caught.
     */
    public static void main(String[] args) throws HeadlessException {
        try {
            SystemConfig.setDefault();
            new File("./ressource" + File.separator + "config" + File.separator + "config.xml");
            Logging.init();
            Logging.log.println("ThreeDPointViewer initializing ...");
            ItemMesurable3DViewer model3DViewer = new ItemMesurable3DViewer();
            PointManager pm = new PointManager();
            pm.addPoint3D(Geometry.newPoint3D("Origine", 1, 0.0,
                    0.0, 0.0));
            pm.addPoint3D(Geometry.newPoint3D("a1", 1, -10.0,
                    10.0, -10.0));
            pm.addPoint3D(Geometry.newPoint3D("b1", 1, -10.0,
                    -10.0, -10.0));
            pm.addPoint3D(Geometry.newPoint3D("c1", 1, 10.0,
                    -10.0, -10.0));
            pm.addPoint3D(Geometry.newPoint3D("d1", 1, 10.0,
                    10.0, -10.0));
            pm.addPoint3D(Geometry.newPoint3D("a2", 1, -10.0,
                    10.0, 10.0));
            pm.addPoint3D(Geometry.newPoint3D("b2", 1, -10.0,
                    -10.0, 10.0));
            pm.addPoint3D(Geometry.newPoint3D("c2", 1, 10.0,
                    -10.0, 10.0));
            pm.addPoint3D(Geometry.newPoint3D("d2", 1, 10.0,
                    10.0, 10.0));
            model3DViewer.visuPointManager(pm);
        } catch (HeadlessException ex) {
            System.out.println("Initialization problem...");
        }
    }

    /**
     * Creates the menus, connects each menu item and button to its *_actionPerformed method, and
     * places the bottom panels with XYConstraints (x, y, width, height, where -1 means preferred
     * size).
     */
    private void jbInit() throws Exception {
        jScrollPane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        MenuBar menuBar1 = new MenuBar();
        this.setMenuBar(menuBar1);
        // this_windowClosing calls System.exit(0); processWindowEvent disposes the frame first and
        // then dispatches to this listener, so closing the frame ends the JVM.
        addWindowListener(new java.awt.event.WindowAdapter() {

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

            @Override
            public void actionPerformed(ActionEvent e) {
                jMIReadPointFile_actionPerformed(e);
            }
        });
        jMIX3DRead.setEnabled(true);
        jMIX3DRead.setActionCommand("Read X3D File");
        jMIX3DRead.setLabel("Read X3D File");
        jMIX3DRead.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jMIX3DRead_actionPerformed(e);
            }
        });
        // The XML and DGN export items start disabled; export writes a file only for the VRML
        // suffix.
        jMIExportXML.setEnabled(false);
        jMIExportXML.setActionCommand("XML");
        jMIExportXML.setLabel("XML");
        jMIExportXML.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jMIExportXML_actionPerformed(e);
            }
        });
        jMIExportVRML.setLabel("VRML");
        jMIExportVRML.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jMIExportVRML_actionPerformed(e);
            }
        });
        jMIExportDGN.setEnabled(false);
        jMIExportDGN.setLabel("DGN");
        jMIExportDGN.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jMIExportDGN_actionPerformed(e);
            }
        });
        jMenuShow.setLabel("Show");
        jMIShowIdA.setLabel("Pt id");
        jMIShowIdA.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jMIShowIdA_actionPerformed(e);
            }
        });
        jMIShowRef.setLabel("Ref");
        jMIShowRef.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jMIShowRef_actionPerformed(e);
            }
        });
        jMIShowGrid.setLabel("Grid");
        jMIShowGrid.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jMIShowGrid_actionPerformed(e);
            }
        });
        jMIShowBB.setLabel("Bounding Box");
        jMIShowBB.addActionListener(new java.awt.event.ActionListener() {

            @Override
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
        // Both radio buttons start selected to match visuPointManager, which asks the canvas for
        // ids and a bounding box.
        jRBtId.setSelected(true);
        jRBtId.setText("Id");
        jRBtId.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jRBtId_actionPerformed(e);
            }
        });
        jRBtBB.setSelected(true);
        jRBtBB.setText("B. Box");
        jRBtBB.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jRBtBB_actionPerformed(e);
            }
        });
        menu1.setLabel("Special");
        mItArchis.setLabel("Archis");
        mItArchis.addActionListener(new java.awt.event.ActionListener() {

            @Override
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

            @Override
            public void actionPerformed(ActionEvent e) {
                jMIReadVRMLFile_actionPerformed(e);
            }
        });
        menu2.setLabel("View");
        jMIResetView.setLabel("Reset");
        jMIResetView.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jMIResetView_actionPerformed(e);
            }
        });
        jBtTurnRight.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 9));
        jBtTurnRight.setToolTipText("look the scene from the right...");
        jBtTurnRight.setSelected(false);
        jBtTurnRight.setText("->");
        jBtTurnRight.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jBtTurnRight_actionPerformed(e);
            }
        });
        jBtGetUp.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 9));
        jBtGetUp.setToolTipText("");
        jBtGetUp.setText("up");
        jBtGetUp.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jBtGetUp_actionPerformed(e);
            }
        });
        jMIFit.setLabel("Fit current view");
        menuAddBoundingBox.setLabel("Add Bounding box");
        jMIBoundBoxIntern.setEnabled(true);
        jMIBoundBoxIntern.setLabel("\"internal\" box");
        jMIBoundBoxIntern.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jMIBoundBoxIntern_actionPerformed(e);
            }
        });
        jMIBoundBoxTg.setLabel("\"tangeant\" box");
        jMIBoundBoxTg.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jMIBoundBoxTg_actionPerformed(e);
            }
        });
        jMIBoundSphere.setLabel("Sphere");
        jMIBoundSphere.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jMIBoundSphere_actionPerformed(e);
            }
        });
        jMIAboutBox.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                jMIAboutBox_actionPerformed(e);
            }
        });
        jMIAboutBox.setLabel("About");
        menuItem1.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                menuItem1_actionPerformed(e);
            }
        });
        menuItem1.setLabel("Reset 3D visu");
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

            @Override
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


        this.getContentPane().add(jPlVisu, BorderLayout.CENTER);

        this.getContentPane().add(jPl, BorderLayout.SOUTH);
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
        // Enables the Archis item only when more than two points are selected: two selected
        // disables it, three enables it; adjusting events are skipped so it runs once per finished
        // change.
        jList1.addListSelectionListener(new javax.swing.event.ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                if (e.getValueIsAdjusting()) {
                    return;
                }

                int[] sel = jList1.getSelectedIndices();
                mItArchis.setEnabled(!(sel == null || sel.length <= 2));
            }
        });
        // ClickMouseCounter groups clicks within DOUBLE_CLICK_DELAY; only the single-click handler
        // of each list does any work.
        jList1.addMouseListener(new ClickMouseCounter(new ClickMouseListener() {

            public void onOneClick(MouseEvent evt) {
                jList1_mouseClickedOnce(evt);
            }

            public void onTwoClick(MouseEvent evt) {
                jList1_mouseClickedTwice(evt);
            }

            public void onMoreClick(MouseEvent evt) {
                jList1_mouseClickedMore(evt);
            }
        }, DOUBLE_CLICK_DELAY));
        jListVue.addMouseListener(new ClickMouseCounter(new ClickMouseListener() {

            public void onOneClick(MouseEvent evt) {
                jListVue_mouseClickedOnce(evt);
            }

            public void onTwoClick(MouseEvent evt) {
                jListVue_mouseClickedTwice(evt);
            }

            public void onMoreClick(MouseEvent evt) {
                jListVue_mouseClickedMore(evt);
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
        // Menu bar order is File, Export, View, Show, Misc, Special; the About item sits under
        // Special.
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
     * Each call replaces the shown point set with a brand-new canvas; the old canvas is removed by
     * changeCentralComponent, but the listener added to pts stays on that manager.
     */
    public void visuPointManager(PointManager pts) {
        this.pointManager = pts;
        jList1.setVector(pointManager);
        jList1.repaint();
        // pts must be non-null; its size fills the point-count label.
        jLbNbMesure.setText("" + pts.size());
        jLbNbMesure.repaint();

        SimpleUniverse.getPreferredConfiguration();
        canvas3D = new A_Canvas3D();
        canvas3D.getResetView();
        // Canvas clicks that select or deselect an item come back through itemSelectedFromCanvas
        // to update the list.
        canvas3D.addCanvasListener(new CanvasListener() {

            public void canvasChanged(CanvasEvent ev) {
                // Only canvas events with id ITEM_SELECTED are forwarded to the list.
                if (ev.getID() == CanvasEvent.ITEM_SELECTED) {
                    itemSelectedFromCanvas(ev);
                }
            }
        });
        canvas3D.getResetView();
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
        // Ids and a bounding box are shown, and the convex hull is not, which matches the initial
        // state of both radio buttons.
        canvas3D.addNewItemToTG(pts, affBoundingBox, affConvexHull,
                affId, centreRotation);
        // ViewGenerator must return at least one view, because vues[0] is read after the canvas is
        // installed; an empty array would throw ArrayIndexOutOfBoundsException there.
        net.dortaria.graphic.j3D.view.Vue[] vues = ViewGenerator.getVueFrom(
                pts);

        // The view list's backing vector is emptied first so views of a previous point set do not
        // remain.
        this.jListVue.getVector().removeAllElements();
        for (int i = 0; i < vues.length; i++) {
            jListVue.add(vues[i]);
        }

        // The canvas must be the centre component before setView and showGeneralBoundingBox act on
        // it.
        changeCentralComponent(canvas3D);

        //les Vues
        canvas3D.setView(vues[0]);
        canvas3D.showGeneralBoundingBox();
    }

    /**
     * Disposes the frame on closing, then passes every event to super.processWindowEvent, so the
     * listeners added with addWindowListener (this_windowClosing) still run.
     */
    @Override
    protected void processWindowEvent(WindowEvent e) {
        int T = e.getID();
        if (T == WindowEvent.WINDOW_CLOSING) {
            // The switch has only a default branch, so every close-operation value logs and
            // disposes; a logging failure falls back to standard output.
            switch (this.getDefaultCloseOperation()) {
                default:
                    try {
                        Logging.log.println("Exit from 3D Visualisation");
                    } catch (Exception ex) {
                        System.out.println("no log file during exit 3D Visualisation ");
                    }
                    try {
                        this.dispose();
                    } catch (Exception ex) {
                        System.out.println("crash during exit 3D Visualisation " +
                                ex);
                    }
                    break;
            }
        }
        super.processWindowEvent(e);
    }

    //===========================================
    //  Item and Canvas3D selection management
    //===========================================
    private void pointSelected(IPoint3D pSelected) {
        // Selects the point in the list and scrolls to it, replacing any earlier selection.
        jList1.setSelectedValue(pSelected, true);
    }

    /**
     * Si une action est realise dans la canvas 3d
     * alors la liste d'item a un element selectionne
     *
     * @param ev CanvasEvent
     */
    private void itemSelectedFromCanvas(CanvasEvent ev) {
        // Repeats the listener's filter so a direct call with another event id does nothing.
        if (ev.getID() != CanvasEvent.ITEM_SELECTED) {
            return;
        }

        boolean isSelected = ev.isSelected();
        boolean isShiftDown = ev.isShiftDown();
        IIdentifiedObject io = ev.getIIOSelected();
        // An object not present in the point list gives a negative index and the event is ignored.
        int index = jList1.getIndexOfIIO(io);
        if (index >= 0) {
            // Without shift, a selection selects only that entry and a deselection clears
            // everything; with shift, the entry is added to or removed from the current selection.
            if (isSelected) {
                if (!isShiftDown) {
                    jList1.setSelectedValue(index, true);
                } else {
                    jList1.addSelectionInterval(index, index);
                }
            } else {
                if (!isShiftDown) {
                    int[] sel = new int[0];
                    jList1.setSelectedIndices(sel);
                } else {
                    // Removes one index from the selection: with {2,5,7} selected and index 5
                    // deselected, id is 1 and the new selection is {2,7}; if the index was not
                    // selected, nothing changes.
                    int[] sel = jList1.getSelectedIndices();
                    int id = -1;
                    for (int i = 0; i < sel.length; i++) {
                        if (sel[i] == index) {
                            id = i;
                        }
                    }
                    if (id >= 0) {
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

    /**
     * Sends the given set of selected points to the canvas, which updates its selection from it.
     */
    private void updateSelectedPointsInCanvas(GenericManager pSelected) {
        canvas3D.updateAllSelectedItem(pSelected);
    }

    //===========================================
    //  process to read VRML files
    //===========================================
    private void loadVRMLFile(String file) {
        // -1 has every bit set; with staticLoad it becomes -1 & ~8 = -9, the only bit cleared
        // being the one with value 8.
        int flag = -1;
        if (staticLoad) {
            // static loading clears loader flag bit 8
            flag = flag & ~8;
        }
        VRML97Loader loader = new VRML97Loader(flag);
        File f = new File(file);
        // A path that exists but is a directory ends the whole application with status 1, not just
        // the load.
        if ((f.exists()) && (!f.isFile())) {
            System.out.println("Can't load directories specified");
            System.exit(1);
        }
        URL url = null;
        Scene scene = null;
        try {
            // A plain path has no URL protocol, so the MalformedURLException leaves url null and
            // the loader receives the path string instead.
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
            return;
        }
        if (scene != null) {
            BranchGroup sceneGroup = scene.getSceneGroup();
            // Capabilities are set before compile, since Java3D refuses capability changes on a
            // compiled or live group; ALLOW_DETACH lets the group be removed again later.
            sceneGroup.setCapability(BranchGroup.ALLOW_DETACH);
            sceneGroup.setCapability(BranchGroup.ALLOW_BOUNDS_READ);
            ToJava3D.setAllPermission(sceneGroup);
            // Each named object is paired with its name by advancing the value and key
            // enumerations together, and the name is copied as user data down its subtree.
            Hashtable namedObjects = scene.getNamedObjects();
            System.out.println("*** Named Objects in VRML file: \n" + namedObjects);
            Enumeration enumValues = namedObjects.elements();
            Enumeration enumKeys = namedObjects.keys();
            Object value;
            Object key;
            if (enumValues != null) {
                while (enumValues.hasMoreElements() == true) {
                    value = enumValues.nextElement();
                    key = enumKeys.nextElement();
                    recursiveSetUserData(value, key);
                }
            }
            // The group is compiled only after every user data and pick capability has been set on
            // its nodes.
            sceneGroup.compile();
            canvas3D.addNewIdToTG(sceneGroup);
        }
    }

    /**
     * Stores key as user data on the node and every descendant; groups recurse into all children,
     * while Shape3D and Morph leaves get full-intersection pick capabilities so the pick canvas
     * can test their geometry. When named objects nest, the name written last wins. Values that
     * are not scene graph objects are ignored.
     */
    void recursiveSetUserData(Object value, Object key) {
        if (value instanceof SceneGraphObject) {
            SceneGraphObject sg = (SceneGraphObject) value;
            sg.setUserData(key);
            if (sg instanceof Group) {
                Group g = (Group) sg;
                Enumeration enumKids = g.getAllChildren();
                while (enumKids.hasMoreElements()) {
                    recursiveSetUserData(enumKids.nextElement(), key);
                }
            } else {
                if ((sg instanceof Shape3D) || (sg instanceof Morph)) {
                    PickTool.setCapabilities((Node) sg, PickTool.INTERSECT_FULL);
                }
            }
        }
    }

    /**
     * Picks at the click position and prints every hit, sorted by distance, and then the closest
     * hit, each with its user data name when one was set; a pick exception is swallowed and leaves
     * the result null. Nothing in the selection changes.
     */
    public void canvasMouseClicked(MouseEvent e) {
        System.out.println("*** MouseClick ***");
        PickResult[] results = null;
        try {
            pickCanvas.setShapeLocation(e);
            results = pickCanvas.pickAllSorted();
        } catch (Exception ex1) {
        }
        if (results != null) {
            for (int n = 0; n < results.length; n++) {
                PickResult pickResult = results[n];
                System.out.println("Sorted PickResult " + n + ": " + pickResult);
                Node actualNode = pickResult.getObject();
                if (actualNode.getUserData() != null) {
                    System.out.println("Sorted Object " + n + ": " +
                            actualNode.getUserData());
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

    //===========================================
    //  process to read X3D files
    //===========================================
    private void loadX3DFile(String file) {
        // Same loading steps as loadVRMLFile, except that the path is always converted to a URL
        // and no named-object pass runs, so X3D nodes get no user data or pick capabilities from
        // this class.
        int flag = -1;
        if (staticLoad) {
            // static loading clears loader flag bit 8
            flag = flag & ~8;
        }

        X3DLoader loader = new X3DLoader(flag);
        System.out.println("X3D file read " + file);

        File f = new File(file);

        if ((f.exists()) && (!f.isFile())) {
            System.out.println("Can't load directories specified");
            System.exit(1);
        }

        URL url = null;
        Scene scene = null;
        try {
            // The path is turned into a file URL, e.g. /m/a.x3d becomes file:/m/a.x3d.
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

        // Only the detach and bounds-read capabilities are set before compile; after compile they
        // can no longer be added.
        if (scene != null) {
            BranchGroup sceneGroup = scene.getSceneGroup();
            sceneGroup.setCapability(BranchGroup.ALLOW_DETACH);
            sceneGroup.setCapability(BranchGroup.ALLOW_BOUNDS_READ);
            sceneGroup.compile();
            canvas3D.addNewIdToTG(sceneGroup);
        }
    }

    void jList1_itemStateChanged(ItemEvent e) {
    }

    /**
     * Takes the selection as it stands when the click completes, shows its size and sends it to
     * the canvas; selection changes made with the keyboard reach the canvas only at the next
     * click.
     */
    void jList1_mouseClickedOnce(MouseEvent e) {
        Object[] sel = jList1.getSelectedValues();
        nbSelected = sel.length;
        jLbNbSelect.setText("" + nbSelected);
        GenericManager gSel = new GenericManager(sel);
        this.updateSelectedPointsInCanvas(gSel);

    }

    void jList1_mouseClickedTwice(MouseEvent e) {
    }

    void jList1_mouseClickedMore(MouseEvent e) {
    }

    void jListVue_mouseClickedMore(MouseEvent e) {
    }

    /**
     * A click with no selected view gives -1 and is ignored; otherwise the chosen view is applied
     * to the canvas.
     */
    void jListVue_mouseClickedOnce(MouseEvent e) {
        int index = jListVue.getSelectedIndex();
        if (index < 0) {
            return;
        }
        net.dortaria.graphic.j3D.view.Vue v = (net.dortaria.graphic.j3D.view.Vue) jListVue.getModel().
                getElementAt(index);
        canvas3D.setView(v);
    }

    void jListVue_mouseClickedTwice(MouseEvent e) {
    }

    void jBtFit_actionPerformed(ActionEvent e) {
        // The Fit button and the View menu's Fit item share this text, but only the button is
        // connected.
        canvas3D.getFitView();
    }

    void jMIResetView_actionPerformed(ActionEvent e) {
        canvas3D.getResetView();
    }

    void jBtTurnRight_actionPerformed(ActionEvent e) {
        // The "->" button moves the view with moveLeft(30.).
        canvas3D.moveLeft(30.);
    }

    void jBtGetUp_actionPerformed(ActionEvent e) {
        // The "up" button tilts the view with tiltUp(90.).
        canvas3D.tiltUp(90.);
    }

    /**
     * Opens a modal load dialog filtered by the "*.txt" name pattern, then records the chosen file
     * and directory. If the file exists, its whole text is parsed into a new PointManager and
     * shown through visuPointManager, which replaces the current canvas. A cancel returns a null
     * file, which skips loading.
     */
    void jMIReadPointFile_actionPerformed(ActionEvent e) {
        FileDialog filer = new FileDialog(this, "Load an ASCII file ", FileDialog.LOAD);

        if (lastDir != "") {
            filer.setDirectory(lastDir);
        }

        filer.setFile("*.txt");
        filer.setFilenameFilter(null);
        filer.setVisible(true);
        this.lastName = filer.getFile();
        this.lastDir = filer.getDirectory();

        if ((filer.getFile() != null) && (new File(filer.getDirectory(), filer.getFile()).exists())) {
            fichierAscii = lastDir + lastName;

            LectureFichier lecteur = new LectureFichier(true);
            String chPts = lecteur.lecture(fichierAscii);
            PointManager pm = new PointManager();
            pm.readFromString(chPts);
            this.visuPointManager(pm);
        }
    }

    /**
     * Loads the chosen X3D file into the current canvas without replacing the points, then redraws
     * the general bounding box so it includes the new scene.
     */
    void jMIX3DRead_actionPerformed(ActionEvent e) {
        FileDialog filer = new FileDialog(this, "Load an X3D file ", FileDialog.LOAD);

        if (lastDir != "") {
            filer.setDirectory(lastDir);
        }

        filer.setFile("*.x3d");
        filer.setFilenameFilter(null);
        filer.setVisible(true);
        this.lastName = filer.getFile();
        this.lastDir = filer.getDirectory();

        if ((filer.getFile() != null) && (new File(filer.getDirectory(), filer.getFile()).exists())) {
            fichierAscii = lastDir + lastName;

            this.loadX3DFile(fichierAscii);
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
     * Opens a save dialog proposing "tmp" plus the suffix. It writes only when the chosen file
     * does not exist yet and only for ".wrl", in which case the current point manager's VRML text
     * is written through EcritureFichier. Other suffixes and existing files write nothing.
     */
    private void export(String suf) {
        FileDialog filer = new FileDialog(this, "Save to file ", FileDialog.SAVE);

        if (lastDir != "") {
            filer.setDirectory(lastDir);
        }

        filer.setFile("tmp" + suf);
        filer.setFilenameFilter(null);
        filer.setVisible(true);
        this.lastName = filer.getFile();
        this.lastDir = filer.getDirectory();

        if ((filer.getFile() != null) && (!new File(filer.getDirectory(), filer.getFile()).exists())) {
            String fichier = lastDir + lastName;
            if (suf.equals(".wrl")) {
                new EcritureFichier(pointManager.getVRMLRepresentation(true, true, true, true),
                        fichier);
            }
        }
    }

    /**
     * The menu item flips the radio button and then applies its new state, so the menu and the
     * button stay in step; the radio handlers below apply the state the click has already toggled.
     */
    void jMIShowIdA_actionPerformed(ActionEvent e) {
        jRBtId.setSelected(!jRBtId.isSelected());
        canvas3D.showId(jRBtId.isSelected());
    }

    void jMIShowBB_actionPerformed(ActionEvent e) {
        jRBtBB.setSelected(!jRBtBB.isSelected());
        canvas3D.showBoundingBox(jRBtBB.isSelected());
    }

    void jMIShowRef_actionPerformed(ActionEvent e) {
    }

    void jMIShowGrid_actionPerformed(ActionEvent e) {
    }

    void jRBtId_actionPerformed(ActionEvent e) {
        canvas3D.showId(jRBtId.isSelected());
    }

    void jRBtBB_actionPerformed(ActionEvent e) {
        canvas3D.showBoundingBox(jRBtBB.isSelected());
    }

    /**
     * Copies the selected list entries, which are points, into a new PointManager and opens an
     * ArchisControlWindows on that copy; the item is enabled only when more than two points are
     * selected.
     */
    void mItArchis_actionPerformed(ActionEvent e) {
        PointManager pSel = new PointManager();
        Object[] oSel = jList1.getSelectedValues();
        for (int i = 0; i < oSel.length; i++) {
            pSel.addPoint3D((IPoint3D) oSel[i]);
        }
        ArchisControlWindows acw = new ArchisControlWindows(pSel);
        acw.setVisible(true);
    }

    /**
     * Runs after processWindowEvent has disposed the frame and ends the JVM with status 0.
     */
    void this_windowClosing(WindowEvent e) {
        System.exit(0);
    }

    /**
     * Same dialog steps as the ASCII reader, but the VRML scene is added to the current canvas and
     * the general bounding box is then redrawn.
     */
    void jMIReadVRMLFile_actionPerformed(ActionEvent e) {
        FileDialog filer = new FileDialog(this, "Load an VRML file ", FileDialog.LOAD);

        if (lastDir != "") {
            filer.setDirectory(lastDir);
        }

        filer.setFile("*.wrl");
        filer.setFilenameFilter(null);
        filer.setVisible(true);
        this.lastName = filer.getFile();
        this.lastDir = filer.getDirectory();

        if ((filer.getFile() != null) && (new File(filer.getDirectory(), filer.getFile()).exists())) {
            fichierAscii = lastDir + lastName;
            this.loadVRMLFile(fichierAscii);
            canvas3D.showGeneralBoundingBox();
        }
    }

    /**
     * ToJava3D settings are static, so each bounding-box choice applies to every canvas; the
     * sphere sets aspect 0 and keeps the last dimension value.
     */
    void jMIBoundSphere_actionPerformed(ActionEvent e) {
        ToJava3D.BOUNDINGBOX_ASPECT = 0;
        canvas3D.showGeneralBoundingBox();
    }

    /**
     * The "tangeant" box uses aspect 2 with dimension 2.
     */
    void jMIBoundBoxTg_actionPerformed(ActionEvent e) {
        ToJava3D.BOUNDINGBOX_ASPECT = 2;
        ToJava3D.BOUNDINGBOX_DIM = 2;
        canvas3D.showGeneralBoundingBox();
    }

    void jMIBoundBoxIntern_actionPerformed(ActionEvent e) {
        // The "internal" box uses aspect 2 with dimension 0; the redraw below applies it at once.
        ToJava3D.BOUNDINGBOX_ASPECT = 2;
        ToJava3D.BOUNDINGBOX_DIM = 0;
        canvas3D.showGeneralBoundingBox();
    }

    void jMIAboutBox_actionPerformed(ActionEvent e) {
    }

    void menuItem1_actionPerformed(ActionEvent e) {
    }
}
