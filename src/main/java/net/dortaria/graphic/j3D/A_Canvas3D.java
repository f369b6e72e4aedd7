/*
 * A Java 3D canvas that hands nearly all scene work to a MeasuredUniverse: adding point clouds,
 * boxes, labels, reference frames and grids, toggling their display, moving the camera and
 * tracking selection. The no-argument constructor builds that universe, subscribes to its events
 * and adds a reference frame drawn from the world root transform. Point clouds are first moved by
 * the world root transform, then turned into Java 3D branch groups before the universe receives
 * them. Selection events from the universe come back through universeChanged and are rebroadcast
 * as CanvasEvents to registered CanvasListeners.
 */
package net.dortaria.graphic.j3D;

import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.GraphicsConfiguration;

import javax.media.j3d.BoundingBox;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.swing.event.EventListenerList;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.referentiel.DefinitionReferentiel;
import net.dortaria.common.geometry.referentiel.Transformation3D;
import net.dortaria.common.manager.GenericManager;
import net.dortaria.common.manager.PointManager;
import net.dortaria.graphic.j3D.event.CanvasEvent;
import net.dortaria.graphic.j3D.event.CanvasListener;
import net.dortaria.graphic.j3D.event.MeasuredUniverseEvent;
import net.dortaria.graphic.j3D.event.MeasuredUniverseListener;
import net.dortaria.graphic.j3D.item.ItemTransformGroup;
import net.dortaria.graphic.j3D.utils.Tradutore;
import net.dortaria.graphic.j3D.view.ViewGenerator;
import net.dortaria.graphic.j3D.view.Vue;
import net.dortaria.graphic.representation.CloudPoint;
import net.dortaria.graphic.representation.Referentiel;
import net.dortaria.graphic.translation.CloudPointToJava3D;
import net.dortaria.graphic.translation.ToJava3D;

public class A_Canvas3D extends Canvas3D {
	
	/** universMesure est le deuxieme niveau de construction du moteur 3D
	 * Il assure la mesure et le suivi des objets mesurer (transname,.. ) 
	 */
	protected MeasuredUniverse universMesure;
	
	/**
	 * Holds the CanvasListener registrations that canvasItemSelected walks as class/listener
	 * pairs.
	 */
	protected EventListenerList idListenerList = new EventListenerList();

	public A_Canvas3D() {
		super(SimpleUniverse.getPreferredConfiguration());
		// The universe is created first because the listener registration and addNewRefToTG below
		// both go through universMesure.
		universMesure = new MeasuredUniverse(this);
		universMesure.addMeasuredUniverseListener(new MeasuredUniverseListener() {
			public void measuredUniverseChanged(MeasuredUniverseEvent ev) {
				universeChanged(ev);
			}
		});
		// Runs last so the reference frame reflects the world root transform of the universe just
		// built.
		addNewRefToTG();
	}

	public A_Canvas3D(GraphicsConfiguration gc) {
		super(gc);
	}

	public A_Canvas3D(GraphicsConfiguration gc, boolean offScreen) {
		super(gc, offScreen);
	}

