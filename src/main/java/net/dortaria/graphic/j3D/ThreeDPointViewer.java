/*
 * Shows a set of 3D points in a Java 3D canvas, next to a list of the points and a list of views
 * generated from them, and keeps the selection in the list and in the canvas in step.
 * visuPointManager is the central path: it binds the list to a PointManager, builds a fresh
 * canvas, wires selection events from the canvas and from the manager back to the list, fills the
 * view list, and swaps the canvas into the window through changeCentralComponent, which also
 * builds the pick canvas that mouse clicks on the canvas use. Menu handlers either read an ASCII
 * point file and rebuild everything through visuPointManager, or add a VRML or X3D scene to the
 * canvas already shown. Other handlers export the points as VRML, move the view, or change static
 * bounding settings in ToJava3D. Everything that touches canvas3D needs visuPointManager to have
 * run at least once.
 */
package net.dortaria.graphic.j3D;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.sun.j3d.loaders.Loader;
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

/**
 * Frame holding the current PointManager and canvas; each call to visuPointManager replaces both,
 * and the listeners added to the previous canvas and manager are not removed here.
 */
public class ThreeDPointViewer extends JFrame {

	/**
	 * Passed to both ClickMouseCounter instances built in jbInit, so a change after the frame is
	 * constructed does not reach lists that already exist.
	 */
	public static int DOUBLE_CLICK_DELAY = 300;

	private boolean infoLive = false;
	
	private boolean showAlphaId = false;
	private boolean pilotageVue = true;

	private int indexFirstForDistance = -1;
	private int indexEndForDistance = -1;
	
	/**
	 * lastName and lastDir are overwritten by every file dialog, including a cancelled one, and
	 * the next dialog starts in lastDir.
	 */
	private String lastName;
	private String lastDir = "d:\\";
	private String fichierXML = null ;
	/**
	 * Holds the path of the last loaded file of any kind, because the ASCII, VRML and X3D read
	 * handlers all store their path here.
	 */
	private String fichierAscii = null ;
	
	/**
	 * Set by visuPointManager; export reads it to produce the VRML output, so exporting before any
	 * points are shown has no manager to read.
	 */
	private PointManager pointManager;
	/**
	 * Stays null until visuPointManager runs, then is replaced by a new A_Canvas3D on each call;
	 * the view, bounding and loader handlers all call it directly.
	 */
	protected A_Canvas3D canvas3D;
	
	/**
	 * Number of list entries selected at the last single click on the point list, mirrored in
	 * jLbNbSelect.
	 */
	private int nbSelected = 0;
	
	/**
	 * Rebuilt by changeCentralComponent for the current canvas3D; canvasMouseClicked uses it to
	 * turn a click into picks.
	 */
	private PickCanvas pickCanvas = null;
	
    /**
     * When true, both loaders clear LOAD_BEHAVIOR_NODES from their flag. It is private and is not
     * assigned anywhere in this class, so loads here keep every flag.
     */
    private static boolean staticLoad = false;

