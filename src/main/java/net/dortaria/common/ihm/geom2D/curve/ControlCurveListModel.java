package net.dortaria.common.ihm.geom2D.curve;

import javax.swing.AbstractListModel;

import net.dortaria.common.geometry.geom2D.curve.ControlCurve;
import net.dortaria.common.geometry.geom2D.curve.ControlCurveObserver;
import net.dortaria.common.geometry.geom2D.curve.ControlledCurve;

/**
 * Une classe pour parametrer une JList avec les points du controle d'une courbe.
 */
public class ControlCurveListModel extends AbstractListModel implements ControlCurveObserver
{
   //====
   //==== Data
   //====
   /** La courbe de controle associ?e */
   private ControlCurve m_Curve;
   //====
   //==== Cstor
   //====
   /**
    * Cstor.
    */
   public ControlCurveListModel(ControlledCurve p_CtrledCurve)
   {
      // A null ControlledCurve fails here with a NullPointerException, before the null check of
      // the other constructor runs.
      this(p_CtrledCurve.getControlCurve());
   }
   /**
    * Cstor.
    */
   public ControlCurveListModel(ControlCurve p_Curve)
   {
      if (p_Curve == null)
         throw new IllegalArgumentException("A non null ControlCurve is expected.");
      m_Curve = p_Curve;
      // Registration lasts until unregister() is called; until then every change to the curve
      // reaches this model.
      m_Curve.addControlCurveObserver(this);
   }
   //====
   //==== Other methods
   //====
   /**
    * D?finit que ce listModel ne s'int?resse plus a la courbe de contr?le. 
    */
   public void unregister()
   {
      m_Curve.removeControlCurveObserver(this);
   }
   /**
    * @see net.dortaria.common.geometry.geom2D.curve.ControlCurveObserver#controlChanged(net.dortaria.common.geometry.geom2D.curve.ControlCurveObserver.ControlChangeEvent)
    */
   public void controlChanged(ControlCurveObserver.ControlChangeEvent p_Event)
   {
      // 0 : contenu modifié, 1 : ajout, 2 : suppression.
      switch (p_Event.getType())
      {
         // Event type codes map to the three ListModel notifications. Any other code is ignored,
         // so list listeners are not told about it.
         case 1:
            fireIntervalAdded(p_Event.getSource(), p_Event.getIndex0(), p_Event.getIndex1());
         break;
         case 2:
            fireIntervalRemoved(p_Event.getSource(), p_Event.getIndex0(), p_Event.getIndex1());
         break;
         case 0:
            fireContentsChanged(p_Event.getSource(), p_Event.getIndex0(), p_Event.getIndex1());
         break;
         default:
            // ne rien faire.
         break;
      }
   }
   
   /**
    * @see javax.swing.ListModel#getSize()
    */
   public int getSize()
   {
      // Size and elements are read from the curve on every call; nothing is cached in this model.
      return m_Curve.getCtrlVertexCount();
   }
   /**
    * @see javax.swing.ListModel#getElementAt(int)
    */
   public Object getElementAt(int p_index)
   {
      return m_Curve.getCtrlVertex(p_index);
   }
}
