/*
 * Swing frame that shows an image in a PanelImageCorrection and lets the user load reference and
 * observed control-point files, pick a polynomial degree from 1 to 7, view and save the warped
 * result, and correct or resize batches of images. Only the String constructor builds the panel
 * and controls, and it forwards the panel's POLYNOME_CHANGED events to the formula and size
 * labels. Buttons open up in sequence: choosing images enables the two point loaders, reading both
 * point files enables warping and batch correction, and using the warp toggle enables saving.
 * Every dialog starts in lastDir, which the point and save dialogs update.
 */
package net.dortaria.common.image.distorsion;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GraphicsConfiguration;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;

import javax.media.jai.JAI;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.WindowConstants;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.imageData.ImageLoader;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.io.LectureFichier;
import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;

public class ImageCorrection extends JFrame
{
    /**
     * Directory the image chooser was in when images were last selected; it is passed to
     * multiImage together with the two image arrays.
     */
    public File lastDirectory;
     /**
      * Name of the file last chosen in a point or save dialog; it is joined to lastDir to form the
      * full path.
      */
     private String lastName;
    /**
     * Start directory of every dialog, read from the dortaria.data property while the frame is
     * being built, so SystemConfig must be initialised first. The point and save dialogs overwrite
     * it with the directory the user chose.
     */
    private String lastDir = (String) SystemConfig.getProperty("dortaria.data");
    private String ptsRefFileName = null;
    private String ptsObsFileName = null;
    /**
     * Path of the last save attempt, shown in the error dialog when storing fails.
     */
    private String newImageFileName = null;
     /**
      * Full paths of the images picked with Charger Images, in selection order; index 0 is the
      * image that gets displayed.
      */
     public String [] TableImage;
     /**
      * File names that match TableImage index by index.
      */
     public String[] TableImageName;
    /**
     * Panel that holds the image and its control points, performs the warp and fires
     * ImageCorrectionEvents. Only the String constructor assigns it.
     */
    PanelImageCorrection warpPanel;
    boolean showSourcePositions = true;
    boolean showDestPositions = true;
    boolean showWarpedImage = true;

    /**
     * Set once a reference point file has been read. Together with lO it gates the warp toggle and
     * batch correction. Neither flag is reset when points are deleted.
     */
    boolean lR = false;
    /**
     * Same as lR, but for the observed point file.
     */
    boolean lO = false;

    private JComboBox combo = new JComboBox();
    /**
     * Shows the x formula carried by the last POLYNOME_CHANGED event.
     */
    private JLabel xPolyLabel = new JLabel();
    private JLabel yPolyLabel = new JLabel();
    private JButton jBtDelete = new JButton("Delete All Points");
    private JButton loadRef = new JButton("Charger Ref");
    private JButton loadObs = new JButton("Charger Obs");
    private JPanel masterPanel = new JPanel();
    private JPanel controlPanel = new JPanel();
    private JPanel polyPanel = new JPanel();
     private XYLayout xYLayout2 = new XYLayout();

    /**
     * These strings serve both as the combo items and as the keys that combo_actionPerformed
     * matches with equals, so an item's text and its degree stay tied through the constant.
     */
    public static final String DELETE_ALL_STRING = "Delete all points";
    public static final String SHOW_SRC_STRING = "Show src positions";
    public static final String SHOW_DST_STRING = "Show dst positions";
    public static final String SHOW_WARP_STRING = "Show warped image";
    public static final String MAGNIFY_STRING = "Magnify displacements";
    public static final String DEGREE_1_STRING = "Degree 1 (Affine)";
    public static final String DEGREE_2_STRING = "Degree 2 (Quadratic)";
    public static final String DEGREE_3_STRING = "Degree 3 (Cubic)";
    public static final String DEGREE_4_STRING = "Degree 4 (Quartic)";
    public static final String DEGREE_5_STRING = "Degree 5 (Quintic)";
    public static final String DEGREE_6_STRING = "Degree 6";
    public static final String DEGREE_7_STRING = "Degree 7";
    private JButton jBtSauver = new JButton();
    private JLabel jLbDimX = new JLabel();
    private JLabel jLbDimY = new JLabel();
    /**
     * lbDimX and lbDimY show the width and height of the panel's current image and are refreshed
     * by updateLabelDim.
     */
    private JLabel lbDimX = new JLabel();
    private JLabel lbDimY = new JLabel();
    JButton jBtLoadImage = new JButton();
    JToggleButton jToggleWarp = new JToggleButton();
    JButton jBtmultiImage = new JButton();
    JButton jBtQuitter = new JButton();
    XYLayout xYLayout1 = new XYLayout();
    JButton jBEffacer = new JButton();
    JButton jBRetailleImage = new JButton();
    /**
     * Creates an empty frame: jbInit is not called and warpPanel stays null.
     */
    public ImageCorrection() throws HeadlessException
    {
        super();
          
    }   
    
    

