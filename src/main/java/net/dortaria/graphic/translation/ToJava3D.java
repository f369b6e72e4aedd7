/*
 * Converts scene items to Java 3D objects and supplies the Java 3D helpers that subclasses and
 * callers share. Subclasses supply the geometry, shape and group builders. This base holds a
 * lazily built Appearance whose material colours come from the source item's Apparence, and
 * setJ3dAppearance pushes a new Apparence to the source before rebuilding that cache. Static
 * helpers grant broad capability bits to nodes and components, which has to happen before they go
 * live, and build wireframe boxes or spheres around a group's bounds. The remaining statics
 * convert between vecmath points and the program's IPoint3D and PointManager types.
 */
package net.dortaria.graphic.translation;

import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.geometry.Sphere;

import java.util.Enumeration;

import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingBox;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.manager.PointManager;
import net.dortaria.graphic.j3D.item.ItemBranchGroup;
import net.dortaria.graphic.representation.Apparence;

public abstract class ToJava3D extends ItemTranslator {

    /**
     * Cached appearance shared by getJ3dAppearance, getJ3dDiffuseColor and setJ3dAppearance.
     * getnewAppearance overwrites it each time it runs, so a caller holding an earlier instance
     * does not see later rebuilds.
     */
    private Appearance appearance;

    /**
     * Subclasses build the Java 3D counterparts of their source item here. In TriangleMeshToJava3D
     * each of these calls builds new objects rather than returning a cached one.
     */
    public abstract javax.media.j3d.Geometry getJ3dGeometry();

    public abstract Shape3D getJ3dShape3D();

    public abstract Group getJ3dGroup();

    public abstract BranchGroup getJ3dBranchGroup();

    /**
     * Returns a new green-toned, lit appearance on every call, so a caller can change it without
     * affecting other users. All appearance and material capabilities are granted first, so the
     * colours can still be read or changed once the node is live.
     */
    public static Appearance getStandardAppearance() {

        Appearance appearance = new Appearance();
        setAllPermission(appearance);

        Material material = new Material();
        setAllPermission(material);

        // Material
        material.setDiffuseColor(0.1f, 0.5f, 0.1f);
        material.setEmissiveColor(new Color3f(0.2f, 0.6f, 0.2f));
        material.setSpecularColor(1.0f, 0.0f, 0.0f);
        material.setAmbientColor(0.2f, 0.5f, 0.1f);
        material.setShininess(25);
        material.setLightingEnable(true);

        appearance.setMaterial(material);

        return appearance;
    }

    /**
     * Built the same way as getStandardAppearance, but with a red-toned material and shininess 70
     * instead of 25, which gives a tighter highlight.
     */
    public static Appearance getSelectedAppearance() {

        Appearance appearance = new Appearance();
        setAllPermission(appearance);

        Material material = new Material();
        setAllPermission(material);

        // Material
        material.setDiffuseColor(0.9f, 0.1f, 0.1f);
        material.setEmissiveColor(new Color3f(0.5f, 0.1f, 0.1f));
        material.setSpecularColor(1.0f, 0.0f, 0.0f);
        material.setAmbientColor(0.9f, 0.2f, 0.2f);
        material.setShininess(70);
        material.setLightingEnable(true);

        appearance.setMaterial(material);

        return appearance;
    }

    /**
     * Builds a new appearance whose material values match getStandardAppearance exactly. No
     * transparency attributes are attached here.
     */
    public static Appearance getTransparentAppearance() {

        Appearance appearance = new Appearance();
        setAllPermission(appearance);

        Material material = new Material();
        setAllPermission(material);

        // Material
        material.setDiffuseColor(0.1f, 0.5f, 0.1f);
        material.setEmissiveColor(new Color3f(0.2f, 0.6f, 0.2f));
        material.setSpecularColor(1.0f, 0.0f, 0.0f);
        material.setAmbientColor(0.2f, 0.5f, 0.1f);
        material.setShininess(25);
        material.setLightingEnable(true);

        appearance.setMaterial(material);

        return appearance;
    }

