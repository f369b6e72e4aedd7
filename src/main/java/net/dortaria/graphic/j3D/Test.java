package net.dortaria.graphic.j3D;

import com.sun.j3d.utils.behaviors.mouse.MouseRotate;
import com.sun.j3d.utils.geometry.ColorCube;

import java.awt.Color;

import javax.media.j3d.BoundingLeaf;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

import net.dortaria.common.geometry.polyedre.Polygone;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.util.io.EcritureFichier;
import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;
import net.dortaria.graphic.representation.Apparence;
import net.dortaria.graphic.representation.Line;
import net.dortaria.graphic.representation.Referentiel;
import net.dortaria.graphic.representation.Shape;
import net.dortaria.graphic.translation.ToJava3D;
import net.dortaria.graphic.translation.ToVRML;

/**
 * Opens a Space3D window holding three transformed cubes, a reference frame, a pink shape and four
 * lines, then writes the four lines out as VRML.
 */
public class Test {

	private Space3D espace = new Space3D();
	/**
	 * All four lines start at the origin and end at z = 44, with x and y taking each sign pairing
	 * of (±20, ±30), so they fan out symmetrically about the z axis.
	 */
	private Line ligne1 = new Line(0, 0, 0, 20.0, 30.0, 44.0);
	private Line ligne2 = new Line(0, 0, 0, -20.0, -30.0, 44.0);
	private Line ligne3 = new Line(0, 0, 0, 20.0, - 30.0, 44.0);
	private Line ligne4 = new Line(0, 0, 0, -20.0, 30.0, 44.0);
    
    public Test() {

    	espace.resetView();
    	espace.addNewScene(createSceneGraph3());
    	
    	new Polygone();
    	Referentiel ref = new Referentiel();

		Line ligne = new Line(-1, -3, 0, 2.0, 3.0, 44.0);
		Apparence appshape = new Apparence(Color.pink);
    	Shape shape = new Shape(getpoly2());
		shape.setApparence(appshape);

		Apparence apparence = new Apparence(Color.cyan);
		ligne.setApparence(apparence);
		


    	// In this class translator index 0 is always cast to ToJava3D and index 1 to ToVRML, so an
    	// index and its cast must change together.
    	espace.addNewScene(((ToJava3D)ref.getTranslator(0)).getJ3dBranchGroup());
    	espace.addNewScene(((ToJava3D)shape.getTranslator(0)).getJ3dBranchGroup());

    	espace.addNewScene(((ToJava3D)ligne1.getTranslator(0)).getJ3dBranchGroup());
    	espace.addNewScene(((ToJava3D)ligne2.getTranslator(0)).getJ3dBranchGroup());
    	espace.addNewScene(((ToJava3D)ligne3.getTranslator(0)).getJ3dBranchGroup());
    	espace.addNewScene(((ToJava3D)ligne4.getTranslator(0)).getJ3dBranchGroup());
    	espace.resetView();
		// Building a Test always writes the VRML file, even before the window is shown.
		ecritureVrml();
    }
   
    public Space3D getSpace() {
        return espace;
    }
    
    public static void main(String[] args) {
        SystemConfig.init();
        Logging.init();
        Test myApp = new Test();
        myApp.getSpace().setSize(500, 500);
        myApp.getSpace().setVisible(true);
    }
         
