/*
 * A Java 3D view branch: this BranchGroup holds one TransformGroup whose only child is the
 * ViewPlatform, so whatever transform is written into that group places the camera. Each
 * translation, rotation or transform call first changes currentViewPoint and then writes it whole
 * into the group, so the group always mirrors the current viewpoint after such a call.
 * setViewPoint has to run before any do* method, because those dereference currentViewPoint, which
 * starts null. setObserver attaches the platform to the View and adds the canvas held at that
 * moment, so setCanvas should come first.
 */
package net.dortaria.graphic.jade;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.media.j3d.ViewPlatform;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Vector3d;

import net.dortaria.common.util.ident.IIdentifiedObject;

public class JadeVisualization extends BranchGroup implements IIdentifiedObject, IJadeTransformable {
	private int idn = -1;
	private String name = null;
	private BranchGroup branchGroup = null;
	private TransformGroup transformGroup = null;
	private ViewPlatform viewPlatform = null;
	private JadeViewPoint currentViewPoint = null;
	/**
	 * Holds the viewpoint exactly as passed to setViewPoint; the do* methods act only on
	 * currentViewPoint.
	 */
	private JadeViewPoint originalViewPoint = null;

	private JadeCanvas canvas = null;
	private JadeContext context = null;
	private JadeObserver observer = null;
	private View view = null;

	/**
	 * getIdn method comment.
	 */
	public int getIdn() {
		return idn;
	}

	/**
	 * setIdn method comment.
	 */
	public void setIdn(int i) {
		// The argument is ignored and only a warning is printed, so the id given to the
		// constructor stays fixed for the object's life.
		System.err.println("You are not authorized to change object IdN");
	}

	/**
	 * getName method comment.
	 */
	public String getName() {
		return name;
	}

	/**
	 * setName method comment.
	 */
	public void setName(String s) {
		name = s;
	}

	/**
	 * getIdentifier method comment.
	 */
	public String getIdentifier() {
		return getName() + "_" + getIdn();
	}

	/**
	 * doTranslation method comment.
	 */
	public void doTranslation(Vector3d t) {
		currentViewPoint.doTranslation(t);
		// JadeViewPoint is passed where a Transform3D is expected, so the moved viewpoint itself
		// becomes the group's transform; skipping this step would leave the camera where it was.
		setTransform(currentViewPoint);
	}

	/** ********************** */
	/* doTranslation */
	/** ********************** */
	public void doTranslation(double x, double y, double z) {
		currentViewPoint.doTranslation(new Vector3d(x, y, z));
		setTransform(currentViewPoint);
	}

	/** ********************** */
	/* doRotation */
	/** ********************** */
	public void doRotation(AxisAngle4d r) {
		currentViewPoint.doRotation(r);
		setTransform(currentViewPoint);
	}

	/** ********************** */
	/* doRotation */
	/** ********************** */
	public void doRotation(double x, double y, double z, double w) {
		currentViewPoint.doRotation(new AxisAngle4d(x, y, z, w));
		setTransform(currentViewPoint);
	}

	/** ********************** */
	/* doScale */
	/** ********************** */
	public void doScale(double scale) {}

	/** ********************** */
	/* doTransform */
	/** ********************** */
	public void doTransform(Transform3D t) {
		currentViewPoint.doTransform(t);
		setTransform(currentViewPoint);
	}

	/** ********************** */
	/* getGroup */
	/** ********************** */
	public Group getGroup() {
		return transformGroup;
	}

	/** ********************** */
	/* toString */
	/** ********************** */
	public String toString() {
		String text = new String();
		text = text + name;
		// An id of 1 or less is left out of the label: name "visu" with id 1 shows "visu", with id
		// 2 shows "visu 2".
		if (idn > 1) {
			text = text + " " + idn;
		}
		return text;
	}

	/** ********************** */
	/* JadeVisualization */
	/** ********************** */
	public JadeVisualization(String n, int i) {
		super();
		// set the name and the id number
		name = n;
		idn = i;

		// create the main group and attach it on visualisation BranchGroup
		transformGroup = new TransformGroup();
		// Java 3D only allows reading and writing a live TransformGroup's transform when these
		// capabilities are set before the node goes live; without them getTransform3D and
		// setTransform would throw once the branch is attached.
		transformGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		transformGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		addChild(transformGroup);

		// a view visualization is composed of a view and a viewPlatform
		// view platform is a leaf of the transform group tree
		viewPlatform = new ViewPlatform();
		transformGroup.addChild(viewPlatform);

		// create the observer
		observer = new JadeObserver("default", 1);
		// create the view
		view = new View();
		// The View starts with the default observer's body; setObserver replaces it.
		view.setPhysicalBody(observer.getPhysicalBody());
		// create the canvas 3D
		canvas = new JadeCanvas("default", 1);
	}

	/** ********************** */
	/* getCanvas */
	/** ********************** */
	public JadeCanvas getCanvas() {
		return canvas;
	}

	/** ********************** */
	/* getContext */
	/** ********************** */
	public JadeContext getContext() {
		return context;
	}

	/** ********************** */
	/* getObserver */
	/** ********************** */
	public JadeObserver getObserver() {
		return observer;
	}

	/** ********************** */
	/* getViewPoint */
	/** ********************** */
	public JadeViewPoint getViewPoint() {
		return currentViewPoint;
	}

	/** ********************** */
	/* getTransform3D */
	/** ********************** */
	public Transform3D getTransform3D() {
		Transform3D transform = new Transform3D();
		try {
			transformGroup.getTransform(transform);
		} catch (Exception ex) {
			// On any failure the message is printed and the fresh Transform3D, which is the
			// identity, is returned instead of the real camera transform.
			System.err.println(ex);
		}
		return transform;
	}

	/** ********************** */
	/* getView */
	/** ********************** */
	public View getView() {
		return view;
	}

	/** ********************** */
	/* setCanvas */
	/** ********************** */
	public void setCanvas(JadeCanvas c) {
		canvas = c;
	}

	/** ********************** */
	/* setContext(JadeContext) */
	/** ********************** */
	public void setContext(JadeContext c) {
		context = c;
		// The context's physical environment replaces the View's; a null context fails here before
		// the environment is set.
		view.setPhysicalEnvironment(c.getPhysicalEnvironment());
	}

	/** ********************** */
	/* setObserver */
	/** ********************** */
	public void setObserver(JadeObserver o) {
		observer = o;
		view.setPhysicalBody(o.getPhysicalBody());
		// Binds the View to this branch's platform and renders into the canvas held now; a canvas
		// set later through setCanvas is not added by this call.
		view.attachViewPlatform(viewPlatform);
		view.addCanvas3D(canvas);
	}

	/** ********************** */
	/* setTransform */
	/** ********************** */
	public void setTransform(Transform3D t) {
		transformGroup.setTransform(t);
	}

	/** ********************** */
	/* setViewPoint */
	/** ********************** */
	public void setViewPoint(JadeViewPoint p) {
		// Builds a new JadeViewPoint from p under this visualization's name and id, and the do*
		// methods then move that object rather than p directly.
		currentViewPoint = new JadeViewPoint(name, idn, p);
		originalViewPoint = p;
		// The group starts from p itself, so the camera jumps straight to the chosen viewpoint's
		// pose.
		transformGroup.setTransform(p);
	}

	/** ********************** */
	/* setBackClipDistance */
	/** ********************** */
	public void setBackClipDistance(double d) {
		if (view != null) {
			view.setBackClipDistance(d);
		}
	}
}
