/*
 * Builds a merged tree model while a caller walks an XML document. The shared static st marks the
 * current model node: push descends into a child and pop climbs back, so each push needs a
 * matching pop. Same-named sibling elements collapse into one pNode, and their attributes and
 * values accumulate in its sorted args map.
 */
package net.dortaria.common.xml.edit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Default node model
 */
class pNode
{
    String header = null;
    pNode parent = null;

    public static pNode st = null; // current node
    Collection childs = null;
    Map args = null;
    pTextNode text_node = null;

    /**
     * Actually - also creates a new child (according to argument),
     * then only visits and re-assigns arguments.
     */
    void push(Node node)
    {
        if(node.getNodeType() == Node.TEXT_NODE)
        {
            pushTextNode(node);
            return;
        }

        String name = node.getNodeName();
        if(name.startsWith("#")) name = name.substring(1);

        pNode child = null;

        // check whether this child have been already there
        if(childs != null) search: {
        // Reuses a child with the same header, so repeated sibling tags merge into one entry.
        for(Iterator iter = childs.iterator(); iter.hasNext(); )
            {
                pNode ch = (pNode)iter.next();
                if(name.equals(ch.header)) { child = ch; break search; }
            }
        }

        if(child == null)
        {
	    child = new pNode();
	    child.header = name;
            child.parent = this;

            if(childs==null) childs = new ArrayList(5);
            childs.add(child);
	}

        NamedNodeMap attr = node.getAttributes();
        if(attr != null)
        for(int i_attr = 0; i_attr < attr.getLength(); i_attr++)
	{
	    Node attribute = attr.item(i_attr);
            child.argument(attribute.getNodeName(), attribute.getNodeValue());
	}

        String nv = node.getNodeValue();
        if(nv!=null)
        {
            // Line breaks become '/' so the value stays on one line: "  a\nb " turns into "a/b".
            nv = nv.trim().replace('\n','/').replace('\r','/').trim();
            if(nv.length()>0) child.argument("value", nv);
        }

        st = child;
    }

    // possibly - removal of #text subtext-tree is needed (if have many subtokens
    void pop()
    {
        st = st.parent;
    }

    void pushTextNode(Node node)
    {
        String t = node.getNodeValue();

        if(t!=null)
           if(t.trim().length()==0) t = null;

        if(st.text_node==null) // no text tag here
        {
            st.text_node = new pTextNode();
            st.text_node.parent = st;
        }

        st.text_node.text.see(t);
        st = st.text_node;
    }

    void argument(String name, String value)
    {
        // A TreeMap keeps arguments sorted by name; a repeated name goes to the existing entry's
        // see instead of replacing it.
        if(args==null) args = new TreeMap();

        argument att = (argument)args.get(name);
        if(att == null) args.put(name, new argument(name, value));
        else att.see(name, value);
    }

}
