package net.dortaria.common.relation;

/**
 *
 * Classe de base pour toutes les liaisons (connexion)
 * Ca y est le moment critique de complexification arrive je dois l'eviter sans trop a lencontre
 * des choix de base.
 * Je ne vais pas permettre au derniere link encrocher un objet d'etre sa responsabilité.
 * Dorenavant, je duique le poluing et je ne declenche pas l'appliation de comportement apres le dernier
 * link via un controller. Je place une unicite dans le processus.
 * 1) Je continue a accrocher des objets a la connexion et le premier ramasse la mise.
 * Attention aux glids sur les elements libres.
 * 2) Je mets en tant que prio les premiers collections objects a remplir.
 * 3) J'applique un ordre dans les ajouts.
 * Je conserve le filtre par les regles qui pouvant stopper le processus.
 * Idem processus TRelation
 *
 * Je persiste dans l'ordre donc.
 *
 *
 */

public  class  STATIC_connexionController extends TConnexionController
{
  /**
   * Package-private, so only classes in this package can create it.
   */
  STATIC_connexionController(){super();}

  /**
   * A controller that is itself the connexion being registered is never added to its own link
   * role. Any other link goes to the base registration.
   */
  public void registerLink(IObservableConnexion aLink)
  {
    // le controller ne s'enregistre pas lui meme
    if ((this instanceof IObservableConnexion) && ((IObservableConnexion) this)==aLink)
      return;
    super.registerLink(aLink);
  }

  /**
   * Same self-check as registerLink, so removing itself is ignored as well.
   */
  public void unRegisterLink(IObservableConnexion aLink)
  {
    if ((this instanceof IObservableConnexion) && ((IObservableConnexion) this)==aLink)
      return;
    super.unRegisterLink(aLink);
  }
}
