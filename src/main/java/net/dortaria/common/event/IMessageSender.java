package net.dortaria.common.event;

import java.util.EventObject;

/**
 * Object able to send message to receiver
 *
 */
public interface IMessageSender {

  /**
   * Send message to receiver and get the reponse
   *
   * @throw NoReponseException if no reponse
   */
  Object sendMessage(IMessageReceiver receiver, EventObject message) throws NoReponseException;
}
