/*
 * Converts polyhedra into Java3D scene objects. getGeometry copies each face's vertices into one
 * flat coordinate array with one strip count per face, then runs NormalGenerator and Stripifier to
 * get a GeometryArray, and the getShape3D overloads wrap that geometry in a Shape3D with an
 * appearance. getTexturedGeometry does the same and also fills one 2D texture coordinate set from
 * per-face texture points. getBranchGroup combines textured geometry with an image read from the
 * polyhedron's texture name, and getPoint3D draws single points as small boxes that refer back to
 * the point.
 */
package net.dortaria.common.geometry.geom3D.export.java3D;

import com.sun.j3d.utils.geometry.Box;
import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.geometry.Stripifier;
import com.sun.j3d.utils.image.TextureLoader;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Texture2D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.TexCoord2f;

import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.geom3D.IFace;
import net.dortaria.common.geometry.geom3D.IPolyhedron;
import net.dortaria.common.geometry.geom3D.indexed.IPolyhedronIndexed;
import net.dortaria.common.geometry.polyedre.PolyedreGraphiqueTmp;
import net.dortaria.common.manager.PointManager;

public class Java3DGeometryExporter {
	/**
	 * The size of the boxes used to show the points.
	 */
	static float pointSphereDiameter = 0.006f;

	/**
	 * The appearance used to render the points.
	 */
	static Appearance pointAppearance = new Appearance();
	static Material pointMaterial = new Material();

	/**
	 * Creates a filled, lit material appearance
	 *
	 * @return the Java3D Appearance object
	 */
	static Appearance createMaterialAppearance() {
		// Filled polygons with CULL_NONE draw both sides of every face, so a face shows whatever
		// the winding of its vertices.
		Appearance materialAppear = new Appearance();
		PolygonAttributes polyAttrib = new PolygonAttributes();
		polyAttrib.setPolygonMode(
		PolygonAttributes.POLYGON_FILL);
		polyAttrib.setCullFace(
		PolygonAttributes.CULL_NONE);
		materialAppear.setPolygonAttributes(polyAttrib);
		// Lighting is enabled, and the emissive color is added whatever lights the scene holds, so
		// faces never render fully black.
		Material material = new Material();
		material.setDiffuseColor(
			new Color3f(0.5f, 0.3f, 0.2f));
		material.setEmissiveColor(
			new Color3f(0.34117648f, 0.31764707f, 0.0f));
		material.setLightingEnable(true);
		materialAppear.setMaterial(material);

		return materialAppear;
	}

	/**
	 * Creates a wireframe appearance
	 *
	 * @return the Java3D Appearance object
	 */
	static Appearance createWireFrameAppearance() {
		// POLYGON_LINE draws only polygon outlines, and with no Material set the shape is unlit,
		// so the red ColoringAttributes color is used.
		Appearance materialAppear = new Appearance();
		PolygonAttributes polyAttrib = new PolygonAttributes();
		polyAttrib.setPolygonMode(
		PolygonAttributes.POLYGON_LINE);
		polyAttrib.setCullFace(
		PolygonAttributes.CULL_NONE);
		materialAppear.setPolygonAttributes(polyAttrib);

		ColoringAttributes redColoring = new ColoringAttributes();
		redColoring.setColor(1.0f, 0.0f, 0.0f);
		materialAppear.setColoringAttributes(redColoring);

		return materialAppear;
	}

	/**
	 * If polyhedron is null, getGeometry returns null and the shape is built with no geometry.
	 */
	public static Shape3D getShape3D(IPolyhedron polyhedron) {
		Shape3D shape=null;
		Geometry geometry;
		
		geometry= getGeometry(polyhedron);
		shape=new Shape3D();
		shape.setGeometry(geometry);

		shape.setAppearance(createMaterialAppearance());
		
		return shape;
	}

	public static Shape3D getShape3D(IPolyhedron polyhedron, Appearance appearance) {
		Shape3D shape=null;
		Geometry geometry;
		
		geometry= getGeometry(polyhedron);
		shape=new Shape3D();
		shape.setGeometry(geometry);

		// A null appearance leaves the Shape3D default appearance in place.
		if(appearance!=null) shape.setAppearance(appearance);
		
		return shape;
	}
	
	public static Shape3D getShape3D(PolyedreGraphiqueTmp polyhedron) {
		Shape3D shape=null;
		Geometry geometry;
		
		geometry= getGeometry(polyhedron);
		shape=new Shape3D();
		shape.setGeometry(geometry);

		shape.setAppearance(createMaterialAppearance());
		
		return shape;
	}
	
	/**
	 * Each of the six box sides gets pt as user data, so any side found in the scene leads back to
	 * the point; all boxes made here share the static pointAppearance.
	 */
	public static Primitive getPoint3D(IPoint3D pt)
	{
		Primitive shape=null;
		shape=new Box(pointSphereDiameter, pointSphereDiameter, pointSphereDiameter, pointAppearance);
		shape.getShape(Box.TOP).setUserData(pt);
		shape.getShape(Box.BOTTOM).setUserData(pt);
		shape.getShape(Box.FRONT).setUserData(pt);
		shape.getShape(Box.BACK).setUserData(pt);
		shape.getShape(Box.LEFT).setUserData(pt);
		shape.getShape(Box.RIGHT).setUserData(pt);
		
		return shape;
	}

