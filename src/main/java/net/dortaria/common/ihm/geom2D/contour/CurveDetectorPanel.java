package net.dortaria.common.ihm.geom2D.contour;

import com.l2fprod.common.propertysheet.PropertySheetPanel;

import java.awt.BorderLayout;
import java.beans.BeanInfo;

import javax.swing.JComponent;

/**
 * This class implements a panel for 2D curve detection
*/
public class CurveDetectorPanel
extends JComponent
{
    // Attributes
    private PropertySheetPanel	m_Sheet;	// The property sheet
    private CurveDetectorParams	m_Params;	// The IHM parameters

    // Constructor
    public CurveDetectorPanel(CurveDetectorParams p_Params)
    {
	setLayout(new BorderLayout());
	// Kept by reference; the sheet writes edits straight into the caller's object.
	m_Params=p_Params;

	// Build property sheet
	BeanInfo info = new CurveDetectorParamsBeanInfo();
	m_Sheet = new PropertySheetPanel();
	m_Sheet.setMode(PropertySheetPanel.VIEW_AS_CATEGORIES);
	// The rows shown and their categories come only from CurveDetectorParamsBeanInfo.
	m_Sheet.setProperties(info.getPropertyDescriptors());
	m_Sheet.setDescriptionVisible(false);
	m_Sheet.setToolBarVisible(false);

	// Set the bean
	m_Sheet.readFromObject(m_Params);
	add(m_Sheet,BorderLayout.CENTER);
    }

    // Class methods
    void updateObject()
    { m_Sheet.writeToObject(m_Params); }

    // Getters
    public int getTargetCurveStroke() {
	// Each getter first commits the sheet's edits into m_Params, so the value follows the sheet
	// and the shared params object is changed as a side effect.
	updateObject();
	return m_Params.getTargetCurveStroke();  
    }
    public double getLeftSearch() 
    { 
	updateObject();
	return m_Params.getLeftSearch();  
    }
    public double getRightSearch() 
    { 
	updateObject();
	return m_Params.getRightSearch();  
    }
}
