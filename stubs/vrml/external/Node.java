/*
 * Stand-in for vrml.external.Node of the VRML External Authoring Interface, which no registry
 * serves: the type of a node of a VRML browser's scene. The project only names the type
 * (graphic.vrml.IVrmlObject), so it has no members.
 */
package vrml.external;

public class Node {
}