	public static Primitive getPoint3D(IPoint3D pt, Appearance appearance)
	{
		Primitive shape=null;
		shape=new Box(pointSphereDiameter, pointSphereDiameter, pointSphereDiameter, appearance);
		shape.getShape(Box.TOP).setUserData(pt);
		shape.getShape(Box.BOTTOM).setUserData(pt);
		shape.getShape(Box.FRONT).setUserData(pt);
		shape.getShape(Box.BACK).setUserData(pt);
		shape.getShape(Box.LEFT).setUserData(pt);
		shape.getShape(Box.RIGHT).setUserData(pt);

		return shape;
	}

	/**
	 * Works in two passes over the faces: the first sizes the arrays and the second fills them, so
	 * the face list must not change between them.
	 */
	public static Geometry getGeometry(IPolyhedron polyhedron) {
		double[] data = null;
		int[] stripCount = null;
		GeometryInfo gi = null;
		NormalGenerator ng = null;
		Stripifier st = null;
		Iterator<IFace> iter = null;
		IFace face = null;
		int nbVertices = 0;

		gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);

		// A null polyhedron returns null.
		if (polyhedron == null) return null;

		// Nombre de points de tous les NF joints
		iter = polyhedron.getFaces().iterator();
 
		nbVertices = 0;
		// just to count the total number of points
		while (iter.hasNext()) {
			face = iter.next();
			// Vertices shared by several faces are counted once per face, because each face
			// becomes its own polygon.
			nbVertices += face.getVertices().size();
		}
		data = new double[nbVertices * 3];

		// nombre de NF, 1 strip par NF
		stripCount = new int[polyhedron.getFaces().size()];

		// iterate through the Point3D and copy their coordinates
		iter = polyhedron.getFaces().iterator();
		int i = 0;
		int k = 0;
		while (iter.hasNext()) {
			face = iter.next();
			// Coordinates are appended in face order, three doubles per vertex. Example: a cube of
			// six 4-vertex faces gives 24 vertices, 72 doubles and strip counts {4,4,4,4,4,4}.
			for (int j = 0; j < face.getVertices().size(); j++) {
				data[i] = face.getVertices().getPointAt(j).getX();
				data[i + 1] = face.getVertices().getPointAt(j).getY();
				data[i + 2] = face.getVertices().getPointAt(j).getZ();
				i += 3;
			}
			// remplissage unique par NF
			stripCount[k] = face.getVertices().size();
			k++;
		}

		// In a POLYGON_ARRAY each strip count is the vertex count of one polygon, so strip k
		// covers exactly face k.
		gi.setCoordinates(data);
		gi.setStripCounts(stripCount);
		// Normals are generated before stripifying, and recomputeIndices rebuilds the index lists
		// after each step.
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		gi.recomputeIndices();

