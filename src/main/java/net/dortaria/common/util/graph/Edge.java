/*
 * Graph edge contract: identified, with its endpoint vertices, the opposite endpoint and a numeric
 * mark.
 */
package net.dortaria.common.util.graph;

import net.dortaria.common.util.ident.IIdentifiedObject;

public interface Edge extends IIdentifiedObject {
  
  public Vertex[] getVertices();

  public Vertex otherExtrmity(Vertex v);

  public long getMark();
  public void mark(long m);
}
