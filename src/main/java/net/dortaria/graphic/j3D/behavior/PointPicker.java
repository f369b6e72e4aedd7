package net.dortaria.graphic.j3D.behavior;

import com.sun.j3d.utils.picking.PickCanvas;
import com.sun.j3d.utils.picking.PickIntersection;
import com.sun.j3d.utils.picking.PickResult;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.PointArray;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnAWTEvent;
import javax.vecmath.Point3d;

public class PointPicker extends Behavior {
  protected PickCanvas pickCanvas;
  protected WakeupOnAWTEvent wakeupCriterion;
  protected int x, y;

  /**
   * PointPicker constructor
   * This is a behaviour that enables the user to pick a point in an dortaria
   * plate window
   */

  public PointPicker(Canvas3D canvas, BranchGroup scene) {
    pickCanvas = new PickCanvas(canvas, scene);
    // A tolerance of 3 widens the pick shape around the cursor, so that points, which have no
    // area, can be hit.
    pickCanvas.setTolerance(3.0f);
    // Geometry picking with intersection info
    pickCanvas.setMode(PickCanvas.GEOMETRY_INTERSECT_INFO);
  }

  public void initialize() {
    wakeupCriterion = new WakeupOnAWTEvent(MouseEvent.MOUSE_PRESSED);
    wakeupOn(wakeupCriterion);
  }

  /**
   * This method sets the action to do if the user clicks in the plate window
   * in a point
   * That is printing the index of the picked point
   */

  public void processStimulus(Enumeration criteria) {
    while(criteria.hasMoreElements()) {
      WakeupCriterion wakeup = (WakeupCriterion)criteria.nextElement();

      if(wakeup instanceof WakeupOnAWTEvent) {
        AWTEvent[] events = ((WakeupOnAWTEvent)wakeup).getAWTEvent();
        if((events.length > 0) &&
           (events[events.length - 1] instanceof MouseEvent)) {
          // Only the last event of the batch is picked; earlier presses in the same batch are
          // dropped.
          MouseEvent event = (MouseEvent)events[events.length - 1];
          event.getID();
          event.getModifiers();

          x = event.getX();
          y = event.getY();

          pickCanvas.setShapeLocation(x, y);
          // Read after setShapeLocation so the closest intersection is measured from the current
          // pick origin.
          Point3d eyePos = pickCanvas.getStartPosition();
          PickResult pickResult = pickCanvas.pickClosest();
          if(pickResult != null) {
            PickIntersection pickIntersection =
              pickResult.getClosestIntersection(eyePos);
            GeometryArray geometry =
              pickIntersection.getGeometryArray();
            if(geometry instanceof PointArray) {
              // A point primitive has a single vertex, so indices[0] is the index of the picked
              // point.
              int indices[] = pickIntersection.getPrimitiveVertexIndices();
              System.err.println("Index of picked point: " +
                                 String.valueOf(indices[0]));
            }
          }
        }
      }
    }
    // Re-arm the wakeup, or only the first press is handled.
    wakeupOn(wakeupCriterion);
  }
}