	/**
	 * Adds a copy of pm placed by the current world root transform, with an optional bounding box,
	 * point id labels and rotation centre. pm itself is left unchanged, and only the transformed
	 * copy reaches the scene.
	 */
	public void addNewItemToTG(PointManager pm, boolean affBoundingBox, boolean affConvexHull, boolean affId, boolean centreRotation) {
		// A convex hull request suppresses the bounding box, so this method never adds both.
		if (affConvexHull) {
			affBoundingBox = false;
		}
		Transform3D tmpWorld = new Transform3D();
		universMesure.getWorldRootTG().getTransform(tmpWorld);
		// on applique la matrice de affTransvection au pm afin de creer le CloudPoint TG 
		PointManager pmNew = new PointManager();
		for (int i = 0; i < pm.size(); i++) {
			IPoint3D pold = pm.getPointAt(i);
			Vector3d v = Tradutore.getVector3d(pold);
			Point3d p = new Point3d(v);
			// Each point goes through the world matrix. For example, with a pure translation of
			// (10, 0, 0), the point (1, 2, 3) becomes (11, 2, 3). Name and idn are copied so that
			// labels keep matching the source point.
			tmpWorld.transform(p);
			v.set(p);
			IPoint3D ptrans = Tradutore.getIPoint3D(v);
			ptrans.setName(pold.getName());
			ptrans.setIdn(pold.getIdn());
			pmNew.addPoint3D(ptrans);
		}

		CloudPoint cp = new CloudPoint(pmNew);
		Vector3d cg = null;
		// When requested, the rotation centre is the barycentre of the transformed cloud's 8-point
		// bounding box; otherwise null is passed.
		if (centreRotation) {
			cg = Tradutore.getVector3d(pmNew.get8PtBoundingBox().getBarycentre(true));
		}
		// The cloud's first translator is cast to ToJava3D, and its branch group is what the
		// universe adds.
		universMesure.addNewItemToTG(((ToJava3D) cp.getTranslator(0)).getJ3dBranchGroup(), cg);
		if (affBoundingBox) {
			addNewBoxToTG(CloudPointToJava3D.getBoundingBox(pmNew));
		}
		if (affId) {
			System.out.println(" A_Canvas3D  addNewItemToTG " );
			// Labels are built from the already transformed points, with the same world transform
			// passed alongside.
			addNewIdToTG(CloudPointToJava3D.getAllText3D(pmNew,tmpWorld));
		}
	}

	public void showGeneralBoundingBox() {
		universMesure.showGeneralBoundingBox();
	}

	public void showBoundingBox(BoundingBox bbox, String tagName, int idn) {
		universMesure.showBoundingBox(bbox, tagName, idn);
	}

	public void addNewBoxToTG(BranchGroup bgBB) {
		universMesure.addNewBoxToTG(bgBB);
	}

	public void addNewIdToTG(BranchGroup bgId) {
		universMesure.addNewIdToTG(bgId);
	}

	public void addNewIdToTG(TransformGroup tgId) {
		universMesure.addNewIdToTG(tgId);
	}

	public void addNewRefToTG(TransformGroup tgRef) {
		universMesure.addNewRefToTG(tgRef);
	}

	public void addNewRefToTG(BranchGroup bgRef) {
		universMesure.addNewRefToTG(bgRef);
	}

	/**
	 * Draws the world root transform as a reference frame. Matrix column 3 gives the origin,
	 * column 0 the axis and column 2 the plane direction. With an identity transform these are
	 * origin (0,0,0), ox (1,0,0) and oz (0,0,1).
	 */
	public void addNewRefToTG() {
		Transform3D tmp = new Transform3D();
		universMesure.getWorldRootTG().getTransform(tmp);
		Matrix4d mat = new Matrix4d();
		tmp.get(mat);
		IPoint3D translation = Geometry.newPoint3D(mat.m03, mat.m13, mat.m23);
		IPoint3D ox = Geometry.newPoint3D(mat.m00, mat.m10, mat.m20);
		IPoint3D oy = Geometry.newPoint3D(mat.m01, mat.m11, mat.m21);
		IPoint3D oz = Geometry.newPoint3D(mat.m02, mat.m12, mat.m22);
		Transformation3D transf = new Transformation3D(
				new DefinitionReferentiel(

						DefinitionReferentiel
								.definitionPlan(0, oz),

						DefinitionReferentiel
								.definitionAxe(0,
										ox),

						DefinitionReferentiel
								.definitionOrigine(
										translation))

		);
		Referentiel ref = new Referentiel(transf);
		// Uses the same pattern as point clouds: the frame's first translator supplies the branch
		// group.
		addNewRefToTG(((ToJava3D) ref.getTranslator(0)).getJ3dBranchGroup());
	}

