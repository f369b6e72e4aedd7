package net.dortaria.graphic.jade;

import com.memoire.slaf.SlafLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Transform3D;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.TitledBorder;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Quat4d;
import javax.vecmath.Vector3d;

import net.dortaria.common.ihm.JDrawPanel;
import net.dortaria.graphic.jade.behavior.KeyboardBehavior;
import net.dortaria.graphic.jade.behavior.MouseRotateBehavior;
import net.dortaria.graphic.jade.components.JadeSceneTreePanel;
import net.dortaria.graphic.jade.manager.JadeViewPointManager;
import net.dortaria.graphic.representation.Referentiel;
import net.dortaria.graphic.translation.ToJava3D;

/**
 * Main window of a Jade viewer. It has a 3D canvas in the center, the scene tree on the west, and,
 * on the south, a view point selector with six fields that show the position and rotation of the
 * selected view point.
 */
public class JadeVisualisator extends JFrame implements WindowListener, ActionListener {
	// -----------------------------------
	// ATTRIBUTS
	// -----------------------------------
	/**
	 * main Jade jade have many features to do
	 */
	private Jade jade;
	// ----------------------------------
	//
	// GUI ATTRIBUTES
	//
	// ----------------------------------
	/**
	 * application window attributes
	 */
	private int width = 800;
	private int height = 600;
	private int posX, posY;
	/**
	 * main window panels north, south, east, west, center
	 */
	private JPanel northPanel = new JPanel();
	private JPanel westPanel = new JPanel();
	private JPanel southPanel = null;
	private JPanel eastPanel = new JPanel();
	private JPanel centerPanel = new JPanel();
	/**
	 * Jade logo
	 */
	private JDrawPanel logoPanel = null;
	/**
	 * viewPoint panel in the south panel of application
	 */
	private JPanel viewPanel = new JPanel();
	private JLabel viewPointLabel = new JLabel();
	private JComboBox viewPointComboBox = new JComboBox();
	private JButton viewPointReset = new JButton();
	private JLabel viewXLabel = null;
	private JLabel viewYLabel = null;
	private JLabel viewZLabel = null;
	private JTextField viewXTextField = null;
	private JTextField viewYTextField = null;
	private JTextField viewZTextField = null;
	private JLabel viewXRollLabel = null;
	private JLabel viewYRollLabel = null;
	private JLabel viewZRollLabel = null;
	private JTextField viewXRollTextField = null;
	private JTextField viewYRollTextField = null;
	private JTextField viewZRollTextField = null;
	private JPanel positionPanel = null;
	/**
	 * scene tree panel
	 */
	private JadeSceneTreePanel jadeSceneTreePanel = null;
	/**
	 * visualisator window container
	 */
	private Container container = null;
	/**
	 * current canvas of selected visualization
	 */
	Canvas3D currentCanvas = null;
	/**
	 * Directional light
	 */
	private static final int DIRECTIONAL_LIGHT = 0;
	/**
	 * Point light
	 */
	private static final int POINT_LIGHT = 1;
	/**
	 * Spot light
	 */
	private static final int SPOT_LIGHT = 2;
	/**
	 * default light
	 */
	private static int lightType = SPOT_LIGHT;

	// -----------------------------------
	// Constructor
	// -----------------------------------
	/**
	 * constructor of a JadeVisualisator from a Jade object
	 * 
	 * @param j
	 *            Jade object
	 */
	public JadeVisualisator(Jade j) {
		// jade must be set before initGUI, which reads its scenes, its view points and canvas
		// index 0, so the given Jade needs at least one canvas.
		jade = j;
		initGUI(800, 600, 50, 50, "FR");
		setVisible(true);
	}

