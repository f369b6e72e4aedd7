package net.dortaria.graphic.j3D;

import com.sun.j3d.utils.applet.MainFrame;
import com.sun.j3d.utils.geometry.Box;
import com.sun.j3d.utils.geometry.Cone;
import com.sun.j3d.utils.geometry.Cylinder;
import com.sun.j3d.utils.geometry.Sphere;
import com.sun.j3d.utils.picking.PickTool;
import com.sun.j3d.utils.picking.behaviors.PickRotateBehavior;
import com.sun.j3d.utils.picking.behaviors.PickTranslateBehavior;
import com.sun.j3d.utils.picking.behaviors.PickZoomBehavior;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.GraphicsConfiguration;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Material;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/**
 * Applet rendering four primitives that can be rotated, zoomed and
 * translated by picking.
 */

public class SimplePicking extends Applet
{
  /**
   * Builds a root holding two lights, four primitives in a row along x and three pick behaviors.
   * Each primitive sits under a fixed positioning group and an inner group that the behaviors
   * alter. The canvas is where the behaviors read the mouse.
   */
  public BranchGroup createSceneGraph(Canvas3D canvas) 
  {
    BranchGroup objRoot = new BranchGroup();

    // Create a bounds for the lights and behaviors
    BoundingSphere bounds =
      new BoundingSphere(new Point3d(0.0,0.0,0.0), 100.0);

    //Set up the directional lights
    Vector3f ldir = new Vector3f(1.0f, 1.0f, -1.0f);
    Color3f lcouldl = new Color3f(1.0f, 1.0f, 1.0f);
    DirectionalLight dl = new DirectionalLight(lcouldl, ldir);
    // A light only affects geometry inside its influencing bounds; with none set it lights
    // nothing. The same 100-radius sphere also bounds the behaviors.
    dl.setInfluencingBounds(bounds);
    objRoot.addChild(dl);

    //Set up the ambient light
    Color3f lcoulal = new Color3f(0.3f, 0.3f, 0.1f);
    AmbientLight al = new AmbientLight(lcoulal);
    al.setInfluencingBounds(bounds);
    objRoot.addChild(al);
    
    // Sphere
    TransformGroup objTrans = new TransformGroup();
    // Outer groups fix the row at x = -0.7, -0.25, 0.25 and 0.7 and are never changed at runtime.
    objRoot.addChild(objTrans);
    Transform3D sphereTransform = new Transform3D();
    sphereTransform.setTranslation(new Vector3d(-0.7, 0.0, 0.0));
    objTrans.setTransform(sphereTransform);

    // Picking alters this inner group, so the object turns about its own centre and keeps its
    // offset from the outer group.
    TransformGroup objTrans2 = new TransformGroup();
    objTrans.addChild(objTrans2);
    
    // The following allow this TransformGroup to be read and 
    // written to at runtime.  
    objTrans2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    // Capabilities must be set before compile() and before the graph goes live; setting them later
    // throws.
    objTrans2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    // This gives the ransformgroup the necessary capbility to 
    // let the PickRotateBehavior class alter it.
    objTrans2.setCapability(TransformGroup.ENABLE_PICK_REPORTING);

    // Create the sphere 
    Appearance sphereAppearance = new Appearance();
    Material sphereMaterial = new Material();
    sphereAppearance.setMaterial(sphereMaterial);
    // Radius 0.18 with 70 divisions, so from -0.88 to -0.52 on x.
    Sphere sphere = new Sphere(0.18f, 33, 70, sphereAppearance);
    // Set capabilities to enable picking 
    sphere.setCapability(18);
    objTrans2.addChild(sphere);
    
    //Cone.
    TransformGroup objTrans1 = new TransformGroup();
    objRoot.addChild(objTrans1);
    Transform3D coneTransform = new Transform3D();
    coneTransform.setTranslation(new Vector3d(-0.25, 0.0, 0.0));
    objTrans1.setTransform(coneTransform);

    TransformGroup objTrans21 = new TransformGroup();
    objTrans1.addChild(objTrans21);
    
    // The following allow this TransformGroup to be read and 
    // written to at runtime.  
    objTrans21.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    objTrans21.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    // This gives the ransformgroup the necessary capbility to 
    // let the PickRotateBehavior class alter it.
    objTrans21.setCapability(TransformGroup.ENABLE_PICK_REPORTING);

    Appearance coneAppearance = new Appearance();
    Material coneMaterial = new Material();
    coneMaterial.setDiffuseColor(0.5f, 1.0f, 0.2f);
    coneMaterial.setAmbientColor(0.5f, 0.6f, 0.8f);
    coneAppearance.setMaterial(coneMaterial);
    // Radius 0.14, height 0.28, 50 divisions around and along the axis.
    Cone cone = new Cone(0.14f, 0.28f, 33, 50,50, coneAppearance);
    // Set capabilities to enable picking 
    cone.setCapability(18);
    objTrans21.addChild(cone);

    //Cylinder.
    TransformGroup objTrans3 = new TransformGroup();
    objRoot.addChild(objTrans3);
    Transform3D cylinderTransform = new Transform3D();
    cylinderTransform.setTranslation(new Vector3d(0.25, 0.0, 0.0));
    objTrans3.setTransform(cylinderTransform);

    TransformGroup objTrans22 = new TransformGroup();
    objTrans3.addChild(objTrans22);
    
    // The following allow this TransformGroup to be read and 
    // written to at runtime.  
    objTrans22.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    objTrans22.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    // This gives the ransformgroup the necessary capbility to 
    // let the PickRotateBehavior class alter it.
    objTrans22.setCapability(TransformGroup.ENABLE_PICK_REPORTING);

    Appearance cylinderAppearance = new Appearance();
    Material cylinderMaterial = new Material();
    cylinderMaterial.setDiffuseColor(0.1f, 0.1f, 0.9f);
    cylinderMaterial.setSpecularColor(1.0f, 0.0f, 0.0f);
    cylinderMaterial.setAmbientColor(0.9f, 0.9f, 0.9f);
    cylinderMaterial.setShininess(25.0f);  
    cylinderAppearance.setMaterial(cylinderMaterial);
    // Same radius, height and divisions as the cone, so both take the same space in the row.
    Cylinder cylinder =  new Cylinder(0.14f ,0.28f, 33, 50,50, cylinderAppearance);

    cylinder.setCapability(18);
    objTrans22.addChild(cylinder);
    
    //Box.
    TransformGroup objTrans4 = new TransformGroup();
    objRoot.addChild(objTrans4);
    Transform3D boxTransform = new Transform3D();
    boxTransform.setTranslation(new Vector3d(0.7, 0.0, 0.0));
    objTrans4.setTransform(boxTransform);

    TransformGroup objTrans23 = new TransformGroup();
    objTrans4.addChild(objTrans23);
    
    // The following allow this TransformGroup to be read and 
    // written to at runtime.  
    objTrans23.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    objTrans23.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    // This gives the ransformgroup the necessary capbility to 
    // let the PickRotateBehavior class alter it.
    objTrans23.setCapability(TransformGroup.ENABLE_PICK_REPORTING);

    Appearance boxAppearance = new Appearance();
    Material boxMaterial = new Material();
    boxMaterial.setDiffuseColor(0.9f, 0.8f, 0.4f);
    boxMaterial.setAmbientColor(0.6f, 0.0f, 0.6f);
    boxAppearance.setMaterial(boxMaterial);
    // Box sizes are half-extents, so the box is 0.1 by 0.26 by 0.44 in full.
    Box box = new Box(0.05f,0.13f, 0.22f, 33, boxAppearance );

    // Set capabilities to enable picking 
    box.setCapability(18);
    objTrans23.addChild(box);
    
    // All three behaviors search the whole root, so any of the four inner groups can be picked.
    // They share the bounds and the mode given here.
    PickRotateBehavior behavior1 = new PickRotateBehavior(objRoot, canvas, bounds);
    behavior1.setMode(PickTool.GEOMETRY);
    objRoot.addChild(behavior1);

    PickZoomBehavior behavior2 =
      new PickZoomBehavior(objRoot, canvas, bounds);
    behavior2.setMode(PickTool.GEOMETRY);
    objRoot.addChild(behavior2);

    PickTranslateBehavior behavior3 =
      new PickTranslateBehavior(objRoot, canvas, bounds);
    behavior3.setMode(PickTool.GEOMETRY);
    objRoot.addChild(behavior3);
    
    // Compile only after every child and capability is in place; the graph cannot be changed
    // structurally afterwards.
    objRoot.compile();
    return objRoot;
  }

  /**
   * The same canvas goes to the universe and to createSceneGraph, so picking reads the mouse on
   * the canvas that is displayed.
   */
  public SimplePicking() 
  {
        setLayout(new BorderLayout());
        GraphicsConfiguration config =
           SimpleUniverse.getPreferredConfiguration();

        Canvas3D c = new Canvas3D(config);
        add("Center", c);

        SimpleUniverse u = new SimpleUniverse(c);

        BranchGroup scene = createSceneGraph(c);
        // The nominal view frames roughly -1..1 on x at z = 0, which holds the row from -0.88 to
        // 0.75.
        u.getViewingPlatform().setNominalViewingTransform();
        
        u.addBranchGraph(scene);
  }

  //  The following allows this to be run as an application
  //  as well as an applet

    public static void main(String[] args) {
        // The wide, short window matches the row of objects along x.
        new MainFrame(new SimplePicking(), 600, 150);
    }
}
