package net.dortaria.common.fusion.component;

import javax.swing.table.AbstractTableModel;

import net.dortaria.common.fusion.rule.Rule;
import net.dortaria.common.fusion.rule.RuleSet;

/**
 * One row per rule of the set: column 0 the conflict (state), column 1 the rule itself, which
 * MergeActionTableCellRenderer reads for every column, column 2 the items of the conflict.
 */
public class MergeActionTableModel extends AbstractTableModel {

  private static final String[] COLUMNS = { "Conflict", "Rule", "Items" };

  private final RuleSet rules;

  public MergeActionTableModel(RuleSet rules) {
    this.rules = rules;
  }

  @Override
  public int getRowCount() {
    return rules.size();
  }

  @Override
  public int getColumnCount() {
    return COLUMNS.length;
  }

  @Override
  public String getColumnName(int column) {
    return COLUMNS[column];
  }

  @Override
  public Object getValueAt(int row, int column) {
    Rule rule = rules.get(row);
    switch (column) {
      case 0:
        return rule.getConflict();
      case 1:
        return rule;
      default:
        return rule.getConflict().getItems();
    }
  }
}
