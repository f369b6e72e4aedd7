package net.dortaria.graphic.j3D;

import com.sun.j3d.utils.behaviors.keyboard.KeyNavigatorBehavior;
import com.sun.j3d.utils.behaviors.mouse.MouseBehavior;
import com.sun.j3d.utils.behaviors.mouse.MouseRotate;
import com.sun.j3d.utils.picking.PickCanvas;
import com.sun.j3d.utils.picking.PickIntersection;
import com.sun.j3d.utils.picking.PickResult;

import java.awt.AWTEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingBox;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Locale;
import javax.media.j3d.Node;
import javax.media.j3d.PhysicalBody;
import javax.media.j3d.PhysicalEnvironment;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.media.j3d.ViewPlatform;
import javax.media.j3d.VirtualUniverse;
import javax.swing.event.EventListenerList;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix3d;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.manager.GenericManager;
import net.dortaria.common.util.ident.IIdentifiedObject;
import net.dortaria.graphic.j3D.behavior.FlightBehavior;
import net.dortaria.graphic.j3D.behavior.IMouseDrive;
import net.dortaria.graphic.j3D.behavior.MouseGirator;
import net.dortaria.graphic.j3D.behavior.MouseTranslator;
import net.dortaria.graphic.j3D.behavior.MouseZoom;
import net.dortaria.graphic.j3D.behavior.PickObject;
import net.dortaria.graphic.j3D.behavior.PickRotateBehavior;
import net.dortaria.graphic.j3D.behavior.PickSelectionBehavior;
import net.dortaria.graphic.j3D.behavior.PickingCallbackMultipleSelect;
import net.dortaria.graphic.j3D.event.MeasuredUniverseEvent;
import net.dortaria.graphic.j3D.event.MeasuredUniverseListener;
import net.dortaria.graphic.j3D.item.ItemBranchGroup;
import net.dortaria.graphic.j3D.item.ItemTransformGroup;
import net.dortaria.graphic.translation.ToJava3D;

/**
 * The Java 3D graphical system : a virtual Universe with
 * this main branchgroup scene graph :
 * <p>
 * <pre>
 *         World BG (Branch Group)
 *            |
 *         World TG (Transform Group)
 *         /  | |  \
 *      item|  |  grid TG........
 *        TG| Ref TG            |
 *        ........              |
 *        |   |                 |
 *        |  |                  |
 *  Item BG overwrite
 * </pre>
 * And a view system with this scene graph :
 * <p>
 * <pre>
 *        View BG (Branch Group)
 *            |
 *        View TG (Transform Group)
 *            |
 *        View Platform
 * </pre>
 */
public class MeasuredUniverse {

    /**
     * Holds MeasuredUniverseListener registrations; notification walks this list from last to
     * first.
     */
    protected  EventListenerList idListenerList = new EventListenerList();

//---------------------------------------------------------------------------------
    protected Canvas3D canvas;

    private VirtualUniverse universe;
    private Locale locale;
    private View view;
    private ViewPlatform vp;

    // World and Item Branch Group and TransformGroup
    private BranchGroup worldRootBG = null;
    private TransformGroup worldRootTG = null;
    private TransformGroup itemRootTG = null;
    private BranchGroup itemRootBG = null;
    //
    // Root BranchGroup for others TG
    private BranchGroup worldStuffRootBG = null;
    private TransformGroup boundingBoxesRootTG = null;
    private BranchGroup boundingBoxesRootBG = null;
    private TransformGroup identificatorRootTG = null;
    private BranchGroup identificatorRootBG = null;
    private TransformGroup refRootTG = null;
    private BranchGroup refRootBG = null;
    private TransformGroup grigRootTG = null;
    private BranchGroup grigRootBG = null;

    // View Branch Group and TransformGroup
    private BranchGroup viewRootBG = null;
    private TransformGroup viewRootTG = null;

    /**
     * A radius of Double.MAX_VALUE keeps the behaviors and the background active wherever the view
     * platform moves.
     */
    private BoundingSphere actionLimit = new BoundingSphere(new Point3d(), java.lang.Double.MAX_VALUE);

    // Mouse motion behavior
    private MouseGirator theMouseGirator = null;
    private MouseTranslator theMouseTranslator = null;
    private MouseZoom theMouseZoom = null;
    // Mouse pick behavior
    private PickRotateBehavior pickRotate = null;
    // Keyboard navigator behavior
    private FlightBehavior theFlightBehavior = null;
    private boolean pilotageVue = false;
    private javax.vecmath.Vector3d itemBarycenter = new javax.vecmath.Vector3d();
    private GenericManager selectedItem = new GenericManager();
    private BranchGroup cameraBG = null;
    private PickCanvas pickCanvas;


//---------------------------------------------------------------------------------

