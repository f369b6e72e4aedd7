package net.dortaria.common.fusion.component;

import javax.swing.JTable;

/**
 * Table of merge rules: every column is drawn by MergeActionTableCellRenderer, tall enough for
 * the list of items of column 2.
 */
public class MergeActionTable extends JTable {

  public MergeActionTable(MergeActionTableModel model) {
    super(model);
    setDefaultRenderer(Object.class, new MergeActionTableCellRenderer());
    setRowHeight(80);
  }
}