    /**
     * Like the no-argument constructor, this adds no controls and leaves warpPanel null.
     */
    public ImageCorrection(GraphicsConfiguration gc)
    {
        super(gc);
    }

    /**
     * Opens the frame on the image at path args. It loads the image, builds the panel around it,
     * routes the panel's events to warpPanelChange, and then builds and shows the controls through
     * jbInit. An exception from jbInit is only printed, and the partly built frame is kept.
     */
    public ImageCorrection(String args) throws HeadlessException
    {
        super("Image Correction");
        this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        warpPanel = new PanelImageCorrection();
        this.setBackground(Color.black);
        ParameterBlock pb=new ParameterBlock();
        pb.add(args);
        
        RenderedImage im=ImageLoader.getRenderedImage(args);
        warpPanel = new PanelImageCorrection(im);
        // The panel passes each event to warpPanelChange, which acts only on POLYNOME_CHANGED.
        warpPanel.addImageCorrectionlListener(
                new ImageCorrectionListener()
                {

                    public void notifyChange(ImageCorrectionEvent e)
                    {
                        warpPanelChange(e);
                    }
                }
        );



        try
        {
            jbInit();
        } 
        catch (Exception ex)
        {
            System.out.println("erreur constructeur");
            ex.printStackTrace();
        }
    }

    /**
     * Like the no-argument constructor, this leaves warpPanel null and builds no controls.
     */
    public ImageCorrection(String title, GraphicsConfiguration gc)
    {
        super(title, gc);
    }

