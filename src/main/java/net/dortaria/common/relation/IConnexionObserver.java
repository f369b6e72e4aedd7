package net.dortaria.common.relation;

/**
 * A class can implement the <code>Observer</code> interface when it
 * wants to be informed of changes in connexion element
 * operation.
 *
 *
 */

public interface IConnexionObserver {

  /**
   * Indique une mise à jour à un observateur.
   *
   * @param o IObservableConnexion : la connexion observable
   * @param arg Object : l'objet concerné par la mise à jour
   */
  public void connexionUpdate(IObservableConnexion o, Object arg);

  /**
   * Methode invoquée quand une connexion est creee
   *
   * @param o IObservableConnexion : la connexion observable
   */
  public void registerLink(IObservableConnexion o);

  /**
   * Methode invoquee quand une connexion est termine
   *
   * @param o IObservableConnexion : la connexion observable
   */
  public void unRegisterLink(IObservableConnexion o);

}
