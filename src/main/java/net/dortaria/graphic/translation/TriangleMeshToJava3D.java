/*
 * Turns a TriangleMesh source into Java 3D objects. getJ3dGeometry copies the mesh's points and
 * triangle indices into an IndexedTriangleArray, and getJ3dShape3D wraps that array in a shape.
 * getJ3dBranchGroup and getJ3dGroup each put the shape under a new BranchGroup. Nothing is cached,
 * so every call rebuilds the whole chain from the source, which must be a TriangleMesh. When the
 * source reports not OK, the geometry is null and the shape has none.
 */
package net.dortaria.graphic.translation;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.IndexedTriangleArray;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.mesh.TriangleManager;
import net.dortaria.common.manager.PointManager;
import net.dortaria.graphic.representation.TriangleMesh;

public class TriangleMeshToJava3D extends ToJava3D {

    /**
     * Vertex i of the array is point i of the PointManager, and each triangle adds three indices.
     * For example, two triangles over four points give verticesCount 4 and indicesCount 6.
     */
    public Geometry getJ3dGeometry() {
        IndexedTriangleArray mesh = null;
        if (getSource().isOK()) {
            TriangleManager tm = ((TriangleMesh) getSource()).getTriangleManager();
            PointManager pm = tm.getPointManager();
            int verticesCount = pm.size();
            int indicesCount = tm.size() * 3;

            mesh = new IndexedTriangleArray(verticesCount, GeometryArray.COORDINATES,
                    indicesCount);

            // Set up the vertex coordinates
            for (int i = 0; i < verticesCount; i++) {
                IPoint3D p = pm.getPointAt(i);
                mesh.setCoordinate(i, new Point3d(p.getX(), p.getY(), p.getZ()));
            }

            // j is the running position in the index array, and triangle i fills positions 3i to
            // 3i+2. Storing indices [a, b, c] as c, b, a flips the winding, which swaps the front
            // and back faces under Java 3D's counter-clockwise front-face rule and its default
            // back-face culling.
            int j = 0;
            for (int i = 0; i < tm.size(); i++) {
                int[] indice = tm.get3PtIndiceAt(i);

                // Indices of ith triangle, in reversed order
                mesh.setCoordinateIndex(j, indice[2]);
                j++;
                mesh.setCoordinateIndex(j, indice[1]);
                j++;
                mesh.setCoordinateIndex(j, indice[0]);
                j++;
            }

            // The geometry carries this translator as user data, so code that finds the geometry
            // can get back to it.
            mesh.setUserData(this);

            // ALLOW_INTERSECT has to be set before the geometry is live for picking to test
            // intersections against it.
            mesh.setCapability(GeometryArray.ALLOW_INTERSECT);
        }
        return mesh;
    }

    public Shape3D getJ3dShape3D() {
        return new Shape3D(getJ3dGeometry());
    }

    public Group getJ3dGroup() {
        return getJ3dBranchGroup();
    }

    public BranchGroup getJ3dBranchGroup() {
        BranchGroup root = new BranchGroup();
        root.addChild(getJ3dShape3D());
        return root;
    }

    /**
     * Returns null; the Java 3D results come from the getJ3d methods.
     */
    public Object translate() {
        return null;
    }

    /**
     * Draws both faces regardless of winding, shaded with a red diffuse material.
     */
    private Appearance createMaterialAppearance() {
        // Create the material appearance
        Appearance materialAppear = new Appearance();
        PolygonAttributes polyAttrib = new PolygonAttributes();
        // Disable backface culling here
        polyAttrib.setCullFace(PolygonAttributes.CULL_NONE);
        materialAppear.setPolygonAttributes(polyAttrib);

        Material material = new Material();
        material.setDiffuseColor(new Color3f(1.0f, 0.0f, 0.0f));
        materialAppear.setMaterial(material);

        return materialAppear;
    }

    /**
     * Draws only the triangle edges. The flat red from ColoringAttributes applies because no
     * Material is set, which leaves lighting off.
     */
    private Appearance createWireFrameAppearance() {
        // Create the wireframe appearance
        Appearance materialAppear = new Appearance();
        PolygonAttributes polyAttrib = new PolygonAttributes();
        polyAttrib.setPolygonMode(PolygonAttributes.POLYGON_LINE);
        materialAppear.setPolygonAttributes(polyAttrib);
        ColoringAttributes redColoring = new ColoringAttributes();
        redColoring.setColor(1.0f, 0.0f, 0.0f);
        materialAppear.setColoringAttributes(redColoring);

        return materialAppear;
    }
}
