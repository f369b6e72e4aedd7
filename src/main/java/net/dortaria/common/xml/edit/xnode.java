package net.dortaria.common.xml.edit;

import javax.swing.JComponent;

import org.w3c.dom.Node;

/**
 * "Extended node".
 * eXtra information about node semantics: header, display type,
 * number of children and the component rendering the node,
 * so that we can find which component corresponds to currently
 * visited node or vice-versa.
 */
public class xnode
{
    /**
     * Shown by toString, so this is the label of the node.
     */
    public String header = "";
    public String blue = null;
    public Node node = null; 
    public int diType = 0;
    public int nchilds = 0;

    /**
     * Component, rendering/ editing this node
    */
    public JComponent component = null;

    /**
     * Creates new xnode wrapping the node together with its component
     * (without drawing composite xpath)
    */
    public xnode(Node n, JComponent c)
    {
	component = c;
	node = n;
	node = n;
    }

    public xnode(Node n)
    {
	// n must not be null.
	node = n;
	header = node.getNodeName();
	nchilds = countChilds(n);
    }

    public xnode(Node n, String h)
    {
	this(n);
	header = h;
    }

    public xnode(Node n, String h, int dt)
    {
	this(n,h);
	diType = dt;
    }

    public xnode(Node n, String h, int dt, String _blue)
    {
	this(n,h);
	diType = dt;
	blue = _blue;
    }

    /**
     * Seeks the parent nodes and draws full node path. NOT
     * the node->xpath mapping. Useful in anchor-element identification.
     */
    public String getFullPath()
    {
	if(node==null) return "";
	StringBuffer b = new StringBuffer(300);
	Node f = node;
	do
	{
	    b.insert(0, f.getNodeName());
	    b.insert(0, "/");
	    // an attribute has no parent node; its element comes next in the path
	    f = f.getNodeType() == Node.ATTRIBUTE_NODE ? ((org.w3c.dom.Attr)f).getOwnerElement() : f.getParentNode();
	}
	while(f!=null && f.getNodeType() != Node.DOCUMENT_NODE);
	return b.toString();
    }

    public void withChild(Node n)
    {
	// The child name is appended to the header, e.g. "a" becomes "a/b", and node then refers to
	// the child.
	header += "/" + n.getNodeName();
	diType = XMLRenderer.NuN;
	nchilds = countChilds(n);
	node = n;
    }

    /**
     * Only <i>true</i> child (text nodes dont count - via getNextSibling)
    */
    public static int countChilds(Node node)
    {
        int nc = 0;
	if(node!=null)
        for(Node iter = node.getFirstChild(); iter!=null; iter = iter.getNextSibling())
            if(iter.getNodeType() != Node.TEXT_NODE) nc++;
	return nc;
    }

    public String toString() { return header; }
}
