package net.dortaria.graphic.jade.behavior;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Locale;
import javax.media.j3d.Node;
import javax.media.j3d.PickRay;
import javax.media.j3d.SceneGraphPath;
import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import net.dortaria.graphic.jade.JadeBehavior;

/**
 * A MousePickOnClickBehavior implements a behavior that pick elements which is
 * clicked with the mouse.<br>
 * There are actually four modes of picking:<br>
 * <ul>
 * <li>PICK_ALL: Pick all the geometries in the virtual universe
 * <li>PICK_ALL_SORTED: Pick all the objects in the virtual universe, sorted by ascending distance
 * <li>PICK_ANY: Pick any object in the virtual universe
 * <li>PICK_CLOSEST: Pick the closest object in the virtual universe
 * </ul>
 * </br>
 * The picking is done either on an attached Locale or on an attached BranchGroup.
 *
 * @see  Locale.pickAll
 * @see  Locale.pickAllSorted
 * @see  Locale.pickAny
 * @see  Locale.pickClosest
 * @see  BranchGroup.pickAll
 * @see  BranchGroup.pickAllSorted
 * @see  BranchGroup.pickAny
 * @see  BranchGroup.pickClosest
 */
public class MousePickOnClickBehavior extends JadeBehavior implements MouseListener, MouseMotionListener {

	/**
	 * attachTo keeps at most one of these non-null; doPick uses the group when set, else the
	 * locale.
	 */
	BranchGroup groupAttached = null;
	Locale localeAttached = null;

	/**
	 * Allow the pickAll() mode
	 * @see  Locale.pickAll
	 */
	public final static int PICK_ALL = 1;

	/**
	 * Allow the pickAllSorted() mode
	 * @see  Locale.pickAllSorted
	 */
	public final static int PICK_ALL_SORTED = 2;

	/**
	 * Allow the pickAny() mode
	 * @see  Locale.pickAny
	 */
	public final static int PICK_ANY = 4;

	/**
	 * Allow the pickClosest() mode
	 * @see  Locale.pickClosest
	 */
	public final static int PICK_CLOSEST = 8;

	/**
	 * Every constructor replaces this with PICK_CLOSEST. The modes are distinct bits, but doPick
	 * matches exact values only, so a combined value picks nothing.
	 */
	private int pickMode = MousePickOnClickBehavior.PICK_ALL;

	SceneGraphPath[] path = null;

	/**
	 * Only set by the Canvas3D constructor; while null, no pick ray is built.
	 */
	Canvas3D canvas = null; // Who sent the mouseEvent
	int x = 0;				// X coordinate of mouse_clicked
	int y = 0;				// Y coordinate of mouse_clicked

    /**
	 * {@inheritDoc}
	 */
	public void processStimulus(Enumeration criteria) {
    }

	/**
	 * Picks the scene graph under the clicked point and prints the picked nodes
	 * @param e The MouseEvent that caused the activation
	 */
	public void mouseClicked(MouseEvent e)
	{
		SceneGraphPath[] path = null;
		Node[] nodes = null;
		PickRay ray = null;
		x = e.getX();
		y = e.getY();
		ray = createPickRay(canvas,x,y);
		path = doPick(ray);

		// Null when nothing is attached, nothing is hit or the mode is unknown.
		if (path != null)
		{
			nodes = new Node[path.length];
			for (int i=0; i<path.length; i++) {
				nodes[i] = path[i].getObject();
			}
		}

		// Just to check if the picking succeeded
		if (nodes != null)
		{
			for (int i=0; i<nodes.length; i++) {
				System.out.println("[MousePickOnClickBehavior] [mouseClicked(()] Node: "+nodes[i]);
				System.out.println("[MousePickOnClickBehavior] [mouseClicked(()] UserData: "+nodes[i].getUserData());
			}
		}
	}
    /**
	 * {@inheritDoc}
	 */
	public void mousePressed(MouseEvent e) {
	}
    /**
	 * {@inheritDoc}
	 */
	public void mouseReleased(MouseEvent e) {
	}
    /**
	 * {@inheritDoc}
	 */
	public void mouseEntered(MouseEvent e) {
	}
    /**
	 * {@inheritDoc}
	 */
	public void mouseExited(MouseEvent e) {
	}
    /**
	 * {@inheritDoc}
	 */
	public void mouseDragged(MouseEvent e) {
	}
	/**
	 * {@inheritDoc}
	 */
	public void mouseMoved(MouseEvent e)
	{
		SceneGraphPath[] path = null;
		Node[] nodes = null;
		PickRay ray = null;
	}

