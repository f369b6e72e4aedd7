/*
 * An ActionEvent that also carries a reply object in infoPtr, so one event can travel to a
 * receiver and come back with an answer. Storing a reply through setInfoPtr or clear also marks
 * the event consumed, and TEventManager.sendMessage returns getInfoPtr only when isConsumed is
 * true. The constructor taking an info object stores it without consuming, so a preset value is
 * not mistaken for a reply.
 */
package net.dortaria.common.event;

import java.awt.event.ActionEvent;

/**
 * Message like action event
 *
 */
public abstract class MsgActionEvent extends ActionEvent implements IMessageEvent {

  /** The value */
  protected Object infoPtr = null;

  public MsgActionEvent(final ActionEvent e, final int newID) {
    this(e.getSource(), newID, e.getActionCommand(), e.getModifiers());
  }

  /**
   * Constructor
   *
   */
  public MsgActionEvent(final Object source, final int id, final String command, final int modifiers) {
    super(source, id, command, modifiers);
  }

  public MsgActionEvent(final Object source, final int id, final String command, final int modifiers,
      final Object info) {
    this(source, id, command, modifiers);
    // false keeps the event unconsumed: the info given at construction is input, not yet a reply.
    setInfoPtr(info, false);
  }

  public MsgActionEvent(final Object source, final int id, final String command, final Object info) {
    this(source, id, command, 0, info);
  }

  @Override
  public void setSource(final Object object) {
    source = object;
  }

  public MsgActionEvent assignSource(final Object object) {
    source = object;
    return this;
  }

  /**
   * AWTEvent.consume only flags certain low-level input event ids, so this override is needed for
   * the consumed flag to be set for any id.
   */
  @Override
  public void consume() {
    consumed = true;
  }

  @Override
  public void clear(final Object info) {
    consume();
    setInfoPtr(info);
  }

  @Override
  public Object getInfoPtr() {
    return infoPtr;
  }

  @Override
  public boolean isConsumed() {
    return super.isConsumed();
  }

  @Override
  public void setInfoPtr(final Object newInfo) {
    setInfoPtr(newInfo, true);
  }

  /**
   * The single writer of infoPtr; the public path always passes true.
   */
  private void setInfoPtr(final Object newInfo, final boolean andConsume) {
    infoPtr = newInfo;
    if (andConsume) {
      consume();
    }
  }
}
