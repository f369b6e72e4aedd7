package net.dortaria.common.event;

/**
 * Event containing message and reply
 *
 */
public interface IMessageEvent {

  /**
   * For standard clearing separate information pointer from message
   *
   */
  void clear(Object infoPtr);

  /**
   * Get pointer on message info
   *
   */
  Object getInfoPtr();

  /**
   * Test if the event is consumed and so already has a reply
   *
   */
  boolean isConsumed();

  /**
   * Set the pointer to the reply to the event
   *
   */
  void setInfoPtr(Object newInfo);
}