	/**
	 * constructor with arguments
	 * 
	 * @param w
	 *            window's width
	 * @param h
	 *            window's height
	 * @param px
	 *            horizontal position
	 * @param py
	 *            vertical position
	 * @param lang
	 *            code language (FR, EN, etc.)
	 */
	public JadeVisualisator(int w, int h, int px, int py, String lang) {
		// ------------------
		// init the jade data
		// ------------------
		jade = new Jade();

		// The canvas must exist before the behaviors and the visualization are built, and before
		// initGUI, which shows canvas index 0.
		jade.addCanvas("canvas-0");

		// Three default view points each end 30 units along Z after their rotation. ViewPoint-1 is
		// turned +90° about Y, ViewPoint-2 is turned -90° about X, and ViewPoint-3 is not rotated.
		jade.addViewPoint("ViewPoint-1");
		jade.addViewPoint("ViewPoint-2");
		jade.addViewPoint("ViewPoint-3");
		jade.getViewPoint("ViewPoint-3", 1).doTranslation(0, 0, 30);
		jade.getViewPoint("ViewPoint-2", 1).doRotation(1.0, 0.0, 0.0, -Math.PI / 2.0);
		jade.getViewPoint("ViewPoint-2", 1).doTranslation(0, 0, 30);
		jade.getViewPoint("ViewPoint-1", 1).doRotation(0.0, 1.0, 0.0, Math.PI / 2.0);
		jade.getViewPoint("ViewPoint-1", 1).doTranslation(0, 0, 30);

		jade.addContext("context-0");

		jade.addObserver("observer-0");

		// setCanvas must come before setObserver, because setObserver adds the visualization's
		// current canvas to the View. In the other order, the default canvas made by the
		// visualization's constructor would be attached instead.
		jade.addVisualization("visu");
		JadeVisualization visualisation = jade.getVisualization("visu", 1);
		visualisation.setCanvas(jade.getCanvas("canvas-0", 1));
		visualisation.setObserver(jade.getObserver("observer-0", 1));
		visualisation.setContext(jade.getContext("context-0", 1));

		// ViewPoint-1 is the starting view; the combo box selection replaces it later.
		visualisation.setViewPoint(jade.getViewPoint("ViewPoint-1", 1));

		// The referential is the first scene on the stack, so it is there in every window built by
		// this constructor.
		jade.addScene(addReferential());

		Color3f lightColor = new Color3f(1.0f, 1.0f, 1.0f);
		BoundingSphere bounds = new BoundingSphere(new Point3d(0.0, 0.0, 0.0), 1000.0);

		// set default manipulation behavior

		// keyboard manipulation behavior (view direction manipulator)
		jade.addBehavior(new KeyboardBehavior("behavior-1", jade.getCanvas("canvas-0", 1)));
		// Behaviors are created on canvas-0 and then attached to the same visualization "visu"
		// that renders into it.
		jade.getBehavior("behavior-1", 1).attachTo(jade.getVisualization("visu", 1));
		// mouse manipulation behavior (mouse manipulator)
		jade.addBehavior(new MouseRotateBehavior("MouseRotate", jade.getCanvas("canvas-0", 1), 2));
		jade.getBehavior("MouseRotate", 1).attachTo(jade.getVisualization("visu", 1));

		// bind all transform group to the viewing platform
		jade.attachVisualization(visualisation);

		// Binding happens only after the visualization is attached and the referential added.
		// Scenes added later go live as they are added.
		jade.bindScene();
		// init the window GUI
		initGUI(w, h, px, py, lang);
		setVisible(true);
	}

	/** ********************* */
	/* initViewPointGUI */
	/** ********************* */
	private void initViewPointsGUI() {
		// Runs last in initGUI. The first addItem on the empty combo box selects that item and
		// fires an action event, so actionPerformed runs at once and writes into the position text
		// fields. Those fields must already exist, and visualization 0 must already exist.
		JadeViewPointManager jvpm = jade.getViewPoints();
		for (int i = 0; i < jvpm.size(); i++) {
			viewPointComboBox.addItem(jvpm.get(i));
		}
	}

	/**
	 * set the scene to visualize
	 * 
	 * @param s
	 *            BranchGroup
	 */
	public void setScene(BranchGroup s) {
		// Adds to the stack like addScene; scenes already there stay.
		jade.addScene(s);
	}

	/**
	 * add a scene to the stack
	 * 
	 * @param s
	 *            BranchGroup
	 */
	public void addScene(BranchGroup s) {
		jade.addScene(s);
	}

