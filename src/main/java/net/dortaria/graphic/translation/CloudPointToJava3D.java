/*
 * Turns a CloudPoint's point manager into a Java3D subgraph. Each point becomes a small sphere
 * placed by its own translation group, and all of these sit under one pickable branch group.
 * setSource must run first, because it captures the point manager and appearance that
 * getJ3dBranchGroup later reads. A static helper builds a separate branch of billboarded text
 * labels for the same points. The single-shape, geometry and translate methods throw, so callers
 * go through getJ3dGroup or getJ3dBranchGroup.
 */
package net.dortaria.graphic.translation;

import com.sun.j3d.utils.geometry.Sphere;
import com.sun.j3d.utils.geometry.Text2D;

import java.awt.Font;

import javax.media.j3d.Appearance;
import javax.media.j3d.Billboard;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Geometry;
import javax.media.j3d.Group;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.manager.PointManager;
import net.dortaria.graphic.j3D.item.ItemBranchGroup;
import net.dortaria.graphic.j3D.item.ItemTransformGroup;
import net.dortaria.graphic.representation.CloudPoint;
import net.dortaria.graphic.representation.ItemGraphique;

/** CloudPointToJava3D pour la simple representation des points issus d'Dortaria dans un espace Java3D
 */
public class CloudPointToJava3D extends ToJava3D{
	/**
	 * Set only when the source is a CloudPoint; while it is null, getJ3dBranchGroup returns an
	 * empty group.
	 */
	protected PointManager pm;

	public CloudPointToJava3D(){
		super();
	}

	public  Geometry getJ3dGeometry(){
		throw new UnsupportedOperationException("Method getJ3dGeometry() not yet implemented.");
	}

	public Object translate(){
		throw new UnsupportedOperationException("Method translate() not yet implemented.");
	}

	public  Shape3D getJ3dShape3D(){
		throw new UnsupportedOperationException("Method getJ3dShape3D() not yet implemented.");
	}

	public Group getJ3dGroup(){
		return getJ3dBranchGroup();
	}

	public BranchGroup getJ3dBranchGroup(){
		// Capabilities are set before the group can become live, because Java3D refuses capability
		// changes on live or compiled nodes. They allow reading bounds, detaching, and reading or
		// editing children at runtime.
		ItemBranchGroup b	= new ItemBranchGroup();
		b.setPickable(true);
		//////////////////// Capabilities
		b.setCapability(ItemBranchGroup.ALLOW_AUTO_COMPUTE_BOUNDS_READ);
		b.setCapability(ItemBranchGroup.ALLOW_AUTO_COMPUTE_BOUNDS_WRITE);
		b.setCapability(ItemBranchGroup.ALLOW_BOUNDS_READ);
		b.setCapability(ItemBranchGroup.ALLOW_BOUNDS_WRITE);
		b.setCapability(ItemBranchGroup.ALLOW_DETACH);
		b.setCapability(18);
		b.setCapability(ItemBranchGroup.ALLOW_CHILDREN_READ);
		b.setCapability(ItemBranchGroup.ALLOW_CHILDREN_EXTEND);
		b.setCapability(ItemBranchGroup.ALLOW_CHILDREN_WRITE);
		b.setCapability(ItemBranchGroup.ENABLE_PICK_REPORTING);
		b.setCapability(18);

		if (pm!=null) {
			for (int i=0;i<pm.size();i++){
				// One transform per point, translating by the point's coordinates so that a sphere
				// built at the origin appears at the point. For example, point (2, 0, -1) yields a
				// group translated by (2, 0, -1).
				Transform3D translation = new Transform3D();
				IPoint3D pt=(IPoint3D)pm.elementAt(i);
				Vector3d pv = new Vector3d(pt.x(), pt.y(),pt.z());
				translation.setTranslation(pv);
				ItemTransformGroup translationGroup = new ItemTransformGroup(translation, pt);
				///////////////////////////Capabilités /////////////////////////////
					translationGroup.setCapability(ItemTransformGroup.ALLOW_AUTO_COMPUTE_BOUNDS_READ);
					translationGroup.setCapability(ItemTransformGroup.ALLOW_AUTO_COMPUTE_BOUNDS_WRITE);
					translationGroup.setCapability(ItemTransformGroup.ALLOW_BOUNDS_READ);
					translationGroup.setCapability(ItemTransformGroup.ALLOW_BOUNDS_WRITE);
					translationGroup.setCapability(ItemTransformGroup.ALLOW_TRANSFORM_READ);
					translationGroup.setCapability(ItemTransformGroup.ENABLE_PICK_REPORTING);
					translationGroup.setCapability(ItemTransformGroup.ALLOW_PICKABLE_READ);
					translationGroup.setCapability(ItemTransformGroup.ALLOW_TRANSFORM_WRITE);
					translationGroup.setCapability(ItemTransformGroup.ALLOW_CHILDREN_READ);


					//Sphère 0,18
				Sphere sp = new Sphere( (float) 0.18 , 111, 70, getStandardAppearance());
	    		setAllPermission(sp);
	    		sp.setCapability(8);
	    		setAllPermission(sp.getShape());
	    		// The point is kept as user data so that a picked sphere leads back to it.
	    		sp.setUserData(pt);
	    		sp.setCapability(12);
	    		sp.setCapability(1);
	    		sp.setCapability(18);
	    		sp.setCapability(15);
				sp.setCapability(17);
				sp.setCapability(18);
				sp.setCapability(5);

				translationGroup.addChild(sp);
				b.addChild(translationGroup);

			}
		}
	return b;
	}