	JPanel jPlVisu = new JPanel();
	/**
	 * Tracks whichever component sits in the CENTER slot so changeCentralComponent can remove it
	 * before adding the next one; it starts as the empty jPlVisu.
	 */
	Component centralPanel = jPlVisu;
	JPanel jPl = new JPanel();
	/**
	 * Point list whose contents come from the PointManager through setVector; its selection drives
	 * both the canvas highlight and the availability of mItArchis.
	 */
	ListePoint jList1 = new ListePoint() ;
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
	/**
	 * List of Vue objects generated from the points; a single click on an entry applies that view
	 * to the canvas.
	 */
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
	 * Exceptions from jbInit are printed rather than thrown, so the frame still appears even if
	 * part of its layout failed.
	 */
	public ThreeDPointViewer() throws HeadlessException {

		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}	
		this.setSize(new Dimension(740, 850));
		// getSize returns a copy, so clamping it changes only the centring arithmetic. Example: on
		// a 1280x800 screen the height is clamped to 800, giving x = (1280-740)/2 = 270 and y = 0.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize=this.getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height=screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width=screenSize.width;
		}
		this.setLocation((screenSize.width-frameSize.width)/2,(screenSize.height-frameSize.height)/2);
		// The frame becomes visible with an empty centre; the 3D canvas only appears once
		// visuPointManager swaps it in.
		this.setVisible(true);

	}
	
	/**
	 * Returns false and changes nothing when cc is null. Otherwise it removes the previous centre,
	 * adds cc, validates the layout, and then packs, so the frame takes its preferred size rather
	 * than the 740x850 set in the constructor.
	 */
	private boolean changeCentralComponent(Component cc) {
		if (cc==null) return false;
		if (centralPanel!=null) getContentPane().remove(centralPanel);
		getContentPane().add(cc, BorderLayout.CENTER);
		getContentPane().validate();
		centralPanel = cc;
		
		// The pick canvas is built from canvas3D, not from cc, so callers must pass the current
		// canvas3D, as visuPointManager does. It has to run after canvas3D is assigned, or the
		// world root lookup has no canvas.
		pickCanvas = new PickCanvas(canvas3D, canvas3D.getWorldRootBG());
        // GEOMETRY_INTERSECT_INFO makes picks report intersection details, and the 4.0 tolerance
        // widens the picking area around the click so small geometry such as points can be hit.
        pickCanvas.setMode(PickTool.GEOMETRY_INTERSECT_INFO);
        pickCanvas.setTolerance(4.0f);
		
		// A new listener is added to each component put in the centre, and every click on it is
		// routed to canvasMouseClicked.
		centralPanel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked (MouseEvent e) {
				canvasMouseClicked(e);
			}
		});
		
		this.pack();
		return true;
	}

	/**
	 * Shows nine sample points: the origin and the eight corners of a cube of side 20 centred on
	 * it, each coordinate being plus or minus 10.
	 */
	public void demoVisu() {
		PointManager pm = new PointManager();
		pm.addPoint3D(Geometry.newPoint3D("Origine",1,0,0,0));
		pm.addPoint3D(Geometry.newPoint3D("a1",1,-10,10,-10));
		pm.addPoint3D(Geometry.newPoint3D("b1",1,-10,-10,-10));
		pm.addPoint3D(Geometry.newPoint3D("c1",1,10,-10,-10));
		pm.addPoint3D(Geometry.newPoint3D("d1",1,10,10,-10));
		pm.addPoint3D(Geometry.newPoint3D("a2",1,-10,10,10));
		pm.addPoint3D(Geometry.newPoint3D("b2",1,-10,-10,10));
		pm.addPoint3D(Geometry.newPoint3D("c2",1,10,-10,10));
		pm.addPoint3D(Geometry.newPoint3D("d2",1,10,10,10));
		visuPointManager(pm);	
	}

	/**
	 * Sets the default configuration and logging, opens the frame, then shows the same nine sample
	 * points as demoVisu. Only HeadlessException is caught; any other failure propagates out of
	 * main.
	 */
	public static void main(String[] args) throws HeadlessException {
		try {
			SystemConfig.setDefault() ;
			new File("./ressource"
					+ File.separator + "config" + File.separator + "config.xml");
			Logging.init() ;
			Logging.log.println("ThreeDPointViewer initializing ...");
			ThreeDPointViewer viewer = new ThreeDPointViewer();
			PointManager pm = new PointManager();
			pm.addPoint3D(Geometry.newPoint3D("Origine",1,0,0,0));
			pm.addPoint3D(Geometry.newPoint3D("a1",1,-10,10,-10));
			pm.addPoint3D(Geometry.newPoint3D("b1",1,-10,-10,-10));
			pm.addPoint3D(Geometry.newPoint3D("c1",1,10,-10,-10));
			pm.addPoint3D(Geometry.newPoint3D("d1",1,10,10,-10));
			pm.addPoint3D(Geometry.newPoint3D("a2",1,-10,10,10));
			pm.addPoint3D(Geometry.newPoint3D("b2",1,-10,-10,10));
			pm.addPoint3D(Geometry.newPoint3D("c2",1,10,-10,10));
			pm.addPoint3D(Geometry.newPoint3D("d2",1,10,10,10));
			viewer.visuPointManager(pm);
		}
		catch(HeadlessException ex) {
			System.out.println("Initialization problem...");
		}
	}

	/**
	 * Builds the AWT menu bar and the Swing bottom panel with absolute XY positions, and connects
	 * each menu item and button to its handler method. The two radio buttons start selected to
	 * match the flags that visuPointManager uses when adding points to the canvas.
	 */
	private void jbInit() throws Exception {

		jScrollPane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		MenuBar menuBar1 = new MenuBar();
		this.setMenuBar(menuBar1);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				this_windowClosing(e);
			}
		});
		Menu menu = new Menu();
		Menu menuMark = new Menu();
		menu.setLabel("File");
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
		// The XML and DGN export items start disabled, and nothing in this class enables them.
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
		menu.add(jMIReadPointFile);
		menu.add(jMIReadVRMLFile);
		menu.add(jMIX3DRead);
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
		// Enables mItArchis only when three or more points are selected. Events sent while the
		// selection is still adjusting are skipped, so only the final selection counts.
		jList1.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) return;
				int [] sel = jList1.getSelectedIndices();
				mItArchis.setEnabled((sel!=null)&&(sel.length>2));
			}
		});
		// ClickMouseCounter groups clicks within DOUBLE_CLICK_DELAY and dispatches them as one,
		// two or more clicks; only the single-click handlers here do any work.
		jList1.addMouseListener(new ClickMouseCounter(new ClickMouseListener() {
			@Override
			public void onOneClick(MouseEvent e) {
				jList1_mouseClickedOnce(e);
			}
			@Override
			public void onTwoClick(MouseEvent e) {
				jList1_mouseClickedTwice(e);
			}
			@Override
			public void onMoreClick(MouseEvent e) {
				jList1_mouseClickedMore(e);
			}
		},DOUBLE_CLICK_DELAY));
		jListVue.addMouseListener(new ClickMouseCounter(new ClickMouseListener() {
			@Override
			public void onOneClick(MouseEvent e) {
				jListVue_mouseClickedOnce(e);
			}
			@Override
			public void onTwoClick(MouseEvent e) {
				jListVue_mouseClickedTwice(e);
			}
			@Override
			public void onMoreClick(MouseEvent e) {
				jListVue_mouseClickedMore(e);
			}			
		},DOUBLE_CLICK_DELAY));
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
		menuBar1.add(menu);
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
	 * Replaces the shown data with pts: it fills the list and count, creates a new canvas, wires
	 * selection events both ways, adds the points with bounding box and ids shown, regenerates the
	 * view list, swaps the canvas into the centre and applies the first view.
	 */
	public void visuPointManager(PointManager pts) {
		this.pointManager = pts;

		jList1.setVector(this.pointManager);
		jList1.repaint();
		jLbNbMesure.setText(""+pts.size());
		jLbNbMesure.repaint();
		SimpleUniverse.getPreferredConfiguration();
		canvas3D = new A_Canvas3D();
		canvas3D.getResetView();
		// Selection made in the canvas flows back to the list through itemSelectedFromCanvas.
		canvas3D.addCanvasListener(new CanvasListener () {
			@Override
			public void canvasChanged(CanvasEvent ev) {
				// ITEM_SELECTED: an item was selected in the canvas
				if (ev.getID()==CanvasEvent.ITEM_SELECTED)
					itemSelectedFromCanvas(ev);
			}
		});
		canvas3D.getResetView();

		// A listener is added to each manager passed in, so selection changes announced by the
		// manager scroll the list to the selected point.
		pts.addManagerListener(new ManagerListener () { 
			@Override
			public void managerChanged(ManagerEvent ev) {
				// POINT_SELECTED: a point was selected in the manager
				if (ev.getID() == ManagerEvent.POINT_SELECTED)
					pointSelected(ev.getPtSelected());
			}
		});

		// These flags match the initial state of the radio buttons: bounding box and ids shown,
		// convex hull off, rotation centred.
		boolean affBoundingBox = true;
		boolean affConvexHull = false;
		boolean affId = true;
		boolean centreRotation = true;
		canvas3D.addNewItemToTG(pts, affBoundingBox, affConvexHull, affId, centreRotation);
		// The view list is cleared before refilling, so it only ever holds the views of the
		// current manager.
		Vue[] vues = ViewGenerator.getVueFrom(pts);
		jListVue.getVector().removeAllElements();
		for (int i=0; i<vues.length; i++)
			jListVue.add(vues[i]);
		// Must come after canvas3D is created and filled, because changeCentralComponent builds
		// the pick canvas from canvas3D's world root.
		changeCentralComponent(canvas3D);
		// Applies the first generated view, so ViewGenerator must return at least one view for
		// pts.
		canvas3D.setView(vues[0]);
		canvas3D.showGeneralBoundingBox();
	}

	/**
	 * Only WINDOW_CLOSING is handled. The switch has just a default branch, so every close
	 * operation ends in dispose. Every event then goes on to super, so listeners added with
	 * addWindowListener (this_windowClosing) still run.
	 */
	@Override
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			switch (this.getDefaultCloseOperation()) {
			default:
				// Logging and dispose are wrapped separately, so a failure to log still lets the
				// window be disposed.
				try{ Logging.log.println("Exit from 3D Visualisation"); } catch (Exception ex) { System.out.println("no log file during exit 3D Visualisation "); }
				try{ this.dispose(); } catch (Exception ex) { System.out.println("crash during exit 3D Visualisation "+ex); }
				break ;
			}
		}
		super.processWindowEvent(e);
	}
	/**
	 * Selects the point in the list and scrolls to it; the true argument asks the list to make the
	 * entry visible.
	 */
	private void pointSelected(IPoint3D pSelected) {
		jList1.setSelectedValue(pSelected, true);
	}
	
	/**
	 * Mirrors a canvas selection into the list. Items not found in the list return early. A
	 * selection without shift passes the index to setSelectedValue, and a selection with shift
	 * adds it to the current selection. A deselection without shift clears everything, while one
	 * with shift removes only that index.
	 */
	private void itemSelectedFromCanvas(CanvasEvent ev) {
		if (ev.getID()==CanvasEvent.ITEM_SELECTED) {
			boolean isSelected = ev.isSelected();
			boolean isShiftDown = ev.isShiftDown() ;
			IIdentifiedObject io = ev.getIIOSelected() ;
			int index = jList1.getIndexOfIIO(io);
			if (index<0) return;
			if (isSelected) {      
				if (!isShiftDown) jList1.setSelectedValue(index,true);
				else jList1.addSelectionInterval(index,index); 
			} else {
				if (!isShiftDown) {
					int[] sel = {};
					jList1.setSelectedIndices(sel);
				} else {
					// Rebuilds the selection without the deselected index. Example: selection {2,
					// 5, 7} and index 5 give id = 1 and newSel {2, 7}. If the index was not
					// selected, id stays -1 and the selection is left as it is.
					int[] sel = jList1.getSelectedIndices();
					int id = -1 ;
					for (int i=0; i<sel.length; i++)
						if (sel[i]==index) id = i;
					if (id>=0) {
						int[] newSel = new int[sel.length-1];
						int j=0;
						for (int i=0; i<sel.length; i++)
							if (i!=id) {newSel[j] = sel[i];j++;}
						jList1.setSelectedIndices(newSel);
					}
				}
			}
		}
	}

	/**
	 * Forwards the selection to the canvas, which highlights those items.
	 */
	private void updateSelectedPointsInCanvas(GenericManager pSelected) {
		canvas3D.updateAllSelectedItem(pSelected);
	}

    /**
     * Loads a VRML97 file into the current canvas. A flag of -1 sets every load flag. A directory
     * path ends the process with status 1, and a load failure is reported and loads nothing.
     */
    private void loadVRMLFile(String file)
    {
        int flag = -1;

        // Starting from -1 (all bits set), this clears only the behaviour-node bit, so every other
        // load flag stays on.
        if ( staticLoad == true )
            flag &= ~Loader.LOAD_BEHAVIOR_NODES;

        VRML97Loader loader = new VRML97Loader(flag);


        File f = new File(file);
        if ( f.exists() && (!f.isFile()) ) {
            System.out.println("Can't load directories specified");
            System.exit(1);
        }

        URL url = null;
        Scene scene = null;

        // new URL succeeds only for strings that carry a protocol such as file: or http:. A plain
        // path like /dir/a.wrl throws, url stays null, and the loader is given the path string
        // instead.
        try {
            url = new URL(file);
        } catch ( MalformedURLException badUrl ) {
        }

        try {
            if ( url != null )
                scene = loader.load(url);
            else
                scene = loader.load(file);

        } catch (Exception e) {
            System.out.println("Exception loading URL:" + e);
            e.printStackTrace();
            return;
        }

        if ( scene != null ) {
            BranchGroup sceneGroup = scene.getSceneGroup();

            // Capabilities must be set before compile at 683 and before the group goes live,
            // because Java 3D refuses capability changes on compiled or live nodes.
            sceneGroup.setCapability(BranchGroup.ALLOW_DETACH);
            sceneGroup.setCapability(BranchGroup.ALLOW_BOUNDS_READ);
            ToJava3D.setAllPermission(sceneGroup);

            // Each named object gets its name stamped as user data across its subtree, which is
            // what canvasMouseClicked prints when a pick hits it.
            Hashtable namedObjects = scene.getNamedObjects();

            System.out.println("*** Named Objects in VRML file: \n" + namedObjects);

            Enumeration enumValues = namedObjects.elements();
            Enumeration enumKeys = namedObjects.keys();

            if ( enumValues != null ) {
                // Both enumerations are advanced together, pairing each value with a key from the
                // same table.
                while(enumValues.hasMoreElements()) {
                    Object value = enumValues.nextElement();
                    Object key = enumKeys.nextElement();
                    recursiveSetUserData(value, key);
                }
            }
            sceneGroup.compile();
            canvas3D.addNewIdToTG(sceneGroup);
        }

    }

    /**
     * Stamps key as user data on value and, for a Group, on all of its descendants. Objects that
     * are not SceneGraphObjects are ignored. Shape3D and Morph leaves also get pick capabilities.
     */
    void recursiveSetUserData(Object value, Object key)
    {
        if(value instanceof SceneGraphObject) {
            SceneGraphObject sg = (SceneGraphObject)value;
            sg.setUserData(key);

            if(sg instanceof Group) {
                Group g = (Group)sg;
                Enumeration enumKids = g.getAllChildren();

                while(enumKids.hasMoreElements()) {
                    recursiveSetUserData(enumKids.nextElement(), key);
                }
            }
            else if (sg instanceof Shape3D || sg instanceof Morph) {
                // INTERSECT_COORD capabilities let the pick tool compute intersection coordinates
                // on this geometry; like the other capabilities they must be set before the scene
                // is compiled.
                PickTool.setCapabilities((Node)sg, PickTool.INTERSECT_COORD);
            }
        }
    }
    

	/**
	 * Performs two picks for each click: all hits sorted by distance, then the closest one. It
	 * prints each result and any user data set by recursiveSetUserData. Exceptions from picking
	 * are swallowed, so a failed pick prints nothing beyond the header.
	 */
	public void canvasMouseClicked(MouseEvent e) {
        System.out.println("*** MouseClick ***");
        PickResult[] results = null;
        try {
        	// setShapeLocation places the pick shape at the click position; both pick calls below
        	// reuse it.
        	pickCanvas.setShapeLocation(e);
        	results = pickCanvas.pickAllSorted();
        } catch (Exception ex1) {}
        if (results != null) {
            for (int n = 0; n < results.length; n++) {
                PickResult pickResult = results[n];
                System.out.println("Sorted PickResult " + n + ": " + pickResult);
                Node actualNode = pickResult.getObject();

                if (actualNode.getUserData() != null)
                    System.out.println("Sorted Object " + n + ": " + actualNode.getUserData());
            }
        }

        PickResult pickResult = null;
        try {
        	pickResult = pickCanvas.pickClosest();
        } catch (Exception ex) {}
        if (pickResult != null) {
            System.out.println("Closest PickResult: " + pickResult);
            Node actualNode = pickResult.getObject();

            if (actualNode.getUserData() != null)
                System.out.println("Closest Object: " + actualNode.getUserData());
        }
    }
    
    /**
     * Loads an X3D file the same way as loadVRMLFile, with the same handling of a directory or a load
     * failure. It sets no user data or pick capabilities on the named objects.
     */
    private void loadX3DFile(String file)
    {
        // Same flag rule as in loadVRMLFile: all load flags on, minus behaviour nodes when
        // staticLoad is set.
        int flag = -1;

        if ( staticLoad == true )
            flag &= ~Loader.LOAD_BEHAVIOR_NODES;

        X3DLoader loader = new X3DLoader(flag);

        System.out.println("X3D file read "+file);
        File f = new File(file);
        if ( f.exists() && (!f.isFile()) ) {
            System.out.println("Can't load directories specified");
            System.exit(1);
        }

        URL url = null;
        Scene scene = null;

        try {
            // The URL is the file's URL. Example: /dir/a.x3d becomes file:/dir/a.x3d.
            url = new File(file).toURI().toURL();
        } catch ( MalformedURLException badUrl ) {
            System.out.println("X3D Url problem "+file);
        }

        try {
            if ( url != null )
                scene = loader.load(url);
            else
                scene = loader.load(file);

        } catch (Exception e) {
            System.out.println("Exception loading URL:" + e);
            e.printStackTrace();
            return;
        }

        if ( scene != null ) {
            BranchGroup sceneGroup = scene.getSceneGroup();

            // Only these two capabilities are set before compile, so the X3D scene cannot be
            // picked down to its geometry the way a VRML scene can.
            sceneGroup.setCapability(BranchGroup.ALLOW_DETACH);
            sceneGroup.setCapability(BranchGroup.ALLOW_BOUNDS_READ);

            sceneGroup.compile();
            canvas3D.addNewIdToTG(sceneGroup);
        }

    }
    
	void jList1_itemStateChanged(ItemEvent e) {
	}

	/**
	 * Reads the list selection after a single click, updates the selection count, and sends the
	 * selected objects to the canvas as a GenericManager. Selection changes made without the mouse
	 * do not pass through here, so they do not reach the canvas.
	 */
	void jList1_mouseClickedOnce(MouseEvent e) {		
		Object[] sel = jList1.getSelectedValues();
		nbSelected = sel.length;
		jLbNbSelect.setText(""+nbSelected);
		GenericManager gSel = new GenericManager(sel) ;
		updateSelectedPointsInCanvas(gSel);
	}

	void jList1_mouseClickedTwice(MouseEvent e) {
	}

	void jList1_mouseClickedMore(MouseEvent e) {
	}

	void jListVue_mouseClickedMore(MouseEvent e) {
	}

	/**
	 * getSelectedIndex gives -1 when nothing is selected, and the click is then ignored; otherwise
	 * the entry is cast to Vue and applied.
	 */
	void jListVue_mouseClickedOnce(MouseEvent e) {
		int index = jListVue.getSelectedIndex();
		if (index < 0) return;
		Vue v = (Vue) jListVue.getModel().getElementAt(index);
		canvas3D.setView(v);
	}

	void jListVue_mouseClickedTwice(MouseEvent e) {
	}

	void jBtFit_actionPerformed(ActionEvent e) {
		canvas3D.getFitView();
	}

	void jMIResetView_actionPerformed(ActionEvent e) {
		canvas3D.getResetView();
	}

	/**
	 * The "->" button calls moveLeft with 30, and the "up" button below calls tiltUp with 90.
	 */
	void jBtTurnRight_actionPerformed(ActionEvent e) {
		canvas3D.moveLeft(30);
	}

	void jBtGetUp_actionPerformed(ActionEvent e) {
		canvas3D.tiltUp(90);
	}

	/**
	 * After the modal dialog closes, a null file name means it was cancelled. Otherwise the whole
	 * file is read into a string, parsed by a new PointManager, and shown through
	 * visuPointManager, which replaces the current canvas and manager.
	 */
	void jMIReadPointFile_actionPerformed(ActionEvent e) {
		FileDialog filer = new FileDialog(this,"Load an ASCII file ", FileDialog.LOAD);
		if (lastDir!="") filer.setDirectory(lastDir);
		filer.setFile("*.txt");
		filer.setFilenameFilter(null);
		filer.setVisible(true);
		lastName = filer.getFile();
		lastDir = filer.getDirectory();
		if (filer.getFile()!= null)
			if (new File(filer.getDirectory(), filer.getFile()).exists()) {
				fichierAscii = lastDir +lastName;
				LectureFichier lecteur = new LectureFichier(true);
				String chPts = lecteur.lecture(fichierAscii);
				PointManager pm = new PointManager();
				pm.readFromString(chPts);
				visuPointManager(pm);
			}
	}

	/**
	 * Adds the X3D scene to the current canvas rather than replacing it, then shows the general
	 * bounding box again; canvas3D must already exist.
	 */
	void jMIX3DRead_actionPerformed(ActionEvent e) {
		FileDialog filer = new FileDialog(this,"Load an X3D file ", FileDialog.LOAD);
		if (lastDir!="") filer.setDirectory(lastDir);
		filer.setFile("*.x3d");
		filer.setFilenameFilter(null);
		filer.setVisible(true);
		lastName = filer.getFile();
		lastDir = filer.getDirectory();
		if (filer.getFile()!= null)
			if (new File(filer.getDirectory(), filer.getFile()).exists()) {
				fichierAscii = lastDir +lastName;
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
	 * Opens a save dialog prefilled with "tmp" plus the suffix. A file is written only when the
	 * chosen path does not already exist, and only for the ".wrl" suffix, whose text comes from
	 * the current PointManager's VRML representation.
	 */
	private void export(String suf) {
		FileDialog filer = new FileDialog(this,"Save to file ", FileDialog.SAVE);
		if (lastDir!="") filer.setDirectory(lastDir);
		filer.setFile("tmp"+suf);
		filer.setFilenameFilter(null);
		filer.setVisible(true);
		lastName = filer.getFile();
		lastDir = filer.getDirectory();
		if (filer.getFile()!= null)
			if (!new File(filer.getDirectory(), filer.getFile()).exists()) {
				String fichier = lastDir + lastName;
				if (suf.equals(".wrl")) new EcritureFichier(pointManager.getVRMLRepresentation(true,true,true,true),fichier);
			}
	}

	/**
	 * The menu item flips the radio button and then applies the button's new state, so the menu
	 * and the button never disagree; the radio handlers below just apply the state the user
	 * clicked.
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
	 * Copies the selected list entries into a new PointManager, casting each to IPoint3D, and
	 * opens an ArchisControlWindows on them. The menu item is reachable only once three or more
	 * points are selected.
	 */
	void mItArchis_actionPerformed(ActionEvent e) {
		PointManager pSel = new PointManager();
		Object [] oSel = jList1.getSelectedValues();
		for (int i=0; i<oSel.length; i++)
			pSel.addPoint3D((IPoint3D)oSel[i]);
		ArchisControlWindows acw = new ArchisControlWindows(pSel);
		acw.setVisible(true);
	}

	/**
	 * Runs after processWindowEvent has disposed the frame, because that method hands the event to
	 * super only after disposing, and ends the whole process.
	 */
	void this_windowClosing(WindowEvent e) {
		System.exit(0);
	}

	/**
	 * Same flow as the X3D read: the VRML scene is added to the current canvas, then the general
	 * bounding box is shown again.
	 */
	void jMIReadVRMLFile_actionPerformed(ActionEvent e) {
		FileDialog filer = new FileDialog(this,"Load an VRML file ", FileDialog.LOAD);
		if (lastDir!="") filer.setDirectory(lastDir);
		filer.setFile("*.wrl");
		filer.setFilenameFilter(null);
		filer.setVisible(true);
		lastName = filer.getFile();
		lastDir = filer.getDirectory();
		if (filer.getFile()!= null)
			if (new File(filer.getDirectory(), filer.getFile()).exists()) {
				fichierAscii = lastDir +lastName;
				loadVRMLFile(fichierAscii);
				canvas3D.showGeneralBoundingBox();
			}
	}

	// bounding aspect: 0 = sphere, 2 = box
	void jMIBoundSphere_actionPerformed(ActionEvent e) {
		// BOUNDINGBOX_ASPECT and BOUNDINGBOX_DIM are static fields on ToJava3D, so each change is
		// global. The sphere item leaves BOUNDINGBOX_DIM as the last box item set it.
		ToJava3D.BOUNDINGBOX_ASPECT = 0;
		canvas3D.showGeneralBoundingBox();
	}

	// bounding dimension: 2 = tangent box
	void jMIBoundBoxTg_actionPerformed(ActionEvent e) {
		// Sets both the box aspect and its dimension, then immediately asks the canvas to show the
		// general bounding box again.
		ToJava3D.BOUNDINGBOX_ASPECT = 2;
		ToJava3D.BOUNDINGBOX_DIM = 2;
		canvas3D.showGeneralBoundingBox();
	}

	// bounding dimension: 0 = internal box
	void jMIBoundBoxIntern_actionPerformed(ActionEvent e) {
		// Same as the tangent box item except that the dimension is 0; the aspect stays 2 for a
		// box.
		ToJava3D.BOUNDINGBOX_ASPECT = 2;
		ToJava3D.BOUNDINGBOX_DIM = 0;
		canvas3D.showGeneralBoundingBox();
	}

	void jMIAboutBox_actionPerformed(ActionEvent e) {
	}



	void menuItem1_actionPerformed(ActionEvent e) {
	}
}