	/**
	 * initialize the scene tree panel
	 */
	private void initSceneTree() {
		// create the panel used to create and control the scene tree
		jadeSceneTreePanel = new JadeSceneTreePanel(jade.getScenes());
	}

	/**
	 * initialize the components
	 */
	private void initComponents() {
		// The tree panel is built from the scenes present now, and must exist before initGUI adds
		// it to the west side.
		initSceneTree();
	}

	/*************************************************************************/
	/**
	 * initialize the viewing window user interface
	 * 
	 * @param w
	 *            width of the frame
	 * @param h
	 *            height of the frame
	 * @param px
	 *            horizontal position of the left corner of the window
	 * @param py
	 *            vertical position of the left corner of the window
	 * @param lang
	 *            code language (FR, EN, etc.)
	 */
	public void initGUI(int w, int h, int px, int py, String lang) {
		// set the language of the GUI
		JadeLanguage.setLang(lang);

		// The language is set first because every JadeLanguage text read below depends on it.
		initComponents();

		// title of the jade window
		setTitle(JadeLanguage.visualisatorFrametitle());
		width = w;
		height = h;
		setSize(width, height);

		posX = px;
		posY = py;
		setLocation(posX, posY);

		// react to operating system modal clic on close button
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		container = getContentPane();
		container.setLayout(new BorderLayout());

		// init visualization window
		centerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		centerPanel.setLayout(new BorderLayout());
		// The canvas area asks for 640x480 and is kept at least that size by layouts that honour
		// the minimum.
		centerPanel.setMinimumSize(new Dimension(640, 480));
		centerPanel.setPreferredSize(new Dimension(640, 480));

		// init view panel
		viewPanel.setLayout(new BorderLayout());
		viewPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), JadeLanguage.viewPoint()));
		viewPointComboBox.setSize(new Dimension(250, 30));
		// In the BorderLayout of viewPanel the preferred size counts, so the height is 50, not the
		// 30 given by setSize.
		viewPointComboBox.setPreferredSize(new Dimension(250, 50));
		viewPointComboBox.addActionListener(this);
		// actionPerformed compares against this command. It is set before initViewPointsGUI adds
		// items, so the first event already carries it.
		viewPointComboBox.setActionCommand("viewPointChange");
		viewPointReset.setText(JadeLanguage.reset());
		viewPanel.add(viewPointComboBox, BorderLayout.CENTER);

		// Create the component for the panel position
		viewXLabel = new JLabel("X ");
		viewXLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		viewYLabel = new JLabel("Y ");
		viewYLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		viewZLabel = new JLabel("Z ");
		viewZLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		// These fields show the selected view point's translation. The three roll fields show
		// quaternion x, y, z, not angles.
		viewXTextField = new JTextField("0.000000000");
		viewXTextField.setHorizontalAlignment(SwingConstants.RIGHT);
		viewYTextField = new JTextField("0.000000000");
		viewYTextField.setHorizontalAlignment(SwingConstants.RIGHT);
		viewZTextField = new JTextField("0.000000000");
		viewZTextField.setHorizontalAlignment(SwingConstants.RIGHT);
		viewXRollLabel = new JLabel("Omega ");
		viewXRollLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		viewYRollLabel = new JLabel("Phi ");
		viewYRollLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		viewZRollLabel = new JLabel("Kappa ");
		viewZRollLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		viewXRollTextField = new JTextField("0.000000000");
		viewXRollTextField.setHorizontalAlignment(SwingConstants.RIGHT);
		viewYRollTextField = new JTextField("0.000000000");
		viewYRollTextField.setHorizontalAlignment(SwingConstants.RIGHT);
		viewZRollTextField = new JTextField("0.000000000");
		viewZRollTextField.setHorizontalAlignment(SwingConstants.RIGHT);
		positionPanel = new JPanel();
		// use GridBagLayout layout for position panel
		positionPanel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		// The one constraints object is reused for every field below, so each setConstraints call
		// must reset all values it relies on.
		constraints.insets = new Insets(5, 5, 5, 5);
		// set the constraints of the component
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.CENTER;
		// Labels get weight 0 and text fields get weight 1, so extra width goes to the fields
		// only.
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		// apply the constraints and add the specialized component
		((GridBagLayout) positionPanel.getLayout()).setConstraints(viewXLabel, constraints);
		positionPanel.add(viewXLabel);
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		((GridBagLayout) positionPanel.getLayout()).setConstraints(viewXTextField, constraints);
		positionPanel.add(viewXTextField);
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		((GridBagLayout) positionPanel.getLayout()).setConstraints(viewYLabel, constraints);
		positionPanel.add(viewYLabel);
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		((GridBagLayout) positionPanel.getLayout()).setConstraints(viewYTextField, constraints);
		positionPanel.add(viewYTextField);
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		// RELATIVE width on the Z label and REMAINDER on the Z field close the row. This gives two
		// rows: X, Y, Z, then Omega, Phi, Kappa.
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.gridheight = GridBagConstraints.RELATIVE;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		((GridBagLayout) positionPanel.getLayout()).setConstraints(viewZLabel, constraints);
		positionPanel.add(viewZLabel);
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = GridBagConstraints.RELATIVE;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		((GridBagLayout) positionPanel.getLayout()).setConstraints(viewZTextField, constraints);
		positionPanel.add(viewZTextField);
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		((GridBagLayout) positionPanel.getLayout()).setConstraints(viewXRollLabel, constraints);
		positionPanel.add(viewXRollLabel);
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		((GridBagLayout) positionPanel.getLayout()).setConstraints(viewXRollTextField, constraints);
		positionPanel.add(viewXRollTextField);
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		((GridBagLayout) positionPanel.getLayout()).setConstraints(viewYRollLabel, constraints);
		positionPanel.add(viewYRollLabel);
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		((GridBagLayout) positionPanel.getLayout()).setConstraints(viewYRollTextField, constraints);
		positionPanel.add(viewYRollTextField);
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.gridheight = GridBagConstraints.RELATIVE;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		((GridBagLayout) positionPanel.getLayout()).setConstraints(viewZRollLabel, constraints);
		positionPanel.add(viewZRollLabel);
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = GridBagConstraints.RELATIVE;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		((GridBagLayout) positionPanel.getLayout()).setConstraints(viewZRollTextField, constraints);
		positionPanel.add(viewZRollTextField);

		// create the sout panel containing the view point and other viewing
		// parameters
		southPanel = new JPanel();
		// set the GridBagLayout for the southPanel JPanel
		southPanel.setLayout(new GridBagLayout());
		southPanel.setBorder(BorderFactory.createBevelBorder(SwingConstants.TOP));
		// A fresh constraints object keeps the 5-pixel insets of the position grid off the south
		// panel.
		constraints = new GridBagConstraints();
		// set the constraints of the component
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		// RELATIVE here and REMAINDER on positionPanel put both panels on one row, sharing width
		// equally (weight 1 each).
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		// apply the constraints and add the specialized component
		((GridBagLayout) southPanel.getLayout()).setConstraints(viewPanel, constraints);
		southPanel.add(viewPanel);
		// generation constraints for the next component
		constraints = new GridBagConstraints();
		// set the constraints of the component
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		// apply the constraints and add the another specialized component
		((GridBagLayout) southPanel.getLayout()).setConstraints(positionPanel, constraints);
		southPanel.add(positionPanel);
		// bind the canvas to the center of the application
		currentCanvas = jade.getCanvas(0);
		centerPanel.add(BorderLayout.CENTER, currentCanvas);

		// *********************************************************
		// add the panels to the application
		// then put window on the screen
		// can't make the window visible before if the window content has
		// changed(if any panel has been added to the window and canvas added to
		// window)
		container.add("North", new Button(" bouton haut "));
		container.add(BorderLayout.SOUTH, southPanel);
		container.add(BorderLayout.WEST, jadeSceneTreePanel);
		container.add(BorderLayout.CENTER, centerPanel);
		// **********************************************************
		initViewPointsGUI();
	}

	/**
	 * create the default referential
	 * 
	 * @return BranchGroup
	 */
	public BranchGroup addReferential() {
		Referentiel r = new Referentiel();
		// Translator 0 must be a ToJava3D; any other type throws ClassCastException.
		return ((ToJava3D) r.getTranslator(0)).getJ3dBranchGroup();
	}

	/** ************************************** */
	/* WINDOW LISTENER METHODS */
	/** ************************************** */
	/** ******************** */
	/* windowActivated */
	/** ******************** */
	public void windowActivated(WindowEvent e) {}

	/** ******************** */
	/* windowClosed */
	/** ******************** */
	public void windowClosed(WindowEvent e) {}

	/** ******************** */
	/* windowDeactivated */
	/** ******************** */
	public void windowDeactivated(WindowEvent e) {}

	/** ******************** */
	/* windowDeiconified */
	/** ******************** */
	public void windowDeiconified(WindowEvent e) {}

	/** ******************** */
	/* windowIconified */
	/** ******************** */
	public void windowIconified(WindowEvent e) {}

	/** ******************** */
	/* windowOpened */
	/** ******************** */
	public void windowOpened(WindowEvent e) {}

	/** ******************** */
	/* windowClosing */
	/** ******************** */
	public void windowClosing(WindowEvent e) {
		// close window
		System.exit(0);
	}

	/** ****************************** */
	/* ACTION PERFORMED METHODS */
	/** ****************************** */
	public void actionPerformed(ActionEvent e) {
		// Only the combo box registers this listener. The case-insensitive compare matches its
		// "viewPointChange" command.
		if (e.getActionCommand().equalsIgnoreCase(viewPointComboBox.getActionCommand())) {
			Transform3D transform = null;
			Vector3d vector = null;
			Quat4d rotation = null;
			// The selection always drives visualization 0.
			jade.getVisualization(0).setViewPoint((JadeViewPoint) viewPointComboBox.getSelectedItem());
			// The transform is read back from the visualization's group, which setViewPoint has
			// just set from the chosen view point.
			transform = jade.getVisualization(0).getTransform3D();
			vector = new Vector3d();
			transform.get(vector);
			rotation = new Quat4d();
			// Transform3D gives the rotation as a unit quaternion. A pure -90° turn about X shows
			// Omega ≈ -0.7071 (sin -45°) and Phi = Kappa = 0.
			transform.get(rotation);
			viewXTextField.setText("" + vector.x);
			viewYTextField.setText("" + vector.y);
			viewZTextField.setText("" + vector.z);
			viewXRollTextField.setText("" + rotation.x);
			viewYRollTextField.setText("" + rotation.y);
			viewZRollTextField.setText("" + rotation.z);
			vector = null;
			transform = null;
		}
	}

	/**
	 * launch a Jade visualisator window for the scene bg
	 * 
	 * @param bg
	 *            BranchGroup
	 */
	public static void visualize(BranchGroup bg) {
		// initialize the look and feel of the window
		try {
			// If the SLAF class is absent, or its look and feel is refused, the default look and
			// feel is kept and no error is reported.
			Class.forName("com.memoire.slaf.SlafLookAndFeel");
			try {
				UIManager.setLookAndFeel(new SlafLookAndFeel("redmondxp"));
			} catch (UnsupportedLookAndFeelException uLAFex) {
			}
		} catch (ClassNotFoundException cnfex) {
		}
		JadeVisualisator jv = new JadeVisualisator(800, 600, 50, 50, "FR");
		// The constructor has bound the scene root already, so bg goes live as it is added.
		jv.addScene(bg);
	}

	/** ****************** */
	/* main */
	/** ****************** */
	public static void main(String args[]) {
		// initialize the look and feel of the window
		try {
			Class.forName("com.memoire.slaf.SlafLookAndFeel");
			try {
				UIManager.setLookAndFeel(new SlafLookAndFeel("redmondxp"));
			} catch (UnsupportedLookAndFeelException uLAFex) {
			}
		} catch (ClassNotFoundException cnfex) {
		}
		new JadeVisualisator(800, 600, 50, 50, "FR");

	}// end of main method
}
