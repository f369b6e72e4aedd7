/*
 * A node that also collects the distinct text values seen beneath its parent.
 */
package net.dortaria.common.jdom.jet;

class JDOMpTextNode extends JDOMpNode{
	JDOMvarString	text = new JDOMvarString();
}