	public void initialize()
	{
	}

	@Override
	public void attachTo(Object o)
	{
		if (o instanceof Locale) {
			localeAttached = (Locale) o;
			groupAttached = null;
		}
		else if (o instanceof BranchGroup) {
			groupAttached = (BranchGroup)o;
			localeAttached = null;
		}
		else {
			System.err.println("[JADE ERROR] MousePickOnClickBehavior must be attached to Locale or to BranchGroup");
			System.err.println("It cannot be attached to"+o.getClass().getName());
			groupAttached = null;
			localeAttached = null;
		}

	}

	public MousePickOnClickBehavior()
	{
		super("mouse_pick_on_click");
		x = y = 0;
		pickMode = MousePickOnClickBehavior.PICK_CLOSEST;
	}

	public MousePickOnClickBehavior(String ids)
	{
		super(ids);
		x = y = 0;
		pickMode = MousePickOnClickBehavior.PICK_CLOSEST;
	}

	public MousePickOnClickBehavior(String ids, Component component)
	{
		super(ids);
		x = y = 0;
		pickMode = MousePickOnClickBehavior.PICK_CLOSEST;
		// Clicks only arrive once this is registered on a Canvas3D; otherwise canvas stays null.
		if (component instanceof Canvas3D) {
			canvas = (Canvas3D) component;
			canvas.addMouseListener(this);
		}
		else {
			System.err.println("[JADE ERROR] MousePickOnClickBehavior must be attached to a Canvas3D component");
			System.err.println("             and not to a "+component.getClass().getName());
			component = null;
		}
	}

	/**
	 * Builds a virtual-world ray from the eye through the clicked pixel; returns null without a
	 * canvas.
	 */
	private PickRay createPickRay(Canvas3D canvas, int x, int y)
    	{
		Point3d eye_pos, mouse_pos;

		eye_pos = new Point3d();
		mouse_pos = new Point3d();

		if (canvas == null)
			return null;
	
		canvas.getCenterEyeInImagePlate(eye_pos);
		canvas.getPixelLocationInImagePlate(x,y,mouse_pos);

		Transform3D motion = new Transform3D();
		canvas.getImagePlateToVworld(motion);
		// Both points start in image-plate coordinates and must be moved into the virtual world
		// before their difference is taken.
		motion.transform(eye_pos);
		motion.transform(mouse_pos);
		
		// Direction is mouse minus eye and is not normalised: eye (0,0,0.4) and pixel (0.1,0.05,0)
		// give (0.1,0.05,-0.4).
		Vector3d direction = new Vector3d(mouse_pos);
		direction.sub(eye_pos);

		return new PickRay(eye_pos,direction);
	}

	private SceneGraphPath[] doPick(PickRay ray)
	{
		SceneGraphPath[] paths = null;
		if ((groupAttached == null)&&(localeAttached == null))
			return null;
	
		switch(pickMode)
		{
			case MousePickOnClickBehavior.PICK_ALL:
				paths = (groupAttached == null)?	localeAttached.pickAll(ray) : groupAttached.pickAll(ray);
				break;
			case MousePickOnClickBehavior.PICK_ALL_SORTED:
				paths = (groupAttached == null)?	localeAttached.pickAllSorted(ray) : groupAttached.pickAllSorted(ray);
				break;
			case MousePickOnClickBehavior.PICK_ANY:
				// Single-path picks are wrapped in a one-element array so callers handle every
				// mode alike; a miss becomes null, never an array holding null.
				paths = new javax.media.j3d.SceneGraphPath[1];
				paths[0] = (groupAttached == null)?	localeAttached.pickAny(ray) : groupAttached.pickAny(ray);
				if (paths[0] == null)
					paths = null;
				break;
			case MousePickOnClickBehavior.PICK_CLOSEST:
				paths = new javax.media.j3d.SceneGraphPath[1];
				paths[0] = (groupAttached == null)?	localeAttached.pickClosest(ray) : groupAttached.pickClosest(ray);
				if (paths[0] == null)
					paths = null;
				break;
			// An unknown mode leaves paths null.
			default:
				break;
		}
		System.out.println("[MousePickOnClickBehavior] [doPick()] ScenePath = "+paths);
		return paths;
	}
}
