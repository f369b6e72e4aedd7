/*
 * Drives the Swing forms of the mesh tool directly, without a user. Private fields are read and
 * filled through reflection, button handlers are called by hand, and each modal message box is
 * answered automatically. The tests load a grid from a point file, check the grid and the summary
 * that reach the main window, and check that input errors leave no grid and show the expected
 * messages. They also cover sub-grid extraction, filter choice, model rotation in degrees and the
 * image pixel size.
 */
package net.dortaria.common.geometry.mesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.manager.PointManager;

import net.dortaria.common.util.io.SystemConfig;

import org.junit.BeforeClass;
import org.junit.Test;

public class FramePrincipaleTest {

  /**
   * Configuration must be set up once before any frame is built, which is why this runs before the
   * class's tests.
   */
  @BeforeClass
  public static void configuration() {
    SystemConfig.init();
  }

  /**
   * getDeclaredField looks only at the runtime class itself, so each field named must be declared
   * there and not in a superclass; any other name throws NoSuchFieldException.
   */
  static Object get(Object o, String f) throws Exception {
    Field x = o.getClass().getDeclaredField(f);
    x.setAccessible(true);
    return x.get(o);
  }

  /**
   * Arguments come in name/text pairs, and each named field must be a JTextComponent; an odd count
   * fails at i + 1.
   */
  static void saisir(Object o, String... champValeur) throws Exception {
    for (int i = 0; i < champValeur.length; i += 2)
      ((JTextComponent) get(o, champValeur[i])).setText(champValeur[i + 1]);
  }

  /** The grid form builds the grid from a point file and the main window shows it. */
  @Test
  public void chargerGrilleDepuisFichier() throws Exception {
    File f = File.createTempFile("grille", ".txt");
    f.deleteOnExit();
    // Four corners of a 10 by 10 square plus the centre (5, 5) at height 20, one point per line.
    Files.writeString(f.toPath(), "A 1 0.0 0.0 10.0\nB 2 10.0 0.0 12.0\nC 3 10.0 10.0 14.0\n"
        + "D 4 0.0 10.0 11.0\nE 5 5.0 5.0 20.0\n");
    FramePrincipale fp = new FramePrincipale();
    FrameChargerGrille fc = new FrameChargerGrille(fp);
    saisir(fc, "jTextField6", "t", "jTextField1", "1.0", "jTextField2", "1.0", "jTextField3", "-10000",
        "jTextField4", "0.0", "jTextField7", f.getPath(), "jTextField9", "0", "jTextField8", "10",
        "jTextField10", "0", "jTextField11", "10");
    // The handler runs on the test thread with a null event, and this file builds all its points,
    // so no message box is expected.
    fc.jButton1_actionPerformed(null);
    RegularMeshRect g = (RegularMeshRect) get(fp, "grille");
    // The extent 0..10 at step 1 gives 11 nodes per side, 11 × 11 = 121.
    assertEquals(121, g.getTerrain().size());
    assertEquals(20.0, g.getIJ(5, 5).getZ(), 1e-9);
    String panneau = ((JTextArea) get(fp, "jTextArea2")).getText();
    assertTrue(panneau, panneau.contains("X Maximum  :10.0") && panneau.contains("ZMaximum   :20.0"));
    fp.dispose();
  }

  /** A missing point file shows the read error and leaves the main window without a grid. */
  @Test
  public void fichierGrilleAbsent() throws Exception {
    FramePrincipale fp = new FramePrincipale();
    FrameChargerGrille fc = new FrameChargerGrille(fp);
    saisir(fc, "jTextField6", "t", "jTextField1", "1.0", "jTextField2", "1.0", "jTextField3", "-10000",
        "jTextField4", "0.0", "jTextField7", "/tmp/absent/grille.txt", "jTextField9", "0", "jTextField8", "10",
        "jTextField10", "0", "jTextField11", "10");
    // Only the last message is checked, so any earlier boxes shown during the read do not matter.
    java.util.List<String> vus = repondre(() -> fc.jButton1_actionPerformed(null), JOptionPane.OK_OPTION);
    assertEquals("Erreur de lecture du fichier de points", vus.get(vus.size() - 1));
    assertEquals(null, get(fp, "grille"));
    assertFalse(((JMenuItem) get(fp, "jMenuItem6")).isEnabled());
    fc.dispose();
    fp.dispose();
  }