    /**
     * Construction.
     *
     * @param c    : the canvas for this universe
     */
    public MeasuredUniverse(Canvas3D c) {
        // This priority is static and applies to every Java 3D thread in the process, not only to
        // this universe.
        VirtualUniverse.setJ3DThreadPriority(Thread.MIN_PRIORITY);
        canvas = c;
        universe = new VirtualUniverse();
        locale = new Locale(universe);
        // initial all pilotage controler  
        cameraBG = new BranchGroup();
        // init view
        initViewScene(c);
        // init world
        initWorldScene();
        // Allow the transformGroup to have its bounds updated 
        // automatically when the children change
        worldRootTG.setBoundsAutoCompute(true);
        // cameraBG is compiled as part of worldRootBG, so the rights to edit and detach its
        // children are granted here, before the graph goes live.
        cameraBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        cameraBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        cameraBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        cameraBG.setCapability(BranchGroup.ALLOW_DETACH);
        // 
        Background background = new Background(1.0f, 1.0f, 1.0f);
        background.setApplicationBounds(actionLimit);

        // set default light in Scene
        setLight();
        // Provide the pick canvas a picking bounds, coordinate system and 
        // flags to set the pick type

        setPickControl();
        // Create and add a ZOOM behavior to an alter the View transform
        // in the View for this universe scene (mouse middle button)
        theMouseZoom = new MouseZoom(MouseBehavior.INVERT_INPUT);
        theMouseZoom.setSchedulingBounds(actionLimit);
        // Each mouse behavior is given both the world group and the view group, and all three
        // share one rotation centre vector.
        theMouseZoom.setTransformGroup(worldRootTG);
        theMouseZoom.setRotationCenter(itemBarycenter);
        theMouseZoom.setViewTransformGroup(viewRootTG);
        theMouseZoom.setMouseDrivePolicy(new IMouseDrive() {

            // ALT + MID mouse for zoom
            public boolean actionIf(AWTEvent me) {
                return me.getID() == MouseEvent.MOUSE_DRAGGED
                        && !((MouseEvent) me).isMetaDown()
                        && ((MouseEvent) me).isAltDown();
            }
        });
        cameraBG.addChild(theMouseZoom);
        // Create and add a TRANSLATION behavior to an alter the View transform
        // in the View for this universe scene (mouse right button)
        theMouseTranslator = new MouseTranslator(
                MouseBehavior.INVERT_INPUT);
        theMouseTranslator.setSchedulingBounds(actionLimit);
        theMouseTranslator.setTransformGroup(worldRootTG);
        theMouseTranslator.setRotationCenter(itemBarycenter);
        theMouseTranslator.setViewTransformGroup(viewRootTG);
        theMouseTranslator.setMouseDrivePolicy(new IMouseDrive() {

            // RIGHT mouse for translation
            public boolean actionIf(AWTEvent me) {
                return me.getID() == MouseEvent.MOUSE_DRAGGED
                        && !((MouseEvent) me).isAltDown() &&
                        ((MouseEvent) me).isMetaDown();
            }
        });
        cameraBG.addChild(theMouseTranslator);
        // Create and add a ROTATOR behavior to an alter the View transform
        // in the View for this universe scene (mouse left button)
        theMouseGirator = new MouseGirator(MouseBehavior.INVERT_INPUT);
        theMouseGirator.setSchedulingBounds(actionLimit);
        theMouseGirator.setTransformGroup(worldRootTG);
        theMouseGirator.setRotationCenter(itemBarycenter);
        theMouseGirator.setViewTransformGroup(viewRootTG);
        theMouseGirator.setMouseDrivePolicy(new IMouseDrive() {

            // LEFT mouse for gire
            public boolean actionIf(AWTEvent me) {
                return me.getID() == MouseEvent.MOUSE_DRAGGED
                        && !((MouseEvent) me).isMetaDown() &&
                        !((MouseEvent) me).isAltDown();
            }
        });
        MouseRotate behavior = new MouseRotate();
        behavior.setTransformGroup(worldRootTG);
        behavior.setSchedulingBounds(actionLimit);
        cameraBG.addChild(theMouseGirator);
        worldRootBG.addChild(cameraBG);
        // Keys drive worldRootTG and not viewRootTG, so keyboard navigation moves the world in
        // front of the camera.
        KeyNavigatorBehavior keyNavBeh = new KeyNavigatorBehavior(worldRootTG);
        keyNavBeh.setSchedulingBounds(actionLimit);
        worldRootBG.addChild(keyNavBeh);
        // Add the background to the graph
        worldRootBG.addChild(background);
        // Only the world branch is compiled; the view branch is attached uncompiled. Children
        // added after this must be BranchGroups, since Java 3D only lets a BranchGroup be added to
        // a live or compiled group.
        worldRootBG.compile();
        // Both branches go live here. Every capability they need later has to be set before this
        // point, because Java 3D refuses setCapability on live or compiled nodes. That is why
        // setLocalCapabilities and the cameraBG capabilities all run earlier in the constructor.
        locale.addBranchGraph(viewRootBG);
        locale.addBranchGraph(worldRootBG);
    }

    private void initViewScene(Canvas3D c) {

        PhysicalBody body = new PhysicalBody();
        PhysicalEnvironment environment = new PhysicalEnvironment();
        view = new View();
        view.addCanvas3D(c);
        view.setPhysicalBody(body);
        view.setPhysicalEnvironment(environment);

        // create and attach a view platform to his transform group
        viewRootBG = new BranchGroup();
        viewRootTG = new TransformGroup(new Transform3D());
        vp = new ViewPlatform();
        viewRootTG.addChild(vp);
        viewRootBG.addChild(viewRootTG);
        view.attachViewPlatform(vp);
        //
        view.setBackClipDistance(500);
        view.setFrontClipDistance(0.1);
        setLocalCapabilities(viewRootBG);
        setLocalCapabilities(viewRootTG);

    }

