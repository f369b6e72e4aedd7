/*
 * Draws each entry of a JList, as used for a rule conflict's items in
 * MergeActionTableCellRenderer. A MergedItem becomes a panel whose background follows selection
 * and whose HTML label shows the item and its manager's hash code, both raw and formatted as a
 * timestamp; any other value is cast to String and shown as a plain label.
 */
package net.dortaria.common.fusion.component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.text.SimpleDateFormat;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import net.dortaria.common.fusion.MergedItem;

public class MergedItemListCellRenderer implements ListCellRenderer {

  /**
   * Shared by every renderer instance; format pattern is year.month.day-hour:minute:second.
   */
  static SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd-HH:mm:ss");

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList,
   * java.lang.Object, int, boolean, boolean)
   */
  @Override
  public Component getListCellRendererComponent(final JList list, final Object value, final int index,
      final boolean isSelected, final boolean cellHasFocus) {

    JPanel objetAretourner = null;
    JLabel label = null;
    String labelText = "";

    if (!(value instanceof MergedItem)) {
      // Non-MergedItem values must be String or null, otherwise the cast throws
      // ClassCastException.
      label = new JLabel((String) value);
      return label;
    }

    objetAretourner = new JPanel();
    label = new JLabel();

    if (isSelected) {
      objetAretourner.setBackground(new Color(0xCCCCFF));
    } else {
      objetAretourner.setBackground(Color.WHITE);
    }

    // getManager is set only when the item was built with an ItemMesurableManager source,
    // otherwise it is null and this throws. SimpleDateFormat treats the Integer as milliseconds
    // since the epoch, so a hash code of 1000 prints as one second past 1970, in the default time
    // zone.
    labelText = "<html><body>" + ((MergedItem) value).getItem() + "&nbsp;"
        + ((MergedItem) value).getItem() + ", <i>" + ((MergedItem) value).getManager().hashCode() + "</i>" + " ("
        + sdf.format(Integer.valueOf(((MergedItem) value).getManager().hashCode())) + ")";

    label.setText(labelText);
    objetAretourner.setLayout(new BorderLayout());
    objetAretourner.add(label, BorderLayout.CENTER);

    return objetAretourner;
  }

}
