/*
 * Empty marker interface for calculation types, implemented by Quaternion.
 */
package net.dortaria.common.calcul;

public interface ItemCalcul
  {
  }
