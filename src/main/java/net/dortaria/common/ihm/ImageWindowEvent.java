/*
 * WindowEvent that also implements IMessageEvent and carries an arbitrary info object. Custom IDs
 * 2000 to 2004 name frame close, request, selection, measure point and new data messages.
 */
package net.dortaria.common.ihm;

import java.awt.Window;
import java.awt.event.WindowEvent;

import net.dortaria.common.event.IMessageEvent;

/**
 * <p>Title: Dortaria</p>
 */

public class ImageWindowEvent
  extends WindowEvent
  implements IMessageEvent {

  private Object infoPtr;

  public static final int IM_FRAME_CLOSE = 2000,
  IM_FRAME_REQUESTED = 2001,
  IM_FRAME_SELECTION = 2002,
  IM_POINT_MESURE = 2003,
  IM_NEWDATAS = 2004;

  public ImageWindowEvent(Window source, int id) {
    super(source, id);
  }

  public ImageWindowEvent(Window source, int id, Object info) {
    super(source, id);
    setInfoPtr(info);
  }
  /**
   * Null when the source is not an ImageBaseFrame.
   */
  public ImageBaseFrame getFrame() {
    return source instanceof ImageBaseFrame ? (ImageBaseFrame) source : null;
  }
  ////////////////// IMessageEvent interface
  public void clear(Object receiver) {
    // Consuming the event and storing the receiver as info makes sendMessage return the receiver
    // that cleared it.
    consumed = true;
    setInfoPtr(receiver);
  }
  public Object getInfoPtr() { return infoPtr; }
  public boolean isConsumed() { return super.isConsumed(); }
  public void setInfoPtr(Object newInfo) { infoPtr = newInfo; }
  /**
   * Lets an event be re-addressed before it is sent on.
   */
  public void setSource(Object newSource) {source = newSource;}
}
