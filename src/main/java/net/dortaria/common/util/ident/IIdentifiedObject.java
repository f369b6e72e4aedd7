package net.dortaria.common.util.ident;

import net.dortaria.common.Identifier;

/**
 * A named object that can also be given a number and renamed.
 */
public interface IIdentifiedObject extends INamedObject, Identifier {

  /** Pour choisir un numero */
  public void setIdn(int idn);
  /** Pour definir le nom de l'objet */
  public void setName(String name);
  
  /** Renvoie l'identificateur de l'objet */
  public String getIdentifier();

}
