/*
 * A window for fitting a plane to a point set and saving the points expressed in that plane's
 * frame. The list shows one row per point, and a single click toggles that point's active flag.
 * "Compute plane" runs an EgoPlan fit, then rebuilds pResult by moving each input point into a
 * frame built from the fitted plane and the first two projected points. Rows always read their
 * coordinates from pResult, so they show the raw input until a fit succeeds. "Accept and save"
 * stays disabled until computePlane reaches optimisation state 3; it then writes pResult's ids, X
 * and Y to a chosen file.
 */
package net.dortaria.graphic.j3D;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.ego.EgoPlan;
import net.dortaria.common.geometry.primitive.Plan;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.geometry.referentiel.DefinitionReferentiel;
import net.dortaria.common.geometry.referentiel.Transformation3D;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.DoubleFormater;
import net.dortaria.common.util.ihm.ClickMouseCounter;
import net.dortaria.common.util.ihm.ClickMouseListener;
import net.dortaria.common.util.ihm.ListeChaine;
import net.dortaria.common.util.io.EcritureFichier;

public class ArchisControlWindows extends JFrame {

	/**
	 * Delay value given to the ClickMouseCounter that wraps the list's click handlers.
	 */
	private static final int DOUBLE_CLICK_DELAY = 300;

	XYLayout xYLayout1 = new XYLayout();
	JScrollPane jScrollPane1 = new JScrollPane();
	ListeChaine jList1 = new ListeChaine();

	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JLabel jLabel5 = new JLabel();
	JLabel jLabel6 = new JLabel();
	JButton jBtCompute = new JButton();
	JButton jBtAccept = new JButton();
	JLabel lbValNbPt = new JLabel();
	JLabel lbValPlaneComputation = new JLabel();
	JLabel lbValEMQ = new JLabel();
	JLabel lbValMaxResi = new JLabel();
	JLabel lbValPointMaxResi = new JLabel();
	JLabel lbValNormalVector = new JLabel();
	/**
	 * Holds the input points and their active flags. pResult holds what the rows and the saved
	 * file show, index for index with this manager.
	 */
	PointManager pointManager;
	PointManager pResult;
	/**
	 * Stays null until the first computePlane, which updateIHM relies on.
	 */
	EgoPlan egop;
	Plan plan;
	JLabel jLabel4 = new JLabel();
	JLabel lbValMinResi = new JLabel();

	private String lastName;
	/**
	 * Start directory for the save dialog, replaced by the directory chosen on each completed
	 * save.
	 */
	private String lastDir = "C:\\";
	JLabel jLabel7 = new JLabel();
	JLabel lbValNbSelect = new JLabel();

	public ArchisControlWindows(PointManager pts) throws HeadlessException {
		this.pointManager = pts;
		pResult = new PointManager();
		// pResult starts with the input points so the list has coordinates to display before any
		// fit.
		for (int i = 0; i < pointManager.size(); i++) {
			pResult.addPoint3D(pointManager.getPointAt(i));
		}
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Rows are added in point order, so a list index is also an index into pointManager and
		// pResult.
		for (int i = 0; i < pointManager.size(); i++) {
			jList1.addString(toStringForAPoint(i));
		}
		jList1.repaint();
		validate();
		setResizable(false);
		pack();

		//Center the window
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The frame size is clamped to the screen before centring. A 600x350 frame on a 1920x1080
		// screen goes to (660, 365), and a frame wider than the screen goes to x = 0.
		Dimension frameSize = getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		// Only a successful computePlane enables saving.
		jBtAccept.setEnabled(false);
		setVisible(true);
	}

