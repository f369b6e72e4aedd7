package net.dortaria.common.geometry.polygone;

import net.dortaria.common.geometry.ItemGeometrique;

/**
 * Classe qui représente un polygone.
 */
public class Polygone extends ItemGeometrique {

  /**
   * constructeur par défaut
   */
  public Polygone(){
  }

}
