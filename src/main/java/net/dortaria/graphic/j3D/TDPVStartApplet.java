/*
 * Shows a small loading panel while a background SwingWorker builds the ThreeDPointViewer, runs
 * its demo, and opens it in its own frame. init lays out the panel, switches the status to an
 * indeterminate "Loading" bar, and starts the worker. The worker calls endLoading on success. On
 * any Throwable it sets the label itself to a red "Error". The three DortariaLoading methods only
 * reset the label text, its colour, and the progress bar's range and value.
 */
package net.dortaria.graphic.j3D;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.memoire.slaf.SlafLookAndFeel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import net.dortaria.common.util.SwingWorker;
import net.dortaria.common.util.logging.LoaderUtil;
import net.dortaria.photogrammetry.DortariaLoading;

/**
 * Startup applet for ThreeDPointViewer.
 */
public class TDPVStartApplet
        extends JApplet
        implements DortariaLoading
{
    /**
     * Assigned on the worker thread. It stays null if construction throws.
     */
    private ThreeDPointViewer threeDPointViewer;
    JPanel jPanel1 = new JPanel();
    XYLayout xYLayout1 = new XYLayout();
    JLabel jLInfo = new JLabel();
    JProgressBar jProgressBar1 = new JProgressBar();
    JLabel jLbLoading = new JLabel();
    JLabel jLbDortaria = new JLabel();
    /**
     * Set to this applet in init.
     */
    DortariaLoading loader;


    private void load() {
        LoaderUtil.getContextClassLoader();
        System.out.println();
    }



    public void init() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        validate();


        // Runs before the worker starts, so the bar is already indeterminate while the viewer is
        // being built.
        startLoading("Loading main software...");
        loader = this;
        // Builds and shows the viewer off the event thread
        SwingWorker worker = new SwingWorker() {
                // Builds the viewer, fills it with the demo, sizes it to its preferred size, and
                // shows it. endLoading is reached only if all four steps succeed.
                public Object construct() {
                    try {
                        threeDPointViewer = new ThreeDPointViewer();
                        threeDPointViewer.demoVisu();
                        threeDPointViewer.pack();
                        threeDPointViewer.setVisible(true);
                        jLbLoading.setForeground(Color.black);
                        endLoading();
                    }
                    catch (Throwable ex) {
                        jLbLoading.setText("Error");
                        jLbLoading.setForeground(Color.red);
                    }
                    return null;
                }
            };
            worker.start();

    }

    public void startLoading(String message) {
        jLInfo.setText(message);
        jLbLoading.setForeground(Color.black);
        jLbLoading.setText("Loading");
        jProgressBar1.setIndeterminate(true);
        jProgressBar1.setMinimum(0);
        // The 0–20 range with value 1 is not drawn while the bar is indeterminate.
        jProgressBar1.setMaximum(20);
        jProgressBar1.setValue(1);

    }

    public void endLoading() {
        jLbLoading.setForeground(Color.black);
        jLbLoading.setText("Loaded");
        jProgressBar1.setIndeterminate(false);
        jProgressBar1.setMinimum(0);
        // A maximum of 1 with value 1 draws the bar full.
        jProgressBar1.setMaximum(1);
        jProgressBar1.setValue(1);

    }


    /**
     * Same bar state as endLoading, but the label shows "Error" in red.
     */
    public void stopLoadingOnError() {
        jLbLoading.setForeground(Color.red);
        jLbLoading.setText("Error");
        jProgressBar1.setIndeterminate(false);
        jProgressBar1.setMinimum(0);
        jProgressBar1.setMaximum(1);
        jProgressBar1.setValue(1);

    }


    public void update(Graphics g) {
        paint(g);
    }

    public void start() {

    }

    public void destroy() {

    }

    private void jbInit()
            throws Exception
    {
        try {
              // If the look and feel is unsupported, the stack trace is printed and the current
              // look and feel stays in place.
              UIManager.setLookAndFeel(new SlafLookAndFeel("redmondxp"));
        } catch (UnsupportedLookAndFeelException ex1) {
              System.out.println("unsupported Look And Feel due to:");
              ex1.printStackTrace();
        }


        jPanel1.setLayout(xYLayout1);
        jLbLoading.setText("Loading");
        jLbDortaria.setText("ThreeDPointViewer");
        jLInfo.setText("  ");
        jPanel1.setMinimumSize(new Dimension(400, 60));
        // Places the widgets at fixed pixel positions inside the XYLayout panel.
        jPanel1.add(jProgressBar1, new XYConstraints(15, 47, 308, -1));
        jPanel1.add(jLInfo, new XYConstraints(150, 14, 287, -1));
        jPanel1.add(jLbDortaria, new XYConstraints(16, 14, -1, -1));
        jPanel1.add(jLbLoading, new XYConstraints(336, 44, -1, -1));
        this.getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);


    }


    /**
     * Empty, so running this class as an application does nothing. The applet lifecycle via init
     * is the only entry point.
     */
    public static void main(String[] args)
    {
    }

}
