package net.dortaria.common.event;

import java.util.EventObject;

/**
 * Abstract event manager
 *
 */
public abstract class TEventManager implements IMessageReceiver, IMessageSender {

  /**
   * Default operation is to clear the message from the event to signal the
   * event has been consumed.
   *
   */
  @Override
  public void clearEvent(final EventObject message) {
    // Events that are not IMessageEvent are left untouched; otherwise this manager becomes the
    // info and the event is consumed.
    if (message instanceof IMessageEvent) {
      ((IMessageEvent) message).clear(this);
    }
  }

  @Override
  public abstract void handleEVent(EventObject event);

  @Override
  public Object sendMessage(final IMessageReceiver receiver, final EventObject message) {
    // by default send the message with no reply defined
    Object message2return = null;

    if (receiver != null) {
      receiver.handleEVent(message);
      // test if there is a reply
      if (message instanceof IMessageEvent) {
        // A null receiver and an unconsumed event both give null, as does a reply whose value is
        // null.
        if (((IMessageEvent) message).isConsumed()) {
          // there exists a reply value so return it
          message2return = ((IMessageEvent) message).getInfoPtr();
        }
      }

    }

    return message2return;
  }

}