    /**
     * Creates, wires and lays out every control, then shows the frame. Each action listener
     * delegates to the matching *_actionPerformed method. Buttons that depend on an earlier step
     * start disabled.
     */
    private void jbInit() throws Exception
    {
         jBtDelete = new JButton(DELETE_ALL_STRING);
        jBtDelete.addActionListener(new java.awt.event.ActionListener()
                {
                     public void actionPerformed(ActionEvent e)
                    {
                        jBtDelete_actionPerformed(e);
                    }
                }
        );
        // The items are added before the combo gets its action listener. Selecting the first item
        // while the list is filled therefore does not call setDegree.
        combo.addItem(DEGREE_1_STRING);
        combo.addItem(DEGREE_2_STRING);
        combo.addItem(DEGREE_3_STRING);
        combo.addItem(DEGREE_4_STRING);
        combo.addItem(DEGREE_5_STRING);
        combo.addItem(DEGREE_6_STRING);
        combo.addItem(DEGREE_7_STRING);
        loadRef.addActionListener(new java.awt.event.ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        loadTheo_actionPerformed(e);
                    }
                }
        );
        loadObs.addActionListener(new java.awt.event.ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        loadCorr_actionPerformed(e);
                    }
                }
        );
        controlPanel.setLayout( xYLayout2);
        polyPanel.setLayout(new GridLayout(2, 1));
        // The labels show the identity mapping until the panel reports a fitted polynomial.
        xPolyLabel = new JLabel("x' = 0.0 + 1.0*x + 0.0*y");
        yPolyLabel = new JLabel("y' = 0.0 + 0.0*x + 1.0*y");
        combo.addActionListener( new java.awt.event.ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        combo_actionPerformed(e);
                    }
                }
        );
        // Stays disabled until the warp toggle is used for the first time.
        jBtSauver.setEnabled(false);
        jBtSauver.setToolTipText("Sauver l'image warp\u00ef\u00bf\u00bde");
        jBtSauver.setText("Sauver");
        jBtSauver.addActionListener( new java.awt.event.ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        jBtSauver_actionPerformed(e);
                    }
                }
        );
        jLbDimX.setToolTipText("");
            jLbDimX.setText("dim X");
            jLbDimY.setToolTipText("");
            jLbDimY.setText("dim Y");
            jBtLoadImage.setText("Charger Images");
            jBtLoadImage.addActionListener( new java.awt.event.ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        jBtLoadImage_actionPerformed(e);
                    }
                }
        );
            controlPanel.setPreferredSize(new Dimension(200, 368));
            // The two point loaders stay disabled until Charger Images has run.
            loadRef.setEnabled(false);
            loadRef.setMaximumSize(new Dimension(80,25));
            loadRef.setMinimumSize(new Dimension(80,25));
            loadRef.setPreferredSize(new Dimension(80,25));
            loadObs.setEnabled(false);
            loadObs.setPreferredSize(new Dimension(80,25));
            loadObs.setActionCommand("loadObs");
            this.setResizable(true);
            // The warp toggle and the batch-correction button wait until both point files have
            // been read.
            jToggleWarp.setEnabled(false);
            jToggleWarp.setToolTipText("");
            jToggleWarp.setText("Transformer");
            jToggleWarp.addActionListener(new java.awt.event.ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            jToggleWarp_actionPerformed(e);
                        }
                    }
            );
                jBtmultiImage.setEnabled(false);
                jBtmultiImage.setText("Corriger Images");
                jBtmultiImage.addActionListener(new java.awt.event.ActionListener()
                        {
                            public void actionPerformed(ActionEvent e)
                            {
                                jButton1_actionPerformed(e);
                            }
                        }
                );
                warpPanel.setAutoscrolls(true);
                jBtQuitter.setToolTipText("");
                jBtQuitter.setSelectedIcon(null);
                jBtQuitter.setText("Quitter");
                jBtQuitter.addActionListener(new java.awt.event.ActionListener()
                        {
                            public void actionPerformed(ActionEvent e)
                            {
                                jBtQuitter_actionPerformed(e);
                            }
                        }
                );
                // Enabled as soon as either point file is read.
                jBEffacer.setEnabled(false);
                jBEffacer.setText("Effacer Points");
                jBEffacer.addActionListener(new java.awt.event.ActionListener()
                        {
                            public void actionPerformed(ActionEvent e)
                            {
                                jBEffacer_actionPerformed(e);
                            }
                        }
                );
                jBRetailleImage.setToolTipText("");
                // Redimensionner is always enabled, because it works only on files chosen in its
                // own dialog.
                jBRetailleImage.setText("Redimensionner");
                jBRetailleImage.addActionListener(new java.awt.event.ActionListener()
                        {
                            public void actionPerformed(ActionEvent e)
                            {
                                jBRetailleImage_actionPerformed(e);
                            }
                        }
                );
                polyPanel.add(xPolyLabel);
                polyPanel.add(yPolyLabel);
                // Layout: the quit button at the bottom, the image panel in the centre, the
                // controls on the right and the formula labels across the top.
                this.getContentPane().add(jBtQuitter, BorderLayout.SOUTH);
                this.getContentPane().add(warpPanel, BorderLayout.CENTER);
                masterPanel.setLayout(new BorderLayout());
                controlPanel.add(jLbDimX,new XYConstraints(2, 339, -1, -1));
                controlPanel.add(jLbDimY,new XYConstraints(2, 368, -1, -1));
                controlPanel.add(lbDimX,new XYConstraints(50, 339, -1, -1));
                controlPanel.add(lbDimY,new XYConstraints(50, 368, -1, -1));
                this.getContentPane().add(controlPanel, java.awt.BorderLayout.EAST);
                masterPanel.add(polyPanel, java.awt.BorderLayout.SOUTH);
                this.getContentPane().add(masterPanel, java.awt.BorderLayout.NORTH);

                controlPanel.add(jToggleWarp,      new XYConstraints(9,238,148,25));
                controlPanel.add(jBtmultiImage, new XYConstraints(10, 164, 148, 26));
                controlPanel.add(jBtSauver, new XYConstraints(8, 204, 148, 25));
                controlPanel.add(jBtLoadImage, new XYConstraints(10, 129, 148, 27));
                controlPanel.add(combo,         new XYConstraints(10,93,148,-1));
                controlPanel.add(loadRef,     new XYConstraints(16,33,137,21));
                controlPanel.add(jBEffacer, new XYConstraints(15, 59, 141, 23));
                controlPanel.add(loadObs,        new XYConstraints(13,6,140,21));
                controlPanel.add(jBRetailleImage, new XYConstraints(9, 275, 146, 24));
                // pack computes a size, which setSize then replaces with 900 by 700. The frame
                // becomes visible here, at the end of construction.
                this.pack();
                this.setLocation(100, 100);
                this.setResizable(true);
                this.setSize(900,700);
                this.setVisible(true);


    }

    /**
     * Exits the JVM. The String constructor also sets EXIT_ON_CLOSE on the frame.
     */
    public void windowClosing(WindowEvent e)
    {
        System.exit(0);
    }


