package net.dortaria.common.relation;

import net.dortaria.common.util.logging.Logging;

/**
 * Classe qui definit un objet lien entre 2 liens.
 *
 */
public  class TConnexion2Links extends TLink implements IConnexion2Links
{
  public IConnexion origine = null;
  /**
   * Both cardinalities default to 1.
   */
  public int card_origine = 1;

  public IConnexion destination = null;
  public int card_destination = 1;

  public TConnexion2Links(){
    this(false);
  }

  /**
   * Construction initiale. aucun élément de base.
   * Permet d'initialiser la collection
   */
  protected TConnexion2Links(boolean addNewRoles)
  {
    this(addNewRoles, null);
  }

  protected TConnexion2Links(boolean addNewRoles, Class[] excludes)
  {
    // addNewRoles is passed as both the first and the third superclass argument.
    super(addNewRoles,excludes,addNewRoles);
  }

  /**
   * Constructeur de connexion entre 2 relations
   * les roles source et destination prends le lien comme origine.
   * 2 receveurs multiples sont donc possible.
   */
  public TConnexion2Links(IConnexion l1, IConnexion l2)
  {
    this(false); //pour remplir cette connexion je l'impose a ne pas avoir de role dynamique.
    // Both ends are set before defineConnexion and startConnexion run, so those calls see them.
    origine = l1;
    destination = l2;
    defineConnexion();
    startConnexion();
  }

  public synchronized TComportment[] origine_hasComportmentFor(IConnexion aLink, Object dest, TMessageEvent msg){
    // Synchronized on this instance; it only delegates.
    return tiedLinks_hasComportmentFor(aLink,dest,msg);
  }

  public void  move(Integer x, Integer y){
    Logging.log.println("<-> hello !");
  }
}
