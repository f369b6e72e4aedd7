package net.dortaria.common.relation;

import net.dortaria.common.event.IMessageReceiver;
import net.dortaria.common.event.IMessageSender;

/**
 * Interface d une connexion spécial nommée 'Controller'. Le controller est source des liaisons de
 * controle on l'utilise quand on ne veut pas effectuer de spécialisation.
 *
 * status COMPOSITE
 * role 1 controller link 1..x
 * role 2 controller object 1..x
 */

public interface IConnexionController extends IConnexionObserver, IMessageReceiver, IMessageSender
{
  /**
   * Controle un message destiné à un objet et y place la réponse si le
   * message a été consommé.
   *
   * @param obj Le destinataire.
   * @param msg Le message.
   */
  public void  control(Object obj, TMessageEvent msg);


  /**
   * Libère tous les références sur un objet.
   * @param referee TControlledObject : l'objet référence
   */
  public void  freeReferencesOn(IControlledObject referee);

  /**
   * Retourne tous les liens connectés à cet objet.
   *
   * @return la liste des connexions.
   */
  public IConnexion[]  getConnexions();

  /**
   * Retourne tous les liens connectés à cet objet avec le role spécifié.
   *
   * @param dummy TControlledObject : l'objet contrôlé
   * @param roleName String : nom du rôle ou l'objet doit se trouver dans la connexion
   * @param status byte : statut de connexion ou l'objet doit se trouver dans la connexion
   * @param command String : commande à rechercher pour que l'objet soit dans la connexion
   * @return la liste des connexions.
   */
  public IConnexion[]  getConnexionsForObjectAs(Object dummy, String roleName, byte status, String command);

  /**
   * cette sournoiserie permet des econtruire des tableaux tinée a etre mixé
   *
   * @param dummyClass Class : classe typant le premier de la connexion
   * @param dummy IConnexion : instance servant a qualifier la connexion
   * @param roleName String :role dont on cherche tous les objets
   * @param status byte : statut de connexion ou les obets doivent se trouver dans la connexion
   * @param command String : commande à rechercher pour que les objets soient dans la connexion
   * @return Object[] : tableaux des objets
   */
  public Object[]  getObjectsForConnexions(Class dummyClass, IConnexion[] dummy, String roleName, byte status, String command);

  /**
   * cette sournoiserie permet des econtruire des tableaux tinée a etre mixé
   *
   * @param dummyClass String : classe typant le premier de la connexion
   * @param dummy IConnexion : instance servant a qualifier la connexion
   * @param roleName String :role dont on cherche tous les objets
   * @param status byte : statut de connexion ou les obets doivent se trouver dans la connexion
   * @param command String : commande à rechercher pour que les objets soient dans la connexion
   * @return Object[] : tableaux des objets
   */
  public Object[]  getObjectsForConnexions(String dummyClass, IConnexion[] dummy, String roleName, byte status, String command);

  /**
   * Retourne tous les objets controllés.
   *
   * @return la liste des objets controllés.
   */
  public IControlledObject[]  getControlledObjects();

  /**
   * Indique si une des connexions est concernée par le message.
   *
   * @return vrai si une des connexions est concernée par le message.
   */
  public boolean  mustControl(Object dest, TMessageEvent msg);
}
