/*
 * Java 3D test applet. The constructor creates a canvas and a SimpleUniverse and attaches the
 * scene from getMesh. getMesh reads a gridded point file, triangulates it with MeshByDelaunay and
 * shows the triangles under a fixed rotation. getSimple and createSceneGraph build other scenes
 * under the same rotation: an axis frame with four lines from the origin, and a cube of coloured
 * triangles. main initialises configuration and logging, then shows the applet in a frame.
 */
package net.dortaria.common.geometry.mesh;

import com.sun.j3d.utils.applet.MainFrame;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GraphicsConfiguration;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.IndexedTriangleArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import net.dortaria.common.geometry.mesh.DelaunayConstraint.MeshByDelaunay;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.io.LectureFichier;
import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;
import net.dortaria.graphic.representation.Apparence;
import net.dortaria.graphic.representation.Line;
import net.dortaria.graphic.representation.Referentiel;
import net.dortaria.graphic.translation.ToJava3D;

public class Shape3DTest extends Applet {

    public Shape3DTest() {
        GraphicsConfiguration config = SimpleUniverse.getPreferredConfiguration();

        Canvas3D canvas = new Canvas3D(config);

        setLayout(new BorderLayout());
        add(canvas, BorderLayout.CENTER);

        SimpleUniverse universe = new SimpleUniverse(canvas);

        // This moves the ViewPlatform back a bit so the
        // objects in the scene can be viewed.
        universe.getViewingPlatform().setNominalViewingTransform();

        // la scene
        BranchGroup scene = getMesh();
        // Once added, the scene is live, and Java 3D then rejects changes to nodes that lack the
        // matching capability bits.
        universe.addBranchGraph(scene);
    }

    private BranchGroup  getMesh(){

        BranchGroup objRoot = new BranchGroup();

        Apparence apparence = new Apparence(Color.CYAN  );

       LectureFichier lec = new LectureFichier( true );

       String fic = lec.lecture("D:/Archive/DRASSM/2asm/Catalan2004/restitution/sonar/catalans_grid_2m.txt" ) ;
       PointManager terrain = new PointManager();
       // The whole file text goes into an empty PointManager through readFromString. The printed
       // size shows how many points it holds.
       terrain.readFromString( fic );
       System.out.println("terrain .... : "+terrain.size() );

       // MeshByDelaunay triangulates these points, and its TriangleManager supplies the branch
       // group placed under the rotation.
       MeshByDelaunay mbd = new MeshByDelaunay( terrain );
       TriangleManager trm = mbd.getTriangleManager();

        Transform3D t3d = new Transform3D();
        // Rotation by π/4 about the axis (0.57, 0.57, -0.57), the same rotation used by each scene
        // method here.
        t3d.setRotation(new AxisAngle4d(0.57, 0.57, -0.57, Math.PI / 4.0));
        TransformGroup trans = new TransformGroup(t3d);
        trans.addChild(trm.getJ3dBranchGroup());
        objRoot.addChild(trans);

        return objRoot;

    }
    
    private BranchGroup  getSimple(){

        Line ligne1 = new Line(0.0, 0.0, 0.0  ,   20.0 , 30.0 , 44.0 );
        Line ligne2 = new Line(0.0, 0.0, 0.0  ,  -20.0 ,-30.0 , 44.0 );
        Line ligne3 = new Line(0.0, 0.0, 0.0  ,   20.0 ,-30.0 , 44.0 );
        Line ligne4 = new Line(0.0, 0.0, 0.0  ,  -20.0 ,30.0 , 44.0 );

        BranchGroup objRoot = new BranchGroup();

        Referentiel ref = new Referentiel();
        Line ligne = new Line( -1.0, -3.0, 0.0  ,   2.0 , 3.0 , 44.0 );

        Apparence apparenceR = new Apparence( Color.PINK );

        Apparence apparence = new Apparence(Color.CYAN  );
        ligne.setApparence( apparence  );

        
        // The cast through Object compiles whatever getTranslator declares and fails only at run
        // time, with ClassCastException, if the translator is not a ToJava3D.
        objRoot.addChild( ((ToJava3D) (Object) ref.getTranslator(0)).getJ3dBranchGroup() ) ;

        objRoot.addChild( ((ToJava3D) (Object) ligne1.getTranslator(0)).getJ3dBranchGroup() ) ;
        objRoot.addChild( ((ToJava3D) (Object) ligne2.getTranslator(0)).getJ3dBranchGroup() );
        objRoot.addChild( ((ToJava3D) (Object) ligne3.getTranslator(0)).getJ3dBranchGroup() );
        objRoot.addChild( ((ToJava3D) (Object) ligne4.getTranslator(0)).getJ3dBranchGroup() );


        Transform3D t3d = new Transform3D();
        t3d.setRotation(new AxisAngle4d(0.57, 0.57, -0.57, Math.PI / 4.0));
        TransformGroup trans = new TransformGroup(t3d);
        trans.addChild(objRoot);
        // The first root now sits under the rotation, so a fresh BranchGroup becomes the returned
        // root.
        objRoot = new BranchGroup();
        objRoot.addChild(trans);
        
        return objRoot;

    }

