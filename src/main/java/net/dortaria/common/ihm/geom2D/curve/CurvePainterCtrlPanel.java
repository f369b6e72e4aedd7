/*
 * Shows a CurvePainter's properties, as declared by CurvePainterBeanInfo, in a property sheet
 * grouped by category. setCurvePainter loads the painter's values into the sheet, and
 * getCurvePainter writes the sheet's values back before returning the painter. Each edit in the
 * sheet writes back and repaints the holder.
 */
package net.dortaria.common.ihm.geom2D.curve;

import com.l2fprod.common.propertysheet.PropertySheetPanel;

import java.awt.BorderLayout;
import java.beans.BeanInfo;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Une classe simple pour contrôler édition d'une courbe.
 */

public class CurvePainterCtrlPanel extends JPanel
{
   /** La feuille de propriétés du peintre de courbe.*/ 
   private PropertySheetPanel m_Sheet;
   
   /** Le peintre de courbe édité. */
   private CurvePainter m_CurvePainter;
   
   /** Peut être null! */
   private CurvePainter.Holder m_Holder;
   public CurvePainterCtrlPanel()
   {
      // With no holder, the sheet stays empty until setCurvePainter is called, and edits repaint
      // nothing.
      this(null);
   }
   public CurvePainterCtrlPanel(CurvePainter.Holder p_Holder)
   {
      super(new BorderLayout());
      m_Holder = p_Holder;
      BeanInfo beanInfo = new CurvePainterBeanInfo();
      m_Sheet = new PropertySheetPanel();
      // affichage par catégories
      m_Sheet.setMode(PropertySheetPanel.VIEW_AS_CATEGORIES);
      m_Sheet.setProperties(beanInfo.getPropertyDescriptors());
      m_Sheet.setDescriptionVisible(false);
      m_Sheet.setToolBarVisible(false);
      
      // Runs after m_Sheet is built, since setCurvePainter skips the read while the sheet is null.
      setCurvePainter(p_Holder != null ? p_Holder.getCurvePainter() : null);
      m_Sheet.addPropertySheetChangeListener(
         new PropertyChangeListener()
         {
            // Calling getCurvePainter copies the edited values into the painter.
            public void propertyChange(PropertyChangeEvent evt)
            {
               // recopie les valeurs de la feuille dans le peintre
               getCurvePainter();
               // The holder must also be a JComponent, or this cast throws ClassCastException.
               if (m_Holder != null)
                  ((JComponent)m_Holder).repaint();
            }
         
         }
      );
      
      add(m_Sheet, BorderLayout.CENTER);
   }
   public void setCurvePainter(CurvePainter p_CurvePainter)
   {
      m_CurvePainter = p_CurvePainter;
      if (m_CurvePainter != null && m_Sheet != null)
         m_Sheet.readFromObject(m_CurvePainter);
   }
   public CurvePainter getCurvePainter()
   {
      if (m_CurvePainter != null && m_Sheet != null)
         m_Sheet.writeToObject(m_CurvePainter);
      return m_CurvePainter;
   }

}
