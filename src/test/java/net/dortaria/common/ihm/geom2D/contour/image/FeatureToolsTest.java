package net.dortaria.common.ihm.geom2D.contour.image;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JTabbedPane;

import net.dortaria.common.geometry.geom1D.SampledArray;
import net.dortaria.common.geometry.geom1D.SampledFunction;
import net.dortaria.common.ihm.geom1D.FunctionViewer;
import net.dortaria.common.ihm.geom1D.feature.DetectorBuilder;
import net.dortaria.common.ihm.geom2D.contour.ContourFittingPanel;
import net.dortaria.common.ihm.geom2D.contour.CurveDetectorPanel;
import net.dortaria.common.ihm.geom2D.contour.CurveDetectorParams;
import net.dortaria.common.ihm.geom2D.curve.CurvePainter;
import net.dortaria.common.ihm.geom2D.curve.CurvePainterCtrlPanel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;

public class FeatureToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Sets a property wherever a property sheet under c shows it, as its editor does. */
    static void setProperty(Container c, String name, Object value) {
        for (Component child : c.getComponents()) {
            if (child instanceof PropertySheetPanel)
                for (Property p : ((PropertySheetPanel) child).getProperties())
                    if (p.getName().equals(name))
                        p.setValue(value);
            if (child instanceof Container)
                setProperty((Container) child, name, value);
        }
    }

    /**
     * A sampled profile is loaded, shown by the grabber and stored back; the detector
     * builder shows its bundle titles and builds detectors from its sheets; the fitting and
     * statistics panels give their values.
     */
    @Test
    public void profilesDetectorsAndParameterPanels() throws Exception {
        File ref = tmp.newFile("ref.properties");
        try (FileWriter w = new FileWriter(ref)) {
            w.write("values.key=10 20 40 80 120 140 150\nxmin.key=0\nxmeas.key=3\n");
        }
        SampledFunction profile = FeatureGrabber.loadSampled(ref.getPath());
        assertArrayEquals(new double[] { 10, 20, 40, 80, 120, 140, 150 }, profile.getSamples(), 0.);
        FeatureGrabber grabber = new FeatureGrabber((Frame) null, "profile", false, null, null);
        grabber.setSampledFunction(profile);
        File copy = new File(tmp.getRoot(), "copy.properties");
        FeatureGrabber.storeSampled(profile, copy.getPath());
        assertArrayEquals(profile.getSamples(), FeatureGrabber.loadSampled(copy.getPath()).getSamples(), 0.);
        grabber.dispose();

        DetectorBuilder builder = new DetectorBuilder();
        JTabbedPane tabs = (JTabbedPane) builder.getComponent(0);
        assertEquals("Corr\u00e9lation", tabs.getTitleAt(0));
        setProperty((Container) tabs.getComponentAt(0), "references", ref);
        assertNotNull(builder.createCSGDetector());
        tabs.setSelectedIndex(2);
        assertNotNull(builder.createDetector());

        assertTrue(new ContourFittingPanel(null).getMaxIt() > 0);
        StatsProcessorPanel stats = new StatsProcessorPanel();
        assertEquals(StatsProcessorPanel.DEFAULT_ALPHA, stats.getAlpha(), 1e-9);
    }

    /**
     * The detector and curve painter sheets build from their BeanInfo classes, which
     * java.beans.Introspector must not build again from inside addProperty, and show their beans.
     */
    @Test
    public void beanInfoSheetsBuildAndShowTheirBeans() {
        assertEquals(3, new ImageDetectorPanel(new ImageDetectorParams(1.5, 2.5, 3)).getSampling());
        assertEquals(6, new CurveDetectorPanel(new CurveDetectorParams(4.5, 5.5, 6)).getTargetCurveStroke());
        CurvePainter painter = new CurvePainter();
        painter.setPtSize(7);
        assertEquals(7, new CurvePainterCtrlPanel(() -> painter).getCurvePainter().getPtSize());
    }

    /** Editing a shorter profile after a longer one gives back the whole shorter profile. */
    @Test
    public void editingAShorterProfileGivesItBack() throws Exception {
        FunctionViewer viewer = new FunctionViewer();
        viewer.addSampledFunction(new SampledArray(0, new double[] { 10, 20, 40, 80, 120 }));
        assertTrue(viewer.edit());
        viewer.cancel();
        viewer.clear();
        viewer.addSampledFunction(new SampledArray(0, new double[] { 10, 20, 40 }));
        assertTrue(viewer.edit());
        assertArrayEquals(new double[] { 10, 20, 40 }, viewer.getEditedFunction().getSamples(), 0.);
    }

    private static void drag(FunctionViewer viewer, int fromX, int toX) {
        int y = 256; // pixel of y = 0, where the X cursors sit
        viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_PRESSED, 0, 0, fromX, y, 1, false));
        viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_DRAGGED, 0, 0, toX, y, 1, false));
        viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_RELEASED, 0, 0, toX, y, 1, false));
    }

    /** With the min cursor dragged past the max cursor, the samples between them are given back. */
    @Test
    public void editedFunctionWithCrossedCursors() throws Exception {
        FunctionViewer viewer = new FunctionViewer();
        viewer.addSampledFunction(new SampledArray(0, new double[] { 10, 20, 40, 80, 120 }));
        assertTrue(viewer.edit());
        // x maps to pixel 15 + 5x: max 4 -> 1, min 0 -> 3, then the current cursor 0 -> 2
        drag(viewer, 35, 20);
        drag(viewer, 15, 30);
        drag(viewer, 15, 25);
        SampledArray edited = (SampledArray) viewer.getEditedFunction();
        assertArrayEquals(new double[] { 20, 40, 80 }, edited.getSamples(), 0.);
        assertEquals(1., edited.getSupport().getMin(), 0.);
        assertEquals(2., edited.getTargetX(), 0.);
        // a shorter profile edited next brings the min cursor back within it: min 3 -> 1
        viewer.cancel();
        viewer.clear();
        viewer.addSampledFunction(new SampledArray(0, new double[] { 10, 20 }));
        assertTrue(viewer.edit());
        drag(viewer, 15, 20);
        assertArrayEquals(new double[] { 20 }, viewer.getEditedFunction().getSamples(), 0.);
    }
}
