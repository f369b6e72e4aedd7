package net.dortaria.graphic.j3D.behavior;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Node;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnAWTEvent;
import javax.media.j3d.WakeupOr;

/**
 * Behavior to select an object with the mouse
 */
public class PickSelectionBehavior extends Behavior implements MouseBehaviorCallback {

  /**
   * Picks the closest node under (xpos, ypos) and returns it through pickNode.
   */
  protected PickObject pickScene;
  protected WakeupCriterion[] conditions;
  protected WakeupOr wakeupCondition;
  protected boolean buttonPress = false;
  protected TransformGroup currGrp;
  protected boolean debug = false;
  protected MouseEvent mevent;
  private MouseSelection drag;
  /**
   * Default mode handed to pickClosest; setPickMode replaces it.
   */
  private int pickMode = PickObject.USE_BOUNDS;
  /**
   * Default flag handed to pickNode; setFlagPickObject replaces it.
   */
  private int pickObjectFlag = PickObject.ITEM_TRANSFORM_GROUP;
  private PickingCallbackMultipleSelect callback = null;
  /**
   * Last node picked. The MouseBehaviorCallback methods report it in place of the Transform3D they
   * receive.
   */
  private TransformGroup currentTG;
  protected boolean isShiftDown = false;

    public PickSelectionBehavior( BranchGroup root,
				Canvas3D canvas,
				Bounds bounds) {
    // Holder group that drag drives until something is picked. Capabilities must be set before the
    // group becomes live.
    currGrp = new TransformGroup();
    currGrp.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    currGrp.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    root.addChild(currGrp);
    pickScene = new PickObject(canvas, root);

    // Create selection mouse behavior node (manual wakeup)
    drag = new MouseSelection(MouseSelection.MANUAL_WAKEUP);
    drag.setTransformGroup(currGrp);
    currGrp.addChild(drag);
    drag.setSchedulingBounds(bounds);

    // Set schedule bounds for this object
    setSchedulingBounds(bounds);
  }

  /**
   * Wakes on a mouse move or a press. Only a press leads to a pick; a move just re-arms.
   */
  public void initialize() {
    conditions = new WakeupCriterion[2];
    conditions[0] = new WakeupOnAWTEvent(MouseEvent.MOUSE_MOVED);
    conditions[1] = new WakeupOnAWTEvent(MouseEvent.MOUSE_PRESSED);
    wakeupCondition = new WakeupOr(conditions);
    wakeupOn(wakeupCondition);
  }

  /**
   * Records the Shift state on every event. buttonPress is true only for a press or click, so a
   * move never triggers a pick.
   */
  private void processMouseEvent(MouseEvent evt) {

    buttonPress = false;
    isShiftDown = evt.isShiftDown();
    
    // Set flag if a mouse button is pressed or clicked
    if(evt.getID() == MouseEvent.MOUSE_PRESSED 
       | evt.getID() == MouseEvent.MOUSE_CLICKED){
      buttonPress = true;
      return;
    }

    if(evt.getID() == MouseEvent.MOUSE_MOVED){
    }
  }

  /** Set picking mode
   *
   * @param pickMode picking mode passed to pickClosest
   * 
   */
  public void setPickMode(int pickMode) {
    this.pickMode = pickMode;
  }

  /**
   * Get picking modes
   *
   * @return int picking mode passed to pickClosest
   * 
   */
  public int getPickMode() {
    return pickMode;
  }

  /** Set picking flag
   *
   * @param pickObjectFlag flag passed to pickNode
   * 
   */
  public void setFlagPickObject(int pickObjectFlag) {
    this.pickObjectFlag = pickObjectFlag;
  }

  /**
   * Get picking Flag
   *
   * @return int flag passed to pickNode
   * 
   */
  public int getFlagPickObjet() {
    return pickObjectFlag;
  }

  /**
   * Reports the closest node as SELECTION, or as NO_PICK with a null group, along with the Shift
   * state. Reads mevent, so processStimulus must store the event first. With Alt or Meta down,
   * nothing is reported.
   */
  public void updateScene(int xpos, int ypos) {

    TransformGroup tg = null;

    // Dont pick TransformGoup if meta or alt key is down
    if((!mevent.isMetaDown()) & (!mevent.isAltDown())) {

      // Pick the closest node under the mouse
      Node node =
	pickScene.pickNode( pickScene.pickClosest(xpos, ypos, pickMode),
			    pickObjectFlag);

      // pickNode with pickObjectFlag must return a TransformGroup or null; any other Node type
      // throws ClassCastException here.
      tg = (TransformGroup)node;

      // If a node was selected then send 3D transformation to registered callback
      // routine
      if( tg != null )	{

        // Kept so that later callbacks from drag report this node.
        currentTG = tg;

	// Pass to callback the new picked node
        if( callback != null) {
          callback.transformClicked(PickingCallback.SELECTION, currentTG, isShiftDown);
        }
      } else {
	// If no node was selected then explicitly pass null to calling routine
        if( callback != null) {
          callback.transformClicked(PickingCallback.NO_PICK, null, isShiftDown);
        }
      }
    }
  }

  public void processStimulus( Enumeration criteria ) {

    AWTEvent[] evt = null;
    int xpos = 0;
    int ypos = 0;

    // look for mouse events widget does not use any key events
    while(criteria.hasMoreElements()) {

      // When several AWT criteria fire, only the events of the last one are kept, and only their
      // first event is used.
      WakeupCriterion wakeup = (WakeupCriterion) criteria.nextElement();

      if( wakeup instanceof WakeupOnAWTEvent )
        evt = ((WakeupOnAWTEvent)wakeup).getAWTEvent();
    }

    // Process mouse event if any
    if( evt[0] instanceof MouseEvent ) {
      // Stored before updateScene runs, since updateScene reads the modifier keys from it.
      mevent = (MouseEvent) evt[0];

      if(debug)
	System.out.println("got mouse event");

      // Must run before buttonPress is tested below.
      processMouseEvent( (MouseEvent)evt[0]);
      xpos = mevent.getPoint().x;
      ypos = mevent.getPoint().y;
    }

    if(debug)
      System.out.println("mouse position "+xpos+" "+ypos);

    if(buttonPress)
      updateScene(xpos, ypos);

    // Re-arm the wakeup, or the behavior fires only once.
    wakeupOn( wakeupCondition);
  }

  /**
   * drag calls back here only after setupCallback has been given a non-null callback.
   */
  public void transformChanged(int type, Transform3D transform)
  {
    callback.transformChanged(PickingCallback.SELECTION, currentTG);
  }

  public void transformClicked(int type, Transform3D transform)
  {
    callback.transformClicked(PickingCallback.SELECTION, currentTG, isShiftDown);
  }

  public void transformDoubleClicked(int type, Transform3D transform)
  {
    callback.transformDoubleClicked(PickingCallback.SELECTION, currentTG);
  }

  /**
   * A null callback also detaches drag, so drag no longer calls back into this object.
   */
  public void setupCallback(PickingCallbackMultipleSelect callback)
  {
    this.callback = callback;
    if (callback == null)
      drag.setupCallback(null);
    else
      drag.setupCallback(this);
  }
}
