/*
 * Shows a rule set as a scrollable table: the rules feed a MergeActionTableModel, which backs a
 * MergeActionTable placed in a scroll pane that fills the panel's center.
 */
package net.dortaria.common.fusion.ihm;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.dortaria.common.fusion.component.MergeActionTable;
import net.dortaria.common.fusion.component.MergeActionTableModel;
import net.dortaria.common.fusion.rule.RuleSet;

public class ReportPanel extends JPanel {
    JScrollPane sp = null;

    public ReportPanel(RuleSet rules) {
        MergeActionTableModel matm = new MergeActionTableModel(rules);
        MergeActionTable mat = new MergeActionTable(matm);
        sp = new JScrollPane();
        sp.setOpaque(true);
        // Adding to the viewport makes the table its view, so the scroll pane sizes and scrolls
        // it.
        sp.getViewport().add(mat);
        this.setLayout(new BorderLayout());
        this.add(sp, BorderLayout.CENTER);
    }
}