  /** Runs the action on the event thread, answering every message box with the given option. */
  static java.util.List<String> repondre(Runnable action, int option) throws Exception {
    java.util.List<String> vus = new java.util.ArrayList<>();
    AWTEventListener l = e -> {
      if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog) {
        JOptionPane p = (JOptionPane) ((JDialog) e.getSource()).getContentPane().getComponent(0);
        vus.add("" + p.getMessage());
        p.setValue(option);
      }
    };
    // The listener is added before the action starts so that no dialog is missed, and it is
    // removed in finally so that it never outlives a failing action.
    Toolkit.getDefaultToolkit().addAWTEventListener(l, AWTEvent.WINDOW_EVENT_MASK);
    try {
      // Running the action on the event thread lets the modal dialog's own event loop deliver
      // WINDOW_OPENED to the listener while the action waits.
      SwingUtilities.invokeAndWait(action);
    } finally {
      Toolkit.getDefaultToolkit().removeAWTEventListener(l);
    }
    return vus;
  }

  /**
   * A bad step, a grid that cannot be built (no point read, no extent) or a No to the default
   * extent stops the form: no grid reaches the main window and the form can be filled again.
   */
  @Test
  public void chargerGrilleEchecs() throws Exception {
    File f = File.createTempFile("grille", ".txt");
    f.deleteOnExit();
    Files.writeString(f.toPath(), "A 1 0.0 0.0 10.0\nB 2 10.0 0.0 12.0\nC 3 10.0 10.0 14.0\n");
    File vide = File.createTempFile("vide", ".txt");
    vide.deleteOnExit();
    FramePrincipale fp = new FramePrincipale();
    FrameChargerGrille fc = new FrameChargerGrille(fp);
    // "un" cannot be read as a number, so exactly one input error box appears.
    saisir(fc, "jTextField6", "t", "jTextField1", "un", "jTextField2", "1.0", "jTextField3", "-10000",
        "jTextField4", "0.0", "jTextField7", f.getPath(), "jTextField9", "0", "jTextField8", "10",
        "jTextField10", "0", "jTextField11", "10");
    java.util.List<String> vus = repondre(() -> fc.jButton1_actionPerformed(null), JOptionPane.OK_OPTION);
    assertEquals(1, vus.size());
    assertTrue(vus.get(0), vus.get(0).startsWith("Erreur de saisie"));
    assertEquals(null, get(fp, "grille"));

    // An empty point file with a blank jTextField9 leads to two boxes, both answered Yes, and
    // still no grid.
    saisir(fc, "jTextField1", "1.0", "jTextField7", vide.getPath(), "jTextField9", "");
    assertEquals(2, repondre(() -> fc.jButton1_actionPerformed(null), JOptionPane.YES_OPTION).size());
    assertEquals(null, get(fp, "grille"));

    saisir(fc, "jTextField7", f.getPath());
    // The three-point file with jTextField9 still blank brings one question, and No stops the
    // form.
    assertEquals(1, repondre(() -> fc.jButton1_actionPerformed(null), JOptionPane.NO_OPTION).size());
    assertEquals(null, get(fp, "grille"));
    assertFalse(((JMenuItem) get(fp, "jMenuItem6")).isEnabled());

    // the same form then builds the grid
    saisir(fc, "jTextField9", "0");
    repondre(() -> fc.jButton1_actionPerformed(null), JOptionPane.OK_OPTION);
    assertEquals(121, ((RegularMeshRect) get(fp, "grille")).getTerrain().size());
    fc.dispose();
    fp.dispose();
  }

  /** A bad bound in either mode shows the error and extracts nothing: the main grid stays. */
  @Test
  public void extraireSousGrilleSaisieErronee() throws Exception {
    PointManager pm = new PointManager();
    // Corners (0,0), (10,0), (0,10) and (10,10), with the index k as height.
    for (int k = 0; k < 4; k++) pm.addElement(new Pt(10.0 * (k % 2), 10.0 * (k / 2), k));
    RegularMeshRect g = new RegularMeshRect(1.0, 1.0, "g", 0.0, pm, -1e4, 0);
    FramePrincipale fp = new FramePrincipale();
    // The anonymous form hands the prepared grid straight to the main window, so no file is read.
    fp.achargeGrille(new FrameChargerGrille(fp) {
      @Override
      public RegularMeshRect getRegularMeshRect() {
        return g;
      }
    });
    FrameExtraireSousGrille fe = new FrameExtraireSousGrille(g, fp);
    saisir(fe, "jTextField4", "2", "jTextField6", "deux", "jTextField7", "8", "jTextField8", "8");
    assertEquals(1, repondre(() -> fe.jButton1_actionPerformed(null), JOptionPane.OK_OPTION).size());
    assertTrue(get(fp, "grille") == g);
    assertTrue(fe.getMeshExtraite() == g);

    // the corrected field then extracts [2, 8] x [2, 8]
    saisir(fe, "jTextField6", "2");
    repondre(() -> fe.jButton1_actionPerformed(null), JOptionPane.OK_OPTION);
    RegularMeshRect s = (RegularMeshRect) get(fp, "grille");
    assertEquals(2.0, s.getYmin(), 1e-9);
    // [2, 8] × [2, 8] at step 1 holds 7 × 7 = 49 nodes.
    assertEquals(49, s.getTerrain().size());
    fp.dispose();
  }

  /** "Filtre Médian" can be chosen: its radio handler is registered. */
  @Test
  public void filtreMedianSelectionnable() throws Exception {
    DialogFiltre df = new DialogFiltre(null, null);
    ((JRadioButton) get(df, "jRadioButton2")).doClick();
    // The field boxes to Integer, so it compares equal to 1 only if filtreChoisi holds that int.
    assertEquals(1, get(df, "filtreChoisi"));
    ((JRadioButton) get(df, "jRadioButton1")).doClick();
    assertEquals(0, get(df, "filtreChoisi"));
    df.dispose();
  }

  /** The model angle is typed in degrees: 90 deg about Z turns (1,0,0) a quarter turn. */
  @Test
  public void transformationModeleEnDegres() throws Exception {
    PointManager pm = new PointManager();
    pm.addElement(new Pt(1.0, 0.0, 0.0));
    DialogTransfoModele d = new DialogTransfoModele(pm);
    saisir(d, "jTextField7", "90", "jTextField4", "0", "jTextField5", "0", "jTextField6", "1",
        "jTextField1", "0", "jTextField2", "0", "jTextField3", "5");
    // The handler throws checked exceptions, so it is wrapped to fit Runnable.
    repondre(() -> {
      try {
        d.jButton2_actionPerformed(null);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }, JOptionPane.OK_OPTION);
    assertEquals(0.0, pm.getPointAt(0).getX(), 1e-9);
    // The expected x of 0 and z of 5 show a quarter turn plus a shift of 5 in z; the sign of y is
    // not checked, so either turning direction passes.
    assertEquals(1.0, Math.abs(pm.getPointAt(0).getY()), 1e-9);
    assertEquals(5.0, pm.getPointAt(0).getZ(), 1e-9);
    d.dispose();
  }

  /** The elevation image starts with the grid's X and Y steps as pixel size; a factor 2 halves it. */
  @Test
  public void imageReprendLesPasXY() throws Exception {
    PointManager pm = new PointManager();
    pm.addElement(new Pt(0.0, 0.0, 1.0));
    pm.addElement(new Pt(4.0, 0.0, 2.0));
    pm.addElement(new Pt(4.0, 4.0, 3.0));
    pm.addElement(new Pt(0.0, 4.0, 4.0));
    RegularMeshRect g = new RegularMeshRect(1.0, 2.0, "g", 0.0, pm, -1e4, 0);
    DialogImage di = new DialogImage(g);
    assertEquals(1.0, di.resXinitial, 0);
    assertEquals(2.0, di.resYinitial, 0);
    ((JComboBox) get(di, "jComboBox1")).setSelectedItem(" 2 ");
    di.jButton2_actionPerformed(null);
    // The initial pixel size 1.0 by 2.0 divided by the chosen factor 2 gives 0.5 by 1.0.
    assertEquals(0.5, di.resX, 0);
    assertEquals(1.0, di.resY, 0);
    di.dispose();
  }
}
