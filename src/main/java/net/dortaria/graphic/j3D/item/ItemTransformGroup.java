package net.dortaria.graphic.j3D.item;

import com.sun.j3d.utils.geometry.Primitive;

import java.util.Enumeration;

import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingBox;
import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.util.collections.TCollection;
import net.dortaria.common.util.ident.IIdentifiedObject;
import net.dortaria.graphic.translation.ToJava3D;

/**
 * Element of the graphic tree model.
 * extend java3D transform group. Implements IIdentifiedElement
 * 
 */


public class ItemTransformGroup extends TransformGroup implements IIdentifiedObject{

    /**
     * souce object (IIdentifiedObject) corresponding to this object. WARNING :
     * if no source : null ...
     */

    private IIdentifiedObject source = null;

    // utilitaire de debuggage : print l'ensemble des descendants des ItemBranh
    // sous
    // un TranformeGroup

    /**
     * utilitaire de debuggage : print l'ensemble des descendants des
     * ItemBranhGroup sous un TranformeGroup
     * 
     */

    static public void printAllChildren(TransformGroup tg, String message, String decalage) {

        // Elements are numbered from 1. A BranchGroup child is handed to
        // ItemBranchGroup.printAllChildren with two more spaces of indent, and that method calls
        // back here for TransformGroups.
        int i = 0;
        System.out.println(decalage + message + " printAllChildren of " + tg);
        Enumeration en = tg.getAllChildren();

        while (en.hasMoreElements()) {
            i = i + 1;
            Node nb = (Node) en.nextElement();
            System.out.println(decalage + "Elem " + i + "  " + nb.getClass().getName());
            System.out.println(decalage + "     " + nb);
            // capability bit 18 (intersection)
            System.out.println(decalage + "     allow intersect : " + nb.getCapability(18));

            // A child whose children cannot be read throws here. The catch logs it and the loop
            // goes on with the next sibling.
            try {

                if (nb instanceof BranchGroup) {

                    ItemBranchGroup.printAllChildren(( (BranchGroup) nb), "children of node " + i, decalage + "  ");
                }
            } catch (Exception ex) {
                System.out.println(decalage + "Elem " + i + "read problem : " + ex);
            }
        }
        System.out.println(decalage + " end " + message);
    }

    // replace the appearence of all childer an change their appersence to the
    // new provided one. Only works on primitive Nodes

    /**
     * replace the appearence of all childer an change their appersence to the
     * new provided one. Only works on primitive Node
     * 
     */

    static public void replaceAllAppearence(TransformGroup tg, Appearance appearance) {

        int i = 0;

        Enumeration en = tg.getAllChildren();
        while (en.hasMoreElements()) {

            i = i + 1;
            Node node = (Node) en.nextElement();
            // Only direct children that are Primitives are touched, and nested groups are not
            // entered. Only the Material is copied into each child's existing Appearance, so its
            // other attributes stay.
            if (node instanceof Primitive) {
                // A Primitive with no appearance, or a live one without material write capability,
                // throws. The loop logs it and goes on.
                try {
                    ((Primitive) node).getAppearance().setMaterial(appearance.getMaterial());
                } catch (Exception ex) {
                    System.out.println("No appearance changed possible : " + ex);
                    System.out.println("Object : " + node + " in " + tg);
                }
            }

        }
    }

    /**
     * evaluate the combined Bounding box of all children of transformgroup
     * 
     *  
     */

