/*
 * A panel that shows one attribute as a 3x2 JTable whose cells hold live Swing components. Column
 * 0 holds labels; column 1 holds a name text field, a type combo box and a value text area.
 * AttributeTableCellRenderer and AttributeModificationTableCellEditor cast cell values by row and
 * column, so the row order set in initGUI must match theirs. Setters update the backing components
 * and repaint, and getters read them back, except the type, which is kept in a plain String field.
 */
package net.dortaria.common.jdom.jet.ihm;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

public class AttributeModificationPanel extends JPanel {

    static ResourceBundle res = ResourceBundle.getBundle("net.dortaria.common.jdom.jet.Res");

    JTable attributeTable =new JTable();

    
    JLabel attributeNameLabel = new JLabel(res.getString("Lname"));
    JTextField attributeName = new JTextField() ;

    JLabel attributeTypeLabel = new JLabel(res.getString("Ltype"));
    /**
     * Separate from attributeTypeComboBox; setAttributeType writes only this field.
     */
    String attributeType;
    JComboBox attributeTypeComboBox = new JComboBox();

    JLabel attributeValueLabel = new JLabel(res.getString("Lvalue"));
    JTextArea attributeValue = new JTextArea();

    
    private void initGUI() {
	setLayout(new FlowLayout());
	setBorder(new TitledBorder(res.getString("JDOMAttribute")));


	// Replaces the table from the field initialiser; JTable(3,2) uses a DefaultTableModel whose
	// cells can hold any object, here the components themselves.
	attributeTable = new JTable(3,2);
	attributeTable.setSize(new Dimension(200,50));
	attributeTable.setPreferredSize(new Dimension(200,50));

	// Label becomes subtle and uniform
	attributeTable.getColumnModel().getColumn(0).setWidth(50);
	attributeTable.getColumnModel().getColumn(0).setPreferredWidth(50);
	attributeTable.getColumnModel().getColumn(0).setMaxWidth(50);
	attributeTable.getColumnModel().getColumn(0).setCellRenderer(new AttributeTableCellRenderer());

	attributeTable.getColumnModel().getColumn(1).setCellRenderer(new AttributeTableCellRenderer());

	attributeTable.getColumnModel().getColumn(0).setCellEditor(new AttributeModificationTableCellEditor());
	attributeTable.getColumnModel().getColumn(1).setCellEditor(new AttributeModificationTableCellEditor());
	
	attributeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

	// Row order name, type, value matches the casts in the renderer and editor, which return these
	// objects as the cell components.
	attributeTable.setValueAt(attributeNameLabel,0,0);
	attributeTable.setValueAt(attributeName,0,1);
	attributeTable.setValueAt(attributeTypeLabel,1,0);
	attributeTable.setValueAt(attributeTypeComboBox,1,1);
	attributeTable.setValueAt(attributeValueLabel,2,0);
	attributeTable.setValueAt(attributeValue,2,1);

	
	attributeTable.setVisible(true);
	add(attributeTable);

	setVisible(true);
    }
    

    public AttributeModificationPanel(){
	initGUI();
	// The renderer calls getSelectedItem().toString() on the row 1 combo, so it needs an item, and
	// adding the first item to an empty JComboBox selects it.
	attributeTypeComboBox.addItem(res.getString("Ltype_NO"));
    }

    public AttributeModificationPanel(String name,String type,String value){
	this();

	attributeName.setText(name);
	attributeValue.setText(value);
	
	// The components are already in their cells from initGUI, so these calls store the same
	// objects again; the visible text comes from the setText calls above.
	if (name!=null) attributeTable.setValueAt(attributeName,0,1);
	if (type!=null) setAttributeType(type);
	if (value!=null) attributeTable.setValueAt(attributeValue,2,1);

	
	setVisible(true);
	attributeTable.repaint();
	repaint();
    }

    public void setAttributeName(String name){
	attributeName.setText(name);
	attributeTable.repaint();
	repaint();
    }
    public String getAttributeName(){
	return attributeName.getText();
    }

    
    public void setAttributeType(String type){
	attributeType=type;
	attributeTable.repaint();
	repaint();
    }
    public String getAttributeType(){
	return attributeType;
    }


    public void setAttributeValue(String value){
	attributeValue.setText(value);
	attributeTable.repaint();
	repaint();
    }
    public String getAttributeValue(){
	return attributeValue.getText();
    }

    
    
}
