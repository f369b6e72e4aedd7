package net.dortaria.common.relation;

import net.dortaria.common.event.IMessageSender;

/**
 * Objets pouvant être connectés. Ces objets héritent de la possibilité
 * "interaction" (car ils sont connectés) et "dynamicBehaviour" (leur methodes
 * peuvent être spécialisées) par l'objet qui les controlle.
 */

public interface IConnectableObject extends IMessageSender, IControlledObject
{
  /**
   * Cet objet envoie un message directement à un autre objet pour en avoir une
   * réponse.
   *
   * @param receiver Le destinataire.
   * @param cmd La commande.
   * @param args Les paramètres.
   * @return La réponse.
   */
  public Object talkTo(Object receiver, String cmd, Object args);

  /**
   * Cet objet envoie un message directement à un autre objet pour en avoir une
   * réponse.
   *
   * @param receiver Le destinataire.
   * @param msg Le message.
   * @return La réponse.
   */
  public Object talkTo(Object receiver, TMessageEvent msg);

  /**
   * Cet objet envoie un message à lui meme car il est controlé par une relation.
   *
   * @param cmd La commande.
   * @param args Les paramètres.
   * @return La réponse.
   */
  public Object think(String cmd, Object args);

  /**
   * Cet objet envoie un message à lui meme car il est controlé par une relation.
   *
   * @param msg Le message.
   * @return La réponse.
   */
  public Object think(TMessageEvent msg);
}