    /**
     * Mouse-rotatable cube: root, then a scale group holding the bounding leaf, then a rotating
     * group holding the behavior and the cube.
     */
    private BranchGroup createSceneGraph1() {
        // Create the root of the branch graph
        BranchGroup branchGroup = new BranchGroup();

        // Rotating the object using mouse.  Create a TransformGroup
        // node to scale the object
        TransformGroup objScale = new TransformGroup();
        branchGroup.addChild(objScale);

        // Create a bounds for the behavior. Put a BoundingLeaf into the
        // scene graph since the behavior's scheduling bounds refers to it
        BoundingSphere bounds =
            new BoundingSphere(new Point3d(0.0,0.0,0.0), 100.0);
        BoundingLeaf boundingLeaf = new BoundingLeaf(bounds);
        objScale.addChild(boundingLeaf);

        // Create transform group to rotate the object when using the
        // the mouse.
        TransformGroup transformGroup = new TransformGroup();
        // Both capabilities must be set before the graph goes live, because MouseRotate reads the
        // transform and writes it back on every drag.
        transformGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        transformGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        objScale.addChild(transformGroup);

        // Create the rotate behavior node that supports rotating the
        // object using the mouse
        MouseRotate behavior = new MouseRotate();
        behavior.setTransformGroup(transformGroup);
        transformGroup.addChild(behavior);
        // The behavior only runs while the view's activation volume meets this sphere of radius
        // 100 around the origin.
        behavior.setSchedulingBounds(bounds);

        // Create the geometry to rotate with the mouse.
        transformGroup.addChild(new ColorCube(0.4));

        return branchGroup;
	} 
    
	  
    // Create the Scene Graph of three transformed ColorCubes
    public BranchGroup createSceneGraph3() {
        // Create the root of the branch graph
        BranchGroup objRoot = new BranchGroup();

        // Create a transform to translate and rotate the first cube
        Transform3D t = new Transform3D();
        t.set(new Vector3f(1.0f, 0.0f, 0.0f));
        Transform3D r = new Transform3D();
        r.rotX(Math.PI / 3.0d);
        // t becomes T * R, so the cube is first turned 60 degrees about X around its own centre,
        // then moved to (1, 0, 0).
        t.mul(r);
        
        // Place the cube in the scene graph using the 
        // transform
        TransformGroup TG1 = new TransformGroup(t);
        TG1.addChild(new ColorCube(0.3));
        objRoot.addChild(TG1);

        // Second cube: translated, rotated around Z and scaled
        t = new Transform3D();
        t.set(new Vector3f(0.0f, 1.4f, 0.0f));
        // rotZ overwrites all of r, so nothing of the earlier X rotation carries into the second
        // cube.
        r.rotZ(Math.PI/3.0d);
        t.mul(r);
        // setScale replaces only the scale and keeps rotation and translation, so this cube of
        // half-size 0.3 draws with half-size 0.15.
        t.setScale(0.5);
        TransformGroup TG2 = new TransformGroup(t);
        TG2.addChild(new ColorCube(0.3));
        objRoot.addChild(TG2);
      
        // trying to set a Transform3D instance by values
        // 1. rotation
        // 2. scaling
        // 3. translation
        Transform3D tr = new Transform3D();
        tr.rotZ(Math.PI/4);
        // The scale 0.1 shrinks the cube to half-size 0.03; the Z rotation set just before is
        // kept.
        tr.setScale(0.1f);
        // setTranslation leaves the rotation and scale already in tr untouched, so the three calls
        // can come in this order.
        tr.setTranslation(new Vector3f(0f, 0f, 5.0f));
        TransformGroup TG3 = new TransformGroup(tr);
        TG3.addChild(new ColorCube(0.3));
        objRoot.addChild(TG3);

        return objRoot;
    }
    
    public BranchGroup createSceneTree() {
		// Create the root of the branch graph
		BranchGroup root = new BranchGroup();
		
		// Create a Transformgroup to tilt all objects around the X axis
		Transform3D rotationXAxis = new Transform3D();
		// Tilts the whole circle by -45 degrees about X so it is seen at an angle rather than
		// edge-on.
		rotationXAxis.rotX(-Math.PI/4);
		TransformGroup rotationXAxisGroup = new TransformGroup(rotationXAxis);
		Group cubeCircle = createCubeCircle(12);
		
		// Add it to the root
		rotationXAxisGroup.addChild(cubeCircle);
		
		root.addChild(rotationXAxisGroup);
		return root;
	} 
    
