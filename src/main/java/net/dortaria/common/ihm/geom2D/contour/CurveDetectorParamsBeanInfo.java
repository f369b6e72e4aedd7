package net.dortaria.common.ihm.geom2D.contour;

import com.l2fprod.common.beans.BaseBeanInfo;

/**
 *  Bean information to display variables in a property sheet panel.
 *
 */
public class CurveDetectorParamsBeanInfo
extends BaseBeanInfo 
{
    // Constructor; not public, so that java.beans.Introspector, which addProperty calls, does not
    // build this class again while it is being built
    CurveDetectorParamsBeanInfo() 
    {
	super(CurveDetectorParams.class);
	// Names must match the CurveDetectorParams accessors, such as leftSearch for getLeftSearch and
	// setLeftSearch; categories group the rows in the sheet.
	addProperty("leftSearch").setCategory("Contour");
	addProperty("rightSearch").setCategory("Contour");
	addProperty("targetCurveStroke").setCategory("Curve");
    }
}
