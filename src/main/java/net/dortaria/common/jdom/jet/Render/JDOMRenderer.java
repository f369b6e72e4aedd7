/*
 * Base class for renderers that build a Swing component from a JDOM subtree, plus helpers that
 * find nodes by slash-separated paths. seek goes down one level of direct children per step and
 * returns the final node's value, and seekInt parses that text as an int. cdir searches
 * descendants at any depth per step and returns the first full match. Subclasses give the node
 * name used as the registry key, then typically call cdir to reach a subtree and seek to read its
 * text fields.
 */
package net.dortaria.common.jdom.jet.Render;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JComponent;

import org.jdom.Attribute;
import org.jdom.Comment;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Parent;
import org.jdom.Text;

public abstract class JDOMRenderer {

    /** Default Font */
    public static Font defaultFont =  new Font("Dialog", Font.PLAIN,12);


    /** Return the name of the element this renderer handles, ie : "Author" */
    abstract public String getNodeName();

    /** Return a component rendering the node, or null. */
    abstract public JComponent getComponent(Content root);


    /**
     * Asture Return of a Font includes ascent + descent + leading.
     */
    public int getHeight(FontMetrics c) {
	return c.getHeight();
    }

    /**
     * Default line height.
     */
    public  int getHeight() {
	return 20;
    }

    /** Seek direct data node.
     * @param root node to search in.
     * @attr path, where path sample "HERE4/SECTION1/#text"
     *
     * @return value of #text>correspondant node */
    public String seek(Content root, String path)
	throws Exception
    {
	if (root == null) {
	    return null;
	}

	// Each token moves down to the first child whose name matches case-insensitively; "#text" and
	// "#comment" match text and comment children. A token starting with "&" stops the walk and
	// returns that attribute of the current node, ignoring later tokens. For example,
	// "Name-std_last/#text" returns the value of that element's first text child.
	Content current = root;
	StringTokenizer st = new StringTokenizer(path,"/");
	while (st.hasMoreTokens()) {
	    if (current == null) {
		return null;
	    }

	    String next = st.nextToken();
	    if (next.startsWith("&")) {
		return Pna(current,next.substring(1));
	    }

	    current = cd(current, next);
	}

	if (current == null) {
	    return null;
	}

	// An empty path has no tokens, so root's own value is returned.
	return current.getValue();
    }



    /** Seek direct data node.
     * Used when value isn't a text.
     */
    public int seekInt(Content root, String path)
	throws Exception
    {
	int i = -1;
	if (root == null) {
	    throw new Exception(" null root for seek in seekInt");
	}

	String s="unassigned";

	// A missing node leaves s null, so trim() throws and every failure surfaces as the same
	// Exception. For example, " 42 " gives 42, while "abc" gives "Cant parse 'abc' XML tag ...".
	try {
	    s = seek(root, path+"/#text");
	    s = s.trim();
	    i = Integer.parseInt(s);
	}
	catch (Exception exc) {
	    throw new Exception("Cant parse '"+s+"' XML tag '"+path+"'");
	}
	return i;
    }

    /** Detects direct child node */
    private Content cd(Content root, String name) {

	if (root == null || root instanceof Parent == false) {
	    return null;
	}

	Parent parentRoot = (Parent)root;
	List elementList = parentRoot.getContent();
	String childName = null;

	for (int i=0; i<elementList.size(); i++) {
	    Content child = (Content)elementList.get(i);
	    // Comments match the name "#comment", text "#text"; elements match by their own name.
	    if (child instanceof Comment) {
		childName = "#comment";
	    }
	    else if (child instanceof Text) {
		childName = "#text";
	    }
	    else {
		if (child instanceof Element) {
		    childName = ((Element)elementList.get(i)).getName();
		}
	    }

	    if (childName != null && childName.equalsIgnoreCase(name)) {
		p("cd "+name+" ok.");
		return child;
	    }
	}

	p("cd "+name+"  failed.");
	return null;

    }

    //------------------------------------------------------------------

    private transient Content result = null;
    /**
     * Works through the result field: the first call that reaches the end of names stores its
     * node, and every later call returns it at once. Each step scans getDescendants in document
     * order, so a name can match at any depth below the previous match; non-element descendants
     * are compared by their class string.
     */
    private Content cd(Content root,String [] names, int first) {
	if (result != null) {
	    return result;
	}

	if (first == names.length) {
	    p("bottom");
	    result = root;
	    return result;
	}

	p("CD "+names[first]+" from "+root.getValue());
	if (root == null) {
	    return null;
	}

	if (root instanceof Parent) {
	    Iterator iter = ((Parent)root).getDescendants();
	    String ch ;
	    while (iter.hasNext()) {
		Content tmp = (Content)iter.next();
		if (tmp instanceof Element) {
		    ch = ((Element)tmp).getName();
		}
		else {
		    ch = tmp.getClass().toString();
		}

		if (ch.equalsIgnoreCase(names[first])) {
		    cd(tmp, names, first +1);
		}
		else {
		    if (ch.startsWith("#") == false) {
			p("       not "+ch);
		    }
		}
	    }
	}

	p("failed");
	return result;
    }


    public Content cdir (Content root,
			 String path) {
	if (root == null) {
	    return null;
	}

	// Must be cleared before each search, because cd returns early whenever result is set; cdir
	// calls on one instance share this field.
	result = null;
	Content current = root;
	StringTokenizer st = new StringTokenizer(path,"/");
	int nt = st.countTokens();
	String[] names = new String[nt];
	int i=0;
	while (st.hasMoreTokens()) {
	    names[i++] = st.nextToken();
	}

	// An empty path gives names of length zero, so root itself is stored. For example,
	// "Date_std/Date-std" finds the first Date_std under root, then the first Date-std under that.
	cd(root, names, 0);
	return  result;
    }

    /** Debug trace, currently silent. */
    public void p(String message) {
    }

    private String Pna(Content x, String attribute)
	throws Exception
    {
	// Attribute names match case-insensitively; a non-element gives null, and an element without
	// the attribute throws.
	if (x instanceof Element ==false) return null;

	List atts = ((Element)x).getAttributes();
	for (int i=0; i<atts.size(); i++) {
	    Attribute att = (Attribute)atts.get(i);
	    if (att.getName().equalsIgnoreCase(attribute)) {
		return att.getValue();
	    }
	}

	throw new Exception("Cant get attribute "+attribute);
    }

} //EOC