    private void initWorldScene() {
        //
        worldRootBG = new BranchGroup();
        worldRootTG = new TransformGroup(new Transform3D());
        worldRootBG.addChild(worldRootTG);
        //
        itemRootBG = new BranchGroup();
        worldRootTG.addChild(itemRootBG);
        itemRootTG = new TransformGroup(new Transform3D());
        itemRootBG.addChild(itemRootTG);
        //
        worldStuffRootBG = new BranchGroup();
        worldRootTG.addChild(worldStuffRootBG);
        //
        boundingBoxesRootBG = new BranchGroup();
        boundingBoxesRootTG = new TransformGroup(new Transform3D());
        boundingBoxesRootBG.addChild(boundingBoxesRootTG);
        worldStuffRootBG.addChild(boundingBoxesRootBG);
        identificatorRootBG = new BranchGroup();
        identificatorRootTG = new TransformGroup(new Transform3D());
        identificatorRootBG.addChild(identificatorRootTG);
        worldStuffRootBG.addChild(identificatorRootBG);
        //
        refRootBG = new BranchGroup();
        refRootTG = new TransformGroup(new Transform3D());
        refRootBG.addChild(refRootTG);
        worldStuffRootBG.addChild(refRootBG);
        //
        grigRootBG = new BranchGroup();
        grigRootTG = new TransformGroup(new Transform3D());
        grigRootBG.addChild(grigRootTG);
        worldStuffRootBG.addChild(grigRootBG);
        //
        setLocalCapabilities(worldRootBG);
        setLocalCapabilities(worldRootTG);
        setLocalCapabilities(itemRootTG);
        setLocalCapabilities(itemRootBG);
        setLocalCapabilities(worldStuffRootBG);
        setLocalCapabilities(boundingBoxesRootTG);
        setLocalCapabilities(refRootTG);
        setLocalCapabilities(grigRootTG);
        setLocalCapabilities(identificatorRootTG);
        setLocalCapabilities(boundingBoxesRootBG);
        setLocalCapabilities(refRootBG);
        setLocalCapabilities(grigRootBG);
        setLocalCapabilities(identificatorRootBG);
    }