		st = new Stripifier();
		st.stripify(gi);
		gi.recomputeIndices();
		return (gi.getGeometryArray());
	}

	public static Geometry getGeometry(PointManager pm) {
		return null;
	}

	/**
	 * Unlike getGeometry, there is no null check here, so polyhedron must not be null.
	 */
	public static Geometry getTexturedGeometry(PolyedreGraphiqueTmp polyhedron) {
		double[] data = null;
		int[] stripCount = null;
		GeometryInfo gi = null;
		NormalGenerator ng = null;
		Stripifier st = null;
		Iterator<IFace> iter = null;
		IFace face = null;
		int nbVertices = 0;
		float[] textureCoordinates = null;
		gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);

		iter = polyhedron.getFaces().iterator();
		nbVertices = 0;
		// just to count the total number of points
		while (iter.hasNext()) {
			face = iter.next();
			nbVertices += face.getVertices().size();
		}
		data = new double[nbVertices * 3];

		// nombre de NF, 1 strip par NF
		stripCount = new int[polyhedron.getFaces().size()];

		// Declaring texture coordinates to be used: one 2D set covering every vertex
		gi.setTextureCoordinateParams(1, 2);
		// Two floats per vertex, zero-initialized, so any face without texture points keeps (0,0)
		// for every vertex.
		textureCoordinates = new float[nbVertices * 2];

		// iterate through the Point3D and copy their coordinates
		iter = polyhedron.getFaces().iterator();
		int i = 0;
		int k = 0;
		while (iter.hasNext()) {
			face = iter.next();

			for (int j = 0; j < face.getVertices().size(); j++) {
				data[i] = face.getVertices().getPointAt(j).getX();
				data[i + 1] = face.getVertices().getPointAt(j).getY();
				data[i + 2] = face.getVertices().getPointAt(j).getZ();
				i += 3;
			}
			//MAPPING
			System.out.println("Recuperation des points de la texture de la face "+k);
			// Texture points of face k fill the slots of its vertices in the single texture
			// coordinate set, two floats per point.
			IPoint2D[] coords = polyhedron.getTexturePts(k);

			if (coords!=null)
			{
				System.out.println("Texturing face "+k);
				float[] textureCoords = new float[coords.length*2];
				for (int ii = 0; ii < coords.length; ii++)
				{
					textureCoords[2*ii]=(float)coords[ii].getX();
					textureCoords[2*ii+1]=(float)coords[ii].getY();
					System.out.println("  Texture coord " + ii + ": ("+textureCoords[2*ii]+", "+textureCoords[2*ii+1]+")");
				}
				
				// After the vertex loop, i/3 is the count of vertices written so far, so
				// subtracting this face's size gives the index of its first vertex. Example: faces
				// of 4 and then 3 vertices give i=21, 21/3-3=4, so the copy starts at float 8.
				// Math.min stops extra texture points from spilling into the next face's slots.
				System.arraycopy(textureCoords, 0, textureCoordinates, 2 * (i / 3 - face.getVertices().size()),
						Math.min(textureCoords.length, 2 * face.getVertices().size()));
			}
			else {
				System.out.println("No texture coordinates available for face "+k);
				// Faces without texture points keep zeros, two per vertex.
			}
			// remplissage unique par NF
			stripCount[k] = face.getVertices().size();
			k++;
		}

		gi.setCoordinates(data);
		gi.setStripCounts(stripCount);
		// The texture coordinates go into set 0, the only set declared by
		// setTextureCoordinateParams(1, 2).
		gi.setTextureCoordinates(0, textureCoordinates);
		System.out.println("Normal Generating");
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		
		gi.recomputeIndices();
		st = new Stripifier();
		st.stripify(gi);
		
		gi.recomputeIndices();

		return (gi.getGeometryArray());
	}

	public static void export(
		IPolyhedronIndexed polyhedron) {
	}

	/**
	 * Builds a BranchGroup holding one textured shape under a TransformGroup that is left with its
	 * default transform.
	 */
	BranchGroup getBranchGroup(PolyedreGraphiqueTmp polyhedron)
	{
		BranchGroup bg=new BranchGroup();
		TransformGroup tg=null;
		Geometry geometry=null;
		// The shape starts with untextured geometry and the material appearance; both are replaced
		// before the shape is added to the group.
		Shape3D shape =getShape3D(polyhedron);
		String imageURI = null;
		BufferedInputStream is = null;
		BufferedImage image =null;
		TextureLoader loader = null;
		ImageComponent2D textureImage = null;

		Texture2D texture=null;
		tg=new TransformGroup();
		imageURI = polyhedron.getTextureName(-1);
		geometry=getTexturedGeometry(polyhedron);
		
		try {
			System.out.println("Texture Loading: " +imageURI);
			// imageURI must be a full URL. A malformed URL or a failed read leaves image null, and
			// the shape is then built with no texture.
			URL url=new URL(imageURI);
			is=new BufferedInputStream(url.openStream());
			image=ImageIO.read(is);
		}
		catch (MalformedURLException ex)
		{
			System.err.println("While loading " + imageURI);
			System.err.println(ex.getMessage());
			ex.printStackTrace(System.err);
			image=null;
		} 
		catch (IOException ex)
		{
			System.err.println("While loading " + imageURI);
			System.err.println(ex.getMessage());
			ex.printStackTrace(System.err);
			image=null;
		}
		finally
		{
			// The stream is closed whether or not the read succeeded; a failure to close is only
			// printed.
			if (is!=null) {
				try {
					is.close();
				} catch (IOException ex) {
					ex.printStackTrace(System.err);
				}
			}
		}

		Appearance appear=new Appearance();
		// A texture is attached only when an image was read; otherwise the appearance stays a
		// plain default Appearance.
		if (image!=null) {
		loader=new TextureLoader(image);

		textureImage=loader.getImage();
		texture=new Texture2D();
		texture.setImage(0,textureImage);
		
		appear.setTexture(texture);
		}

		// Texture points from getTexturePts(-1) overwrite set 0 index by index, from 0 up to their
		// count, replacing the per-face values written by getTexturedGeometry; the write
		// capability is set before the loop.
		IPoint2D[] textureCoordinates = polyhedron.getTexturePts(-1);
		((GeometryArray)geometry).setCapability(GeometryArray.ALLOW_TEXCOORD_WRITE);
		//Faire correspondre texture et points
		for (int i = 0; i < textureCoordinates.length; i++) {
			((GeometryArray)geometry).setTextureCoordinate(0, i,new TexCoord2f((float)textureCoordinates[i].getX(), (float)textureCoordinates[i].getY()));
		}
			
			shape.setGeometry(geometry);
			shape.setAppearance(appear);
			// The shape goes under the TransformGroup, and that group under the BranchGroup that
			// is returned.
			tg.addChild(shape);
			bg.addChild(tg);
			return bg;
		}
}
