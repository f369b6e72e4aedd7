/*
 * Shows, in a dialog, what an ImageFeatureGrabber reports while it scans an image. It registers
 * itself as the grabber's observer and receives each scanned segment, which it passes to a
 * FeaturePainter. It also receives each sampled, preprocessed and auxiliary function and each
 * detected feature set, which it shows in a FunctionViewer. The navigation buttons drive the
 * viewer while it is in edit mode and the grabber otherwise. Store and Load save an edited
 * function to, and read one from, a Properties file holding the values, the first abscissa and a
 * target offset; callbacks rely on the viewer and status bar that constructUI builds.
 */
package net.dortaria.common.ihm.geom2D.contour.image;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

import net.dortaria.common.geometry.geom1D.SampledArray;
import net.dortaria.common.geometry.geom1D.SampledFunction;
import net.dortaria.common.geometry.geom1D.feature.Feature;
import net.dortaria.common.geometry.geom2D.Segment2D;
import net.dortaria.common.geometry.geom2D.contour.image.ImageFeatureGrabber;
import net.dortaria.common.ihm.geom1D.FunctionViewer;
import net.dortaria.common.util.StringHelper;
import net.dortaria.common.util.ihm.DoubleListener;
import net.dortaria.common.util.ihm.EditDouble;
import net.dortaria.common.util.ihm.HorizontalLayout;
import net.dortaria.common.util.ihm.PercentLayout;

/**
 * Graphics view for image feature grabber.
 */