	/**
	 * Builds a branch with one label per point of pm, independent of any translator instance. Each
	 * label reads the name followed by the idn, so name P with idn 4 gives P4. A null pm returns
	 * an empty branch.
	 */
	public static BranchGroup getAllText3D(PointManager pm, Transform3D scaleText) {
		ItemBranchGroup t3D = new ItemBranchGroup();
		if (pm != null){

			// Billboards update only while the view lies within this sphere of radius 100 around
			// the origin.
			BoundingSphere bounds = new BoundingSphere(new Point3d(0.0, 0.0, 0.0), 100.0);

			for (int i = 0; i < pm.size(); i++) {
				IPoint3D pt = (IPoint3D) pm.elementAt(i);
				Vector3d pv = new Vector3d(pt.x(), pt.y(), pt.z());
				Point3f rotationPt = new Point3f((float) (pv.x), (float) (pv.y), (float) (pv.z));

				Shape3D textObject =
						new Text2D(pt.getName()
								+ pt.getIdn(), new Color3f(0.0f, 0.0f,
										1.0f), "Serif", 200, Font.BOLD);
				setAllPermission(textObject);
				Appearance app = textObject.getAppearance();
				PolygonAttributes pa = app.getPolygonAttributes();
				// Reuses the text's polygon attributes if it has them, otherwise creates new ones
				// and attaches them below. Either way culling is turned off, so the label stays
				// visible from behind.
				if (pa == null) {
					pa = new PolygonAttributes();
				}
				pa.setCullFace(PolygonAttributes.CULL_NONE);
				if (app.getPolygonAttributes() == null)
					app.setPolygonAttributes(pa);

				TransformGroup bbTransPt = new TransformGroup();
				bbTransPt.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				bbTransPt.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);

				// The billboard rewrites bbTransPt's transform so the label keeps facing the
				// viewer, rotating about the point itself. This is why that group needs transform
				// read and write capabilities.
				Billboard bboardPt = new Billboard(bbTransPt);
				t3D.addChild(bboardPt);
				bboardPt.setSchedulingBounds(bounds);
				bboardPt.setAlignmentMode(Billboard.ROTATE_ABOUT_POINT);
				bboardPt.setRotationPoint(rotationPt);

				// Moves the text from the origin to the point, which matches the billboard's
				// rotation point.
				TransformGroup text2DGroup = new TransformGroup();
				Transform3D text2DXform = new Transform3D();
				text2DXform.set(new Vector3f(rotationPt));
				text2DGroup.setTransform(text2DXform);
				text2DGroup.addChild(textObject);
				bbTransPt.addChild(text2DGroup);
				// Both the billboard behavior and its target group are children of t3D, so the
				// printed count is twice the number of points, for example 6 for three points.
				t3D.addChild(bbTransPt);

			}
			}

			System.out.println("BranchGroup : "+t3D.numChildren() );

			return t3D;
	}


	/**
	 * Keeps the previous pm when the source is not a CloudPoint, while the appearance is taken
	 * from the source whatever its type.
	 */
	public void setSource(ItemGraphique s){
		super.setSource(s);
		if (s instanceof CloudPoint)
			pm=( (CloudPoint) s).getPointManager();
			setJ3dAppearance(s.getApparence());
	}
}
