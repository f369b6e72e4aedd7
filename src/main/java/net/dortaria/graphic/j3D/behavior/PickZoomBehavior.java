package net.dortaria.graphic.j3D.behavior;

import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

/**
 * Zoom node on the z axis using a mouse pick operation
 */

public class PickZoomBehavior extends PickMouseBehavior
  implements MouseBehaviorCallback
{
  /**
   * Starts on currGrp; each successful pick retargets it.
   */
  MouseZoom zoom;
  int pickMode = PickObject.USE_BOUNDS;
  private PickingCallback callback = null;
  /**
   * Group currently driven by zoom; it is the one reported to the callback.
   */
  private TransformGroup currentTG;

 /**
   * Constructor
   * @param root root of branchgroup to add behavior to
   * @param canvas the java3D drawing canvas
   * @param bounds the bounding object scheduling region 
   */

  public PickZoomBehavior(BranchGroup root,
                        Canvas3D canvas,
                        Bounds bounds)
  {
    super(canvas, root, bounds);

    // Create zoom mouse behavior node (manual wakeup)
    zoom = new MouseZoom(MouseZoom.MANUAL_WAKEUP);

    zoom.setTransformGroup(currGrp);
    currGrp.addChild(zoom);
    zoom.setSchedulingBounds (bounds);

    setSchedulingBounds (bounds);
  }

 /**
   * Constructor
   * @param root root of branchgroup to add behavior to
   * @param canvas the java3D drawing canvas
   * @param bounds the bounding object scheduling region 
   * @param pickMode the picking mode
   */
  public PickZoomBehavior(BranchGroup root,
                        Canvas3D canvas,
                        Bounds bounds, int pickMode)
  {
    super(canvas, root, bounds);

    // Create zoom mouse behavior node (manual wakeup)
    zoom = new MouseZoom(MouseZoom.MANUAL_WAKEUP);

    zoom.setTransformGroup(currGrp);
    currGrp.addChild(zoom);
    zoom.setSchedulingBounds (bounds);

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
   *
   */
  @Override
  public void updateScene (int xpos, int ypos)
  {
    TransformGroup tg = null;

    // Only Alt without Meta picks; any other combination leaves zoom on its current group.
    if (mevent.isAltDown() && (!mevent.isMetaDown()))
    {
      tg = (TransformGroup)
            pickScene.pickNode( pickScene.pickClosest(xpos, ypos, pickMode),
                                PickObject.TRANSFORM_GROUP);

      // Only use transform groups allowing read/write of their transform
      if(tg != null && tg.getCapability(TransformGroup.ALLOW_TRANSFORM_READ)
         && tg.getCapability(TransformGroup.ALLOW_TRANSFORM_WRITE))
      {
        // A successful pick sends no transformClicked. The callback hears of the new group only
        // through zoom's callbacks.
        zoom.setTransformGroup(tg);
        zoom.wakeup();
        currentTG = tg;
      }
      else
      {
        // No usable group is reported as NO_PICK with a null group.
        if (callback != null)
          callback.transformChanged(PickingCallback.NO_PICK, null);
      }
    }
  }

  public void transformChanged(int type, Transform3D transform)
  {
    callback.transformChanged(PickingCallback.ZOOM, currentTG);
  }

  /**
   * Click and double click are both forwarded as transformChanged with ZOOM.
   */
  public void transformClicked(int type, Transform3D transform)
  {
    callback.transformChanged(PickingCallback.ZOOM, currentTG);
  }

  public void transformDoubleClicked(int type, Transform3D transform)
  {
    callback.transformChanged(PickingCallback.ZOOM, currentTG);
  }

  /**
   * A null callback also detaches zoom, so it stops calling back into this object.
   */
  public void setupCallback(PickingCallback callback)
  {
    this.callback = callback;
    if (callback == null)
      zoom.setupCallback(null);
    else
      zoom.setupCallback(this);
  }
}
