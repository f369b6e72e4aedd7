/*
 * Opens a window holding a ReportPanel built from the given rule set, sized 560 by 800 pixels.
 */
package net.dortaria.common.fusion.ihm;

import java.awt.Dimension;

import javax.swing.JFrame;

import net.dortaria.common.fusion.rule.RuleSet;

public class ReportFrame extends JFrame {
    public ReportFrame(RuleSet rules) {
        setContentPane(new ReportPanel(rules));
        setSize(new Dimension(560, 800));
        setTitle("Ametist merge report");
    }
}
