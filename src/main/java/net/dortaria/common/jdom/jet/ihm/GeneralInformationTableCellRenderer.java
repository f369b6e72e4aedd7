/*
 * Draws every cell of a two-column table as a bold, centred label with an etched border, showing
 * the value's string form. Each column has its own pair of foreground colours, and the pair
 * switches when the row is selected.
 */
package net.dortaria.common.jdom.jet.ihm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.table.TableCellRenderer;

/**
 * A new JLabel is built on every call, so cells never share a component. An empty (null) cell
 * shows no text.
 */
class GeneralInformationTableCellRenderer implements TableCellRenderer
{
	static ResourceBundle res = ResourceBundle.getBundle("net.dortaria.common.jdom.jet.Res");

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int col)
	{
		JLabel l = new JLabel();
		if (col == 0)
		{
			if (isSelected)
				l.setForeground(new Color(0xCC6666));
			else
				l.setForeground(new Color(0x6666CC));

			l.setFont(new Font("Dialog", Font.BOLD, 11));
			l.setHorizontalAlignment(JLabel.CENTER);
			l.setBorder(new EtchedBorder());
			l.setText(value == null ? "" : value.toString());

			return l;
		}
		else if (col == 1)
		{
			// Column 1 uses a different pair of colours from column 0, so the two columns stay
			// distinct whether or not the row is selected.
			if (isSelected)
				l.setForeground(new Color(0x1166FF));
			else
				l.setForeground(new Color(0xFF6611));

			l.setFont(new Font("Dialog", Font.BOLD, 11));
			l.setHorizontalAlignment(JLabel.CENTER);
			l.setBorder(new EtchedBorder());
			l.setText(value == null ? "" : value.toString());

			return l;
		}
		// Only columns 0 and 1 are drawn, which matches the two columns of the
		// GeneralInformationTable table.
		return null;
	}

}
