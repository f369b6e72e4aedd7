package net.dortaria.common.util.graph;

import net.dortaria.common.util.ident.IIdentifiedObject;

/** 
 * L'interface qui doit etre implementee par les sommets du graphe
 */

public interface Vertex extends IIdentifiedObject {

  /**
   * Each vertex keeps its own long mark; mark sets it and getMark reads it back.
   */
  public long getMark();
  public void mark(long m);
}