    private void setPickControl(final boolean tightVicinity) {
        // HEAVY WEIGHT ... add a mouseadapter!
        canvas.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent ev) {
                pickCanvas.setShapeLocation(ev);
                PickResult[] results = pickCanvas.pickAll();
                if (results == null) {
                    return;
                }
                for (int i = 0; i < results.length; i++) {
                    PickResult pkResult = results[i];
                    if (pkResult == null) {
                        continue;
                    }
                    for (int j = 0; j < pkResult.numIntersections(); j++) {
                        PickIntersection pickI = pkResult.getIntersection(j);
                        Point3d p1 = pickI.getClosestVertexCoordinates();
                        Point3d p2 = pickI.getClosestVertexCoordinatesVW();
                        Point3d p3 = pickI.getPointCoordinates();
                        Point3d p4 = pickI.getPointCoordinatesVW();
                        System.out.println("-----------------------------------");
                        System.out.println("p1 " + p1);
                        System.out.println("p2 " + p2);
                        System.out.println("p3 " + p3);
                        System.out.println("p4 " + p4);
                        System.out.println("dist " + pickI.getDistance());
                        System.out.println("color point " + pickI.getPointColor());
                        System.out.println("color primi " + pickI.getPrimitiveColors());
                        System.out.println("-----------------------------------");
                        if (j > 2) {
                            return;
                        }
                    }
                }
            }
        });

    }

    /**
     * Set mouse item selection support.
     */
    private void setPickControl() {
        // Clicks on anything that is not an ItemTransformGroup, including a click on empty space
        // that yields null, leave the selection unchanged.
        PickingCallbackMultipleSelect pickingCallback = new PickingCallbackMultipleSelect() {

            public void transformChanged(int type, TransformGroup tg) {
            }

            public void transformClicked(int type, TransformGroup tg) {
                System.out.println("pickingCallback.transformClicked" +
                        "(int type, TransformGroup tg)" +
                        " type : " + type);
            }

            public void transformClicked(int type, TransformGroup tg, boolean isShiftDown) {
                if (tg == null) {
                    return;
                }
                if (tg instanceof ItemTransformGroup) {
                    ItemTransformGroup io = (ItemTransformGroup) tg;
                    addNewSelectedItem(io, isShiftDown);
                }
            }

            public void transformDoubleClicked(int type, TransformGroup tg) {
            }
        };
        // Picking is scoped to the item branch, so the bounding boxes, identificators, references
        // and grid are never selected.
        PickSelectionBehavior ps = new PickSelectionBehavior(itemRootBG, canvas, actionLimit);
        ps.setPickMode(PickObject.USE_BOUNDS);
        ps.setFlagPickObject(PickObject.ITEM_TRANSFORM_GROUP);
        //
        ps.setupCallback(pickingCallback);
        ps.setEnable(true);
        itemRootBG.addChild(ps);
    }

    /**
     * Runs during construction, before any item exists, so the light influences the whole
     * action limit rather than the still empty world's bounds. The light sits under worldRootTG
     * and moves with it.
     */
    private void setLight() {
        // init light
        BoundingBox bb = new BoundingBox(worldRootTG.getBounds());
        AmbientLight aLight = new AmbientLight();
        // increase bounding box for better lighting
        BoundingBox bbLight = new BoundingBox(bb);
        Transform3D scale3 = new Transform3D();
        scale3.setScale(3.0);
        bbLight.transform(bb, scale3);
        // find lighting direction
        Point3d p1 = new Point3d();
        Point3d p2 = new Point3d();
        //
        bbLight.getLower(p1);
        bbLight.getUpper(p2);
        // calc direction etc ...
        IPoint3D pa1 = Geometry.newPoint3D(p1.x, p1.y, p1.z);
        IPoint3D pa2 = Geometry.newPoint3D(p2.x, p2.y, p2.z);
        pa1.plusEgal(pa2);
        pa1.multiplieEgal(0.5);
        Vector3f d1 = null;
        Vector3f d2 = null;
        pa1 = pa2.vecteur(pa1);
        pa1.normer();
        pa2 = pa1.multiplie(-1.0);
        d1 = new Vector3f((float) pa1.getX(),
                (float) pa1.getY(),
                (float) pa1.getZ());
        d2 = new Vector3f((float) pa2.getX(),
                (float) pa2.getY(),
                (float) pa2.getZ());
        aLight.setInfluencingBounds(actionLimit);
        worldRootTG.addChild(aLight);

    }

    private void printLocalSetup() {
        System.out.println("------------------------------");
        System.out.println("MeasuredUniverse print setup : ");
        System.out.println("MeasuredUniverse worldRootBG : " + worldRootBG);
        System.out.println("MeasuredUniverse worldRootTG : " + worldRootTG);
        System.out.println("MeasuredUniverse viewRootBG : " + viewRootBG);
        System.out.println("MeasuredUniverse viewRootTG : " + viewRootTG);
        ItemBranchGroup.printAllChildren(worldRootBG, "printLocalSetup", " ");
        System.out.println("View attribute");
        System.out.println(" getFieldOfView : " + view.getFieldOfView());
        System.out.println(" getScreenScale : " + view.getScreenScale());
        System.out.println("------------------------------");
    }

    /**
     * itemRootTG is live once the constructor returns, so bg must not already have a parent. The
     * field is reassigned rather than the shared vector being changed, so only the girator
     * receives the new centre. Zoom and translator keep the vector they were given at
     * construction.
     */
    public void addNewItemToTG(BranchGroup bg, Vector3d cg) {
        itemRootTG.addChild(bg);
        if (cg != null) {
            itemBarycenter = cg;
            if (theMouseGirator != null) {
                theMouseGirator.setRotationCenter(itemBarycenter);
            }
        }

    }

    public void addNewIdToTG(TransformGroup tg) {
        identificatorRootTG.addChild(wrapInBranch(tg));
    }

    private BranchGroup wrapInBranch(TransformGroup tg) {
        BranchGroup bg = new BranchGroup();
        bg.addChild(tg);
        return bg;
    }

    public void addNewIdToTG(BranchGroup tg) {
        identificatorRootTG.addChild(tg);
    }

    /**
     * Removal needs ALLOW_CHILDREN_WRITE on worldStuffRootBG and ALLOW_DETACH on the child, both
     * set in initWorldScene. Calls must alternate, because adding a branch that is already
     * attached makes Java 3D reject it for having a second parent.
     */
    public void showId(boolean show) {
        if (show == false && identificatorRootBG != null) {
            worldStuffRootBG.removeChild(identificatorRootBG);
        } else {
            worldStuffRootBG.addChild(identificatorRootBG);
        }
    }

    public void showBoundingBox(boolean show) {
        if (show == false && boundingBoxesRootBG != null) {
            worldStuffRootBG.removeChild(boundingBoxesRootBG);
        } else {
            worldStuffRootBG.addChild(boundingBoxesRootBG);
        }
    }

    public void showRef(boolean show) {
        if (show == false && refRootBG != null) {
            worldStuffRootBG.removeChild(refRootBG);
        } else {
            worldStuffRootBG.addChild(refRootBG);
        }
    }

    public void addNewBoxToTG(TransformGroup tg) {
        boundingBoxesRootTG.addChild(wrapInBranch(tg));
    }

    public void addNewBoxToTG(BranchGroup tg) {
        boundingBoxesRootTG.addChild(tg);
    }

    public void addNewRefToTG(TransformGroup tg) {
        refRootTG.addChild(wrapInBranch(tg));
    }

    public void addNewRefToTG(BranchGroup tg) {
        refRootTG.addChild(tg);
    }

    public void addNewGridToTG(TransformGroup tg) {
        grigRootTG.addChild(wrapInBranch(tg));
    }

    public void addNewGridToTG(BranchGroup tg) {
        grigRootTG.addChild(tg);
    }

    /**
     * Any exception, for example from the bounds cast, is printed and leaves the view where it
     * was. On success getResetView has already set viewRootTG, and this line sets the same
     * transform again.
     */
    public void resetView() {
        // create default view reset
        try {
            // Reset origin to view on the universe
            Transform3D trV = new Transform3D();
            //
            getResetView().getTransform(trV);
            viewRootTG.setTransform(trV);
        } catch (Exception ex) {
            System.out.println("resetView ex " + ex);
        }
    }

    /**
     * Getter for viewdRootBG.
     * Used by JavaSwing for scene graph visualisation
     *
     * @return the viewdRootBG
     */
    public BranchGroup getViewdRootBG() {
        return viewRootBG;
    }

    /**
     * Getter for viewdRootTG.
     * Used by JavaSwing for scene graph visualisation
     *
     * @return the viewdRootTG
     */
    public TransformGroup getViewdRootTG() {
        return viewRootTG;
    }

    /**
     * Getter for worldRootTG.
     * Used by JavaSwing for scene graph visualisation
     *
     * @return the worldRootTG
     */
    public TransformGroup getWorldRootTG() {
        return worldRootTG;
    }

    /**
     * Getter for worldRootBG.
     * Used by JavaSwing for scene graph visualisation
     *
     * @return the worldRootBG
     */
    public BranchGroup getWorldRootBG() {
        return worldRootBG;
    }

    /**
     * Brings the current selection in line with pSelected, matching by name plus idn and not by
     * object identity. Items that are no longer wanted are deselected first. Wanted items that are
     * missing are then looked up in the scene and added, and each addition notifies listeners with
     * shift set to true.
     */
    public void updateAllSelectedItem(GenericManager pSelected) {
        // remove unselected item
        GenericManager original = getAllSelectedItem();

        // Iterates backwards so that remove(i) does not shift entries that have not been visited
        // yet.
        for (int i = original.size() - 1; i >= 0; i--) {
            IIdentifiedObject elem = original.getObjectAt(i);
            if (pSelected.getIndexOfId(elem.getName(), elem.getIdn()) < 0) {
                // not found => deselected
                showSelectedAppearence(((ItemTransformGroup) original.getObjectAt(i)), false);
                original.remove(i);
            }
        }
        // selected added not selected element
        for (int i = 0; i < pSelected.size(); i++) {
            IIdentifiedObject elem = pSelected.getObjectAt(i);
            if (original.getIndexOfId(elem.getName(), elem.getIdn()) < 0) {
                // not found => to be selected
                // => find item !!!
                ItemTransformGroup itSel = getItemTG(elem);
                if (itSel != null) {
                    addNewSelectedItem(itSel);
                }
            }
        }
    }

    /**
     * Searches exactly two levels: the ItemBranchGroup children of itemRootTG, then their direct
     * children. The first match by name and idn that is an ItemTransformGroup is returned. A match
     * of any other type is skipped, and an exception inside one branch group moves the search on
     * to the next branch group.
     */
    private ItemTransformGroup getItemTG(IIdentifiedObject iio) {
        int i = 0;
        boolean matches = false;
        Node node;
        Node nodeIIO;
        Enumeration enumIIO;
        Enumeration enumeration = itemRootTG.getAllChildren();
        while (enumeration.hasMoreElements()) {
            i++;
            node = (Node) enumeration.nextElement();
            if (node instanceof ItemBranchGroup) {
                // test itemBranchGroup for IIdentifierObject children
                // use try/catch in case of error
                try {
                    enumIIO = ((ItemBranchGroup) node).getAllChildren();
                    int j = 0;
                    while (enumIIO.hasMoreElements()) {
                        j++;
                        nodeIIO = (Node) enumIIO.nextElement();
                        if (nodeIIO instanceof IIdentifiedObject) {
                            matches = ((IIdentifiedObject) nodeIIO).getName().equals(iio.getName())
                                    && ((IIdentifiedObject) nodeIIO).getIdn() == iio.getIdn();
                            if (matches) {
                                // should be a ItemTransformGroup
                                if (nodeIIO instanceof ItemTransformGroup) {
                                    return (ItemTransformGroup) nodeIIO;
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }
        return null;
    }

    public void addMeasuredUniverseListener(MeasuredUniverseListener l) {
        idListenerList.add(MeasuredUniverseListener.class, l);
    }

    public void removeMeasuredUniverseListener(MeasuredUniverseListener l) {
        idListenerList.remove(MeasuredUniverseListener.class, l);
    }

    /**
     * EventListenerList stores (class, listener) pairs in a flat array, so the loop walks
     * backwards in steps of 2: i is the class slot and i + 1 is the listener. Each listener gets
     * its own event object.
     */
    protected void measuredUniverseItemSelected(ItemTransformGroup p, boolean isSelected, boolean isShiftDown) {
        Object[] listeners = idListenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == MeasuredUniverseListener.class) {
                MeasuredUniverseEvent mev = new MeasuredUniverseEvent(this,
                        MeasuredUniverseEvent.ITEM_SELECTED, p, isSelected, isShiftDown);
                ((MeasuredUniverseListener) listeners[i + 1]).measuredUniverseChanged(mev);
            }
        }
    }

    public ItemTransformGroup getSelectedItem() {
        if (selectedItem.size() > 0) {
            return (ItemTransformGroup) selectedItem.elementAt(0);
        }
        return null;
    }

    public GenericManager getAllSelectedItem() {
        return selectedItem;
    }

    public boolean isSelectedItem() {
        return selectedItem.size() > 0;
    }

    /**
     * Resets appearances only and leaves selectedItem unchanged; callers clear it themselves.
     */
    public void deselectedAllItem() {
        if (selectedItem != null) {
            int borne = selectedItem.size();
            for (int i = 0; i < borne; i++) {
                // reset normal color
                if (selectedItem != null) {
                    ItemTransformGroup.replaceAllAppearence((ItemTransformGroup) selectedItem.elementAt(i),
                            ToJava3D.getStandardAppearance());
                }
            }
        }
    }

    public void addNewSelectedItem(ItemTransformGroup item) {
        selectedItem.addElement(item);
        showSelectedAppearence(item, true);
        measuredUniverseItemSelected(item, true, true);

    }

    /**
     * Toggle rules. With Shift, or with an empty selection, the item is added if absent and
     * removed if present. Without Shift, every other item is dropped first. Example: with {A}, a
     * plain click on B gives {B}, and a plain click on A gives {}, because A counted as already
     * selected.
     */
    public void addNewSelectedItem(ItemTransformGroup item, boolean isShiftDown) {
        // if item already selected then deselected!
        boolean toBeSelected = !selectedItem.contains(item);
        if (isShiftDown || selectedItem.size() == 0) {
            if (toBeSelected) {
                selectedItem.addElement(item);
            } else {
                selectedItem.remove(item);
            }
            showSelectedAppearence(item, toBeSelected);
            measuredUniverseItemSelected(item, toBeSelected, isShiftDown);

        } else {
            // deselectedAllItem only restores appearances, so the list has to be cleared here as a
            // separate step.
            deselectedAllItem();
            selectedItem.removeAllElements();
            if (toBeSelected) {
                selectedItem.addElement(item);
            }
            showSelectedAppearence(item, toBeSelected);
            measuredUniverseItemSelected(item, toBeSelected, isShiftDown);
        }
    }

    private void showSelectedAppearence(ItemTransformGroup item, boolean isSelected) {
        if (isSelected) {
            ItemTransformGroup.replaceAllAppearence(item, ToJava3D.getSelectedAppearance());

        } else {
            ItemTransformGroup.replaceAllAppearence(item, ToJava3D.getStandardAppearance());

        }

    }

    /**
     * Must run before the group is compiled or live. ALLOW_DETACH and ALLOW_CHILDREN_WRITE are
     * what let the show methods remove and re-add branches at runtime.
     */
    private void setLocalCapabilities(BranchGroup bg) {
        // Add those capabilities that we need on the branch groups
        bg.setCapability(BranchGroup.ALLOW_BOUNDS_READ);
        bg.setCapability(BranchGroup.ALLOW_BOUNDS_WRITE);
        bg.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
        bg.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        bg.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        bg.setCapability(BranchGroup.ENABLE_PICK_REPORTING);
        // for selecgroup
        bg.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        bg.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        bg.setCapability(BranchGroup.ENABLE_PICK_REPORTING);
        bg.setCapability(BranchGroup.ALLOW_COLLIDABLE_READ);
        bg.setCapability(BranchGroup.ALLOW_COLLIDABLE_WRITE);
        bg.setCapability(BranchGroup.ALLOW_COLLISION_BOUNDS_READ);
        bg.setCapability(BranchGroup.ALLOW_COLLISION_BOUNDS_WRITE);
        bg.setCapability(BranchGroup.ALLOW_LOCAL_TO_VWORLD_READ);
        bg.setCapability(BranchGroup.ENABLE_COLLISION_REPORTING);
        bg.setCapability(18);
        bg.setCapability(BranchGroup.ALLOW_DETACH);

    }

    /**
     * ALLOW_TRANSFORM_WRITE and ALLOW_TRANSFORM_READ let behaviors and the view methods read and
     * rewrite transforms after the graph is live. Like the BranchGroup variant, this must run
     * before the group goes live.
     */
    private void setLocalCapabilities(TransformGroup tg) {
        // Enable the TRANSFORM_WRITE capability 
        // so that our behavior code can modify it at runtime.  
        // Add those other capabilities that we need 
        tg.setCapability(TransformGroup.ALLOW_AUTO_COMPUTE_BOUNDS_READ);
        tg.setCapability(TransformGroup.ALLOW_AUTO_COMPUTE_BOUNDS_WRITE);
        tg.setCapability(TransformGroup.ALLOW_BOUNDS_READ);
        tg.setCapability(TransformGroup.ALLOW_BOUNDS_WRITE);
        tg.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        tg.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        tg.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        tg.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        tg.setCapability(TransformGroup.ENABLE_PICK_REPORTING);
        tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        tg.setCapability(TransformGroup.ALLOW_LOCAL_TO_VWORLD_READ);
        tg.setCapability(TransformGroup.ALLOW_PICKABLE_READ);
        tg.setCapability(TransformGroup.ALLOW_PICKABLE_WRITE);

    }

    /**
     * Getter for local view.
     *
     * @return the View
     */
    public View getLocalView() {
        return view;
    }

//--------------------------------------------------------------------------------
//    --------------------------------------------------------------------------------
    //Conversion functions, radians to degrees and degrees to radians
    private double degreesToRadians(double angleDegrees) {
        // Example: 90 degrees gives 2π·90/360 = π/2.
        return (2 * Math.PI * angleDegrees) / 360;
    }

    private double radiansToDegrees(double angleRadians) {
        return (360 * angleRadians) / (2 * Math.PI);
    }

    // --------------------------------------------------------------------------------
    //  Calculate the new transforms from the euler angles
    private void calcTransform(Transform3D currentView, Transform3D currentOrient, Vector3d currentPosn) {

        //The time of the last update
        double lastUpdate = 0;
        //Our current orientation vector
        Matrix4d zComp = new Matrix4d();
        //System debugging text flag
        boolean debug = false;
        //Increment that is added to the view velocity to change speed
        double velocityIncrement = degreesToRadians(0.1);
        //Acceleration constant
        double acceleration = .05;
        //Maximum velocity allowed
        double maxVelocity = degreesToRadians(20);
        //The current roll angle
        double rollAngle = 0;
        //The current pitch angle
        double pitchAngle = 0;
        //The current yaw angle
        double yawAngle = 0;
        //The current velocity
        double velocity = 0;
        //The current roll angle delta, affected by user actions
        double rollAngleDelta = 0;
        //The current pitch angle delta, affected by user actions
        double pitchAngleDelta = 0;
        //The current yaw angle delta, affected by user actions
        double yawAngleDelta = 0;

        //Collects current orientation
        Matrix4d rot = new Matrix4d();

        //Used in animation loop
        Matrix4d tmpDirection = new Matrix4d();
        Vector3d newDirection = new Vector3d();

        //Used for creating rotations and translations
        Transform3D velocityTrans = new Transform3D();
        Matrix4d rollRot = new Matrix4d();
        Matrix4d pitchRot = new Matrix4d();
        Matrix4d yawRot = new Matrix4d();

        Vector3d tempTranslate = new Vector3d();
        //Get the time delta since the last calcTransform call
        double curTime = System.currentTimeMillis() / 1000.0;
        //Make sure that we aren't initializing
        if (lastUpdate > 0) {
            double timeDelta = curTime - lastUpdate;

            //This is a vector (0, 0, 1, 0), it is adjusted by the current 
            //orientation to give the current direction that the view is facing
            zComp.setRow(2, 0, 0, 1, 0);

            if (debug) {
                if (pitchAngleDelta > 0 || yawAngleDelta > 0 ||
                        rollAngleDelta > 0) {
                    System.out.println("Time delta is " + timeDelta);
                    System.out.println("Yaw delta is " +
                            radiansToDegrees(yawAngleDelta * timeDelta));
                    System.out.println("Pitch delta is " +
                            radiansToDegrees(pitchAngleDelta * timeDelta));
                    System.out.println("Roll delta is " +
                            radiansToDegrees(rollAngleDelta * timeDelta));
                }
            }

            //Determine the current pitch angle and bounds
            pitchAngle += pitchAngleDelta * timeDelta;
            rollAngle += rollAngleDelta * timeDelta;
            yawAngle += yawAngleDelta * timeDelta;

            //Wrap the pitch angle around 2 PI
            if (pitchAngle < 0) {
                pitchAngle = 2 * Math.PI - pitchAngle;
            } else if (pitchAngle > 2 * Math.PI) {
                pitchAngle = pitchAngle - 2 * Math.PI;
            }

            //Wrap the roll angle around 2 PI
            if (rollAngle < 0) {
                rollAngle = 2 * Math.PI - rollAngle;
            } else if (rollAngle > 2 * Math.PI) {
                rollAngle = rollAngle - 2 * Math.PI;
            }

            //Wrap the yaw angle around 2 PI
            if (yawAngle < 0) {
                yawAngle = 2 * Math.PI - yawAngle;
            } else if (yawAngle > 2 * Math.PI) {
                yawAngle = yawAngle - 2 * Math.PI;
            }

            //Increase the levels of rotation each of the axis
            rollRot.rotZ(rollAngleDelta * timeDelta);
            pitchRot.rotX(pitchAngleDelta * timeDelta);
            yawRot.rotY(yawAngleDelta * timeDelta);

            //Get the current rotation out of the VpTO
            currentOrient.get(rot);

            //Set the velocity change from the last loop
            velocityTrans.set(velocity * timeDelta);

            //Use the current transform from the view direction to give us
            //the vector for the newDirection.  This is what lets us know
            //"which way we are going"
            tmpDirection.mul(rot, zComp);
            newDirection.x = tmpDirection.m02;
            newDirection.y = tmpDirection.m12;
            newDirection.z = tmpDirection.m22;

            velocityTrans.transform(newDirection);

            //Update the current position
            currentPosn.add(newDirection);

            //Create the new rotation matrix, combonation of the different rotations
            rot.mul(rollRot);
            rot.mul(pitchRot);
            rot.mul(yawRot);

            //Set the new rotation axis
            currentOrient.set(rot);

            //Set the current transforms, rotation and the translation
            currentView.set(rot);
            currentView.setTranslation(currentPosn);

            if (debug) {
                System.out.println("Roll=" + rollAngle + " Pitch=" + pitchAngle +
                        " Velocity=" + velocity);
                System.out.println(" RollDelta=" + rollAngleDelta +
                        " PitchDelta=" + pitchAngleDelta +
                        " Coords=" + currentPosn);
            }
        }
        //Reset the time and set last update
        lastUpdate = curTime;
    }

    /**
     * BOUNDINGBOX_ASPECT 0 selects a sphere and any other value selects a box; either way the
     * result is added to boundingBoxesRootBG.
     */
    public void showGeneralBoundingBox() {
        if (ToJava3D.BOUNDINGBOX_ASPECT == 0) {
            ToJava3D.addSphericalBound(boundingBoxesRootBG, itemRootBG);
        } else {
            ToJava3D.addBoundingBox(boundingBoxesRootBG, itemRootBG);
        }
    }

    public void showBoundingBox(BranchGroup ibg) {
    }

    public void showBoundingBox(BoundingBox box, String name, int num) {
        boundingBoxesRootBG.addChild(ToJava3D.getBoundingBox(box, name, num));
    }

    /**
     * Keeps the current direction from the scene centre to the eye and moves the eye along it to
     * eyeDist. The eye must not coincide with the centre, because that direction is normalised by
     * its length.
     */
    public void getFitView() {
        // scene view point
        // Use bounding sphere and keep camera view orientation
        Transform3D viewTransform = new Transform3D();
        viewRootTG.getTransform(viewTransform);
        Vector3d translation = new Vector3d();
        viewTransform.get(translation);
        Point3d fromPoint = new Point3d(translation.x, translation.y, translation.z);
        // The cast requires the world bounds to be a BoundingSphere.
        BoundingSphere sceneBouds = (BoundingSphere) worldRootBG.getBounds();
        Point3d center = new Point3d();
        sceneBouds.getCenter(center);
        System.out.println("Fit BoundingSphere : " + sceneBouds);
        fromPoint.sub(center);
        // Set up the view direction, and compute a distance for
        // the eye such that the sceneBouds fits in the field of view
        Vector3d upDirection = new Vector3d(0.0, 0.0, 1.0);
        double radius = sceneBouds.getRadius();
        double margin = 1.4d;
        // With radius 10: 1.4 * 10 / tan(20°) = 14 / 0.364 ≈ 38.5 units from the centre.
        double eyeDist = margin * radius / Math.tan(Math.toRadians(40.0) / 2.0);
        fromPoint.scale(1.0 / (fromPoint.distance(new Point3d(0.0, 0.0, 0.0))));
        fromPoint.scaleAdd(eyeDist, center);
        // Position the camera
        positionCamera(fromPoint, center, upDirection);

    }

    /**
     * Places the eye on +Z above the scene centre at the same fit distance as getFitView. It
     * applies the transform to viewRootTG directly and also returns it in a new group. Example:
     * centre (1, 2, 3) and radius 10 put the eye at (1, 2, 41.46).
     */
    public TransformGroup getResetView() {
        TransformGroup tg = new TransformGroup();
        Transform3D viewTrans = new Transform3D();
        Transform3D eyeTrans = new Transform3D();
        BoundingSphere sceneBouds = (BoundingSphere) worldRootBG.getBounds();
        Point3d center = new Point3d();
        sceneBouds.getCenter(center);
        double radius = sceneBouds.getRadius();
        // Place the view at the center, the eye out the Z axis
        Vector3d temp = new Vector3d(center);
        viewTrans.set(temp);
        double eyeDist = 1.4 * radius / Math.tan(Math.toRadians(40.0) / 2.0);
        temp.x = 0.0;
        temp.y = 0.0;
        temp.z = eyeDist;
        eyeTrans.set(temp);
        // Now concatenate the tranforms
        viewTrans.mul(eyeTrans);
        tg.setTransform(viewTrans);
        viewRootTG.setTransform(viewTrans);
        return tg;
    }

    /**
     * Rotates the eye by -stepSize degrees about a vertical (Z) axis through the scene centre,
     * keeping the centre as the look-at point. Subtracting and then adding the centre is what
     * moves the axis through it.
     */
    public void moveLeft(double stepSize) {
        // Convert stepsize to radians
        double rotInRadians = -degreesToRadians(stepSize);
        // Get the current vector3f of the view platform's transform
        Transform3D viewTransform = new Transform3D();
        viewRootTG.getTransform(viewTransform);
        Matrix3d rotMatrix = new Matrix3d();
        Vector3d translation = new Vector3d();
        viewTransform.get(translation);
        Point3d fromPoint = new Point3d(translation.x, translation.y, translation.z);
        // Get the loaded scene's bounds and centre
        BoundingSphere sceneBouds = (BoundingSphere) worldRootBG.getBounds();
        Point3d center = new Point3d();
        sceneBouds.getCenter(center);
        fromPoint.sub(center);
        // Set up the view direction and the rotation axis
        Vector3d upDirection = new Vector3d(0.0, 0.0, 1.0);
        AxisAngle4d rotAxis = new AxisAngle4d(upDirection, rotInRadians);
        // Rotate the point and add the origin point back in
        rotMatrix.set(rotAxis);
        rotMatrix.transform(fromPoint);
        fromPoint.add(center);
        // Reposition the camera
        positionCamera(fromPoint, center, upDirection);
    }

    // Have the viewer tilt the camera up or down by the given angle amount
    public void tiltUp(double stepSize) {
        Vector3d rightDir = new Vector3d();
        Vector3d lookDir;
        // Convert stepsize to radians
        double rotInRadians = -degreesToRadians(stepSize);
        // Get the current vector3f of the view platform's transform
        Transform3D viewTransform = new Transform3D();
        viewRootTG.getTransform(viewTransform);
        Vector3d translation = new Vector3d();
        viewTransform.get(translation);
        Point3d fromPoint = new Point3d(translation.x, translation.y, translation.z);
        // Get the loaded scene's bounds and centre
        BoundingSphere sceneBouds = (BoundingSphere) worldRootBG.getBounds();
        Point3d center = new Point3d();
        sceneBouds.getCenter(center);
        // Set up the current view direction and initial up direction
        Vector3d upDirection = new Vector3d(0.0, 0.0, 1.0);
        lookDir = new Vector3d(fromPoint);
        lookDir.sub(center);
        // Get the current right vector
        rightDir.cross(lookDir, upDirection);
        rightDir.normalize();
        // Undo the ajustment for the center point, and then rotate
        // point around this right direction. Its important that the new center
        // point is calculated so that the eye remains looking at this point.
        center.sub(fromPoint);
        AxisAngle4d rotAxis = new AxisAngle4d(rightDir, rotInRadians);
        Matrix3d rotMatrix = new Matrix3d();
        rotMatrix.set(rotAxis);
        rotMatrix.transform(center);
        center.add(fromPoint);
        // Recalculate the up direction
        lookDir = new Vector3d(fromPoint);
        lookDir.sub(center);
        upDirection.cross(rightDir, lookDir);
        upDirection.normalize();
        // Reposition the camera
        positionCamera(fromPoint, center, upDirection);
    }

    /**
     * lookAt yields the world-to-eye transform; the view platform group needs its inverse,
     * eye-to-world.
     */
    private void positionCamera(Point3d fromPoint, Point3d center, Vector3d upDirection) {
        Transform3D viewRotTrans = new Transform3D();
        viewRotTrans.lookAt(fromPoint, center, upDirection);
        viewRotTrans.invert();
        viewRootTG.setTransform(viewRotTrans);
    }

    public void setView(IPoint3D eye, IPoint3D center, IPoint3D up) {
        positionCamera(ToJava3D.getPoint(eye),
                ToJava3D.getPoint(center),
                ToJava3D.getVector(up));

    }

    /**
     * vue is used without being copied, so invert() changes the caller's object. The world
     * transform is then reset to identity, discarding any mouse or keyboard motion applied to it.
     */
    public void setView_1(net.dortaria.graphic.j3D.view.Vue vue) {
        // inverse matrix
        Transform3D locator = vue;
        locator.invert();
        Transform3D tmp;
        tmp = new Transform3D();
        worldRootTG.getTransform(tmp);
        // reset the world transform to identity
        Transform3D t1 = new Transform3D(tmp);
        t1.setIdentity();
        worldRootTG.setTransform(t1);
        viewRootTG.setTransform(locator);

    }

    /**
     * Works on a copy, leaving vue unchanged. The view becomes worldTransform × inverse(vue), so
     * any motion already applied to the world is kept.
     */
    public void setView(net.dortaria.graphic.j3D.view.Vue vue) {
        // inverse matrix
        Transform3D locator = new Transform3D(vue);
        locator.invert();
        Transform3D tmp;
        tmp = new Transform3D();
        worldRootTG.getTransform(tmp);
        // combine the world transform with the inverted view
        Transform3D t1 = new Transform3D(tmp);
        t1.mul(tmp, locator);
        viewRootTG.setTransform(t1);

    }
}
