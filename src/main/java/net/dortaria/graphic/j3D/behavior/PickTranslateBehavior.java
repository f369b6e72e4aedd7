package net.dortaria.graphic.j3D.behavior;

import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

/**
 * Moves a picked TransformGroup with the mouse while Alt is held and Meta is not.
 */
public class PickTranslateBehavior extends PickMouseBehavior
  implements MouseBehaviorCallback
{
  public MouseTranslate translate;
  /**
   * Default mode passed to pickClosest; set through a constructor or setPickMode.
   */
  int pickMode = PickObject.USE_BOUNDS;
  private PickingCallback callback = null;
  /**
   * Group currently driven by translate. The callback methods report it in place of the
   * Transform3D.
   */
  private TransformGroup currentTG;

  /**
   * Constructor
   * @param root root of branchgroup to add behavior to
   * @param canvas the java3D drawing canvas
   * @param bounds the bounding object scheduling region 
   */

  public PickTranslateBehavior(BranchGroup root,
                        Canvas3D canvas,
                        Bounds bounds)
  {
    super(canvas, root, bounds);

    // Create translate mouse behavior node (manual wakeup)
    translate = new MouseTranslate(MouseTranslate.MANUAL_WAKEUP);

    // translate drives currGrp, set up by the superclass, until a pick retargets it.
    translate.setTransformGroup(currGrp);
    currGrp.addChild(translate);
    translate.setSchedulingBounds (bounds);

    setSchedulingBounds (bounds);
  }

  /**
   * Constructor with a viewplatform reference being passed
   * @param root root of branchgroup to add behavior to
   * @param canvas the java3D drawing canvas
   * @param bounds the bounding object scheduling region 
   * @param VPTG a reference to the viewplatform TG 
   */

  public PickTranslateBehavior(BranchGroup root,
                        Canvas3D canvas,
                        Bounds bounds,
			TransformGroup VPTG, boolean behaviorfix)
  {
    super(canvas, root, bounds);

    // Create translate mouse behavior node (manual wakeup)
    translate = new MouseTranslate(MouseTranslate.MANUAL_WAKEUP, VPTG);

    // Same wiring as the first constructor, but MouseTranslate also receives VPTG.
    translate.setTransformGroup(currGrp);
    currGrp.addChild(translate);
    translate.setSchedulingBounds (bounds);

    setSchedulingBounds (bounds);
  }

 /**
   * Constructor
   * @param root root of branchgroup to add behavior to
   * @param canvas the java3D drawing canvas
   * @param bounds the bounding object scheduling region 
   * @param pickMode the picking mode
   */
  public PickTranslateBehavior(BranchGroup root,
                        Canvas3D canvas,
                        Bounds bounds, int pickMode)
  {
    super(canvas, root, bounds);

    // Create translate mouse behavior node (manual wakeup)
    translate = new MouseTranslate(MouseTranslate.MANUAL_WAKEUP);

    translate.setTransformGroup(currGrp);
    currGrp.addChild(translate);
    translate.setSchedulingBounds (bounds);

    setSchedulingBounds (bounds);
    this.pickMode = pickMode;
  }

 /**
   * Constructor
   * @param root root of branchgroup to add behavior to
   * @param canvas the java3D drawing canvas
   * @param bounds the bounding object scheduling region 
   * @param VPTG a reference to the viewplatform TG 
   * @param pickMode the picking mode
   */
  public PickTranslateBehavior(BranchGroup root,
                        Canvas3D canvas,
                        Bounds bounds,
			TransformGroup VPTG, int pickMode)
  {
    super(canvas, root, bounds);

    // Create translate mouse behavior node (manual wakeup)
    translate = new MouseTranslate(MouseTranslate.MANUAL_WAKEUP, VPTG);

    translate.setTransformGroup(currGrp);
    currGrp.addChild(translate);
    translate.setSchedulingBounds (bounds);

    setSchedulingBounds (bounds);
    this.pickMode = pickMode;
  }

   /** Set picking mode
   *  
   * @param pickMode picking mode passed to pickClosest
   * 
   */
  public void setPickMode(int pickMode)
  {
    this.pickMode = pickMode;
  }

  /**
   * Get picking modes
   *
   * @return int value of the pickMode
   */
  public int getPickMode()
  {
    return pickMode;
  }

  /**
   * Make the tranform group active for current selected node
   * @param xpos mouse x position
   * @param ypos mouse y position
   *
   */
  @Override
  public void updateScene (int xpos, int ypos)
  {

    TransformGroup tg = null;

    // Only Alt without Meta picks. Any other combination leaves the current target unchanged and
    // reports nothing.
    if (mevent.isAltDown() && (!mevent.isMetaDown()))
    {
      // pickNode with flag TRANSFORM_GROUP must return a TransformGroup or null, or this cast throws.
      tg = (TransformGroup)
            pickScene.pickNode( pickScene.pickClosest(xpos, ypos, pickMode),
                                PickObject.TRANSFORM_GROUP);

      // Set new active transform group
      if(tg != null && tg.getCapability(TransformGroup.ALLOW_TRANSFORM_READ)
         && tg.getCapability(TransformGroup.ALLOW_TRANSFORM_WRITE))
      {
        // Accept only groups with both transform capabilities, because translate reads and writes
        // the transform. Retarget first, then wake translate so the drag moves the new group.
        translate.setTransformGroup(tg);
        translate.wakeup();
        currentTG = tg;
        if (callback != null)
          callback.transformClicked(PickingCallback.TRANSLATE, currentTG);
      }
      else
      {
        // No usable group is reported through transformChanged with NO_PICK and null, not through
        // transformClicked.
        if (callback != null)
          callback.transformChanged(PickingCallback.NO_PICK, null);
      }
    }
  }

  /**
   * translate calls back here only while setupCallback holds a non-null callback.
   */
  public void transformChanged(int type, Transform3D transform)
  {
    callback.transformChanged(PickingCallback.TRANSLATE, currentTG);
  }

  public void transformClicked(int type, Transform3D transform)
  {
    callback.transformClicked(PickingCallback.TRANSLATE, currentTG);
  }

  public void transformDoubleClicked(int type, Transform3D transform)
  {
    callback.transformDoubleClicked(PickingCallback.TRANSLATE, currentTG);
  }

  /**
   * A null callback also detaches translate, so it stops calling back into this object.
   */
  public void setupCallback(PickingCallback callback)
  {
    this.callback = callback;
    if (callback == null)
      translate.setupCallback(null);
    else
      translate.setupCallback(this);
  }
}
