/*
 * Builds an 800×600 window with a File menu, four display checkboxes and a ZoneDessin drawing
 * area, then loads point files into a new triangulation. Each checkbox copies its state into a
 * display flag on the drawing area and repaints it. "Ouvrir" picks a file, replaces the
 * triangulation, reads scaled points into it and then calls the drawing area's initialisation. The
 * static fields dp and d are shared state, so lectureDesPoints works only after the constructor
 * has set dp.
 */
package net.dortaria.common.geometry.mesh.DelaunayConstraint;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;

/**
 * Calcul une trianguation de Delaunay compatible avec les contraintes
 *
 */
public class Delaunay extends Frame
{
	/**
	 * Static, so the static loader can reach the same drawing area the constructor created.
	 */
	static ZoneDessin dp;
	static Delaunay d;

	Menu m1;
	MenuBar mb = new MenuBar(); //menu
	MenuItem i1, i2;
	java.awt.Checkbox cb_ge, cb_tri, cb_vor, cb_cc;

	Delaunay()
	{
		m1 = new Menu("Fichier");
		mb.add(m1);
		MenuItem i1 = new MenuItem("Ouvrir");
		m1.add(i1);
		MenuItem i2 = new MenuItem("Quitter");
		m1.add(i2);
		setMenuBar(mb);

		setLayout(new BorderLayout());
		Panel p = new Panel();
		add("North", p);
		p.add(cb_ge = new Checkbox("Points"));
		p.add(cb_tri = new Checkbox("Delaunay"));
		p.add(cb_cc = new Checkbox("Cercles"));
		p.add(cb_vor = new Checkbox("Voronoi"));
		// The assignment of dp happens here, so loading before construction would find it unset.
		add("Center", dp = new ZoneDessin());
		cb_ge.setState(true);
		cb_tri.setState(true);
		cb_vor.setState(true);
		cb_cc.setState(false);
		this.setSize(new Dimension(800, 600));
		this.setTitle("diagramme de Voronoi et de Delaunay");
		// Without a window listener, window events reach processEvent only once enabled.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	}

	/************************************************
	 ** classe pour la fermeture de la fenetre **
	 ************************************************/
	public void processEvent(AWTEvent evt) {if (evt.getID() == WindowEvent.WINDOW_CLOSING) {System.exit(0);} else {super.processEvent(evt);} }

	/**********************************
	 //* gestion des menus **
	 ***********************************/
	public boolean action(Event e, Object o) {
		// Menu commands are matched by their label text, so renaming a menu item means changing
		// these strings too.
		if (e.target instanceof MenuItem) {
			String cde = String.valueOf(o);
			if (cde.equals("Quitter")) {
				System.exit(0);
			}
			if (cde.equals("Ouvrir")) {
				ouvrir();
				return true;
			}
		}
		// Checkboxes are matched by identity against the stored fields, not by label.
		if (e.target == cb_ge) {

			dp.afficherPoints = cb_ge.getState();

			dp.repaint();
			return true;

		} else
		if (e.target == cb_tri) {
			dp.afficherTriangles = cb_tri.getState();
			dp.repaint();
			return true;
		} else
		if (e.target == cb_vor) {
			dp.afficherVoronoi = cb_vor.getState();
			dp.repaint();
			return true;
		} else
		if (e.target == cb_cc) {
			dp.afficherCercles = cb_cc.getState();
			dp.repaint();
			return true;
		}
		// Returning false tells AWT this component did not handle the event.
		return false;

	}

	/*****************************
	 //* ouverture d'un fichier **
	 *****************************/
	public void ouvrir() {
		// Uses the frame set in main as the dialog's owner.
		FileDialog fd = new FileDialog(d, "ouverture d'un nouveau fichier", FileDialog.LOAD);
		fd.setVisible(true);
		String nomFichier = fd.getFile();
		String nomRepert = fd.getDirectory();
		// A fresh triangulation discards earlier points; 200 only sizes the initial vectors, which
		// still grow.
		dp.dt = new DelaunayTriangulation(200);
		lectureDesPoints(nomRepert + nomFichier);
	}

	/**********************************
	 //* fichiers en entree **
	 ***********************************/
	public static void lectureDesPoints(String nomFichier)
	{
		String l1 = "", l2 = "", lc = "";
		try
		{
			InputStream instr = new FileInputStream(nomFichier);
			BufferedReader Dinstr = new BufferedReader(new InputStreamReader(instr));
			try
			{
				// Expected format is one number per line: width, height, then repeated x, y, c
				// triples.
				l1 = Dinstr.readLine();
				l2 = Dinstr.readLine();
				double l = Double.valueOf(l1).doubleValue();
				double h = Double.valueOf(l2).doubleValue();
				// Reads the first triple before the loop so the null check can stop at end of file
				// or on an incomplete triple.
				l1 = Dinstr.readLine();
				l2 = Dinstr.readLine();
				lc = Dinstr.readLine();
				// Wide data (ratio at least 1.4) is fitted to 700 pixels across, otherwise to 500
				// down. Example: l=1000, h=500 gives largeur 700, hauteur 350; point (500, 100)
				// maps to x=350, y=350−70=280.
				if ((l / h) >= 1.4)
				{
					dp.largeur = 700;
					dp.hauteur = (700 * h) / l;
					while (l1 != null && l2 != null && lc != null)
					{
						double x = Double.valueOf(l1).doubleValue();
						double y = Double.valueOf(l2).doubleValue();
						double c = Double.valueOf(lc).doubleValue();
						x = (x * 700) / l;

						// The y value is subtracted from hauteur so larger data y is drawn higher.
						y = dp.hauteur - (700 * y) / l;
						// Casts truncate to whole pixels; c is the constraint label, and edges
						// whose two ends share a nonzero label are not flipped and are drawn red.
						dp.dt.inserer((int) x, (int) y, (int) c);
						l1 = Dinstr.readLine();
						l2 = Dinstr.readLine();
						lc = Dinstr.readLine();
					}
				}
				else
				{

					// Example: l=400, h=500 gives largeur 400, hauteur 500; point (200, 100) maps
					// to x=200, y=400.
					dp.largeur = (500 * l) / h;
					dp.hauteur = 500;
					while (l1 != null && l2 != null && lc != null)
					{
						double x = Double.valueOf(l1).doubleValue();
						double y = Double.valueOf(l2).doubleValue();
						double c = Double.valueOf(lc).doubleValue();

						x = (500 * x) / h;
						y = dp.hauteur - (y * 500) / h;
						dp.dt.inserer((int) x, (int) y, (int) c);
						l1 = Dinstr.readLine();
						l2 = Dinstr.readLine();
						lc = Dinstr.readLine();
					}
				}
				instr.close();
				Dinstr.close();

			}
			catch (IOException | NumberFormatException e) {Logging.log.println("erreur lecture");}
		}
		catch (FileNotFoundException e)
		{
			Logging.log.println("Fichier non trouve");
		}
		// Runs even after a missing file, a read error or a line that is not a number, with
		// whatever points were inserted.
		dp.initialisation();
	}

	/*********************************
	 //* programme principal **
	 **********************************/
	public static void main(String[] args)
	{
		// Configuration and logging are set up before the window, whose loader writes errors to
		// the log.
		SystemConfig.init();
		Logging.init();
		d = new Delaunay();
		d.setVisible(true);
	}
}