    /**
     * Java 3D accepts setCapability only before a node is live or compiled, so call this first.
     * Each value is read against the class it is set on, so one integer can grant different rights
     * in different overloads. 32 and 64 are left as raw values: no capability bit of Primitive has
     * them (they equal the constructor flags ENABLE_GEOMETRY_PICKING and ENABLE_APPEARANCE_MODIFY).
     */
    public static void setAllPermission(Primitive p) {
        p.setCapability(32);
        p.setCapability(64);
        p.setCapability(Primitive.ALLOW_CHILDREN_READ);
        p.setCapability(Primitive.ALLOW_CHILDREN_WRITE);
        p.setCapability(Primitive.ALLOW_CHILDREN_EXTEND);
        p.setCapability(Primitive.ALLOW_COLLISION_BOUNDS_READ);
        p.setCapability(Primitive.ALLOW_COLLISION_BOUNDS_WRITE);

        p.setCapability(Primitive.ENABLE_PICK_REPORTING);
        p.setCapability(Primitive.ENABLE_COLLISION_REPORTING);
        p.setCapability(Primitive.ALLOW_BOUNDS_READ);
        p.setCapability(Primitive.ALLOW_BOUNDS_WRITE);
        p.setCapability(Primitive.ALLOW_PICKABLE_READ);

        p.setCapability(Primitive.ALLOW_COLLIDABLE_WRITE);
        p.setCapability(Primitive.ALLOW_AUTO_COMPUTE_BOUNDS_READ);
        p.setCapability(Primitive.ALLOW_AUTO_COMPUTE_BOUNDS_WRITE);
        p.setCapability(Primitive.ALLOW_AUTO_COMPUTE_BOUNDS_WRITE);
        p.setCapability(Primitive.ALLOW_LOCAL_TO_VWORLD_READ);
    }

    /**
     * Grants read and write access to the geometry, appearance and bounds, plus pick and collision
     * reporting. Like the other overloads, it has to run before the shape belongs to a live or
     * compiled graph, or Java 3D rejects the setCapability call.
     */
    public static void setAllPermission(Shape3D p) {
        p.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        p.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        p.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
        p.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
        p.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
        p.setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_WRITE);

        p.setCapability(Shape3D.ENABLE_PICK_REPORTING);
        p.setCapability(Shape3D.ENABLE_COLLISION_REPORTING);
        p.setCapability(Shape3D.ALLOW_BOUNDS_READ);
        p.setCapability(Shape3D.ALLOW_BOUNDS_WRITE);
        p.setCapability(Shape3D.ALLOW_PICKABLE_READ);

