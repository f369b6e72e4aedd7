/*
 * Builds a Java 3D scene node for the source Shape's polygon. The polygon's vertices are copied
 * into Point3d values and passed to a GeometryInfo as a single polygon. After normals are
 * generated, the resulting array goes into a Shape3D that uses the appearance from
 * getJ3dAppearance, with two-sided polygon attributes. getJ3dGroup and getJ3dBranchGroup wrap that
 * Shape3D in a new BranchGroup. getJ3dGeometry and translate return null.
 */
package net.dortaria.graphic.translation;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import com.sun.j3d.utils.geometry.Stripifier;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Geometry;
import javax.media.j3d.Group;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.util.collections.TSortedCollection;
import net.dortaria.graphic.representation.Shape;

public class ShapeToJava3D extends ToJava3D {

	public Geometry getJ3dGeometry() {
   return null;
	}

	public Shape3D getJ3dShape3D() {

		Shape3D polyJ = null;

		
		// When the source reports it is not OK, no geometry is built and null is returned.
		if (getSource().isOK()) {
			
			// POLYGON_ARRAY means the coordinates are grouped into polygons by strip counts, and
			// the utilities triangulate them.
			GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
			TSortedCollection pts = ((Shape) getSource()).getPolygone().getListeSommet();
			
			Point3d[] ptsJ = new Point3d[pts.size()];
			int[] ptIndice = new int[pts.size()];
			IPoint3D p;
			
			// Copies the vertices in collection order, so the polygon's winding follows the sorted
			// collection.
			for (int i =0; i< pts.size(); i++) {
			  
			  p = (IPoint3D) pts.elementAt(i);
			  ptsJ[i] = new Point3d(p.x(), p.y(), p.z());
			  ptIndice[i] = i;
			}

			NormalGenerator ng = new NormalGenerator();
			Stripifier st = new Stripifier();
			
			gi.setCoordinates(ptsJ);
			// One strip count equal to the vertex count makes all vertices a single polygon, for
			// example {5} for five vertices.
			gi.setStripCounts(new int[] {pts.size()});
			
			PolygonAttributes pa = new PolygonAttributes();
			pa.setPolygonMode(PolygonAttributes.POLYGON_FILL);
			// CULL_NONE draws both faces, and flipping back-face normals lights the back side as
			// if it faced the viewer.
			pa.setCullFace(PolygonAttributes.CULL_NONE);
			pa.setBackFaceNormalFlip(true);
      
			getJ3dAppearance().setPolygonAttributes(pa);
      
			// Normals must be generated before getGeometryArray so that the returned array carries
			// them.
			ng.generateNormals(gi);
      
			polyJ = new Shape3D(gi.getGeometryArray(), getJ3dAppearance());
			// The Shape3D keeps a reference back to the source Shape.
			polyJ.setUserData(getSource());
			polyJ.setCapability(18);
		}
    
		return polyJ;
	}
  
	public Group getJ3dGroup() {
      return getJ3dBranchGroup();
	}

	public BranchGroup getJ3dBranchGroup() {
		BranchGroup b = new BranchGroup();
		
		// Each call builds a fresh Shape3D through getJ3dShape3D.
		b.addChild(getJ3dShape3D());
		
		return b;
	}
  
	public Object translate() {
		return null;
	}
  
  /**
   * Builds an appearance with a red diffuse material and both faces drawn.
   */
  private Appearance createMaterialAppearance() {
		
		Appearance materialAppear = new Appearance();

		PolygonAttributes polyAttrib = new PolygonAttributes();
		polyAttrib.setCullFace(PolygonAttributes.CULL_NONE);
		materialAppear.setPolygonAttributes(polyAttrib);

		Material material = new Material();
		material.setDiffuseColor(new Color3f(1.0f,0.0f,0.0f));
		materialAppear.setMaterial(material);
		
		return materialAppear;
	} 
  
  /**
   * Builds an appearance that draws polygon edges only, coloured red through ColoringAttributes.
   */
  private Appearance createWireFrameAppearance() {
    
    Appearance materialAppear = new Appearance();
    
    PolygonAttributes polyAttrib = new PolygonAttributes();
    polyAttrib.setPolygonMode(PolygonAttributes.POLYGON_LINE);
    materialAppear.setPolygonAttributes(polyAttrib);
    
    ColoringAttributes redColoring = new ColoringAttributes();
    redColoring.setColor(1.0f,0.0f,0.0f);
    materialAppear.setColoringAttributes(redColoring);
    
    return materialAppear;
  }   
}
