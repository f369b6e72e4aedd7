/*
 * Renders the attribute table by returning each cell's stored component after styling it. Column 0
 * labels get a colour that depends on selection, a tooltip for each row from the resource bundle,
 * bold Dialog 11, centring and an etched border. Column 1 components get a tooltip copied from
 * their current text or selected item.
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

// La classe permettant d'afficher le contenu d'une cellule
class AttributeTableCellRenderer implements TableCellRenderer {
    
    static ResourceBundle res = ResourceBundle.getBundle("net.dortaria.common.jdom.jet.Res");
    
    public Component getTableCellRendererComponent(JTable table, Object value, 
						   boolean isSelected,
						   boolean hasFocus,
						   int row, int col) {
	
	// Prints the value's class on every render call, which also requires value to be non-null.
	System.out.println(value.getClass());
	
	if (col==0) {		// Les labels 
	    // Red-toned when selected, blue-toned otherwise; the colour stays on the shared label
	    // object until the next render.
	    if (isSelected) ((JLabel) value).setForeground(new Color(0xCC6666));
	    else ((JLabel) value).setForeground(new Color(0x6666CC));
	    
	    if (row==0) {
		((JLabel) value).setToolTipText(res.getString("IHM_AttributeNameToolTip"));
	    } else if (row==1) {
		((JLabel) value).setToolTipText(res.getString("IHM_AttributeTypeToolTip"));
	    } else if (row==2) {
		((JLabel) value).setToolTipText(res.getString("IHM_AttributeValueToolTip"));
	    }
	    
	    ((JLabel) value).setFont(new Font("Dialog",Font.BOLD,11));
	    ((JLabel) value).setHorizontalAlignment(JLabel.CENTER);
	    ((JLabel) value).setBorder(new EtchedBorder());
	    ((JLabel) value).setText(((JLabel) value).getText());
	    
	    return (JLabel) value;
	    
	} else if (col==1) {
	    // Row 1 needs a selected item in the combo, otherwise getSelectedItem() returns null and
	    // toString() throws.
	    if (row==0) {
		((JTextField) value).setToolTipText(((JTextField) value).getText());		
		return (JTextField) value;
		
	    } else if (row==1) {
		((JComboBox) value).setToolTipText(((JComboBox) value).getSelectedItem().toString());		
		return (JComboBox) value;
		
	    } else if (row==2) {
		((JTextArea) value).setToolTipText(((JTextArea) value).getText());		
		return (JTextArea) value;
	    }
	}
	
	// Cells outside the three rows and two columns get null.
	return null;
	
    }
}