	public void addNewGridToTG(TransformGroup tgGrid) {
		universMesure.addNewGridToTG(tgGrid);
	}

	public void addNewGridToTG(BranchGroup bgGrid) {
		universMesure.addNewGridToTG(bgGrid);
	}

	public void showId(boolean opt) {
		universMesure.showId(opt);
	}

	public void showBoundingBox(boolean opt) {
		universMesure.showBoundingBox(opt);
	}

	public void showRef(boolean opt) {
		universMesure.showRef(opt);
	}

	public void setView(IPoint3D eye, IPoint3D center, IPoint3D angleVector) {
		universMesure.setView(eye, center, angleVector);
	}

	public void getFitView() {
		universMesure.getFitView();
	}

	public void getResetView() {
		universMesure.getResetView();
	}

	public void setView(Vue vue) {
		universMesure.setView(vue);
	}

	public void tiltUp(double dim) {
		universMesure.tiltUp(dim);
	}

	public void moveLeft(double dim) {
		universMesure.moveLeft(dim);
	}

	/**
	 * Computes a view framing pm from the view root transform, the world root transform and the
	 * local view's field of view, then applies it through setView(Vue).
	 */
	public void setFitView(PointManager pm) {
		Transform3D tV = new Transform3D();
		universMesure.getViewdRootTG().getTransform(tV);
		Transform3D tW = new Transform3D();
		universMesure.getWorldRootTG().getTransform(tW);
		Vue fit = ViewGenerator.getFitView(tV, tW, getLocalView().getFieldOfView(), pm);
		setView(fit);
	}

	public View getLocalView() {
		return universMesure.getLocalView();
	}

	public void updateAllSelectedItem(GenericManager gmSelect) {
		universMesure.updateAllSelectedItem(gmSelect);
	}

	public ItemTransformGroup getSelectedItem() {
		return universMesure.getSelectedItem();
	}

	public boolean isSelectedItem() {
		return universMesure.isSelectedItem();
	}

	/**
	 * Clears every selection held by the universe.
	 */
	public void deselectedItem() {
		universMesure.deselectedAllItem();
	}

	public BranchGroup getWorldRootBG() {
		return universMesure.getWorldRootBG();
	}

	/**
	 * Adds the specified canvas3D listener to receive selected shape3D
	 * events from this canvas3D.
	 * @param listener the canvas3D listener
	 */
	public void addCanvasListener(CanvasListener listener) {
		idListenerList.add(CanvasListener.class, listener);
	}

	public void removeCanvasListener(CanvasListener listener) {
		idListenerList.remove(CanvasListener.class, listener);
	}

	/**
	 * The code below identifies the current item and creates a
	 * selected Item event and passes it to
	 * any selected Item listeners.
	 */
	protected void canvasItemSelected(ItemTransformGroup item, boolean onVertex, boolean onEdge) {
		// Process the listeners last to first, notifying
		// those that are interested in this event
		Object[] listeners = idListenerList.getListenerList();
		// Entries come in pairs, with the class at an even index and the listener just after it,
		// so the loop steps by two from the last pair.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == CanvasListener.class) {
				// A new event is built for each matching listener.
				CanvasEvent mev = new CanvasEvent(this, CanvasEvent.ITEM_SELECTED, item, onVertex, onEdge);
				((CanvasListener) listeners[i + 1]).canvasChanged(mev);
			}
		}
	}

	public void universeChanged(MeasuredUniverseEvent ev) {
		// Only ITEM_SELECTED events are relayed, under the same ID; every other universe event is
		// dropped.
		if (ev.getID() == MeasuredUniverseEvent.ITEM_SELECTED) {
			// The universe event's selected flag and shift state fill the onVertex and onEdge
			// arguments, in that order.
			canvasItemSelected(ev.getTransformGroupSelected(), ev.isSelected() , ev.isShiftDown());
		}
	}
}
