/*
 * Declares a package-private subclass of JDOMpNode that adds no members, inheriting everything
 * from its parent.
 */
package net.dortaria.common.jdom.jet;

class JDOMpDocumentNode extends JDOMpNode
{
}
