package net.dortaria.common.xml.edit.Render;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.StringTokenizer;

import javax.swing.JComponent;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Renderers uses this base class as proxy, while the base functions can later
 * be somehow delegated to XMLRenderer and xnode classes
 */
public abstract class Renderer
{
    public static Font defaultFont = new Font("Dialog", Font.PLAIN, 12);

    /**
     * Seeks the subnodes accroding to the string records, separated by '/'
     * Terminal node can optionally have argument name as string, starting with '&'
     * that corresponds to Node-tag. Returns null if the node cant be found,
     * throws exception if the attribute cant be found.
     * Seek is not resilient to multiple subnodes that match the path.
     */
    public String seek(Node root, String path) throws Exception
    {
	// Element nodes have a null value, so paths usually end in "#text". An empty path returns the
	// value of root.
	if(root == null) return null;
	Node n = root;
	StringTokenizer st = new StringTokenizer(path, "/");
	while(st.hasMoreTokens())
	{
	    if(n==null) return null;
	    String next = st.nextToken();
	    // "&name" returns that attribute of the current node at once, and any tokens after it are
	    // ignored.
	    if(next.startsWith("&"))
		return Pna(n, next.substring(1));
	    n = cd(n, next);
	}
	if(n==null) return null;
	return n.getNodeValue();
    }

    /**
     * Tries to seek along the path, and then to convert the value,
     * with enaward exception guards
     * @param root root node for seek
     * @param path path for node to contain integer as value
     * @return parsed integer
     * @exception parameterised exception when smth is wrong
     */
    public int seekInt(Node root, String path) throws Exception
    {
	if(root==null) throw new Exception(" null root for seek in seekInt");
	int i = -1;
	// If seek fails, the message reports "unassigned" instead of the text.
	String s = "unassigned";
	try
	{
	    // A missing node makes trim throw, which is reported like a parse failure. Example: " 42 "
	    // gives 42.
	    s = seek(root, path + "/#text").trim();
	    i = Integer.parseInt(s);
	    return i;
	}
	catch(Exception exc)
	{
	    throw new Exception("Cant parse '" + s + "' XML tag '" + path + "'");
	}
    }

    /**
     * One step forward. Returns null if something fails.
     */
    private Node cd(Node root, String name)
    {
	if(root == null) return null;
	// Names match case-insensitively, and the first matching child wins.
	for(Node child = root.getFirstChild(); child!= null; child= child.getNextSibling())
	    if(child.getNodeName().equalsIgnoreCase(name))
	    {
		p("cd " + name + " from " + root.getNodeName() + " ok."); 
		return child;
	    }
	p("cd " + name + " from "+ root.getNodeName() + " failed."); 
	return null;
    }

    /**
     * Carries the first complete match out of the recursion; cdir clears it before each search.
     */
    private transient Node result = null;
    private Node cd(Node root, String[] names, int first)
    {
	// Once a match is found, every remaining branch returns at once.
	if(result != null) return result;
	if(first == names.length) { p("bottom"); result = root; return result; };
	p("CD " + names[first] + " from " + root.getNodeName());
	if(root == null) return null;
	for(Node child = root.getFirstChild(); child!= null; child= child.getNextSibling())
	{
	    String ch = child.getNodeName();
	    // Unlike seek, every child with a matching name is explored depth-first, so a later
	    // sibling can supply the path.
	    if(ch.equalsIgnoreCase(names[first])) cd(child, names, first+1); 
	    else if(!ch.startsWith("#")) p("       not " + child.getNodeName());
	}
	p("failed"); 
	return result;
    }

    public Node cdir(Node root, String path)
    {
	if(root == null) return null;
	result = null;
	p("cdir " + path + " from " + root.getNodeName());

	Node n = root;
	StringTokenizer st = new StringTokenizer(path, "/");
	String[] names = new String[st.countTokens()];
	int a = 0;
	while(st.hasMoreTokens()) names[a++] = st.nextToken();
	cd(root, names, 0);
	return result;
    }

    private String Pna(Node element, String attribute) throws Exception
    {
	NamedNodeMap atts = element.getAttributes();
	for(int i=0; i<atts.getLength(); i++)
	{
	    Node att = atts.item(i);
	    // The attribute name matches case-insensitively; a missing attribute throws.
	    if(att.getNodeName().equalsIgnoreCase(attribute)) return att.getNodeValue();
	}
	throw new Exception("Cant get attribute " + attribute);
    }

    // diagnostic output, disabled
    public void p(String message)
    {
    }

    public abstract String getNodeName();

    /**
     * At same the render-applicabilty-test happens. if Null is returned - we can pass the render to
     * standard method
    */
    public abstract JComponent getComponent(Node root);
    public int getHeight(FontMetrics metrics) { return metrics.getHeight(); }
    /**
     * A fixed fallback height for when no font metrics are available.
     */
    public int getHeight() { return 20; }
}
