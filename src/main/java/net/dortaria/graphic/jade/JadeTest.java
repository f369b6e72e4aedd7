/*
 * Opens a Swing window that shows one Java 3D scene in two side-by-side canvases through a Jade
 * engine. Each constructor registers canvases, viewpoints, contexts, observers and visualizations
 * by name, then wires each visualization to its parts. Both visualizations share observer-0 and
 * context-0 and differ in canvas and viewpoint. Scene content is added next, then one behavior per
 * visualization, then the visualizations are attached and bindScene is called. Only after that are
 * the canvases taken back from the engine and placed in the frame. The first constructor takes a
 * ready-made scene, while the second assembles its own from the builder methods below.
 */
package net.dortaria.graphic.jade;

import com.sun.j3d.utils.geometry.ColorCube;
import com.sun.j3d.utils.geometry.Sphere;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;

import javax.media.j3d.Alpha;
import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.IndexedTriangleArray;
import javax.media.j3d.Light;
import javax.media.j3d.Material;
import javax.media.j3d.PointLight;
import javax.media.j3d.PositionInterpolator;
import javax.media.j3d.RotationInterpolator;
import javax.media.j3d.Shape3D;
import javax.media.j3d.SpotLight;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.border.BevelBorder;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import net.dortaria.common.geometry.mesh.DelaunayConstraint.MeshByDelaunay;
import net.dortaria.common.ihm.JDrawPanel;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.io.LectureFichier;
import net.dortaria.graphic.jade.behavior.KeyboardBehavior;
import net.dortaria.graphic.jade.behavior.MouseRotateBehavior;
import net.dortaria.graphic.representation.Apparence;
import net.dortaria.graphic.representation.Line;
import net.dortaria.graphic.representation.Referentiel;
import net.dortaria.graphic.representation.TriangleMesh;
import net.dortaria.graphic.translation.ToJava3D;

/**
 * Test frame for the engine; main uses the four-argument constructor with an 800 by 600 window at
 * (50, 50).
 */
