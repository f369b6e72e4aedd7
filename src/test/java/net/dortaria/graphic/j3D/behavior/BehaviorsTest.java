/*
 * Checks mouse behaviours and picking without a rendering canvas: PickObject choosing a node from
 * a pick path, MouseZoom moving a view group only after wakeup, and MouseGirator turning a world
 * group. Mouse events are built by hand and passed to doProcess, so a press followed by drags
 * stands in for real input.
 */
package net.dortaria.graphic.j3D.behavior;

import static org.junit.Assert.*;

import java.awt.Canvas;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.media.j3d.Node;
import javax.media.j3d.SceneGraphPath;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3d;

import org.junit.Test;

import net.dortaria.graphic.j3D.item.ItemTransformGroup;

public class BehaviorsTest {

	@Test
	public void pickFlag1024GivesTheNearestItemGroup() {
		ItemTransformGroup outer = new ItemTransformGroup(), inner = new ItemTransformGroup();
		TransformGroup plain = new TransformGroup();
		// The path runs from the root through outer, inner and plain down to the picked shape.
		// Flag 1024 gives inner, the ItemTransformGroup nearest the shape, while TRANSFORM_GROUP
		// gives plain, the last node in the path.
		SceneGraphPath path = new SceneGraphPath(null, new Node[] { outer, inner, plain }, new Shape3D());
		PickObject po = new PickObject(null, null);
		assertSame(inner, po.pickNode(path, 1024));
		assertSame(plain, po.pickNode(path, PickObject.TRANSFORM_GROUP));
		// A path with no ItemTransformGroup gives null for flag 1024.
		assertNull(po.pickNode(new SceneGraphPath(null, new Node[] { plain }, new Shape3D()), 1024));
	}

	@Test
	public void zoomDragMovesTheViewOnlyAfterAManualWakeup() {
		TransformGroup view = new TransformGroup();
		MouseZoom zoom = new MouseZoom(MouseBehavior.MANUAL_WAKEUP, view);
		zoom.setTransformGroup(new TransformGroup());
		zoom.setMouseDrivePolicy(new MouseDriveZoomA());
		Canvas c = new Canvas();
		// Alt held with the middle button, pressed at y 10, starts the zoom drag.
		MouseEvent press = new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, InputEvent.ALT_DOWN_MASK, 10, 10, 1, false, MouseEvent.BUTTON2);
		zoom.doProcess(press);
		zoom.doProcess(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.ALT_DOWN_MASK, 10, 60, 0, false));
		zoom.doProcess(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.ALT_DOWN_MASK, 10, 110, 0, false));
		Transform3D t = new Transform3D();
		view.getTransform(t);
		// With MANUAL_WAKEUP and no wakeup yet, the drags must leave the view transform at
		// identity.
		assertTrue(t.equals(new Transform3D()));
		// After wakeup, the same press and drags to y 60 and then y 110 (100 pixels downward in
		// total) translate the view by 2 along z.
		zoom.wakeup();
		zoom.doProcess(press);
		zoom.doProcess(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.ALT_DOWN_MASK, 10, 60, 0, false));
		zoom.doProcess(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.ALT_DOWN_MASK, 10, 110, 0, false));
		view.getTransform(t);
		Vector3d moved = new Vector3d();
		t.get(moved);
		assertTrue(new Vector3d(0, 0, 2).epsilonEquals(moved, 1e-9));
	}

	@Test
	public void horizontalDragTurnsAboutTheVerticalAxis() {
		TransformGroup world = new TransformGroup();
		MouseGirator girator = new MouseGirator(0, world, new TransformGroup(), new Vector3d());
		girator.setMouseDrivePolicy(new MouseDriveRotateA());
		Canvas c = new Canvas();
		// A left-button press at x 10, then drags to x 60 and x 110 along a constant y.
		girator.doProcess(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 10, 10, 1, false, MouseEvent.BUTTON1));
		girator.doProcess(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 60, 10, 0, false));
		girator.doProcess(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 110, 10, 0, false));
		Transform3D t = new Transform3D();
		world.getTransform(t);
		Vector3d up = new Vector3d(0, 1, 0), right = new Vector3d(1, 0, 0);
		t.transform(up);
		t.transform(right);
		// A horizontal drag must turn about the vertical axis: the y axis stays where it was,
		// while the x axis moves by more than 1e-3.
		assertTrue(new Vector3d(0, 1, 0).epsilonEquals(up, 1e-9));
		assertFalse(new Vector3d(1, 0, 0).epsilonEquals(right, 1e-3));
	}
}
