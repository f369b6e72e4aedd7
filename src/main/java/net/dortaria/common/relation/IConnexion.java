package net.dortaria.common.relation;

import java.io.Serializable;

/**
 * Classe de base pour toutes les liaisons (connexion)
 */

public interface IConnexion extends Serializable
{
  /**
   * Package prefix ending in a dot. Appending a simple class name gives a fully qualified name
   * that Class.forName accepts: pathClass + "TConnexionController" gives
   * "net.dortaria.common.relation.TConnexionController". The String overload of
   * getObjectsForConnexions needs such a full name; a bare simple name is not found and yields
   * null. As an interface field it is implicitly static and final, so every implementer sees this
   * one value.
   */
  public static String pathClass = "net.dortaria.common.relation.";

  /**
   * Definition et initialisation de la connexion
   */
  public void startConnexion();

  /**
   * Action de mise à jour de la connexion après sa définition effective
   */
  public void actionAfterEffective();

  /**
   * Action de mise à jour de la connexion avant sa définition effective
   */
  public void actionBeforeEffective();

  /**
   * Arret de la connexion et de tous les Objets Controlleur d'un echange (sans
   * definir le link de connexion)
   * La routine effectediveControl est bloqué.
   */
  public void stopConnexion();

  /*
   * Indique les Participant dans les Roles de la connexion ont un comportement pour ce msg
   * @return boolean
   * @param Participant un objet de la connexion avec un Role
   * @param MessageEvent msg : le message
   */
  public boolean concern(Object participant, TMessageEvent msg);

  /*
   * Indique les objet dans les Roles de la connexion ont un comportement pour ce msg état, statut et commande
   * @return boolean
   * @param Object participant : un objet de la connexion avec un Role
   * @param String roleName : le nom du role ou un des roles peut "participant" a une relation
   * @param byte status : le statut du message (emission ou reception)
   * @param String command : la commande
   */
  public boolean concern(Object participant, String roleName, byte status, String command);

  /**
   * Retourne les noms des Roles de la connexion
   * @return String[]
   */
  public String[] getNamesOfRoles();

  /**
   * Retourne, si il existe, la taille de la collection contenant les objets d'un Role
   * @return int
   * @param roleName String : le nom du role dont la collection est à traiter
   */
  public int getObjectsCountInRoleNamed(String roleName);

  /**
   * Retourne, si il existe, la collection du role non vide
   * @return Object[]
   * @param roleName String : le nom du role dont la collection est à traiter
   */
  public Object[] getObjectsInRoleNamed(String roleName);

  /**
   * Retourne, si il existe, la collection du role non vide ayant le bon status
   * @return Object[]
   * @param roleName String : le nom du role dont la collection est à traiter
   * @param status byte : le status de connexion dont la collection fait partie
   */
  public Object[] getObjectsInRoleNamed(String roleName, byte status);

  /**
   * Retourne le nom du premier Role de l'objet dans la connexion
   * @return String
   * @param participant Object : l'object pour lequel on cherche le premier role
   */
  public String getRoleNameWith(Object participant);

  /**
   * Recherche et retour le comportement si il existe pour l'element en parametre.
   *
   * @see IConnectableObject
   * @param dest objet receveur du message
   * @param msg message à transmettre
   * @return un comportement
   */
  public TComportment[] hasComportmentFor(Object dest, TMessageEvent msg);

  /**
   * Teste si le participant p à un role
   *
   * @param participant le participants de la relation
   * @return vrai est le participant p à un role
   */
  public boolean hasRoleFor(Object participant);

  /**
   * Teste si le participant à un role actif avec le status donne s
   * Lecture status
   * @param participant le participants de la relation
   * @param s le status recherche
   * @return vrai si le participant p à un role et si on est le role ayant le status s
   */
  public boolean hasRoleFor(Object participant, byte s);

  /**
   * Indique si le message msg aura reaction dans la relation
   * Et si la commande correspond a une requete comportementale des roles de la connexion
   * @return boolean
   * @param command String : le textCommand a rechercher dans la connexion
   */
  public boolean isCommand(String command);

  /**
   * Teste si objet du role na pas influence dans la relation à savoir s'il a une action prioritaire
   * @return boolean
   * @param roleName String : le nom du role dont la collection est à traiter
   */
  public boolean isConcernedRole(String roleName);

  /**
   * Renvoie la valeur de la variable d'etat du lien (la structure de la connexion a été normalisée)
   *
   * @return vrai si la variable etat aimName est à isName
   */
  public boolean isDefined();

  /**
   * L'objet obj est ajouté comme participent d'une connexion dans le
   * collection de role indiqué par le nom
   * IControlledObject
   *
   * @param name String le nom de la collection ou le role se joue
   * @param obj IControlledObject un objet controlé pouvant etre participant dans une connexion
   * @return true si obj à été ajouté dans la collection role
   */
  public boolean addObjectInLink(String name, IControlledObject obj);

