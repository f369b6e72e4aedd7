/*
 * Draws a Referentiel item as three coloured axis segments in Java3D, all starting at the frame's
 * origin: red for X, green for Y and blue for Z. setSource works out the origin and the three axis
 * end points in the main frame and stores them in p1 to p4. getJ3dShape3D then builds a six-vertex
 * LineArray from them. getJ3dGeometry and translate return null.
 */
package net.dortaria.graphic.translation;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Geometry;
import javax.media.j3d.Group;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.referentiel.Transformation3D;
import net.dortaria.graphic.representation.ItemGraphique;
import net.dortaria.graphic.representation.Referentiel;

public class ReferentielToJava3D extends ToJava3D{
	/**
	 * p1 is the origin, and p2, p3 and p4 are the ends of the X, Y and Z axes; all stay null
	 * unless the source is a Referentiel.
	 */
	protected Point3d p2,p1,p3,p4;

	public ReferentielToJava3D(){
		super();
	}

	public Geometry getJ3dGeometry(){
		return null;
	}

	public Shape3D getJ3dShape3D(){
		Shape3D liSh = null;
		// When the source is not OK, no shape is built and null is returned.
		if (getSource().isOK()){
			LineArray axes = new LineArray(6,LineArray.COORDINATES | LineArray.COLOR_3);
			setAllPermission(axes);
			LineAttributes lta = new LineAttributes();
			lta.setLineWidth(1.0f);
			lta.setLineAntialiasingEnable(false);
			lta.setLinePattern(LineAttributes.PATTERN_SOLID);
			getJ3dAppearance().setLineAttributes(lta);

			Color3f rouge = new Color3f(1.0f, 0.0f, 0.0f);
			Color3f vert  = new Color3f(0.0f, 1.0f, 0.0f);
			Color3f bleu  = new Color3f(0.0f, 0.0f, 1.0f);

			Appearance ax= new Appearance();
			Appearance ay= new Appearance();
			Appearance az= new Appearance();

			ax.setLineAttributes(lta);
			ay.setLineAttributes(lta);
			az.setLineAttributes(lta);

			// A LineArray joins vertices in pairs, so (0,1), (2,3) and (4,5) each form one axis
			// from the shared origin p1.
			axes.setCoordinate(0,p1);
			axes.setCoordinate(1,p2);
			axes.setCoordinate(2,p1);
			axes.setCoordinate(3,p3);
			axes.setCoordinate(4,p1);
			axes.setCoordinate(5,p4);

			 // Colours are set per vertex, with both ends of a segment sharing one colour, so each
			 // axis is drawn in a single colour.
			 axes.setColor(0, rouge);
			axes.setColor(1, rouge);
			axes.setColor(2, vert);
			axes.setColor(3,vert);
			axes.setColor(4,bleu);
			axes.setColor(5,bleu);

		    // The shape uses the appearance from getJ3dAppearance, which carries the line
		    // attributes set above.
		    liSh = new Shape3D(axes, getJ3dAppearance());
			setAllPermission(liSh);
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
		if (s instanceof Referentiel){
			Transformation3D tr = ((Referentiel) s).getTransformation();
			IPoint3D origine;
			origine  = tr.getLocalOriginInMainRef();
			// Unit vectors along the local axes, before conversion.
			IPoint3D vx= net.dortaria.common.geometry.Geometry.newPoint3D(1,0,0);
			IPoint3D vy= net.dortaria.common.geometry.Geometry.newPoint3D(0,1,0);
			IPoint3D vz= net.dortaria.common.geometry.Geometry.newPoint3D(0,0,1);
			// axes unitaires exprimes dans le referentiel principal
		tr.calculVecteur(vx);
		tr.calculVecteur(vy);
		tr.calculVecteur(vz);
		// Each axis end is computed by offsetSur from the origin, using that axis vector and the
		// frame's getDim().
		IPoint3D px = origine.offsetSur(vx,((Referentiel)s).getDim());
		IPoint3D py = origine.offsetSur(vy,((Referentiel)s).getDim());
		IPoint3D pz = origine.offsetSur(vz,((Referentiel)s).getDim());
		p1=new Point3d();
		p1.x=origine.x(); p1.y=origine.y(); p1.z=origine.z();
		p2=new Point3d();
		p2.x = px.x(); p2.y = px.y(); p2.z=px.z();
		p3 =  new Point3d();
		p3.x = py.x(); p3.y = py.y(); p3.z= py.z();
		p4 = new Point3d();
		p4.x = pz.x(); p4.y = pz.y(); p4.z= pz.z();

		// The appearance is taken only for Referentiel sources; other sources leave it unchanged.
		setJ3dAppearance(s.getApparence());
		}
	}

	public Object translate() {
		return null;
	}
}