    static public BoundingBox getCompleteBoundingBox(TransformGroup tg) {

        // Child boxes are collected first and then merged with the group's own bounds in a single
        // combine call.
        TCollection bb = new TCollection();
        System.out.println("BoundingBox evaluation on " + tg);
       
        Enumeration en = tg.getAllChildren();
        while (en.hasMoreElements()) {

            Node node = (Node) en.nextElement();
            // A child whose bounds cannot be read is left out of the result instead of aborting
            // the whole evaluation.
            try {
                bb.addElement(new BoundingBox(node.getBounds()));
 
            } catch (Exception ex) {
                // Manage Exception

                System.out.println("probleme " + ex);
                System.out.println("sur " + node);

            }
        }

        // combine takes an array, so the collected boxes are copied into one of exact size.
        Bounds bbs[] = new Bounds[bb.size()];
        for (int i = 0; i < bb.size(); i++) {
            bbs[i] = (Bounds) bb.elementAt(i);
        }

        // Starts from tg's own bounds, and combine enlarges b to enclose every child box. With no
        // readable children the result is tg's bounds alone.
        Bounds b = new BoundingBox(tg.getBounds());
        b.combine(bbs);
        BoundingBox result = new BoundingBox(b);
        // pu is reused for the lower and the upper corner; both are only printed.
        Point3d pu=new Point3d();
        result.getLower(pu);
        System.out.println("getLower "+pu);
        result.getUpper(pu);
        System.out.println("getUpper "+pu);
        return result;
    }

    /**
     * evaluate the combined Bounding box of all children of a transformgroup
     * return a Dortaria branchgroup representing the bounding box
     * 
     *  
     */

    static public ItemBranchGroup getBoundingBox_(TransformGroup tg) {

       
        // pl receives the lower corner and pu the upper corner of the combined box.
        BoundingBox bb = new BoundingBox(ItemTransformGroup.getCompleteBoundingBox(tg));
        Point3d pl = new Point3d();
        Point3d pu = new Point3d();

        bb.getLower(pl);
        bb.getUpper(pu);

        IPoint3D bbL=Geometry.newPoint3D(pl.x,pl.y,pl.z);
        IPoint3D bbU =Geometry.newPoint3D(pu.x,pu.y,pu.z);
        // Centre = (lower + upper) / 2. Example: lower (0,0,0) and upper (2,4,6) give (1,2,3). It
        // becomes the source, so the returned group is named "boundingBox".
        IPoint3D grav =bbL.plus(bbU);
        grav.multiplieEgal(0.5);

        grav.setName("boundingBox");
        ItemBranchGroup ibg = new ItemBranchGroup(grav);

        // Construction des 8 sommets d'un parallépipède (on part que c'est
        // linéaire)

        Point3d p1 = new Point3d(pl.x, pl.y, pl.z);
        // p1 to p4 lie at the lower z; p5 to p8 repeat their x and y at the upper z.
        Point3d p2 = new Point3d(pu.x, pl.y, pl.z);
        Point3d p3 = new Point3d(pu.x, pu.y, pl.z);
        Point3d p4 = new Point3d(pl.x, pu.y, pl.z);
        Point3d p5 = new Point3d(p1.x, p1.y, pu.z);
        Point3d p6 = new Point3d(p2.x, p2.y, pu.z);
        Point3d p7 = new Point3d(p3.x, p3.y, pu.z);
        Point3d p8 = new Point3d(p4.x, p4.y, pu.z);

        // A LineArray joins vertices in pairs, so 10 vertices draw 5 segments: 0-1, 2-3, 4-5, 6-7
        // and 8-9.
        LineArray axes = new LineArray(10, LineArray.COORDINATES | LineArray.COLOR_3);
        LineAttributes lta = new LineAttributes();
        lta.setLineWidth(1.0f);
        lta.setLineAntialiasingEnable(false);
        lta.setLinePattern(LineAttributes.PATTERN_SOLID);
        Appearance boxAppearance = ToJava3D.getStandardAppearance();
        boxAppearance.setLineAttributes(lta);

        Color3f rouge = new Color3f(1, 0, 0);
        Color3f vert = new Color3f(0, 1, 0);
        Color3f bleu = new Color3f(0, 0, 1);

        Appearance ax = new Appearance();
        Appearance ay = new Appearance();
        Appearance az = new Appearance();

        ax.setLineAttributes(lta);
        ay.setLineAttributes(lta);
        az.setLineAttributes(lta);

        axes.setCoordinate(0, p1);
        axes.setCoordinate(1, p2);

        axes.setCoordinate(2, p3);
        axes.setCoordinate(3, p4);

        axes.setCoordinate(4, p1);
        axes.setCoordinate(5, p5);

        axes.setCoordinate(6, p6);
        axes.setCoordinate(7, p7);

        axes.setCoordinate(8, p8);
        axes.setCoordinate(9, p5);

        // Colours are per vertex. Segment 0-1 is red, segment 2-3 is green, and the later vertices
        // are blue.
        axes.setColor(0, rouge);
        axes.setColor(1, rouge);

        axes.setColor(2, vert);
        axes.setColor(3, vert);

        axes.setColor(4, bleu);
        axes.setColor(5, bleu);
        axes.setColor(6, bleu);
        axes.setColor(7, bleu);
        axes.setColor(8, bleu);
        axes.setColor(9, bleu);

        Shape3D liSh = null;

        liSh = new Shape3D(axes, boxAppearance);

        // The user data holds tg, so code that reaches this shape can find the group it outlines.
        liSh.setUserData(tg); 
        // Sets bit 18, the same bit printAllChildren reports as "allow intersect".
        liSh.setCapability(18);

        ibg.addChild(liSh);
        return ibg;
    }

