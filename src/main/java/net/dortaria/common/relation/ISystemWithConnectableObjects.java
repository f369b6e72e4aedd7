package net.dortaria.common.relation;

import net.dortaria.common.util.collections.TSortedCollection;

/**
 * Interface which must be implemented by a system which use IConnectableObjects
 *
 */

public interface ISystemWithConnectableObjects
{
  /**
   * get the list of Connexion Controllers contained in the system
   *
   * @return the list of Connexion Controllers
   */
  public TSortedCollection getAllConnexionControllers();
}