    /**
	 * Create a Group node that contains the cubes in a circle    
	 */
	public Group createCubeCircle(int cubeCount) {
		// Create the circle of cubes in the center
		Group cubeCircle = new Group();
		for (int i = 0; i < cubeCount; i++) {
			
			// translate the cube to the proper position in XY
			// around the center
			Transform3D translation = new Transform3D();
			translation.setTranslation(new Vector3f(0.7f, 0.0f, 0.0f));
			TransformGroup translationGroup = new TransformGroup(translation);
			
			// rotate the cube into its position around the circle
			Transform3D rotationZAxis = new Transform3D();
			// Each cube gets angle 2*pi*i/cubeCount; with 12 cubes that is a 30 degree step. A
			// count of zero or less yields an empty group and never divides.
			rotationZAxis.rotZ(Math.PI * 2 * i / cubeCount);
			TransformGroup rotationZAxisGroup = new TransformGroup(rotationZAxis);
			
			// ColorCube is a convenient Primitive utility class in
			// the j3d.util package. This creates a 6 sided, colored
			// cube scaled by 0.1
			ColorCube cube = new ColorCube(0.1);
			
			// Build the hierarchy
			translationGroup.addChild(cube);
			// The rotation group is the parent, so each cube is first pushed 0.7 along X and then
			// swung round, which puts every cube on a circle of radius 0.7.
			rotationZAxisGroup.addChild(translationGroup);
			cubeCircle.addChild(rotationZAxisGroup);
		}
		return cubeCircle;
	}

	/**
	 * The buffer must receive the header first and the footer last, with the line bodies between
	 * them, before it is written to the file.
	 */
	public void ecritureVrml(){
		StringBuffer f = new StringBuffer();
		EcritureFichier ecrivain =new EcritureFichier(true);

		ToVRML.getMinimumInit(f);

		ToVRML tv = ((ToVRML)ligne1.getTranslator(1));
		boolean tvIsNull = tv == null;
		System.out.println("tv nul : " + tvIsNull);
		f.append( ((ToVRML)ligne1.getTranslator(1)).getString());
		f.append( ((ToVRML)ligne2.getTranslator(1)).getString());
		f.append( ((ToVRML)ligne3.getTranslator(1)).getString());
		f.append( ((ToVRML)ligne4.getTranslator(1)).getString());

		ToVRML.getMinimumFinal(f);

		ecrivain.ecriture(f.toString(),"d:\\testVRML.wrl");
	}

	/**
	 * Nine points in the y = 0 plane; the last repeats the first so the outline is closed.
	 */
	private Polygone getpoly1(){
		Pt[] pts =new Pt[9];
	 pts[0]= new Pt(0.0, 0.0, 0.0);
	 pts[1]= new Pt(10.0, 0.0, 4.0);
	 pts[2]= new Pt(15.0, 0.0, 10.0);
	 pts[3]= new Pt(30.0, 0.0, 20.0);
	 pts[4]= new Pt(50.0, 0.0, 33.0);
	 pts[5]= new Pt(30.0, 0.0, 45.0);
	 pts[6]= new Pt(20.0, 0.0, 30.0);
	 pts[7]= new Pt(10.0, 0.0, 10.0);
	 pts[8]= new Pt(0.0, 0.0, 0.0);
		return  new Polygone(pts);
	}

	/**
	 * Same closed outline as getpoly1, but several coordinates have their sign flipped.
	 */
	private Polygone getpoly2(){
		Pt[] pts =new Pt[9];
		pts[0]= new Pt(0.0, 0.0, 0.0);
		pts[1]= new Pt(-10.0, 0.0, 4.0);
		pts[2]= new Pt(15.0, 0.0, 10.0);
		pts[3]= new Pt(30.0, 0.0, 20.0);
		pts[4]= new Pt(-50.0, 0.0, 33.0);
		pts[5]= new Pt(30.0, 0.0, 45.0);
		pts[6]= new Pt(20.0, 0.0, -30.0);
		pts[7]= new Pt(10.0, 0.0, 10.0);
		pts[8]= new Pt(0.0, 0.0, 0.0);
		return  new Polygone(pts);
	}
}