    public ItemTransformGroup() {
    }

    /*
     * Creation d'un bg virtuel à partir d'un identifiant. Sert de conteneur aux
     * transformations deplacement redimentionnement rotation.
     */
    public ItemTransformGroup(IIdentifiedObject io) {

        // io is stored as given; a null io behaves like the no-argument constructor.
        source = io;

    }

    /**
     * Creation simple d'un transformation group
     * 
     * @param transform
     */

    public ItemTransformGroup(Transform3D transform) {
        // No source is set, so name and number report "Unknown" and -1.
        super(transform);
    }

    /**
     * Creation d'un transformation group à partir d'un element identifié il en
     * prend le nom et le numero. Il le stocke pour retour future. les fils de
     * ces items ne possèdent pas cet identifiant
     * 
     * @param transform
     */

    public ItemTransformGroup(Transform3D transform, IIdentifiedObject io) {

        super(transform);
        source = io;

    }

    /* ********************* METHODES D'IIndentifiedObject **********************/

    /**
     * get the num of the source object
     * 
     * @return num of source or -1 is this transform group not contains source
     *         object
     */

    public int getIdn() {
        // Without a source the number is -1, never a NullPointerException.
        if (source == null) {
            return -1;
        }
        return source.getIdn();
    }

    /**
     * get the name of the source onject
     * 
     * @return String containing the name
     */

    public String getName() {
        
        if (source == null) {
            return "Unknown";
        }
        return source.getName();

    }

    /*
     * Get the identifier as a composite String
     */

    public String getIdentifier() {
        // Example: a source named "P" with number 12 gives "P_12"; with no source the result is
        // "Unknown_-1".
        return getName() + "_" + getIdn();

    }

    public void setIdn(int n) {

        // Without a source, setIdn and setName do nothing, so the getters keep returning the
        // defaults.
        if (source == null) {
            return;
        }
        source.setIdn(n);
    }

    public void setName(String name) {

        if (source == null) {
            return;
        }
        source.setName(name);
    }

    /**
     * Get the referenced source object for this transformGroup
     * 
     * @return source object
     */

    public IIdentifiedObject getSource() {
        return source;
    }

    /**
     * Set referenced source object.
     * 
     * @param io identified object to put as a source
     */

    public void setSource(IIdentifiedObject io) {
        // Name and number are read through the source on every call, so replacing it changes them
        // at once.
        source = io;
    }

    /**
     * Get string representation of this item.
     * 
     * @return the String representing this item
     */
    public String toString() {
        // "\r" separates the identity line from the Java3D node's own description.
        StringBuffer result = new StringBuffer("ItemTransformGroup " + "name: " + getName() + " Num: " + getIdn());
        result.append("\r" + super.toString());
        return result.toString();
    }
}
