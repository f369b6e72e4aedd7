/*
 * Offers one tab per feature function kind (correlation, statistics, gradient and zero crossing),
 * each a CtorPanel, and builds detectors from them. createDetector uses whichever tab is selected.
 * createCSGDetector always combines the first three tabs and takes its general settings from the
 * correlation tab.
 */
package net.dortaria.common.ihm.geom1D.feature;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import net.dortaria.common.geometry.geom1D.feature.CSGDetector;
import net.dortaria.common.geometry.geom1D.feature.CorrelationFunct;
import net.dortaria.common.geometry.geom1D.feature.FeatureDetector;
import net.dortaria.common.geometry.geom1D.feature.FeatureFunction;
import net.dortaria.common.geometry.geom1D.feature.GradientFunct;
import net.dortaria.common.geometry.geom1D.feature.StatisticalFunct;

public class DetectorBuilder extends JPanel {

    private JTabbedPane m_Tabs;

    /**
     * Constructor
     */
    public DetectorBuilder() {
        super(new BorderLayout());
        // createCSGDetector reaches these panels by index, so this order must match the indices 0,
        // 1 and 2 it casts.
        CtorPanel[] ctors = new CtorPanel[] {
            new CtorPanel(new CorrelationCtor()),
            new CtorPanel(new StatFuncCtor()),
            new CtorPanel(new GradientCtor()),
            new CtorPanel(new ZeroCrossCtor()),
        };
        m_Tabs = new JTabbedPane(SwingConstants.BOTTOM);
        add("Center", m_Tabs);
        for (int i = 0; i < ctors.length; i++) {
            m_Tabs.addTab(ctors[i].getTitle(), ctors[i]);
        }
        setPreferredSize(new Dimension(75, 150));
    }

    /**
     * Crée le détecteur de l'onglet sélectionné.
     */
    public FeatureDetector createDetector() {
        // The cast holds because every tab added below is a CtorPanel.
        CtorPanel ctor = (CtorPanel) m_Tabs.getSelectedComponent();
        return ctor.createDetector();
    }

    /**
     * Crée la configuration du détecteur CSG.
     */
    public CSGDetector createCSGDetector() {
        // Each call first writes that tab's sheets into its beans; the correlation tab throws
        // IllegalStateException when its reference file is unset or missing.
        FeatureFunction correl = ((CtorPanel) m_Tabs.getComponentAt(0))
                .createFeatureFunction();
        FeatureFunction stats = ((CtorPanel) m_Tabs.getComponentAt(1))
                .createFeatureFunction();
        FeatureFunction grad = ((CtorPanel) m_Tabs.getComponentAt(2))
                .createFeatureFunction();
        // Threshold, sorting and both flags come from the correlation tab's wrapper, already
        // updated by the call above; the other tabs' general settings are ignored.
        FeatureCtor main = ((CtorPanel) m_Tabs.getComponentAt(0))
                .getFeatureCtor();
        // These casts hold because tabs 0 to 2 were built from CorrelationCtor, StatFuncCtor and
        // GradientCtor, whose createFeatureFunc return these types.
        CSGDetector csg =  new CSGDetector((CorrelationFunct) correl,
                (StatisticalFunct) stats,
                (GradientFunct) grad,
                main.getThreshold(),
                main.isSorted());
        csg.setStrengthAsAbs(main.isStrengthAsAbs());
        csg.setUsingThreshold(main.isUsingThreshold());
        return csg;
    }
}