public class FeatureGrabber extends JDialog
        implements ImageFeatureGrabber.GrabObserver
{
    public FeatureGrabber
            (Dialog p_owner,
             String p_title,
             boolean p_modal,
             FeaturePainter p_SegmentPainter,
             ImageFeatureGrabber p_Grabber)
            throws HeadlessException
    {
        super(p_owner, p_title, p_modal);
        setGrabber(p_Grabber);
        m_SegmentPainter = p_SegmentPainter;
        // The actions must exist before constructUI, because createBtnPane wraps each one in a
        // button.
        createActions();
        constructUI();
    }

    public FeatureGrabber
            (Frame p_owner,
             String p_title,
             boolean p_modal,
             FeaturePainter p_SegmentPainter,
             ImageFeatureGrabber p_Grabber)
            throws HeadlessException
    {
        super(p_owner, p_title, p_modal);
        setGrabber(p_Grabber);
        m_SegmentPainter = p_SegmentPainter;
        createActions();
        constructUI();
    }

    /**
     * Paints the segment currently being scanned.
     */
    public interface FeaturePainter
    {
        void paintSegment(Segment2D p_Segment);
    }

    /**
     * Clears the viewer and detaches from the grabber before the window is released, so the
     * grabber stops calling back into this dialog and the painter is no longer referenced.
     */
    public void dispose()
    {
        m_FunctionViewer.clear();
        setGrabber(null);
        m_SegmentPainter = null;
        super.dispose();
    }

    private ImageFeatureGrabber m_Grabber;

    /**
     * Detaches the previous grabber, if any, before attaching the new one, so at most one grabber
     * reports here; passing null only detaches, which dispose relies on.
     */
    private void setGrabber(ImageFeatureGrabber p_Grabber)
    {
        if (m_Grabber != null)
        {
            m_Grabber.setGrabObserver(null);
        }
        m_Grabber = p_Grabber;
        if (m_Grabber != null)
        {
            m_Grabber.setGrabObserver(this);
        }
    }

    /**
     * Receives each segment from setSegment; null after dispose.
     */
    private FeaturePainter m_SegmentPainter;

    /**
     * Cleared for each new sampled function; shows exception messages and store failures.
     */
    private JTextComponent m_StatusBar;

    private FunctionViewer m_FunctionViewer;

    private Action m_NextAction;
    private Action m_PreviousAction;
    private Action m_FirstAction;
    private Action m_LastAction;
    /**
     * Its label flips between Edit and Stop to show whether the viewer is in edit mode.
     */
    private Action m_EditAction;
    private Action m_StoreAction;
    private Action m_LoadAction;

    private void createActions()
    {
        m_FirstAction = new AbstractAction("<<")
        {
            public void actionPerformed(ActionEvent e)
            {
                first();
            }
        };
        m_NextAction = new AbstractAction(">")
        {
            public void actionPerformed(ActionEvent e)
            {
                next();
            }
        };
        m_PreviousAction = new AbstractAction("<")
        {
            public void actionPerformed(ActionEvent e)
            {
                previous();
            }
        };
        m_LastAction = new AbstractAction(">>")
        {
            public void actionPerformed(ActionEvent e)
            {
                last();
            }
        };
        m_EditAction = new AbstractAction("Edit")
        {
            public void actionPerformed(ActionEvent e)
            {
                edit();
            }
        };
        m_StoreAction = new AbstractAction("Store")
        {
            public void actionPerformed(ActionEvent e)
            {
                store();
            }
        };
        m_LoadAction = new AbstractAction("Load")
        {
            public void actionPerformed(ActionEvent e)
            {
                load();
            }
        };
    }

    void constructUI()
    {
        // The content pane splits vertically: 85% viewer, 8% buttons, 7% status text.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        (getContentPane()).setLayout(new PercentLayout(PercentLayout.VERTICAL));
        /*
         * Viewing panel.
         */
        getContentPane().add(createGraphicPane(), "85%");
        /*
         * Buttons panel.
         */
        getContentPane().add(createBtnPane(), "8%");
        /*
         * Status area.
         */
        getContentPane().add(m_StatusBar = createStatusBar(), "7%");

        pack();
        // Replaces the packed size with a fixed 350 by 350 window.
        this.setSize(new Dimension(350, 350));
    }

    /**
     * @return the panel holding the function viewer
     */
    JComponent createGraphicPane()
    {
        // Assigned here and read by every grabber callback and navigation method.
        m_FunctionViewer = new FunctionViewer();

        JScrollPane js = new JScrollPane(m_FunctionViewer);
        JPanel pane = new JPanel(new BorderLayout());

        pane.add(js, BorderLayout.CENTER);

        return pane;
    }

    JComponent createBtnPane()
    {
        JPanel result = new JPanel(new HorizontalLayout());
        result.add(new JButton(m_FirstAction));
        result.add(new JButton(m_PreviousAction));
        result.add(new JButton(m_NextAction));
        result.add(new JButton(m_LastAction));
        result.add(new JButton(m_EditAction));
        result.add(new JButton(m_StoreAction));
        result.add(new JButton(m_LoadAction));
        // Starts at 10.0; each later change is passed to the viewer as its detection scale.
        EditDouble scale=new EditDouble();
        scale.setValue(10.0);
        scale.addDoubleListener(new DoubleListener(){
            public void doubleChanged(double newValue){
                m_FunctionViewer.setDetectionScale(newValue);
            }
        });
        result.add(scale);
        return result;
    }

    JTextComponent createStatusBar()
    {
        // A read-only, transparent text area in the label font, wrapping at word boundaries so
        // long messages stay within the narrow status strip.
        JTextArea area = new JTextArea();

        area.setFont(UIManager.getFont("Label.font"));
        area.setEditable(false);
        area.setOpaque(false);

        if (area instanceof JTextArea)
        {
            area.setWrapStyleWord(true);
            area.setLineWrap(true);
        }
        return area;
    }

    public void startGrabbing()
    {
        // Shows the dialog; for a modal dialog this call blocks until it is closed.
        this.show();
    }

    public void stopGrabbing()
    {
    }

    public void handleException(Exception p_Exception)
    {
        // Clears every curve before showing the message, so no stale data sits beside an error.
        m_FunctionViewer.clearAll();
        m_StatusBar.setText(p_Exception.getMessage());
    }

    public void setSegment(Segment2D p_Segment)
    {
        // Segments are drawn by the painter, not in this dialog.
        m_SegmentPainter.paintSegment(p_Segment);
    }

    public void setAuxiliary(SampledFunction p_Aux)
    {
        m_FunctionViewer.setAuxiliary(p_Aux);
    }

    public void setSampledFunction(SampledFunction p_Sampled)
    {
        // A new sampled function starts a new scan step, so the status text and previous curves
        // are cleared first.
        m_StatusBar.setText("");
        m_FunctionViewer.clear();
        m_FunctionViewer.addSampledFunction(p_Sampled);
        StringHelper.DoubleArrayConverter cnv = new StringHelper.DoubleArrayConverter();
        try
        {
            // The samples are also printed to standard output as text; if conversion throws, only
            // this dump is skipped and the display is already updated.
            System.out.println(cnv.convertToString(p_Sampled.getSamples()));
        }
        catch (Exception e)
        {
        }
    }

    public void setPreProcessedFunction(SampledFunction p_Sampled)
    {
        // Added without clearing, so it appears beside the function from setSampledFunction; if it
        // were sent before that call, the clear there would remove it.
        m_FunctionViewer.addSampledFunction(p_Sampled);
    }

    public void setDetectedFeatures(Feature[] p_Detected)
    {
        m_FunctionViewer.setDetectedFeature(p_Detected);
    }

    /**
     * In edit mode the navigation moves through the viewer's edited data; otherwise it asks the
     * grabber for the first scan step. next, previous and last follow the same rule.
     */
    void first()
    {
        if (m_FunctionViewer.isEditing())
            m_FunctionViewer.first();
        else
            m_Grabber.first();
    }

    void next()
    {
        if (m_FunctionViewer.isEditing())
            m_FunctionViewer.next();
        else
            m_Grabber.next();
    }

    void previous()
    {
        if (m_FunctionViewer.isEditing())
            m_FunctionViewer.previous();
        else
            m_Grabber.previous();
    }

    void last()
    {
        if (m_FunctionViewer.isEditing())
            m_FunctionViewer.last();
        else
            m_Grabber.last();
    }

    void edit()
    {
        // Leaving edit mode cancels the edit and restores the Edit label, while entering it shows
        // Stop; the repaint refreshes the viewer for the new mode.
        if (m_FunctionViewer.isEditing())
        {
            m_FunctionViewer.cancel();
            m_EditAction.putValue(Action.NAME, "Edit");
        }
        else
        {
            m_FunctionViewer.edit();
            m_EditAction.putValue(Action.NAME, "Stop");
        }
        repaint();
    }

    void store()
    {
        // Only the function being edited can be stored, so outside edit mode this does nothing; a
        // cancelled file choice also does nothing.
        if (m_FunctionViewer.isEditing())
        {
            String filename = chooseFile();
            if (filename != null)
            {
                try
                {
                    storeSampled(m_FunctionViewer.getEditedFunction(), filename);
                }
                catch (IOException io)
                {
                    io.printStackTrace();
                    m_StatusBar.setText("Store failed: " + io.getMessage());
                }
            }
        }
    }

    void load()
    {
        // A loaded function is shown as the viewer's auxiliary curve, in or out of edit mode; a
        // read failure only prints its stack trace.
        String filename = chooseFile();
        if (filename != null)
        {
            try
            {
                SampledFunction sampled = loadSampled(filename);
                if (sampled != null)
                    m_FunctionViewer.setAuxiliary(sampled);
            }
            catch (IOException io)
            {
                io.printStackTrace();
            }
        }
    }

    /**
     * Starts in the user's home directory and follows each approved choice, so the next chooser
     * opens where the last one ended.
     */
    private String m_CurrentDir = System.getProperty("user.home");

    /**
     * Returns the full path of the chosen file, or null if the dialog is cancelled. The filter
     * lists directories and names whose extension, compared in lower case, is txt or properties;
     * the dot must be neither first nor last, so data.TXT passes while .txt and data. do not.
     */
    private String chooseFile()
    {
        JFileChooser jfc = new JFileChooser(m_CurrentDir);
        FileFilter ff = new FileFilter()
        {
            public boolean accept(File f)
            {
                if (f == null)
                    return false;
                if (f.isDirectory())
                    return true;
                String filename = f.getName();
                int dot = filename.lastIndexOf('.');
                if (dot > 0 && dot < filename.length() - 1)
                {
                    String ext = filename.substring(dot + 1).toLowerCase();
                    return "txt".equals(ext) || "properties".equals(ext);
                }
                return false;
            }

            public String getDescription()
            {
                return "Sampled fuction";
            }
        };
        jfc.setFileFilter(ff);
        int returnVal = jfc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            m_CurrentDir = jfc.getCurrentDirectory().getAbsolutePath();
            return m_CurrentDir + File.separator + jfc.getSelectedFile().getName();
        }
        return null;
    }

    /**
     * Property names used in the files written by storeSampled and read by loadSampled.
     */
    static final String VALUES_KEY = "values.key";
    static final String XMIN_KEY = "xmin.key";
    static final String XMEAS_KEY = "xmeas.key";

    /**
     * Writes the samples as text under values.key, a first abscissa of 0.0, and, for a
     * SampledArray with a target X, that target measured from the first sample: a target of 12.5
     * with a first abscissa of 10.0 gives xmeas.key = 2.5. If sample conversion throws, no values
     * entry is written. The file is overwritten, and the stream is closed even when writing fails.
     */
    static void storeSampled(SampledFunction p_Sampled, String p_FileName)
            throws IOException
    {
        Properties props = new Properties();
        StringHelper.DoubleArrayConverter cnv = new StringHelper.DoubleArrayConverter();
        try
        {
            props.setProperty(VALUES_KEY, cnv.convertToString(p_Sampled.getSamples()));
        }
        catch (Exception ex)
        {
        }
        props.setProperty(XMIN_KEY, "0.0");
        if (p_Sampled instanceof SampledArray)
        {
            Double d = ((SampledArray) p_Sampled).getTargetX();
            if (d != null)
            {
                double pt = d - p_Sampled.getFirstSampleAbscisse();
                props.setProperty(XMEAS_KEY, "" + pt);
            }
        }
        FileOutputStream fos = new FileOutputStream(new File(p_FileName), false);
        try
        {
            props.store(fos, "Sampled values (SampledArray)");
        }
        finally
        {
            fos.close();
        }
    }

    /**
     * Rebuilds a SampledArray from a file written by storeSampled. A missing file raises
     * FileNotFoundException carrying its name, and the stream is closed before parsing.
     */
    public static SampledFunction loadSampled(String p_FileName)
            throws IOException
    {
        Properties props = new Properties();
        File in = new File(p_FileName);
        if (!in.exists())
            throw new FileNotFoundException(p_FileName + " not found.");
        FileInputStream fis = new FileInputStream(in);
        try
        {
            props.load(fis);
        }
        finally
        {
            fis.close();
        }
        StringHelper.DoubleArrayConverter cnv = new StringHelper.DoubleArrayConverter();
        double[] samples = cnv.convertToDoubleArray(props.getProperty(VALUES_KEY));
        // The first abscissa is parsed as a double and truncated, so 0.0 gives 0 and 2.7 gives 2;
        // a file without xmin.key makes parseDouble throw.
        int xmin = (int) Double.parseDouble(props.getProperty(XMIN_KEY));
        SampledArray result = new SampledArray(xmin, samples);
        String meas = props.getProperty(XMEAS_KEY);
        // The target is restored as stored, relative to the first sample, so with xmin 0 an offset
        // of 2.5 becomes a target X of 2.5.
        if (meas != null)
            result.setTargetX(Double.valueOf(meas));
        return result;
    }

}
