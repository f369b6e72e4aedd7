/*
 * Edits an ImageDetectorParams in a property sheet whose rows and categories come from
 * ImageDetectorParamsBeanInfo. The sheet starts from the object's current values. Each getter
 * first copies the sheet back into that same object, so it returns what the user last entered and
 * also updates the caller's params.
 */
package net.dortaria.common.ihm.geom2D.contour.image;

import com.l2fprod.common.propertysheet.PropertySheet;
import com.l2fprod.common.propertysheet.PropertySheetPanel;

import java.awt.BorderLayout;
import java.beans.BeanInfo;

import javax.swing.JComponent;

/**
 * ihm to detectors params.
 */
public class ImageDetectorPanel extends JComponent
{
    private PropertySheetPanel m_Sheet;
    private ImageDetectorParams m_Params;

    public ImageDetectorPanel(ImageDetectorParams p_Params)
    {
        setLayout(new BorderLayout());

        m_Params = p_Params;

        BeanInfo beanInfo = new ImageDetectorParamsBeanInfo();

        m_Sheet = new PropertySheetPanel();
        m_Sheet.setMode(PropertySheet.VIEW_AS_CATEGORIES);

        m_Sheet.setProperties(beanInfo.getPropertyDescriptors());
        m_Sheet.setDescriptionVisible(false);
        m_Sheet.setToolBarVisible(false);

        m_Sheet.readFromObject(m_Params);

        add(m_Sheet, BorderLayout.CENTER);
    }

    /**
     * Writes every sheet row into the shared params object.
     */
    void updateObject()
    {
        m_Sheet.writeToObject(m_Params);
    }

    public int getSampling()
    {
        updateObject();
        return m_Params.getSampling();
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
