package net.dortaria.common.relation;

import net.dortaria.common.event.IMessageReceiver;

/**
 * Objets pouvant être controllé au sens d'une connexion. L'objet controllé est capable de
 * déterminer ou trouver et pour le compte ou le controller
 * prendre en compte les comportements sur les messages.
 *
 * @see IConnexionController
 */

public interface IControlledObject extends IMessageReceiver
{
  /**
   * Enleve toute les relations du controlController
   */
  public void notifyControllerDone();

  /**
   * getController
   *
   * @return the Controller of the ControlledObject
   */
  public IConnexionController getController();

  /**
   * Indique si cet objet possede un controller.
   */
  public boolean hasController();

  /**
   * Indique si cet objet possède un gestionnaire de liens donné.
   *
   * @param controller le gestionnaire de liens.
   */
  public boolean hasController(IConnexionController controller);

  /**
   * Met en place le gestionnaire de liens. Ce lien est créé à la création de
   * l'objet et modifié uniquement si l'on souhaite controler les liens par un
   * autre objet.
   *
   * @param controller le gestionnaire de liens.
   */
  public void setController(IConnexionController controller);
}