	private void jbInit() throws Exception {
		this.getContentPane().setLayout(xYLayout1);
		jLabel1.setText("Nb. points");
		jLabel2.setToolTipText("");
		jLabel2.setText("RMS");
		jLabel3.setToolTipText("");
		jLabel3.setText("Max residual");
		jLabel5.setText("Plane Computation");
		jLabel6.setRequestFocusEnabled(true);
		jLabel6.setToolTipText("");
		jLabel6.setText("Normal plane vector");
		jBtCompute.setText("Compute plane");
		jBtCompute.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jBtCompute_actionPerformed(e);
			}
		});
		jBtAccept.setText("Accept and save");
		jBtAccept.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jBtAccept_actionPerformed(e);
			}
		});
		jList1.addMouseListener(new ClickMouseCounter(new ClickMouseListener() {
			public void onOneClick(MouseEvent me) {
				jList1_mouseClickedOnce(me);
			}

			public void onTwoClick(MouseEvent me) {
				jList1_mouseClickedTwice(me);
			}

			public void onMoreClick(MouseEvent me) {
				jList1_mouseClickedMore(me);
			}
		}, DOUBLE_CLICK_DELAY));
		// Single selection keeps getSelectedIndex on the one clicked row.
		jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		xYLayout1.setWidth(563);
		xYLayout1.setHeight(313);
		lbValNbPt.setToolTipText("");
		lbValNbPt.setText("0");
		lbValPlaneComputation.setText("not yet");
		lbValEMQ.setToolTipText("");
		lbValEMQ.setText("...");
		lbValMaxResi.setText("...");
		lbValPointMaxResi.setText("...");
		lbValNormalVector.setText("...");
		jLabel4.setRequestFocusEnabled(true);
		jLabel4.setText("Min residual");
		lbValMinResi.setText("...");
		this.setResizable(false);
		this.setState(Frame.NORMAL);
		this.setTitle("Archis file generation");
		jList1.setFont(new Font("Arial", Font.PLAIN, 13));
		jLabel7.setText("Nb. selected point ");
		lbValNbSelect.setRequestFocusEnabled(true);
		lbValNbSelect.setText("0");
		this.getContentPane().add(jScrollPane1, new XYConstraints(5, 169, 553, 137));
		this.getContentPane().add(jLabel1, new XYConstraints(11, 10, -1, -1));
		this.getContentPane().add(jLabel5, new XYConstraints(11, 36, -1, -1));
		this.getContentPane().add(jLabel2, new XYConstraints(11, 63, -1, -1));
		this.getContentPane().add(jLabel3, new XYConstraints(11, 88, -1, -1));
		this.getContentPane().add(jLabel4, new XYConstraints(11, 112, -1, -1));
		this.getContentPane().add(lbValPlaneComputation, new XYConstraints(169, 36, -1, -1));
		this.getContentPane().add(lbValEMQ, new XYConstraints(169, 63, -1, -1));
		this.getContentPane().add(lbValMaxResi, new XYConstraints(169, 88, -1, -1));
		jScrollPane1.getViewport().add(jList1, null);
		this.getContentPane().add(lbValNormalVector, new XYConstraints(169, 142, -1, -1));
		this.getContentPane().add(jLabel6, new XYConstraints(10, 139, -1, -1));
		this.getContentPane().add(lbValMinResi, new XYConstraints(170, 113, -1, -1));
		this.getContentPane().add(jBtCompute, new XYConstraints(385, 29, 170, -1));
		this.getContentPane().add(jBtAccept, new XYConstraints(387, 75, 170, -1));
		this.getContentPane().add(lbValNbPt, new XYConstraints(114, 9, -1, -1));
		this.getContentPane().add(jLabel7, new XYConstraints(169, 9, -1, -1));
		this.getContentPane().add(lbValNbSelect, new XYConstraints(299, 9, -1, -1));
	}

	/**
	 * Toggles the active flag of the clicked point, redraws only its row and refreshes the active
	 * count. A negative index means no row is selected, and nothing changes.
	 */
	void jList1_mouseClickedOnce(MouseEvent e) {
		int index = jList1.getSelectedIndex();
		if (index < 0)
			return;
		IPoint3D p = pointManager.getPointAt(index);
		p.actif(!p.actif());
		jList1.replaceString(toStringForAPoint(index), index);
		jList1.repaint();
		lbValNbSelect.setText("" + getNbPtActif());
	}

	void jList1_mouseClickedTwice(MouseEvent e) {
	}

	void jList1_mouseClickedMore(MouseEvent e) {
	}

	void jListVue_mouseClickedMore(MouseEvent e) {
	}

	void jBtCompute_actionPerformed(ActionEvent e) {
		// Order matters here: updateIHM reads egop, which computePlane sets.
		computePlane();
		updateIHM();
	}

	/**
	 * Asks for a save path with the default file name *.dat and hands the text built from pResult
	 * to EcritureFichier.
	 */
	void jBtAccept_actionPerformed(ActionEvent e) {
		String nomFich = "";
		FileDialog filer = new FileDialog(this, "Save result File for Archis ", FileDialog.SAVE);
		if (!lastDir.equals(""))
			filer.setDirectory(lastDir);
		filer.setFile("*.dat");
		filer.setFilenameFilter(null);
		filer.setVisible(true);
		// dialog cancelled: nothing to write
		if (filer.getFile() == null)
			return;
		// Name and directory are kept so that the next dialog opens where the last save went.
		lastName = filer.getFile();
		lastDir = filer.getDirectory();
		// The directory returned by the dialog is joined directly to the file name.
		nomFich = lastDir + lastName;
		// The writer is built with the text and the path and is not kept afterwards.
		@SuppressWarnings("unused")
		EcritureFichier ecritureFichier = new EcritureFichier(getText(), nomFich);
	}

	/**
	 * Writes one CRLF-ended line per pResult point: the idn twice, then X and Y formatted by
	 * DoubleFormater(2, 4), with two spaces between fields. Z is not written, and an empty pResult
	 * gives an empty string.
	 */
	private String getText() {
		StringBuffer text = new StringBuffer();
		DoubleFormater df = new DoubleFormater(2, 4);
		for (int i = 0; i < pResult.size(); i++) {
			IPoint3D p = pResult.getPointAt(i);
			text.append("" + p.getIdn() + "  " + p.getIdn() + "  " + df.toSimpleString(p.getX()) + "  " + df.toSimpleString(p.getY()) + "\r\n");
		}
		return text.toString();
	}

	private void computePlane() {
		// Saving is disabled first, so a failed fit leaves Accept off even after an earlier
		// success.
		jBtAccept.setEnabled(false);
		egop = new EgoPlan(pointManager);
		egop.calculer(false, false);
		// Any optimisation state other than 3 returns here, leaving plan and pResult as they were.
		if (egop.etatOptimisation() != 3)
			return;
		PointManager pmtmp = new PointManager();
		pResult = new PointManager();
		jBtAccept.setEnabled(true);
		plan = egop.getPlan();
		for (int i = 0; i < pointManager.size(); i++) {
			// Every input point is projected onto the fitted plane.
			pmtmp.addPoint3D(plan.projetteSur(pointManager.getPointAt(i)));
		}
		// The frame takes the plane's axis, the direction from the first to the second projected
		// point, and the first projected point as origin. At least two points are therefore
		// required.
		Transformation3D tr = new Transformation3D(new DefinitionReferentiel(DefinitionReferentiel.definitionPlan(0, plan.getAxe()), DefinitionReferentiel.definitionAxe(
				0, pmtmp.getPointAt(0), pmtmp.getPointAt(1)), DefinitionReferentiel.definitionOrigine(pmtmp.getPointAt(0), 0.0, 0.0, 0.0)));
		for (int i = 0; i < pmtmp.size(); i++) {
			// The original points, not their projections, are carried into the new frame, index
			// for index.
			IPoint3D p = pointManager.getPointAt(i);
			pResult.addPoint3D(tr.transforme(p));
		}
	}

	/**
	 * Shows the point count, optimisation state and active count. At state 3 it also fills the
	 * residual and normal-vector labels and rewrites every row from the new pResult. Otherwise it
	 * resets those labels to "..." and leaves the rows unchanged.
	 */
	private void updateIHM() {
		lbValNbPt.setText("" + pointManager.size());
		// egop must already be set, so this runs only after computePlane.
		lbValPlaneComputation.setText(egop.getEtatOptimisation());
		lbValNbSelect.setText("" + getNbPtActif());
		DoubleFormater df = new DoubleFormater(2, 4);
		if (egop.etatOptimisation() == 3) {
			lbValEMQ.setText("" + df.toSimpleString(egop.emq()));
			lbValMaxResi.setText("" + df.toSimpleString(egop.emax()));
			lbValMinResi.setText("" + df.toSimpleString(egop.emin()));
			// The plane's axis is cast to Pt to get its coordinate text.
			lbValNormalVector.setText("" + ((Pt) plan.getAxe()).toStringCoord());
			for (int index = 0; index < pointManager.size(); index++) {
				jList1.replaceString(toStringForAPoint(index), index);
			}
		} else {
			lbValEMQ.setText("...");
			lbValMaxResi.setText("...");
			lbValMinResi.setText("...");
			lbValNormalVector.setText("...");
		}
	}

	/**
	 * Counts points whose active flag is set, giving 0 for an empty set.
	 */
	private int getNbPtActif() {
		int n = 0;
		for (int i = 0; i < pointManager.size(); i++) {
			if (pointManager.getPointAt(i).actif())
				n++;
		}
		return n;
	}

	/**
	 * Builds a row: a marker ("*" for an inactive point, a space for an active one), then the idn
	 * twice, X and Y, and Z after a wider gap. The flag comes from pointManager, but the idn and
	 * coordinates come from pResult at the same index, so both must keep the same length and
	 * order.
	 */
	private String toStringForAPoint(int index) {
		DoubleFormater df = new DoubleFormater(2, 4);
		IPoint3D p = pointManager.getPointAt(index);
		String select = "";
		if (p.actif()) {
			select = " ";
		} else {
			select = "*";
		}
		IPoint3D pAff = pResult.getPointAt(index);
		return select + " " + pAff.getIdn() + "  " + pAff.getIdn() + "  " + df.toSimpleString(pAff.getX()) + "  " + df.toSimpleString(pAff.getY()) + "        "
				+ df.toSimpleString(pAff.getZ());
	}

}
