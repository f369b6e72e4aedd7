package net.dortaria.common.event;

import java.util.EventObject;

/**
 * Object able to handle a message event
 *
 */
public interface IMessageReceiver {

  /**
   * Remove message from event as the reply will be set
   *
   */
  void clearEvent(EventObject message);

  /**
   * Receive a message and react through the message
   *
   */
  void handleEVent(EventObject message);
}