  /**
   * L'objet obj ets suprimè de la collection de role et ses references aux connexions
   *
   * @param obj IControlledObject un objet controlé pouvant etre suprimé dans une connexion
   * @return true si obj à été supprimé de la collection role et de la connexion
   */
  public boolean removeObjectInLink(IControlledObject obj);

  /**
   * L'objet obj ets suprimè du role de la connexion et ses references aux connexions
   *
   * @param rolename String le nom de la collection ou le role se joue
   * @param obj IControlledObject un objet controlé pouvant etre suprimé dans une connexion
   * @return true si obj à été supprimé de la collection role et de la connexion
   */
  public boolean removeObjectInLink(String rolename, IControlledObject obj);

  /**
   *
   * @param controller une Fabrique de Connexion qui match l'actuelle
   * @param caller l'objet demandeur de l'actualisation
   * @param shouldRecycle un flag specifiant s il faut recycler l'ancienne connexion cassé en intra lieu
   */
  public void updateConnexion(IConnexionController controller, IControlledObject caller, Boolean shouldRecycle);

  /**
   * Cette methode effectue un traitement particulier compare au forEach et firstThat et lastThat, elle
   * acheminent le message dans la connexion en KeyRole (les connexions seront list uniquement si
   * la valeur de la key est 0 et l'objet receveur n est pas dans la connexion autant à partir des objets
   * dans le role par defaut, ou des objets controlés si le role par defaut est vide.
   * La methode se charge de tester la valeur de la key pour toutes les connexions
   * ajoute a la collection du controller.
   * Puis en fonction de la keyRole, la methode recupere les relations concernant le receveur et effectue une copie des
   * objets dans le keyRole de chaque connexion puis supprime tous les objets deja present dans son role courant ainsi que
   * l'objet receveur puis apres traitement des doublons, chaque objet restant re-envoie le message a l'objet receveur au
   * travers de la connexion ou il se trouve.
   * Si aucune receveur n on trouve dans la keyRole, la methode effectue un firstThat de la keyRole au role par defaut.
   * Si la methode n a pas trouve de relation, le role par defaut est nul, et  le role actif egalement, le message n est pas
   * transber.
   * Si la methode n a pas trouve de relation, et que le role par defaut est rempli, on effectue un firstThat au role par defaut.
   * Dans tout autre cas le message est transferé a tous les objets se trouvant dans les subRole actives de la relation.
   * @param command
   * @param msg
   * @return
   */
  public Object broadcast(String command, TMessageEvent msg);

  /**
   * Cette methode effectue un traitement particulier compare au broadcast, elle repond a une convention de log interne.
   * Cette methode n a pas besoin de retenir qui est l'objet dans la relation; simplement du role.
   * La methode effectue un newMessage avec le command dans une keyRole de la connexion, qui est stocke a la place de
   * la keyRole dans le messageEvent original la source ou le Role actif reste la source. (l information d'emission est
   * tenu par le news).
   * Si la methode n a pas trouve de relation, la methode n a pas d effet.
   * Si la methode n a pas trouve de relation, la methode force la propagation. Le message est relanc avec un newMessage
   * @param command
   * @param msg
   * @return
   */
  public Object forEach(String command, TMessageEvent msg);

  /**
   * Cette methode fusionne les proprietes des forEach et firstThat.
   * Elle test, comme dans les deux autres methodes, la valeur de la key, le concern, les comportments et effectue un newMessage,
   * la source est sauvegarde et le messageEvent ainsi re-construit est re-envoye. La difference vient de l'utilisation de l'information
   * d'emission. La connexion re-active unproblem similaire aux champs d'emission de la premiere composante (voir cooperative...). Il decide
   * dans le processus de re-construction qui est la source Locale et la source Initiale sans notion de l'appartenance du message d'origine
   * ou si elle est une relation ... La relation ne retient pas enfin tiens celui qui l'a envoye. Tout est alors gerable entre source initiale
   * (cette instance du messageEvent)
   * @param command
   * @param msg
   * @return
   */
  public Object firstThat(String command, TMessageEvent msg);

  /**
   * Cette methode fusionne to ~ les proprietes des forEach et firstThat.
   * Elle test, comme dans les deux autres methodes, la valeur de la key, le concern, les comportments et effectue un newMessage,
   * la source est sauvegarde et le messageEvent ainsi re-construit est re-envoye.
   * @param command
   * @param msg
   * @return
   */
  public Object lastThat(String command, TMessageEvent msg);

  /**
   * Indique si le participant peut ajouter des nouveaux roles à la volé
   *
   * @return vrai si l'on peux adjoindre des roles à la volé
   */
  public boolean isDynamicRolesAdd();

  /**
   * Indique si l'objet demarre est start
   *
   * @return vrai si l'on est start false sinon
   */
  public boolean isStarted();

  /**
   * Indique si l'objet demarre est stoppé et donc s'il peut reagir aux messages
   *
   * @return vrai si l'on est start false sinon
   */
  public boolean isPaused();

  /**
   * Indique si l'objet demarre est stoppé et donc s'il peut reagir aux messages
   *
   * @return vrai si l'on peut stopper l'effectiveControl
   */
  public boolean setPaused(boolean paused);
}
