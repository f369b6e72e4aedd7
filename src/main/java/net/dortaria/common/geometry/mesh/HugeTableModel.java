/*
 * Table model for a grid too large to fill, which stores in a hashtable keyed by row and column
 * only the cells that hold a value. Row and column counts are fixed at construction. Reads of
 * unset cells return null, writes of null delete the entry, and each write notifies listeners for
 * that one cell. The inner key class supplies the equality and hash the hashtable needs, and main
 * shows a 1000 by 100 instance in a scrolling JTable.
 */
package net.dortaria.common.geometry.mesh;

import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

// classe de modèle de table représentant une très grande quantité d'informations
// -----------------------------------------------------------------------//
public class HugeTableModel extends AbstractTableModel
// -----------------------------------------------------------------------//
{
    /** the number of rows in the table */
    private int rowCount;

    /** the number of columns in the table */
    private int columnCount;

    /** a hashtable which accumulates the very small amount of cells which contain values */
    private Hashtable cellValues = new Hashtable();

    //~ Constructors -------------------------------------------------------------------------------

    /**
     * Constructs a HugeTableModel
     */
    public HugeTableModel()
    {
        // Defaults to 32767 rows and 32767 columns, while memory still grows only with the number
        // of cells actually set.
        this(Short.MAX_VALUE, Short.MAX_VALUE);

        try  {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Constructs a HugeTableModel
     */
    public HugeTableModel(
        int rowCount,
        int columnCount)
    {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
    }

    //~ Methods ------------------------------------------------------------------------------------

    public int getRowCount()
    {
        return rowCount;
    }

    public int getColumnCount()
    {
        return columnCount;
    }

    public boolean isCellEditable(
        int row,
        int column)
    {
        return false;
    }

    public String getColumnName(int columnIndex)
    {
        // Headers exist only for columns 0 to 4; every other column, such as columns 5 to 99 in
        // main, gets an empty name.
        String colName = "";
        if (columnIndex == 0) {
            colName = "Ida";
        }
        if (columnIndex == 1) {
            colName = "IdN";
        }
        if (columnIndex == 2) {
            colName = "X";
        }
        if (columnIndex == 3) {
            colName = "Y";
        }
        if (columnIndex == 4) {
            colName = "Z";
        }
        return colName;
    }

    public Object getValueAt(
        int row,
        int column)
    {
        // A freshly built key equals the stored one when row and column match, so lookups need no
        // stored key objects; unset cells give null.
        return cellValues.get(new CellKey(row, column));
    }

    public void setValueAt(
        Object value,
        int row,
        int column)
    {
        CellKey key = new CellKey(row, column);

        // Hashtable rejects null values, so a null value clears the cell instead, and only
        // non-empty cells stay stored.
        if (value == null) {
            cellValues.remove(key);
        }
        else {
            cellValues.put(key, value);
        }

        // The event spans that row alone in one column, so listening views update just that cell.
        fireTableChanged(new TableModelEvent(this, row, row, column));
    }

    public static void main(String[] args)
    {
        TableModel tableModel = new HugeTableModel(1000, 100);
        JTable table = new JTable(tableModel);
        // Without auto-resize the 100 columns keep their width, and the scroll pane scrolls
        // sideways instead of squeezing them.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        JScrollPane scrollPane = new JScrollPane(table);

        JFrame frame = new JFrame("Exemple de table");
        frame.getContentPane().add(scrollPane);
        frame.pack();
        frame.show();
    }

    private void jbInit() throws Exception
    {
    }

    //~ Inner Classes ------------------------------------------------------------------------------

    //-----------------------------------------------------------------------//
    private class CellKey
        //-----------------------------------------------------------------------//
    {
        //~ Instance Variables ---------------------------------------------------------------------

        /** the row of the cell */
        private int row;

        /** the column of the cell */
        private int column;

        //~ Constructors ---------------------------------------------------------------------------

        /**
         * Constructs a CellKey
         */
        public CellKey(
            int row,
            int column)
        {
            this.row = row;
            this.column = column;
        }

        //~ Methods --------------------------------------------------------------------------------

        public boolean equals(Object object)
        {
            // Equality on both coordinates agrees with hashCode, which is built from the same two
            // fields.
            return (object instanceof CellKey) && (((CellKey) object).row == row) &&
            (((CellKey) object).column == column);
        }

        // row in the low bits, column shifted into the high bits
        public int hashCode()
        {
            // Rows 65535 apart in the same column, such as 3 and 65538, share a hash, and equals
            // still keeps them apart.
            return (row % 65535) | ((column % 65535) << 16);
        }
    }
}
