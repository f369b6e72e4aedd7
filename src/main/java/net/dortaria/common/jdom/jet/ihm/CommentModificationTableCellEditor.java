/*
 * A TableCellEditor that hands back each cell's own component as its editor, after setting the
 * tooltip from its text or selected item. isCellEditable and stopCellEditing both return false,
 * getCellEditorValue gives an empty string, and registered listeners are discarded.
 */
package net.dortaria.common.jdom.jet.ihm;

import java.awt.Component;
import java.util.EventObject;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

// La classe permettant de modifier le contenu d'une cellule
class CommentModificationTableCellEditor  implements TableCellEditor {
    
    static ResourceBundle res = ResourceBundle.getBundle("net.dortaria.common.jdom.jet.Res");
    
    public CommentModificationTableCellEditor(){}
    
    public Component getTableCellEditorComponent(JTable table, Object value, 
						 boolean isSelected, int row, int column){
	
	// Expects a JLabel in column 0, then a JTextField, JComboBox and JTextArea in rows 0 to 2 of
	// column 1. Other cells yield null, and other value types throw ClassCastException.
	if (column==0) {	// Les labels 
	    return (JLabel) value;
	    
	} else if (column==1) {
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
	    
	return null;
    }
    

    public void cancelCellEditing(){}
    public boolean stopCellEditing(){return false;}
    public Object getCellEditorValue(){
	return "";
    }

    /**
     * With false, JTable does not begin editing through this editor for the event.
     */
    public boolean isCellEditable(EventObject anEvent){
	return false;
    }

    public boolean shouldSelectCell(EventObject anEvent){
	return false;
    }

    public void addCellEditorListener(CellEditorListener l){}
    public void removeCellEditorListener(CellEditorListener l){}
    
			
}
