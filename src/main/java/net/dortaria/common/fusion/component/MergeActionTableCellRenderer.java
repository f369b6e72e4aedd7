package net.dortaria.common.fusion.component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import net.dortaria.common.fusion.rule.Rule;

/**
 * Builds a new component per call, and every column reads its rule from model column 1.
 */
public class MergeActionTableCellRenderer implements TableCellRenderer {

  /*
   * (non-Javadoc)
   * 
   * @see
   * javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing
   * .JTable, java.lang.Object, boolean, boolean, int, int)
   */
  @Override
  public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
      final boolean hasFocus, final int row, final int column) {

    JComponent objetAretourner = null;
    JLabel label = null;
    Rule rule = null;
    String labelText = "<html><body>";

    // Only columns 0 to 2 are handled, and any other column returns null.
    switch (column) {
      case 0:
        // Model column 1 must hold a Rule, or the cast throws ClassCastException.
        rule = (Rule) table.getModel().getValueAt(row, 1);
        // The conflict (state) name.
        label = new JLabel(rule.getConflict().getDescriptor().getName());
        objetAretourner = new JPanel();

        if (isSelected) {
          // Same selection colour as the merged item list renderer, so table and list match.
          objetAretourner.setBackground(new Color(0xCCCCFF));
        } else {
          objetAretourner.setBackground(Color.WHITE);
        }

        objetAretourner.setLayout(new BorderLayout());
        objetAretourner.add(label, BorderLayout.CENTER);
        break;
      case 1:
        rule = (Rule) table.getModel().getValueAt(row, 1);
        label = new JLabel();
        // The rule, its description and its treatment, as HTML also used as the tooltip.
        labelText += "<b>" + rule.getName() + "</b><br>" + rule.getDescription() + "<br><i>" + rule.getAction().getName()
            + "</i></body></html>";

        label.setText(labelText);
        objetAretourner = new JPanel();
        objetAretourner.setLayout(new BorderLayout());
        objetAretourner.setToolTipText(labelText);
        objetAretourner.add(label, BorderLayout.WEST);
        break;
      case 2:
        rule = (Rule) table.getModel().getValueAt(row, 1);

        // Column 2 shows the items of the rule's conflict in a list in a scroll pane.
        JList liste = new JList(rule.getConflict().getItems().toArray());
        liste.setCellRenderer(new MergedItemListCellRenderer());
        JScrollPane sp = new JScrollPane();
        sp.setOpaque(true);
        sp.getViewport().add(liste);
        objetAretourner = sp;
        if (isSelected) {
          liste.setBackground(new Color(0xCCCCFF));
        } else {
          liste.setBackground(Color.WHITE);
        }
        break;
    }

    return objetAretourner;
  }

}
