/*
 * Wraps a fixed 5-row, 2-column JTable in a scroll pane of 200 by 50 pixels. The constructor runs
 * initGUI once to size the pane, set up the columns and attach the table. Each column gets its own
 * GeneralInformationTableCellRenderer, which draws every cell as a styled label.
 */
package net.dortaria.common.jdom.jet.ihm;

import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * <b>GeneralInformationTable</b>
 */
public class GeneralInformationTable extends JScrollPane
{

	/**
	 * generalInformationTable resources
	 */
	static ResourceBundle res = ResourceBundle.getBundle("net.dortaria.common.jdom.jet.Res");

	/**
	 * generalInformationTable object
	 */
	private JTable generalInformationTable = new JTable(5, 2);

	/**
	 * Initializes the interface
	 */
	private void initGUI()
	{
		setSize(new Dimension(200, 50));
		setPreferredSize(new Dimension(200, 50));

		// The width, preferred width and maximum width are all set to 50, so column 0 stays narrow
		// and column 1 takes the rest of the 200-pixel width.
		generalInformationTable.getColumnModel().getColumn(0).setWidth(50);
		generalInformationTable.getColumnModel().getColumn(0).setPreferredWidth(50);
		generalInformationTable.getColumnModel().getColumn(0).setMaxWidth(50);

		generalInformationTable.getColumnModel().getColumn(0).setCellRenderer(
				new GeneralInformationTableCellRenderer());
		generalInformationTable.getColumnModel().getColumn(1).setCellRenderer(
				new GeneralInformationTableCellRenderer());

		// Only one row can be selected at a time, so the renderer's selected colours apply to a
		// single row.
		generalInformationTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		this.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// The table becomes the viewport view, so scroll bars appear only when the table outgrows
		// the 200 by 50 area.
		this.setViewportView(generalInformationTable);
		this.setVisible(true);
	}

	public GeneralInformationTable()
	{
		initGUI();
	}
}