    private BranchGroup createSceneGraph() {
        // Create the root of the branch graph
        BranchGroup root = new BranchGroup();

        // The eight cube corners lie at ±0.5: vertices 0-3 form the z = 0.5 face and vertices 4-7
        // the z = -0.5 face.
        Point3d[] vertices = new Point3d[8];
        vertices[0] = new Point3d(-0.5, 0.5, 0.5);
        vertices[1] = new Point3d(-0.5, -0.5, 0.5);
        vertices[2] = new Point3d(0.5, -0.5, 0.5);
        vertices[3] = new Point3d(0.5, 0.5, 0.5);
        vertices[4] = new Point3d(-0.5, 0.5, -0.5);
        vertices[5] = new Point3d(-0.5, -0.5, -0.5);
        vertices[6] = new Point3d(0.5, -0.5, -0.5);
        vertices[7] = new Point3d(0.5, 0.5, -0.5);

        // There are twelve triangles, two per face, making 36 indices into vertices.
        int[] indices = {0, 1, 2,
                         0, 2, 3,
                         4, 5, 1,
                         4, 1, 0,
                         4, 0, 3,
                         4, 3, 7,
                         3, 2, 6,
                         3, 6, 7,
                         7, 6, 5,
                         7, 5, 4,
                         1, 5, 6,
                         1, 6, 2};

        Color3f[] colors = {new Color3f(1.0f, 0.0f, 0.0f),
                            new Color3f(0.0f, 1.0f, 0.0f),
                            new Color3f(0.0f, 0.0f, 1.0f),
                            new Color3f(0.0f, 1.0f, 1.0f),
                            new Color3f(1.0f, 0.0f, 1.0f),
                            new Color3f(1.0f, 1.0f, 0.0f)};

        // Each three entries give one triangle a single colour. Triangles 0-5 take colours 0-5 and
        // triangles 6-11 repeat them, so the two halves of a face differ: the z = 0.5 face is red
        // and green.
        int[] colorIndices = {0, 0, 0,
                              1, 1, 1,
                              2, 2, 2,
                              3, 3, 3,
                              4, 4, 4,
                              5, 5, 5,
                              0, 0, 0,
                              1, 1, 1,
                              2, 2, 2,
                              3, 3, 3,
                              4, 4, 4,
                              5, 5, 5};

        // Creation de l'objet Geometry
        IndexedTriangleArray geometry
            = new IndexedTriangleArray(vertices.length, // Coordinates
                                       GeometryArray.COORDINATES
                                       | GeometryArray.COLOR_3,
                                       indices.length);

        geometry.setCoordinates(0, vertices);
        geometry.setCoordinateIndices(0, indices);

        geometry.setColors(0, colors);
        geometry.setColorIndices(0, colorIndices);

        Shape3D shape = new Shape3D(geometry);
        Transform3D t3d = new Transform3D();
        t3d.setRotation(new AxisAngle4d(0.57, 0.57, -0.57, Math.PI / 4.0));
        TransformGroup trans = new TransformGroup(t3d);
        trans.addChild(shape);
        root.addChild(trans);

        return root;
    }

    public static void main(String argv[]) {

        SystemConfig.init();
        Logging.init();

        Shape3DTest applet = new Shape3DTest();
        // MainFrame shows the applet in a 500 by 500 window.
        MainFrame frame = new MainFrame(applet, 500, 500);
    }
}
