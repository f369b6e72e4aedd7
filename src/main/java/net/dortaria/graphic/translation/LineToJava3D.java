/*
 * Draws a Line item in Java3D as one two-vertex segment wrapped in a branch group. setSource
 * copies the line's end points into p1 and p2 and records the appearance. The shape methods then
 * build geometry from those copies, so later changes to the line need another setSource call.
 */
package net.dortaria.graphic.translation;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Geometry;
import javax.media.j3d.Group;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.vecmath.Point3d;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.graphic.representation.ItemGraphique;
import net.dortaria.graphic.representation.Line;

public class LineToJava3D extends ToJava3D{
	/**
	 * Copies of the end points; they stay null unless the source is a Line.
	 */
	protected Point3d p2,p1;

	public LineToJava3D(){
		super();
}

public  Geometry getJ3dGeometry(){
	throw new UnsupportedOperationException("Method getJ3dGeometry() not yet implemented.");
}

public Object translate(){
	return null;
}

public  Shape3D getJ3dShape3D(){
	Shape3D liSh = null;
	// When the source is not OK, no shape is built and null is returned.
	if (getSource().isOK()){
		LineArray li = new LineArray(2,LineArray.COORDINATES | LineArray.COLOR_3);
		setAllPermission(li);
		LineAttributes lta = new LineAttributes();
		lta.setLineWidth(1.0f);
		lta.setLineAntialiasingEnable(false);
		lta.setLinePattern(LineAttributes.PATTERN_SOLID);
		// The line attributes are installed on the appearance from getJ3dAppearance, which the
		// shape then uses. Both vertices take the diffuse colour, so the segment is one uniform
		// colour.
		getJ3dAppearance().setLineAttributes(lta);
		li.setCoordinate(0, p1);
		li.setCoordinate(1, p2);
		 li.setColor(0, getJ3dDiffuseColor());
		li.setColor(1, getJ3dDiffuseColor());
	    liSh = new Shape3D(li, getJ3dAppearance());
	    liSh.setUserData(getSource());
	    liSh.setCapability(18);
	}
	return liSh;
}

public Group getJ3dGroup(){
	return getJ3dBranchGroup();
}

public BranchGroup getJ3dBranchGroup(){
	BranchGroup b	= new BranchGroup();
	b.addChild(getJ3dShape3D());
	return b;
}

public void setSource(ItemGraphique s){
	super.setSource(s);
	if (s instanceof Line){
		IPoint3D  debut = ((Line) s).getDroite().getExt1();
		IPoint3D  fin   = ((Line) s).getDroite().getExt2();
		p1 = new Point3d( debut.x(), debut.y(), debut.z());
		p2 = new Point3d( fin.x(), fin.y(), fin.z());
	}
	setJ3dAppearance(s.getApparence());
}
}
