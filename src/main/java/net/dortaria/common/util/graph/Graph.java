/*
 * Graph contract exposing its vertices and edges as arrays.
 */
package net.dortaria.common.util.graph;

public interface Graph {
  public Vertex[] getVertices();
  public Edge[]   getEdges();
}