public class JadeTest
    extends JFrame
    implements WindowListener {

  private int width;
  private int height;
  private int posX;
  private int posY;

  /**
   * Engine instance, created in each constructor and holding every named component used
   * afterwards.
   */
  private Jade jade;
  private JDrawPanel logoPanel = null;

  private static final int DIRECTIONAL_LIGHT = 0;
  private static final int POINT_LIGHT = 1;
  private static final int SPOT_LIGHT = 2;

  /**
   * Static selector read by createSceneGraph's switch; set to SPOT_LIGHT, so the spot-light branch
   * is the one taken.
   */
  private static int lightType = SPOT_LIGHT;

  /**
   * constructeur
   */
  public JadeTest(int w, int h, int px, int py, BranchGroup scene) {
    width = 800;
    height = 600;
    setTitle("JADE: a Java Advanced 3D Engine");

    width = w;
    height = h;
    setSize(width, height);

    posX = px;
    posY = py;
    setLocation(posX, posY);

    setDefaultCloseOperation(EXIT_ON_CLOSE);

        Container container = getContentPane();
        // With a null layout nothing is placed automatically, which is why each canvas and the
        // logo panel get explicit setBounds calls further down.
        container.setLayout(null);

    jade = new Jade();
    jade.addCanvas("canvas-0");
    jade.addCanvas("canvas-1");

    jade.addViewPoint("pointVue-0");
    // Moves the first viewpoint 2 units along +Z from the identity it starts with.
    jade.getViewPoint("pointVue-0", 1).doTranslation(0, 0, 2);

    jade.addViewPoint("pointVue-1");
    // JadeViewPoint post-multiplies, so the following translation happens in the rotated frame:
    // after -90 degrees about X, local (0, 0, 30) becomes (0, 30, 0), and local -Z points along
    // -Y.
    jade.getViewPoint("pointVue-1", 1).doRotation(1, 0, 0, -Math.PI / 2.0);
    jade.getViewPoint("pointVue-1", 1).doTranslation(0, 0, 30);

    jade.addContext("context-0");
    jade.addContext("context-1");

    jade.addObserver("observer-0");
    jade.addObserver("observer-1");

    jade.addVisualization("visu-0");
    jade.addVisualization("visu-1");
    // Both visualizations are looked up by name and wired the same way; they differ only in canvas
    // and viewpoint.
    JadeVisualization v1 = jade.getVisualization("visu-0", 1);
    v1.setCanvas(jade.getCanvas("canvas-0", 1));
    v1.setObserver(jade.getObserver("observer-0", 1));
    v1.setContext(jade.getContext("context-0", 1));
    v1.setViewPoint(jade.getViewPoint("pointVue-0", 1));

    JadeVisualization v2 = jade.getVisualization("visu-1", 1);
    v2.setCanvas(jade.getCanvas("canvas-1", 1));
    v2.setObserver(jade.getObserver("observer-0", 1));
    v2.setContext(jade.getContext("context-0", 1));
    v2.setViewPoint(jade.getViewPoint("pointVue-1", 1));

        // The caller's branch group is the whole scene content for this constructor.
        jade.addScene(scene);

    // Keyboard input is read from canvas-0 and drives visu-0; the mouse behavior below does the
    // same for canvas-1 and visu-1.
    jade.addBehavior(new KeyboardBehavior("behavior-1", jade.getCanvas("canvas-0", 1)));
    jade.getBehavior("behavior-1", 1).attachTo(jade.getVisualization("visu-0", 1));
    jade.addBehavior(new MouseRotateBehavior("MouseRotate", jade.getCanvas("canvas-1", 1),
                                             2));
    jade.getBehavior("MouseRotate", 1).attachTo(jade.getVisualization("visu-1", 1));

    jade.attachVisualization(v1);
    jade.attachVisualization(v2);

    // Called once scenes, behaviors and visualizations have all been registered with the engine.
    jade.bindScene();

    Canvas3D c0 = jade.getCanvas(0);
    // The two 399 by 299 canvases span x 0 to 398 and 401 to 799, leaving a two-pixel gap between
    // them.
    c0.setBounds(0, 0, 399, 299);
    container.add(c0);

    Canvas3D c1 = jade.getCanvas(1);
    c1.setBounds(401, 0, 399, 299);
    container.add(c1);

    URL logo = getClass().getClassLoader().getResource(
        "net/dortaria/graphic/jade/jadeDark100-40.png");
    // getResource returns null when the image is not on the classpath, and the logo panel is then
    // skipped.
    if (logo != null) {
      logoPanel = new JDrawPanel(logo.getFile().toString());
      // Placed at y 350, below the canvases, which end at y 298.
      logoPanel.setBounds(150, 350, 100, 40);
      logoPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      container.add(logoPanel);
    }

    setVisible(true);
  }

  /**
   * constructeur
   */
  public JadeTest(int w, int h, int px, int py) {

    width = 800;
    height = 600;
    setTitle("JADE: a Java Advanced 3D Engine");

    width = w;
    height = h;
    setSize(width, height);

    posX = px;
    posY = py;
    setLocation(posX, posY);

    setDefaultCloseOperation(EXIT_ON_CLOSE);

        Container container = getContentPane();
        container.setLayout(null);

    jade = new Jade();
    jade.addCanvas("canvas-0");
    jade.addCanvas("canvas-1");

    jade.addViewPoint("pointVue-0");
    jade.getViewPoint("pointVue-0", 1).doTranslation(0, 0, 2);

    jade.addViewPoint("pointVue-1");
    jade.getViewPoint("pointVue-1", 1).doRotation(1, 0, 0, -Math.PI / 2.0);
    jade.getViewPoint("pointVue-1", 1).doTranslation(0, 0, 30);

    jade.addContext("context-0");
    jade.addContext("context-1");

    jade.addObserver("observer-0");
    jade.addObserver("observer-1");

    jade.addVisualization("visu-0");
    jade.addVisualization("visu-1");
    JadeVisualization v1 = jade.getVisualization("visu-0", 1);
    v1.setCanvas(jade.getCanvas("canvas-0", 1));
    v1.setObserver(jade.getObserver("observer-0", 1));
    v1.setContext(jade.getContext("context-0", 1));
    v1.setViewPoint(jade.getViewPoint("pointVue-0", 1));

    JadeVisualization v2 = jade.getVisualization("visu-1", 1);
    v2.setCanvas(jade.getCanvas("canvas-1", 1));
    v2.setObserver(jade.getObserver("observer-0", 1));
    v2.setContext(jade.getContext("context-0", 1));
    v2.setViewPoint(jade.getViewPoint("pointVue-1", 1));

    // The lit sphere scene becomes the root to which the four lines below are added.
    BranchGroup scene = createSceneGraph();

    // The four lines start at the origin and end at (plus or minus 20, plus or minus 30, 44), one
    // per sign combination.
    Line line1 = new Line(0, 0, 0, 20, 30, 44);
    Line line2 = new Line(0, 0, 0, -20, -30, 44);
    Line line3 = new Line(0, 0, 0, 20, -30, 44);
    Line line4 = new Line(0, 0, 0, -20, 30, 44);

    Line ligne = new Line( -1, -3, 0, 2, 3, 44);
    new Apparence(Color.pink);
    Apparence app2 = new Apparence(Color.cyan);
    ligne.setApparence(app2);

    // Each line is turned into a Java 3D branch group through translator 0; the cast throws
    // ClassCastException if that translator is not a ToJava3D.
    scene.addChild(((ToJava3D) line1.getTranslator(0)).getJ3dBranchGroup());
    scene.addChild(((ToJava3D) line2.getTranslator(0)).getJ3dBranchGroup());
    scene.addChild(((ToJava3D) line3.getTranslator(0)).getJ3dBranchGroup());
    scene.addChild(((ToJava3D) line4.getTranslator(0)).getJ3dBranchGroup());

    jade.addScene(scene);

    // The referential and the pyramid are added as separate scenes rather than as children of the
    // sphere root.
    jade.addScene(createReferential());

    jade.addScene(createPyramid());
    jade.addBehavior(new KeyboardBehavior("behavior-1", jade.getCanvas("canvas-0", 1)));
    jade.getBehavior("behavior-1", 1).attachTo(jade.getVisualization("visu-0", 1));
    jade.addBehavior(new MouseRotateBehavior("MouseRotate", jade.getCanvas("canvas-1", 1),
                                             2));
    jade.getBehavior("MouseRotate", 1).attachTo(jade.getVisualization("visu-1", 1));

    jade.attachVisualization(v1);
    jade.attachVisualization(v2);

    jade.bindScene();

    Canvas3D c0 = jade.getCanvas(0);
    c0.setBounds(0, 0, 399, 299);
    container.add(c0);

    Canvas3D c1 = jade.getCanvas(1);
    c1.setBounds(401, 0, 399, 299);
    container.add(c1);

    URL logo = getClass().getClassLoader().getResource(
        "net/dortaria/graphic/jade/jadeDark100-40.png");
    if (logo != null) {
      logoPanel = new JDrawPanel(logo.getFile().toString());
      logoPanel.setBounds(150, 350, 100, 40);
      logoPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      container.add(logoPanel);
    }

    setVisible(true);
  }

  /**
   * Reads a point list from the file, meshes it with MeshByDelaunay and converts the resulting
   * TriangleMesh to a Java 3D branch group through translator 0.
   */
  public BranchGroup createTriangleMesh() {
    LectureFichier lec = new LectureFichier(true);
    String fic = lec.lecture("testFile/ptsForMesh.txt");
    PointManager terrain = new PointManager();
    terrain.readFromString(fic);
    // Prints the number of points read, before meshing.
    System.out.println("terrain .... : " + terrain.size());
    MeshByDelaunay mbd = new MeshByDelaunay(terrain);
    TriangleMesh tm = new TriangleMesh(mbd.getTriangleManager());
    return ((ToJava3D) tm.getTranslator(0)).getJ3dBranchGroup();
  }

    /**
     * Converts a Referentiel to a branch group through its first translator, in the same way as
     * the lines.
     */
    public BranchGroup createReferential() {
        Referentiel ref = new Referentiel();
        return ((ToJava3D) ref.getTranslator(0)).getJ3dBranchGroup();
    }


  /**
   * Returns a four-sided pyramid under an identity transform group: a unit square base on the y =
   * 0 plane and an apex at (0.5, 1, 0.5).
   */
  public TransformGroup createPyramid() {

    Transform3D transfo = new Transform3D();
    TransformGroup trans = new TransformGroup(transfo);

    // Five vertices and twelve indices give four triangles, one per side face; the base square is
    // not covered by any triangle.
    IndexedTriangleArray mesh = new IndexedTriangleArray(5,
        IndexedTriangleArray.COORDINATES
        | IndexedTriangleArray.COLOR_3
        , 12);
    mesh.setCoordinate(0, new Point3d(0, 0, 0));
    mesh.setCoordinate(1, new Point3d(1, 0, 0));
    mesh.setCoordinate(2, new Point3d(1, 0, 1));
    mesh.setCoordinate(3, new Point3d(0, 0, 1));
    mesh.setCoordinate(4, new Point3d(0.5, 1, 0.5));
    // Faces are (0, 3, 4), (0, 4, 1), (1, 4, 2) and (2, 4, 3), each joining one base edge to the
    // apex at index 4.
    mesh.setCoordinateIndex(0, 0);
    mesh.setCoordinateIndex(1, 3);
    mesh.setCoordinateIndex(2, 4);
    mesh.setCoordinateIndex(3, 0);
    mesh.setCoordinateIndex(4, 4);
    mesh.setCoordinateIndex(5, 1);
    mesh.setCoordinateIndex(6, 1);
    mesh.setCoordinateIndex(7, 4);
    mesh.setCoordinateIndex(8, 2);
    mesh.setCoordinateIndex(9, 2);
    mesh.setCoordinateIndex(10, 4);
    mesh.setCoordinateIndex(11, 3);

    Color3f eColor = new Color3f(0.0f, 0.0f, 0.0f);
    Color3f sColor = new Color3f(1.0f, 1.0f, 1.0f);
    Color3f objColor = new Color3f(0.6f, 0.6f, 0.6f);
    // Arguments are ambient, emissive, diffuse, specular and shininess: grey ambient and diffuse,
    // no emission, white highlights, and shininess 100 within Java 3D's range of 1 to 128.
    Material m = new Material(objColor, eColor, objColor, sColor, 100.0f);
    Appearance a = new Appearance();
    m.setLightingEnable(true);
    a.setMaterial(m);

    Shape3D s = new Shape3D(mesh, a);
    mesh.setUserData(this);
    trans.setUserData(this);
    trans.addChild(s);

    return trans;
  }

  /**
   * Builds a colour cube with a half-size of 0.4, so it spans -0.4 to 0.4, turned by PI/5 (36
   * degrees) about the (1, 1, 0) axis.
   */
  public BranchGroup createCubeScene() {
    // Create the root of the branch graph
    BranchGroup objRoot = new BranchGroup();

    TransformGroup objTrans = new TransformGroup();
    objRoot.addChild(objTrans);
    Transform3D t = new Transform3D();
        t.setRotation(new AxisAngle4d(1,1,0,(Math.PI/5.0f)));
    objTrans.setTransform(t);

    objTrans.addChild(new ColorCube(0.4));

    return objRoot;

  }

    /**
     * Creates the scene graph with a root, containing a background color node
     * and 2 lighting nodes and a scaled sphere objet.
     */
    public BranchGroup createSceneGraph() {

        // Color definition
        Color3f eColor = new Color3f(0.0f, 0.0f, 0.0f);
        // Red and green mark the two moving lights, dark grey is the ambient fill and white is the
        // background.
        Color3f sColor = new Color3f(1.0f, 1.0f, 1.0f);
        Color3f objColor = new Color3f(0.6f, 0.6f, 0.6f);
        Color3f lColor1 = new Color3f(1.0f, 0.0f, 0.0f);
        Color3f lColor2 = new Color3f(0.0f, 1.0f, 0.0f);
        Color3f alColor = new Color3f(0.2f, 0.2f, 0.2f);
        Color3f bgColor = new Color3f(1.0f, 1.0f, 1.0f);

        BranchGroup objRoot = new BranchGroup();

        TransformGroup objScale = new TransformGroup();
        Transform3D t3d = new Transform3D();
        // Everything below objScale is shrunk to 0.4, so the radius-10 sphere appears with radius
        // 4 and the lights at z 20 appear at z 8.
        t3d.setScale(0.4);
        objScale.setTransform(t3d);
        objRoot.addChild(objScale);

        // Bounding Spheres
        BoundingSphere bounds =  new BoundingSphere(
                    new Point3d(0.0, 0.0, 0.0), 100.0);

        // Background
        Background bg = new Background(bgColor);
        // A Background with no application bounds has no effect in Java 3D, so it is given the
        // radius-100 sphere around the origin.
        bg.setApplicationBounds( bounds );
        objScale.addChild(bg);

        // Material node
        Material m = new Material(objColor, eColor, objColor, sColor, 100.0f);
        Appearance a = new Appearance();
        m.setLightingEnable(true);
        a.setMaterial(m);

        // Sphere (flags: generate normals)
        Sphere sph = new Sphere(10, Sphere.GENERATE_NORMALS, 80, a);
        objScale.addChild(sph);

        // Light 1 & 2 Rotation transforms
        TransformGroup l1RotTrans = new TransformGroup();
        // The rotation interpolators write these transforms while the scene runs, and Java 3D
        // rejects such writes without this capability.
        l1RotTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        objScale.addChild(l1RotTrans);
        TransformGroup l2RotTrans = new TransformGroup();
        l2RotTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        objScale.addChild(l2RotTrans);

        // Light 1 & 2 Transforms
        Transform3D t = new Transform3D();
        // Light 1 sits 20 units along +Z, and light 2 at (5, 8, 20), each inside its own rotating
        // group.
        Vector3d lPos1 = new Vector3d(0.0, 0.0, 20.0);
        t.set(lPos1);
        TransformGroup l1Trans = new TransformGroup(t);
        l1RotTrans.addChild(l1Trans);
        t = new Transform3D();
        Vector3d lPos2 = new Vector3d(5.0, 8.0, 20.0);
        t.set(lPos2);
        TransformGroup l2Trans = new TransformGroup(t);
        l2RotTrans.addChild(l2Trans);

        // Light sphere geometries
        ColoringAttributes caL1 = new ColoringAttributes();
        ColoringAttributes caL2 = new ColoringAttributes();
        caL1.setColor(lColor1);
        caL2.setColor(lColor2);
        Appearance appL1 = new Appearance();
        Appearance appL2 = new Appearance();
        appL1.setColoringAttributes(caL1);
        appL2.setColoringAttributes(caL2);
        // The marker spheres have colouring attributes but no Material, so they are drawn unlit in
        // plain red and green where each light sits.
        l1Trans.addChild(new Sphere(0.5f, appL1));
        l2Trans.addChild(new Sphere(0.5f, appL2));

        // Ambient Light
        AmbientLight aLgt = new AmbientLight(alColor);

        // Common light variables
        Light light1 = null;
        Light light2 = null;
        // Light positions are relative to their transform groups, so the origin here puts each
        // light at l1Trans or l2Trans.
        Point3f lPoint = new Point3f(0.0f, 0.0f, 0.0f);
        // Attenuation (1, 0, 0) keeps only the constant term, so intensity does not fall off with
        // distance.
        Point3f atten = new Point3f(1.0f, 0.0f, 0.0f);
        Vector3f lDirect1 = new Vector3f(lPos1);
        Vector3f lDirect2 = new Vector3f(lPos2);
        // Negating the position vectors makes each direction point from its light back toward the
        // origin, at the big sphere.
        lDirect1.negate();
        lDirect2.negate();

        // One of various lights
        switch (lightType) {
        case DIRECTIONAL_LIGHT:
            light1 = new DirectionalLight(lColor1, lDirect1);
            light2 = new DirectionalLight(lColor2, lDirect2);
            break;
        case POINT_LIGHT:
            light1 = new PointLight(lColor1, lPoint, atten);
            light2 = new PointLight(lColor2, lPoint, atten);
            break;
        case SPOT_LIGHT:
            // Spread angle 0.43633232 radians is about 25 degrees, with concentration 10 focusing
            // the cone.
            light1 = new SpotLight(lColor1, lPoint, atten,
                lDirect1, 0.43633232f, 10.0f);
            light2 = new SpotLight(lColor2, lPoint, atten,
                lDirect2, 0.43633232f, 10.0f);
            break;
        default:
            break;
        }

        // Set the lights' region of influence
        aLgt.setInfluencingBounds(bounds);
        // In Java 3D a light with no influencing bounds lights nothing, so all three share the
        // radius-100 sphere.
        light1.setInfluencingBounds(bounds);
        light2.setInfluencingBounds(bounds);

        // Attach the lights
        objScale.addChild(aLgt);
        l1Trans.addChild(light1);
        l2Trans.addChild(light2);

        // Create a rotating Positoner (leaf node)
        Transform3D yAxis = new Transform3D();
        // A loop count of -1 repeats forever; alpha rises over 4000 ms with no ramps, so light 1
        // makes one full turn every 4 seconds at constant speed.
        Alpha rotor1Alpha = new Alpha(-1, Alpha.INCREASING_ENABLE,
                    0L, 0L,
                    4000L, 0L, 0L,
                    0L, 0L, 0L);

        RotationInterpolator rotator1 = new RotationInterpolator(rotor1Alpha,
                    l1RotTrans, yAxis,
                    0.0f, (float) Math.PI*2.0f);
        // Interpolators run only while their scheduling bounds meet the view's activation volume,
        // so they also get the radius-100 sphere.
        rotator1.setSchedulingBounds(bounds);
        l1RotTrans.addChild(rotator1);

        // Create a rotating Positoner (leaf node)
        Alpha rotor2Alpha = new Alpha(-1, Alpha.INCREASING_ENABLE,
                    0L, 0L,
                    1000L, 0L, 0L,
                    0L, 0L, 0L);

        RotationInterpolator rotator2 = new RotationInterpolator(rotor2Alpha,
                    l2RotTrans, yAxis,
                    0.0f, (float) Math.PI*2.0f);
        bounds =  new BoundingSphere(new Point3d(0.0, 0.0, 0.0), 100.0 );
        rotator2.setSchedulingBounds(bounds);
        l2RotTrans.addChild(rotator2);

        // Create a translating Positoner (leaf node)
        TransformGroup vpTrans = new TransformGroup();
        Transform3D axisOfTranslation = new Transform3D();
        // Alpha rises over 5000 ms and falls over 5000 ms, so the interpolated position sweeps
        // from 2.0 to 3.5 and back every 10 seconds.
        Alpha transAlpha = new Alpha(-1, Alpha.INCREASING_ENABLE | Alpha.DECREASING_ENABLE,
                                     0L, 0L,
                                     5000L, 0L, 0L,
                                     5000L, 0L, 0L);
        // rotY by -PI/2 maps the interpolator's X axis onto +Z, so the sweep runs along +Z.
        axisOfTranslation.rotY(-Math.PI/2.0);
        PositionInterpolator translator = new PositionInterpolator(transAlpha,
            vpTrans, axisOfTranslation, 2.0f, 3.5f);

        translator.setSchedulingBounds(bounds);
        objScale.addChild(translator);

        return objRoot;

    }

  /**
   * Only windowClosing does anything; the other WindowListener callbacks are left empty.
   */
  public void windowActivated(WindowEvent e) {

  }

  public void windowClosed(WindowEvent e) {

  }

  public void windowDeactivated(WindowEvent e) {

  }

  public void windowDeiconified(WindowEvent e) {

  }

  public void windowIconified(WindowEvent e) {

  }

  public void windowOpened(WindowEvent e) {

  }

  /**
   * Ends the whole JVM, matching the EXIT_ON_CLOSE behaviour set in the constructors.
   */
  public void windowClosing(WindowEvent e) {
    System.exit(0);

  }

  public static void main(String[] args) {

    // Java 3D loads native libraries through java.library.path, so its value is printed before the
    // window is built.
    System.out.println("java.library.path: " + System.getProperty("java.library.path"));
    new JadeTest(800, 600, 50, 50);
  }

}
