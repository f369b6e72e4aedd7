/*
 * Shows a three-row attribute editor whose cells already hold Swing components, so each value is
 * cast, styled and returned rather than a new component being built. Column 0 holds labels with
 * fixed styling and a tooltip read from the resource bundle for each row. In column 1, rows 0, 1
 * and 2 hold a text field, a combo box and a text area, and each one's tooltip copies its current
 * content.
 */
package net.dortaria.common.jdom.jet.ihm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.table.TableCellRenderer;

class ElementTableCellRenderer implements TableCellRenderer
{
	static ResourceBundle res = ResourceBundle.getBundle("net.dortaria.common.jdom.jet.Res");

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int col)
	{
		System.out.println(value.getClass());
		// In column 0 the value must be a JLabel, or the cast throws ClassCastException.
		if (col == 0)
		{
			if (isSelected)
				((JLabel) value).setForeground(new Color(0xCC6666));
			else
				((JLabel) value).setForeground(new Color(0x6666CC));

			// A label in row 3 or beyond keeps whatever tooltip it already had.
			if (row == 0)
				((JLabel) value).setToolTipText(res.getString("IHM_AttributeNameToolTip"));
			else if (row == 1)
				((JLabel) value).setToolTipText(res.getString("IHM_AttributeTypeToolTip"));
			else if (row == 2)
				((JLabel) value).setToolTipText(res.getString("IHM_AttributeValueToolTip"));

			((JLabel) value).setFont(new Font("Dialog", Font.BOLD, 11));
			((JLabel) value).setHorizontalAlignment(JLabel.CENTER);
			((JLabel) value).setBorder(new EtchedBorder());
			((JLabel) value).setText(((JLabel) value).getText());

			return ((JLabel) value);
		}
		else if (col == 1)
		{
			// The combo box in row 1 needs a selected item, since that item's toString becomes the
			// tooltip.
			if (row == 0)
			{
				((JTextField) value).setToolTipText(((JTextField) value).getText());
				return ((JTextField) value);
			}
			else if (row == 1)
			{
				((JComboBox) value).setToolTipText(((JComboBox) value).getSelectedItem().toString());
				return ((JComboBox) value);
			}
			else if (row == 2)
			{
				((JTextArea) value).setToolTipText(((JTextArea) value).getText());
				return ((JTextArea) value);
			}
		}
		// Any other column, and any column-1 row above 2, gets null.
		return null;
	}

}