//charge des fichiers texte des coordonnees des points controles correspondants a sources
 
    
    private void loadCorr_actionPerformed(ActionEvent e)
    {
        // Charger Obs: reads observed control points from a chosen text file and hands them to the
        // panel.
        FileDialog filer = new FileDialog(this, "PTS Obs", FileDialog.LOAD);
        if (lastDir != "")
        {
            filer.setDirectory(lastDir);
        }
        filer.setFile("*.txt");
        filer.setFilenameFilter(null);
        filer.setVisible(true);
        // If the dialog is cancelled, nothing is loaded and lastDir keeps its value.
        if (filer.getFile() == null)
        {
            return;
        }
        // lastDir and lastName change as soon as a file is chosen, even if reading it then fails,
        // so the next dialog opens in this directory.
        lastName = filer.getFile();
        lastDir = filer.getDirectory();
        ptsObsFileName = lastDir + lastName;
        try
        {
            // A chosen name that does not exist is ignored silently: no dialog is shown and no
            // flag changes.
            if ((new File(filer.getDirectory(), filer.getFile()).exists()))
            {
                ptsObsFileName = lastDir + lastName;
                // PointManager parses the file text. Each point keeps its name, idn, x and y, and
                // its z is dropped when it becomes a 2D point.
                LectureFichier lec = new LectureFichier(true);
                String fic = lec.lecture(ptsObsFileName);
                PointManager tmp = new PointManager(fic);
                
                for (int i = 0; i < tmp.size(); i++)
                {
                    IPoint3D p = tmp.getPointAt(i);
                    // pObs is not cleared first, so reading a second file adds to the points
                    // already there.
                    warpPanel.pObs.add(Geometry.newPoint2D(p.getName(), p.getIdn(), p.getX(), p.getY()));
                }

                // Any exception from fillPtObs is discarded, and the steps below still run.
                try
                {
                    warpPanel.fillPtObs(warpPanel.pObs);
                } 
                catch (Exception ex)
                {
                    
                }
                jBEffacer.setEnabled(true);
                lO = true;
                // Warping and batch correction are enabled only after both files have been read,
                // in either order.
                if (lO && lR)
                {
                    jBtmultiImage.setEnabled(true);
                    jToggleWarp.setEnabled(true);
                }
            }
        } 
        catch (Exception ex)
        {
            // Read and parse errors, like any other exception in this block, are reported in a
            // dialog together with the path.
            JOptionPane.showMessageDialog(this, "Lecture impossible : " + ptsObsFileName + "\n" + ex);
        }
        
    }
    /**
     * Charger Ref follows the same flow as Charger Obs, but the points go to pRef, fillPtRef is
     * called and lR is set.
     */
    private void loadTheo_actionPerformed(ActionEvent e)
    {
        FileDialog filer = new FileDialog(this, "PTS Ref", FileDialog.LOAD);
        if (lastDir != "")
        {
            filer.setDirectory(lastDir);
        }
        filer.setFile("*.txt");
        filer.setFilenameFilter(null);
        filer.setVisible(true);
        if (filer.getFile() == null)
        {
            return;
        }
        lastName = filer.getFile();
        lastDir = filer.getDirectory();
        ptsRefFileName = lastDir + lastName;
        try 
        {
            if ((new File(filer.getDirectory(), filer.getFile()).exists()))
            {
                ptsRefFileName = lastDir + lastName;
                LectureFichier lec = new LectureFichier(true);
                String fic = lec.lecture(ptsRefFileName);
                PointManager tmp = new PointManager(fic);

                for (int i = 0; i < tmp.size(); i++)
                {
                    IPoint3D p = tmp.getPointAt(i);

                    // pRef is not cleared first, so repeated reads add to the points already
                    // there.
                    warpPanel.pRef.add(Geometry.newPoint2D(p.getName(), p.getIdn(), p.getX(), p.getY()));
                }

                try
                {
                    warpPanel.fillPtRef(warpPanel.pRef);
                } 
                catch (Exception ex)
                {
                }

                jBEffacer.setEnabled(true);
                lR = true;
                if (lO && lR)
                {
                    jBtmultiImage.setEnabled(true);
                    jToggleWarp.setEnabled(true);
                }

            }
        } 
        catch (Exception ex)
        {
            JOptionPane.showMessageDialog(this, "Lecture impossible : " + ptsRefFileName + "\n" + ex);
        }
    }
    
    /**
     * Charger Images: the user picks one or more images. All of their paths are kept for batch
     * correction, and the first image is shown.
     */
    private void jBtLoadImage_actionPerformed(ActionEvent e)
    {
        // The chooser starts in lastDir but does not update it; only lastDirectory records where
        // the chooser ended.
        JFileChooser filer = new JFileChooser(lastDir);
        filer.setMultiSelectionEnabled(true);
        if (filer.showOpenDialog(warpPanel) != JFileChooser.APPROVE_OPTION)
        {
            return;
        }
        // If this array is empty, TableImage[0] throws inside the try and the panel
        // keeps its image. The point-file buttons are still enabled.
        File[] fs=filer.getSelectedFiles();
        // Paths and names are filled in parallel, so index i of both arrays refers to the same
        // file.
        TableImage=new String[fs.length]; 
        TableImageName=new String[TableImage.length];
        for(int i=0;i<fs.length;i++)
        {
            TableImage[i]=fs[i].getPath();
            TableImageName[i]=fs[i].getName();
        }
        lastDirectory =filer.getCurrentDirectory();
        
        // The point loaders are enabled before the first image is loaded, so they stay enabled
        // even if loading fails.
        loadRef.setEnabled(true);
        loadObs.setEnabled(true);
        try
        {
           this.setTitle(TableImage[0]);
                
            // The first image is read with the JAI fileload operation and replaces the panel's
            // image.
            ParameterBlock pb = new ParameterBlock().add(TableImage[0]);
            RenderedImage im = JAI.create("fileload",pb,null);
            warpPanel.startWithNewImage(im);

        }
        catch(Exception ex)
        {
           System.out.println("je ne fais pas setImage et si on allais boire un caf\u00ef\u00bf\u00bd ?"); 
        }
        // Runs outside the try, so the size labels show the panel's image whether or not the new
        // image was loaded.
        updateLabelDim();
    }  
    
     private void jBtDelete_actionPerformed(ActionEvent e)
    {
          warpPanel.deleteAllPoints();
    }  

       /**
        * SystemConfig.init must run before the frame is built, because the lastDir field
        * initialiser reads a SystemConfig property. Logging.init must run before Logging.log is
        * used.
        */
       public static void main(String[] args)
    {
           SystemConfig.init();Logging.init();
    Logging.log.println("Tizio sta arrrrrivando ...");
       
                new ImageCorrection("D:/evaluationRefration/ManipCaisson_Eau_Air/DSC_2017.JPG");
           
       }
      /**
       * Flips which image the panel shows, relabels the toggle to match the new state, redraws
       * through setImage and enables saving from the first click on.
       */
      public void jToggleWarp_actionPerformed(ActionEvent e)
      {
        warpPanel.showWarpedImage = !warpPanel.showWarpedImage;
        System.out.println(" warpPanel.showWarpedImage : "+ warpPanel.showWarpedImage);
        if ( warpPanel.showWarpedImage)
        {
            jToggleWarp.setText("Image Transform\u00ef\u00bf\u00bde");
            jToggleWarp.setToolTipText("Cliquer Pour voir Image");
        }
        else
        {
            jToggleWarp.setText("Image Initiale");
            jToggleWarp.setToolTipText("Cliquer pour voir Warp");
        }
        warpPanel.setImage();
        jBtSauver.setEnabled(true);
  
        
      }  
    /**
     * Maps the selected item to a degree by comparing it with the DEGREE_*_STRING constants. For
     * example, "Degree 3 (Cubic)" calls setDegree(3). The seven items are exactly these distinct
     * constants, so exactly one branch matches.
     */
    public void combo_actionPerformed(ActionEvent e)
    {
        String ac = (String) combo.getSelectedItem();
        System.out.println("e.getActionCommand() " + ac);

        if (ac.equals(DEGREE_1_STRING))
        {
            warpPanel.setDegree(1);
        }
        if (ac.equals(DEGREE_2_STRING))
        {
            warpPanel.setDegree(2);
        }

        if (ac.equals(DEGREE_3_STRING))
        {
            warpPanel.setDegree(3);
        }
        if (ac.equals(DEGREE_4_STRING))
        {
            warpPanel.setDegree(4);
        }
        if (ac.equals(DEGREE_5_STRING))
        {
            warpPanel.setDegree(5);
        }
        if (ac.equals(DEGREE_6_STRING))
        {
            warpPanel.setDegree(6);
        }
        if (ac.equals(DEGREE_7_STRING))
        {
            warpPanel.setDegree(7);
        }
        
    }
    /**
     * Only POLYNOME_CHANGED has an effect: its two strings become the x and y formula labels, and
     * the size labels are refreshed. POINT_MODIFID is ignored.
     */
    private void warpPanelChange(ImageCorrectionEvent e)
    {
        switch (e.getId())
        {
            case ImageCorrectionEvent.POINT_MODIFID:
            break;

            case ImageCorrectionEvent.POLYNOME_CHANGED:
            xPolyLabel.setText(e.getP1());
            yPolyLabel.setText(e.getP2());
            updateLabelDim();
            break;
        }
    }
    
    /**
     * Requires the panel to hold an image, because the width and height are read from
     * getRenderedImage.
     */
    private void updateLabelDim()
    {
        System.out.println("updateLabelDim : width de l'image "+warpPanel.getRenderedImage().getWidth());
        lbDimX.setText(""+warpPanel.getRenderedImage().getWidth());
        lbDimY.setText(""+warpPanel.getRenderedImage().getHeight());
    
    }
    //sauver images
    
    public    void jBtSauver_actionPerformed(ActionEvent e)
    {
        // Stores the panel's current image at lastDir + lastName. This relies on the directory
        // string ending with a separator. Errors are reported in a dialog.
        FileDialog filer = new FileDialog(this, "SAUVER IMAGE",
                FileDialog.SAVE);
        // The dialog starts in lastDir, and the chosen folder is written back into it, as in the
        // point dialogs.
        if (lastDir != "")
        {
            filer.setDirectory(lastDir);
        }
        filer.setFile("*.jpg");
        filer.setFilenameFilter(null);
        filer.setVisible(true);
        if (filer.getFile() == null)
        {
            return;
        }
        lastName = filer.getFile();
        lastDir = filer.getDirectory();
        ptsRefFileName = lastDir + lastName;
        try
        {
                newImageFileName = lastDir + lastName;
                 ImageLoader.storeImage(warpPanel.getRenderedImage(), newImageFileName);
                                 
        }
        catch (Exception ex)
        {
            JOptionPane.showMessageDialog(this, "Sauvegarde impossible : " + newImageFileName + "\n" + ex);
        }
    }
    
    /**
     * Expects TableImage and TableImageName from the same Charger Images selection.
     * jBRetailleImage_actionPerformed changes neither of them.
     */
    public void jButton1_actionPerformed(ActionEvent e)
    {
        // The button that calls this is enabled only after both point files are read, which
        // requires Charger Images to have run first, so both arrays are set by then.
        warpPanel.multiImage(TableImage, lastDirectory, TableImageName);
    }
    
    public void jBtQuitter_actionPerformed(ActionEvent e)
    {
        System.exit(0);
    }
    public void jBEffacer_actionPerformed(ActionEvent e)
    {
        warpPanel.deleteAllPoints();
    } 
    /**
     * For each chosen file, loads the image, passes it to RetaillageImage.retailleImage with 3008
     * and 2000, and writes the result into a Retaillee folder beside the source. The local
     * TableImage hides the field.
     */
    public void   jBRetailleImage_actionPerformed(ActionEvent e)
 {
    JFileChooser filer = new JFileChooser(lastDir);
        filer.setMultiSelectionEnabled(true);
        // The dialog result is not checked; the loop runs over whatever getSelectedFiles returns.
        filer.showOpenDialog(warpPanel);
        File[] fs=filer.getSelectedFiles();
        String[] TableImage=new String[fs.length]; 
        for(int i=0;i<fs.length;i++)
        {
            TableImage[i]=fs[i].getPath();
            ParameterBlock pb = new ParameterBlock().add(TableImage[i]);
             RenderedImage im = JAI.create("fileload",pb,null);
             RenderedImage Imretaille=RetaillageImage.retailleImage(im,3008, 2000);
             // mkdir is repeated for each file and leaves an existing folder as it is. For
             // example, a/b/photo.jpg is written to a/b/Retaillee/Retaillephoto.jpg.
             File  tempFile= new File(fs[i].getParent()+"/Retaillee");
             tempFile.mkdir();
             System.out.println(fs[i].getParent()+"et"+fs[i].getPath()+ " et"+fs[i].getName());
             ImageLoader.storeImage(Imretaille,tempFile+"/Retaille"+fs[i].getName());
        }
 }
}