        p.setCapability(Shape3D.ALLOW_COLLIDABLE_WRITE);
        p.setCapability(Shape3D.ALLOW_AUTO_COMPUTE_BOUNDS_READ);
        p.setCapability(Shape3D.ALLOW_AUTO_COMPUTE_BOUNDS_WRITE);
        p.setCapability(Shape3D.ALLOW_AUTO_COMPUTE_BOUNDS_WRITE);
        p.setCapability(Shape3D.ALLOW_LOCAL_TO_VWORLD_READ);
    }

    /**
     * ALLOW_TRANSFORM_WRITE lets the transform change after the group is live. The child
     * capabilities allow children to be read, replaced or added at run time.
     */
    public static void setAllPermission(TransformGroup tg) {
        tg.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);

        tg.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        tg.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        tg.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        tg.setCapability(TransformGroup.ALLOW_COLLISION_BOUNDS_READ);
        tg.setCapability(TransformGroup.ALLOW_COLLISION_BOUNDS_WRITE);

        tg.setCapability(TransformGroup.ENABLE_PICK_REPORTING);
        tg.setCapability(TransformGroup.ENABLE_COLLISION_REPORTING);
        tg.setCapability(TransformGroup.ALLOW_BOUNDS_READ);
        tg.setCapability(TransformGroup.ALLOW_BOUNDS_WRITE);
        tg.setCapability(TransformGroup.ALLOW_PICKABLE_READ);

        tg.setCapability(TransformGroup.ALLOW_COLLIDABLE_WRITE);
        tg.setCapability(TransformGroup.ALLOW_AUTO_COMPUTE_BOUNDS_READ);
        tg.setCapability(TransformGroup.ALLOW_AUTO_COMPUTE_BOUNDS_WRITE);
        tg.setCapability(TransformGroup.ALLOW_AUTO_COMPUTE_BOUNDS_WRITE);
        tg.setCapability(TransformGroup.ALLOW_LOCAL_TO_VWORLD_READ);
    }

    /**
     * ALLOW_DETACH lets this branch be removed from a live scene. ALLOW_CHILDREN_EXTEND is what a
     * live target group needs before addSphericalBound, addBoundingBox or addTwoBound can add
     * children to it.
     */
    public static void setAllPermission(BranchGroup bg) {
        bg.setCapability(BranchGroup.ALLOW_DETACH);

        bg.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        bg.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        bg.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        bg.setCapability(BranchGroup.ALLOW_COLLISION_BOUNDS_READ);
        bg.setCapability(BranchGroup.ALLOW_COLLISION_BOUNDS_WRITE);

        bg.setCapability(BranchGroup.ENABLE_PICK_REPORTING);
        bg.setCapability(BranchGroup.ENABLE_COLLISION_REPORTING);
        bg.setCapability(BranchGroup.ALLOW_BOUNDS_READ);
        bg.setCapability(BranchGroup.ALLOW_BOUNDS_WRITE);
        bg.setCapability(BranchGroup.ALLOW_PICKABLE_READ);

        bg.setCapability(BranchGroup.ALLOW_COLLIDABLE_WRITE);
        bg.setCapability(BranchGroup.ALLOW_AUTO_COMPUTE_BOUNDS_READ);
        bg.setCapability(BranchGroup.ALLOW_AUTO_COMPUTE_BOUNDS_WRITE);
        bg.setCapability(BranchGroup.ALLOW_AUTO_COMPUTE_BOUNDS_WRITE);
        bg.setCapability(BranchGroup.ALLOW_LOCAL_TO_VWORLD_READ);
    }

    /**
     * Opens every attribute slot of the appearance for reading and writing, so material, polygon
     * or line attributes can still be swapped while a live shape uses the appearance.
     */
    public static void setAllPermission(Appearance appearance) {
        appearance.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
        appearance.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);

        appearance.setCapability(Appearance.ALLOW_MATERIAL_READ);
        appearance.setCapability(Appearance.ALLOW_MATERIAL_WRITE);

        appearance.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_READ);
        appearance.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);

        appearance.setCapability(Appearance.ALLOW_RENDERING_ATTRIBUTES_READ);
        appearance.setCapability(Appearance.ALLOW_RENDERING_ATTRIBUTES_WRITE);

        appearance.setCapability(Appearance.ALLOW_POLYGON_ATTRIBUTES_READ);
        appearance.setCapability(Appearance.ALLOW_POLYGON_ATTRIBUTES_WRITE);

        appearance.setCapability(Appearance.ALLOW_LINE_ATTRIBUTES_READ);
        appearance.setCapability(Appearance.ALLOW_LINE_ATTRIBUTES_WRITE);

        appearance.setCapability(Appearance.ALLOW_POINT_ATTRIBUTES_READ);
        appearance.setCapability(Appearance.ALLOW_POINT_ATTRIBUTES_WRITE);

        appearance.setCapability(Appearance.ALLOW_TEXTURE_READ);
        appearance.setCapability(Appearance.ALLOW_TEXTURE_WRITE);

        appearance.setCapability(Appearance.ALLOW_TEXTURE_ATTRIBUTES_READ);
        appearance.setCapability(Appearance.ALLOW_TEXTURE_ATTRIBUTES_WRITE);

        appearance.setCapability(Appearance.ALLOW_RENDERING_ATTRIBUTES_WRITE);
        appearance.setCapability(Appearance.ALLOW_TEXGEN_READ);
        appearance.setCapability(Appearance.ALLOW_TEXGEN_WRITE);
    }

    /**
     * Allows reading and rewriting of coordinates, colours, normals, texture coordinates and
     * counts on a live array. The format is only readable because Java 3D fixes the vertex format
     * at construction.
     */
    public static void setAllPermission(GeometryArray p) {
        p.setCapability(GeometryArray.ALLOW_COLOR_READ);
        p.setCapability(GeometryArray.ALLOW_COLOR_WRITE);
        p.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        p.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
        p.setCapability(GeometryArray.ALLOW_COUNT_READ);
        p.setCapability(GeometryArray.ALLOW_COUNT_WRITE);
        p.setCapability(GeometryArray.ALLOW_FORMAT_READ);

        p.setCapability(GeometryArray.ALLOW_NORMAL_READ);
        p.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
        p.setCapability(GeometryArray.ALLOW_REF_DATA_READ);
        p.setCapability(GeometryArray.ALLOW_REF_DATA_WRITE);
        p.setCapability(GeometryArray.ALLOW_TEXCOORD_READ);
        p.setCapability(GeometryArray.ALLOW_TEXCOORD_WRITE);

    }

    /**
     * These two bits let the material's colours be read and changed once it is live or compiled.
     */
    public static void setAllPermission(Material material) {
        // Material
        material.setCapability(Material.ALLOW_COMPONENT_WRITE);
        material.setCapability(Material.ALLOW_COMPONENT_READ);
    }

    /**
     * Returns whatever getSimpleBBoxBG computes for the group.
     */
    private static BoundingBox getBBoxBG(Group bg) {
        BoundingBox bbo = new BoundingBox();
        Point3d p1 = new Point3d(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
        Point3d p2 = new Point3d(Double.MIN_VALUE, Double.MIN_VALUE, Double.MIN_VALUE);
        bbo.setUpper(p2);
        bbo.setLower(p1);
        return getSimpleBBoxBG(bg);
    }

    /**
     * Shrinks the group's box by the same inset on every axis, with deltax = (sqrt(2r²) - r) *
     * sin(pi/4) = r(1 - sqrt(2)/2), about 0.293r. Example: if the bounds are a sphere of radius 10
     * at the origin, the box from it spans -10..10 and deltax is about 2.93. The result then spans
     * about -7.07..7.07, which is r*sqrt(2)/2 from the centre.
     */
    private static BoundingBox getSimpleBBoxBG(Group bg) {

        // The radius of the sphere that encloses the bounds sets the inset. The box itself is
        // built separately from the same bounds below.
        BoundingSphere bsp = new BoundingSphere(bg.getBounds());

        double radius = bsp.getRadius();
        double deltax = (Math.sqrt(2.0 * radius * radius) - radius) * Math.sin(Math.PI / 4.0);

        // Debug output goes to standard output on every call and includes both corners before and
        // after the inset.
        System.out.println("BoundingBox");
        BoundingBox bbo = new BoundingBox(bg.getBounds());
        System.out.println("BoundingBox " + bbo);

        Point3d p1 = new Point3d();
        Point3d p2 = new Point3d();
        bbo.getLower(p1);
        bbo.getUpper(p2);

        Point3d pDelta = new Point3d(deltax, deltax, deltax);
        System.out.println("radius : " + radius);
        System.out.println("deltax : " + deltax);
        System.out.println("p1 : " + p1);
        System.out.println("p2 : " + p2);
        // The lower corner moves up and the upper corner moves down by deltax, pulling the box in
        // towards its centre.
        p1.add(pDelta);
        p2.sub(pDelta);

        System.out.println("p1 : " + p1);
        System.out.println("p2 : " + p2);
        bbo.setUpper(p2);
        bbo.setLower(p1);
        System.out.println("BoundingBox " + bbo);
        return bbo;
    }

    /**
     * Walks a group's children and recurses into BranchGroup children. For every other child it
     * computes the inset box as in getSimpleBBoxBG and widens pMin and pMax to cover it. pMin and
     * pMax are in-out values that the caller seeds; a coordinate replaces them only where it lies
     * beyond the current extreme.
     */
    private static void getBBoxBG(Group bg, Point3d pMin, Point3d pMax) {
        int i = 0;
        Enumeration enumeration = bg.getAllChildren();
        while (enumeration.hasMoreElements()) {
            i++;
            Node node = (Node) enumeration.nextElement();
            if (node instanceof BranchGroup) {
                // The recursion shares the same pMin and pMax, so nested branches widen one
                // running extent.
                getBBoxBG((Group) node, pMin, pMax);
            } else {
                try {
                    // A child whose bounds cannot be turned into a sphere or box throws here, and
                    // the empty catch leaves it out of the extent.
                    BoundingSphere bsp = new BoundingSphere(node.getBounds());

                    double radius = bsp.getRadius();
                    double deltax = (Math.sqrt(2.0 * radius * radius) - radius) * Math.sin(Math.PI / 4.0);

                    BoundingBox bbo = new BoundingBox(node.getBounds());

                    Point3d p1 = new Point3d();
                    Point3d p2 = new Point3d();
                    bbo.getLower(p1);
                    bbo.getUpper(p2);

                    Point3d pDelta = new Point3d(deltax, deltax, deltax);
                    p1.add(pDelta);
                    p2.sub(pDelta);

                    if (p1.x < pMin.x) {
                        pMin.x = p1.x;
                    }
                    if (p1.y < pMin.y) {
                        pMin.y = p1.y;
                    }
                    if (p1.z < pMin.z) {
                        pMin.z = p1.z;
                    }

                    if (p2.x > pMax.x) {
                        pMax.x = p2.x;
                    }
                    if (p2.y > pMax.y) {
                        pMax.y = p2.y;
                    }
                    if (p2.z > pMax.z) {
                        pMax.z = p2.z;
                    }
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Orders the eight corners the way getBoundingBox(Point3d[], String, int) reads them. Indices
     * 0 to 3 walk the lower-z face counter-clockwise as seen from +z, starting at the lower
     * corner. Indices 4 to 7 repeat that walk at the upper z.
     */
    public static BranchGroup getBoundingBox(BoundingBox box, String name, int idn) {
        Point3d p1 = new Point3d();
        Point3d p2 = new Point3d();
        box.getLower(p1);
        box.getUpper(p2);

        Point3d pt[] = new Point3d[8];

        pt[0] = new Point3d(p1.x, p1.y, p1.z);
        pt[1] = new Point3d(p2.x, p1.y, p1.z);
        pt[2] = new Point3d(p2.x, p2.y, p1.z);
        pt[3] = new Point3d(p1.x, p2.y, p1.z);

        pt[4] = new Point3d(p1.x, p1.y, p2.z);
        pt[5] = new Point3d(p2.x, p1.y, p2.z);
        pt[6] = new Point3d(p2.x, p2.y, p2.z);
        pt[7] = new Point3d(p1.x, p2.y, p2.z);

        return getBoundingBox(pt, name, idn);
    }

    /**
     * Draws a wireframe box around a branch's bounds. The box takes its name and idn from the
     * branch when it is an ItemBranchGroup; otherwise they are "undefined" and 1.
     */
    public static BranchGroup getBoundingBox(BranchGroup bg) {
        String name;
        int idn;

        if (bg instanceof ItemBranchGroup) {
            name = ((ItemBranchGroup) bg).getName();
            idn = ((ItemBranchGroup) bg).getIdn();
        } else {
            name = "undefined";
            idn = 1;
        }

        BoundingBox box = null;
        // BOUNDINGBOX_DIM is a mutable static, so one assignment changes the box drawn by every
        // later call. The tangent setting uses the group's bounds as given; any other value uses
        // the inset box from getSimpleBBoxBG.
        if (BOUNDINGBOX_DIM == BOUNDINGBOX_TANGEANT_BOX) {
            box = new BoundingBox(bg.getBounds());
        } else {
            box = getSimpleBBoxBG(bg);
        }

        Point3d p1 = new Point3d();
        Point3d p2 = new Point3d();
        box.getLower(p1);
        box.getUpper(p2);

        Point3d pt[] = new Point3d[8];

        // Same corner order as in getBoundingBox(BoundingBox, String, int).
        pt[0] = new Point3d(p1.x, p1.y, p1.z);
        pt[1] = new Point3d(p2.x, p1.y, p1.z);
        pt[2] = new Point3d(p2.x, p2.y, p1.z);
        pt[3] = new Point3d(p1.x, p2.y, p1.z);

        pt[4] = new Point3d(p1.x, p1.y, p2.z);
        pt[5] = new Point3d(p2.x, p1.y, p2.z);
        pt[6] = new Point3d(p2.x, p2.y, p2.z);
        pt[7] = new Point3d(p1.x, p2.y, p2.z);

        return getBoundingBox(pt, name, idn);
    }

    /**
     * A null array or one with fewer than eight points gives null. Only the first eight points are
     * used, in the given order, so the caller must already list them in the corner order that
     * getBoundingBox(Point3d[], String, int) uses.
     */
    public static BranchGroup getBoundingBox(IPoint3D pts[]) {
        if (pts == null || pts.length < 8) {
            return null;
        }

        Point3d[] pt = new Point3d[8];

        for (int i = 0; i < 8; i++) {
            pt[i] = getPoint(pts[i]);
        }

        return getBoundingBox(pt, "undefined", 1);
    }

    /**
     * A null or empty manager gives null. Otherwise the first eight points from get8PtBoundingBox
     * become the corners, in the order that method returns them.
     */
    public static BranchGroup getBoundingBox(PointManager pm) {
        if (pm == null || pm.size() < 1) {
            return null;
        }

        Point3d pts[] = new Point3d[8];

        PointManager pmb = pm.get8PtBoundingBox();

        for (int i = 0; i < 8; i++) {
            pts[i] = getPoint(pmb.getPointAt(i));
        }

        return getBoundingBox(pts, "undefined", 1);
    }

    public static BranchGroup getBoundingBox(Point3d pts[]) {
        return getBoundingBox(pts, "undefined", 1);
    }

    /**
     * Draws the twelve box edges as one LineArray of 24 vertices, two per segment. Vertices 0 to 7
     * trace the square pts[0..3], 8 to 15 trace the square pts[4..7], and 16 to 23 join each
     * pts[k] to pts[k+4]. pts must hold eight non-null points. The result is an ItemBranchGroup
     * that carries name and idn, with the shape under an identity TransformGroup.
     */
    public static BranchGroup getBoundingBox(Point3d pts[], String name, int idn) {

        ItemBranchGroup bb = new ItemBranchGroup();
        setAllPermission(bb);
        bb.setName(name);
        bb.setIdn(idn);

        // COLOR_3 gives each vertex an RGB colour slot, which the setColor calls below fill.
        LineArray axes = new LineArray(24, GeometryArray.COORDINATES | GeometryArray.COLOR_3);
        setAllPermission(axes);

        LineAttributes lta = new LineAttributes();
        lta.setLineWidth((float) 1.0);
        lta.setLineAntialiasingEnable(false);
        lta.setLinePattern(LineAttributes.PATTERN_SOLID);
        // The box uses a new standard green appearance with a solid line one pixel wide.
        Appearance boxAppearance = getStandardAppearance();
        boxAppearance.setLineAttributes(lta);

        Color3f rouge = new Color3f(1.0f, 0.0f, 0.0f);
        Color3f vert = new Color3f(0.0f, 1.0f, 0.0f);
        Color3f bleu = new Color3f(0.0f, 0.0f, 1.0f);

        Appearance ax = new Appearance();
        Appearance ay = new Appearance();
        Appearance az = new Appearance();
        ax.setLineAttributes(lta);
        ay.setLineAttributes(lta);
        az.setLineAttributes(lta);

        axes.setCoordinate(0, pts[0]);
        axes.setCoordinate(1, pts[1]);
        axes.setCoordinate(2, pts[1]);
        axes.setCoordinate(3, pts[2]);
        axes.setCoordinate(4, pts[2]);
        axes.setCoordinate(5, pts[3]);
        axes.setCoordinate(6, pts[3]);
        axes.setCoordinate(7, pts[0]);

        axes.setCoordinate(8, pts[4]);
        axes.setCoordinate(9, pts[5]);
        axes.setCoordinate(10, pts[5]);
        axes.setCoordinate(11, pts[6]);
        axes.setCoordinate(12, pts[6]);
        axes.setCoordinate(13, pts[7]);
        axes.setCoordinate(14, pts[7]);
        axes.setCoordinate(15, pts[4]);

        axes.setCoordinate(16, pts[0]);
        axes.setCoordinate(17, pts[4]);
        axes.setCoordinate(18, pts[1]);
        axes.setCoordinate(19, pts[5]);
        axes.setCoordinate(20, pts[2]);
        axes.setCoordinate(21, pts[6]);
        axes.setCoordinate(22, pts[3]);
        axes.setCoordinate(23, pts[7]);

        // After these calls, vertices 0, 2, 4 and 6 are red, 1, 3, 5 and 7 are green (setColor(1,
        // vert) comes after setColor(1, rouge)), and 8 to 11 are blue.
        axes.setColor(0, rouge);
        axes.setColor(1, rouge);

        axes.setColor(2, rouge);
        axes.setColor(4, rouge);
        axes.setColor(6, rouge);

        axes.setColor(1, vert);
        axes.setColor(3, vert);
        axes.setColor(5, vert);
        axes.setColor(7, vert);

        axes.setColor(8, bleu);
        axes.setColor(9, bleu);
        axes.setColor(10, bleu);
        axes.setColor(11, bleu);

        Shape3D liSh = null;
        liSh = new Shape3D(axes, boxAppearance);
        liSh.setCapability(8);
        liSh.setCapability(18);
        setAllPermission(liSh);
        // The user data is name and idn joined as text, for example "undefined1" with the
        // defaults.
        liSh.setUserData(name + idn);

        // TransformGroup du repère associé
        TransformGroup tgBox = new TransformGroup();
        Transform3D trBox = new Transform3D();
        tgBox.setTransform(trBox);
        tgBox.addChild(liSh);
        bb.addChild(tgBox);

        return bb;
    }

    /**
     * Measures bgToStudy's box before anything is added to bgToAdd. The sphere branch is then
     * added, followed by the box branch.
     */
    public static void addTwoBound(BranchGroup bgToAdd, BranchGroup bgToStudy) {
        BranchGroup bbox = getBoundingBox(bgToStudy);
        addSphericalBound(bgToAdd, bgToStudy);
        bgToAdd.addChild(bbox);
    }

    public static void addBoundingBox(BranchGroup bgToAdd, BranchGroup bgToStudy) {
        bgToAdd.addChild(getBoundingBox(bgToStudy));
    }

    /**
     * Adds a wireframe sphere that matches the bounding sphere of bgToStudy. The Sphere primitive
     * is built at the origin with that radius and 70 divisions, then moved to the centre by a
     * TransformGroup that only translates. The new BranchGroup has no capabilities, so it cannot
     * be detached later, and a live bgToAdd needs ALLOW_CHILDREN_EXTEND.
     */
    public static void addSphericalBound(BranchGroup bgToAdd, BranchGroup bgToStudy) {

        BoundingSphere bs = new BoundingSphere(bgToStudy.getBounds());
        Point3d center = new Point3d();
        bs.getCenter(center);
        double radius = bs.getRadius();

        Appearance appearance = new Appearance();
        setAllPermission(appearance);

        Material material = new Material();
        setAllPermission(material);

        // Material
        material.setDiffuseColor(0.1f, 0.5f, 0.1f);
        material.setEmissiveColor(new Color3f(0.2f, 0.6f, 0.2f));
        material.setSpecularColor(1.0f, 0.0f, 0.0f);
        material.setAmbientColor(0.2f, 0.5f, 0.1f);
        material.setShininess(25);
        material.setLightingEnable(true);

        appearance.setMaterial(material);
        Sphere sp = new Sphere((float) radius, 111, 70, appearance);

        // The body already uses this appearance. Setting POLYGON_LINE on it and assigning it again
        // makes the sphere render as lines.
        Shape3D wireframedSphere = sp.getShape(Sphere.BODY);
        PolygonAttributes polAttr = new PolygonAttributes();
        polAttr.setPolygonMode(PolygonAttributes.POLYGON_LINE);
        appearance.setPolygonAttributes(polAttr);
        wireframedSphere.setAppearance(appearance);

        TransformGroup tgSphere = new TransformGroup();
        Transform3D trSphere = new Transform3D();
        trSphere.set(new Vector3d(center.x, center.y, center.z));
        tgSphere.setTransform(trSphere);
        tgSphere.addChild(sp);

        BranchGroup bg = new BranchGroup();
        bg.addChild(tgSphere);
        bgToAdd.addChild(bg);
    }

    /**
     * Order matters here: the source gets the new Apparence first, so the rebuild in
     * getnewAppearance reads its colours. A null argument leaves both the source and the cache
     * untouched. With no source, the cache is rebuilt from the fallback colours.
     */
    public void setJ3dAppearance(Apparence app) {
        if (app == null) {
            return;
        }
        if (getSource() != null) {
            getSource().setApparence(app);
        }

        appearance = getnewAppearance();
    }

    /**
     * Builds the cache on first use. The starting colour of diffuseColor is overwritten by the
     * material's diffuse colour.
     */
    public Color3f getJ3dDiffuseColor() {
        if (appearance == null) {
            appearance = getnewAppearance();
        }

        Color3f diffuseColor = new Color3f(1f, 0.5f, 0.5f);

        // getDiffuseColor writes into the object passed in, so each call returns a separate
        // Color3f that the caller may keep.
        appearance.getMaterial().getDiffuseColor(diffuseColor);

        return diffuseColor;
    }

    /**
     * Returns the cache if there is one. Otherwise getnewAppearance builds and stores one, so
     * later calls return that same object.
     */
    public Appearance getJ3dAppearance() {
        if (appearance != null) {
            return appearance;
        }

        return getnewAppearance();
    }

    /**
     * Always replaces the cached appearance with a new one, even when one already exists. The
     * material colours come from the source item's Apparence. With no source, all four colours
     * fall back to (1, 0.5, 0.5). Shininess and lighting keep the Material defaults.
     */
    public Appearance getnewAppearance() {
        appearance = new Appearance();
        setAllPermission(appearance);

        Material material = new Material();
        setAllPermission(material);

        if (getSource() != null) {
            material.setDiffuseColor(new Color3f(getSource().getApparence().getDiffuseColor()));
            material.setEmissiveColor(new Color3f(getSource().getApparence().getEmissiveColor()));
            material.setSpecularColor(new Color3f(getSource().getApparence().getSpecularColor()));
            material.setAmbientColor(new Color3f(getSource().getApparence().getAmbientColor()));
        } else {
            material.setDiffuseColor(new Color3f(1.0f, 0.5f, 0.5f));
            material.setEmissiveColor(new Color3f(1.0f, 0.5f, 0.5f));
            material.setSpecularColor(new Color3f(1.0f, 0.5f, 0.5f));
            material.setAmbientColor(new Color3f(1.0f, 0.5f, 0.5f));
        }

        appearance.setMaterial(material);

        return appearance;
    }

    /**
     * A null array gives an empty manager. Otherwise each point is converted and appended in array
     * order, so a null element fails in getPoint.
     */
    public static PointManager getPointManager(Point3d[] pts) {
        PointManager pm = new PointManager();
        if (pts == null) {
            return pm;
        }

        for (int i = 0; i < pts.length; i++) {
            pm.addPoint3D(getPoint(pts[i]));
        }
        return pm;
    }

    /**
     * The Vector3d and Point3d overloads build the same IPoint3D from x, y and z. The reverse
     * conversions below build new vecmath objects from the getters.
     */
    public static IPoint3D getPoint(Vector3d ip) {
        return Geometry.newPoint3D(ip.x, ip.y, ip.z);
    }

    public static IPoint3D getPoint(Point3d ip) {
        return Geometry.newPoint3D(ip.x, ip.y, ip.z);
    }

    public static Point3d getPoint(IPoint3D ip) {
        return new Point3d(ip.getX(), ip.getY(), ip.getZ());
    }

    public static Vector3d getVector(IPoint3D ip) {
        return new Vector3d(ip.getX(), ip.getY(), ip.getZ());
    }

    public static final int BOUNDINGBOX_ASPECT_SPHERE = 0;
    public static final int BOUNDINGBOX_ASPECT_BOX = 2;
    public static final int BOUNDINGBOX_ASPECT_POLYTOPE = 4;

    /**
     * Codes for BOUNDINGBOX_DIM: the tangent box takes the bounds as given, while any other value,
     * such as BOUNDINGBOX_INTERNAL_BOX, takes the inset box.
     */
    public static final int BOUNDINGBOX_INTERNAL_BOX = 0;
    public static final int BOUNDINGBOX_TANGEANT_BOX = 2;

    /**
     * Mutable statics shared by every caller. BOUNDINGBOX_DIM selects the box that
     * getBoundingBox(BranchGroup) draws, and defaults to the tangent box.
     */
    public static int BOUNDINGBOX_ASPECT = BOUNDINGBOX_ASPECT_BOX;
    public static int BOUNDINGBOX_DIM = BOUNDINGBOX_TANGEANT_BOX;
}
