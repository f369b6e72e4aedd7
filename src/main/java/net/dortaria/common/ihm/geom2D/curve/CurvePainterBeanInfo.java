package net.dortaria.common.ihm.geom2D.curve;

import com.l2fprod.common.beans.BaseBeanInfo;

/**
 * La BeanInfo pour la classe CurvePainter.
 */
public class CurvePainterBeanInfo extends BaseBeanInfo
{
   //====
   //====
   // Not public, so that java.beans.Introspector, which addProperty calls, does not build this
   // class again while it is being built.
   CurvePainterBeanInfo()
   {
      // Each property name must match a getter and setter pair of CurvePainter, for example ptSize
      // with getPtSize and setPtSize, or drawPoints with isDrawPoints and setDrawPoints(boolean).
      // The categories group the entries in the sheet's category view.
      super(CurvePainter.class);
      addProperty("ptSize").setCategory("General").setDisplayName("point-size");
      addProperty("color").setCategory("Curve");
      addProperty("drawPoints").setCategory("Curve");
      addProperty("drawNormals").setCategory("Curve");
      addProperty("curveNormalLength").setCategory("Curve").setDisplayName("curve+length");
      
      addProperty("paintControl").setCategory("Control");
      addProperty("drawCtrlPoints").setCategory("Control");
      addProperty("drawCtrlNormals").setCategory("Control");
      addProperty("ctrlNormalLength").setCategory("Control").setDisplayName("ctrl+length");
   }
}
